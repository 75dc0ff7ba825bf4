/*
 * Shows a list of drugs received from a search. The bundle under "farmaco" carries the results
 * under "lista" and a flag "ricercaFermata" that, when true, adds a long toast. The title counts
 * the results, and the list is bound through FarmacoAdapter; failures during that step are logged
 * instead of crashing.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import it.dr.prontuariofarmaceutico.R;
import it.dr.prontuariofarmaceutico.adapter.FarmacoAdapter;
import it.dr.prontuariofarmaceutico.util.AppConstants;

import java.util.ArrayList;

public class VisualizzaListaFarmaco extends Activity{
	private ListView listView;
	private ArrayList results;
	private boolean ricercaFermata = false;
	private AdView adView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visualizza_lista);
		
		
		listView = (ListView) findViewById(R.id.list);
		
		Bundle bun = this.getIntent().getBundleExtra("farmaco");
		
    	results = (ArrayList) bun.get("lista");
    	
    	// Unboxes the flag, so a bundle without the key throws here; FermataSearchThread and
    	// SearchResultHandler both put it.
    	ricercaFermata = (Boolean) bun.get("ricercaFermata");
    	
    	if(ricercaFermata)
    		Toast.makeText(this, getString(R.string.ricercaFermata),Toast.LENGTH_LONG).show();
    	
    	adView = new AdView(this);
    	adView.setAdSize(AdSize.BANNER);
    	adView.setAdUnitId("YOUR_AD_UNIT_ID");
    	LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pubbl);
    	linearLayout.addView(adView);   
    	
    	AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("YOUR_TEST_DEVICE_ID")
        .build();
    	
    	adView.loadAd(adRequest);
    	
								
		// A null list throws on size() and lands in the catch, leaving the list empty and the
		// title unchanged.
		try{
			
			// Fewer than two results use the singular form: 1 gives "Trovato 1 farmaco:", while 4
			// gives "Trovati 4 farmaci:".
			if(results.size()<2)
				this.setTitle("Trovato "+results.size()+" farmaco:");
			else
				this.setTitle("Trovati "+results.size()+" farmaci:");
			
			listView.setAdapter(new FarmacoAdapter(this,R.layout.farmaco_item,results));						
		}
		catch(Exception ex){
			
			Log.e(AppConstants.errorTag, getString(R.string.erroreRicercaDett));
		}
			
		
	}

}
