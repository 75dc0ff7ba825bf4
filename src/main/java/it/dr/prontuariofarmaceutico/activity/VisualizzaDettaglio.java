/*
 * Shows the full record of one drug passed in the launching intent, then, when online, loads its
 * posology and indications in the background. Each text field falls back to "Non presente" when
 * its value is null or empty, and coded fields get a readable label from DrugCodeLabels appended.
 * Products whose type is set to something other than FARMACO hide the drug-only rows. The
 * package-private fields are the state shared with the helper classes this activity hands itself
 * to, such as PosologiaLoadThread and DettaglioCancelListener.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import it.dr.prontuariofarmaceutico.R;
import it.dr.prontuariofarmaceutico.model.Farmaco;
import it.dr.prontuariofarmaceutico.util.DrugCodeLabels;
import it.dr.prontuariofarmaceutico.util.LabelledId;
import it.dr.prontuariofarmaceutico.util.NetworkUtil;

public class VisualizzaDettaglio extends Activity {
	
	private AdView adView;
	private TextView principioAttivoView;
	private TextView confezioneView;
	private TextView classeView;
	private TextView notaAifaView;
	private TextView prezzoView;
	private TextView dittaView;
	private TextView tipologiaView;
	private TextView tipoView;
	private TextView infoAggView;
	private TextView atcView;
	/**
	 * Package-private because PosologiaLoadThread reads the AIC code from this view; onCreate
	 * fills it before that thread starts.
	 */
	TextView aicView;
	private TextView nomeView;
	private ImageView shareButton;
	/**
	 * Read by DettaglioShareListener so the share dialog gets the drug shown here.
	 */
	Farmaco farmaco;
	/**
	 * Receives message 0 from PosologiaLoadThread; it is set only in the online branch of
	 * onCreate.
	 */
	Handler handler;
	ProgressDialog progressDialog;
	ScrollView scrollView;
	TextView posologiaLabel;
	/**
	 * Both strings stay empty until PosologiaLoadThread overwrites them with the remote answers.
	 */
	String posologia = "";
	String indicazioni = "";
	/**
	 * Hidden when offline and when the loading dialog is cancelled.
	 */
	TableLayout tablePosologia;
	TextView indicazioniLabel;
	TableLayout tableIndicazioni;
	private ImageView logo;
	private TextView cercaFarmaciaView;

	private TextView ricettaView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dettaglio_farmaco);
		
		// The intent must carry a bundle under "farmaco" holding the drug under "f"; without it
		// the following lines fail with a null pointer.
		Bundle bun = this.getIntent().getBundleExtra("farmaco");
    	// The cast assumes the "f" entry is a Farmaco; any other type throws ClassCastException.
    	farmaco = (Farmaco) bun.get("f");
    	// Stays false for a null, empty or "FARMACO" type in any letter case, so "farmaco" in
    	// lower case still counts as a drug and only a different type triggers hiding.
    	boolean isFarmacoParafarmaco = false;
    	
    	// products whose type is set and is not "FARMACO" hide the drug-only sections
    	if(farmaco.getTipologia() != null && !farmaco.getTipologia().equals("") && !farmaco.getTipologia().equalsIgnoreCase("FARMACO"))
    		isFarmacoParafarmaco = true;
    		
    	
    	scrollView = (ScrollView) findViewById(R.id.scroll);
    	TextView titolo = (TextView) findViewById(R.id.titolo);
    	// Each view loads the font from the asset again; the title and the name use the bold
    	// style.
    	titolo.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"),Typeface.BOLD);
    	titolo.setText(getString(R.string.dettaglio));
    	
    	logo = (ImageView) findViewById(R.id.logo);
    	shareButton = (ImageView) findViewById(R.id.share);
    	nomeView = (TextView) findViewById(R.id.nome);
    	nomeView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"),Typeface.BOLD);
    	
    	
    	principioAttivoView = (TextView) findViewById(R.id.principioAttivo);
    	principioAttivoView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	confezioneView = (TextView) findViewById(R.id.confezione);
    	confezioneView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	classeView = (TextView) findViewById(R.id.classe);
    	classeView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	notaAifaView = (TextView) findViewById(R.id.notaAifa);
    	notaAifaView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	ricettaView = (TextView) findViewById(R.id.ricetta);
    	ricettaView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	tipoView = (TextView) findViewById(R.id.tipo);
    	tipoView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	infoAggView = (TextView) findViewById(R.id.infoAgg);
    	infoAggView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	atcView = (TextView) findViewById(R.id.atc);
    	atcView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	aicView = (TextView) findViewById(R.id.aic);
    	aicView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	prezzoView = (TextView) findViewById(R.id.prezzo);
    	prezzoView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	dittaView = (TextView) findViewById(R.id.ditta);
    	dittaView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	tipologiaView = (TextView) findViewById(R.id.tipologia);
    	tipologiaView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	tablePosologia = (TableLayout) findViewById(R.id.tablePosologia);
    	
    	posologiaLabel = (TextView) findViewById(R.id.posologiaLabel);
    	posologiaLabel.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	tableIndicazioni = (TableLayout) findViewById(R.id.tableIndicazioni);
    	
    	indicazioniLabel = (TextView) findViewById(R.id.indicazioniLabel);
    	indicazioniLabel.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	
    	// Each field below follows the same rule: a null or empty value shows "Non presente", and
    	// anything else shows the value itself.
    	String nome = "Non presente";
    	if(farmaco.getNome()!=null &&!farmaco.getNome().equals(""))
    		nome = farmaco.getNome().toString();
    	
    	nomeView.setText(nome);
    	
    	String ptAttivo = "Non presente";
    	if(farmaco.getPrincipioAttivo()!=null &&!farmaco.getPrincipioAttivo().toString().equals(""))
    		ptAttivo = farmaco.getPrincipioAttivo().toString();
    	
    	principioAttivoView.setText(ptAttivo);
    	
    	String confezione = "Non presente";
    	// The packaging also rejects the literal text "null", so that text reads "Non presente" as
    	// well.
    	if(farmaco.getConfezione()!=null &&!farmaco.getConfezione().toString().equals("") && !farmaco.getConfezione().toString().equals("null"))
    		confezione = farmaco.getConfezione().toString();
    	
    	confezioneView.setText(confezione);
    	
    	String classe = "Non presente";
    	if(farmaco.getClasse()!=null &&!farmaco.getClasse().toString().equals(""))
    		classe = farmaco.getClasse().toString()+" = "+DrugCodeLabels.reimbursementCodes.get(farmaco.getClasse().toString());
    	
    	classeView.setText(classe);
    	
    	String notaAifa = "Non presente";
    	if(farmaco.getNotaAifa()!=null &&!farmaco.getNotaAifa().toString().equals(""))
    		notaAifa = farmaco.getNotaAifa().toString();
    	
    	notaAifaView.setText(notaAifa);
    	
    	String ricettaString = "Non presente";
    	// The prescription code is labelled the same way, from the prescription table.
    	if(farmaco.getRicetta()!=null &&!farmaco.getRicetta().toString().equals(""))
    		ricettaString = farmaco.getRicetta().toString()+" = "+DrugCodeLabels.prescriptionCodes.get(farmaco.getRicetta().toString());
    	ricettaView.setText(ricettaString);
    	
    	String tipoString = "Non presente";
    	// Type codes follow the same pattern, using the drug-type table.
    	if(farmaco.getTipo()!=null &&!farmaco.getTipo().toString().equals(""))
    		tipoString = farmaco.getTipo().toString()+" = "+DrugCodeLabels.drugTypeCodes.get(farmaco.getTipo().toString());
    		
    	tipoView.setText(tipoString);
    	
    	String infoAggString = "Non presente";
    	// The stored text "Non presente" is excluded as well, so no label lookup is attempted on
    	// the placeholder itself.
    	if(farmaco.getInfoAgg()!=null &&!farmaco.getInfoAgg().toString().equals("")&& !farmaco.getInfoAgg().toString().equalsIgnoreCase("Non presente"))
    		infoAggString = farmaco.getInfoAgg().toString()+" = "+DrugCodeLabels.regulatoryCodes.get(farmaco.getInfoAgg().toString());
    	
    	infoAggView.setText(infoAggString);
    	
    	String atcString = "Non presente";
    	if(farmaco.getAtc()!=null &&!farmaco.getAtc().toString().equals(""))
    		atcString = farmaco.getAtc().toString();
    		
    	atcView.setText(atcString);
    	
    	String aicString = "Non presente";
    	if(farmaco.getAic()!=null &&!farmaco.getAic().toString().equals(""))
    		aicString = farmaco.getAic().toString();
    		
    	aicView.setText(aicString);
    	
    	String prezzoString = "Non presente";
    	if(farmaco.getPrezzo()!=null && !farmaco.getPrezzo().toString().equals(""))
    		prezzoString = farmaco.getPrezzo().toString();
    	
    	// The currency suffix is added only to a real price, so "12.50" shows as "12.50 euro"
    	// while the fallback stays bare.
    	if(prezzoString.equals("Non presente"))
    		prezzoView.setText(prezzoString);
    	else
    		prezzoView.setText(prezzoString+" euro");
    	
    	String dittaString = "Non presente";
    	if(farmaco.getDitta() != null && !farmaco.getDitta().toString().equals(""))
    		dittaString = farmaco.getDitta().toString();
    	
    	dittaView.setText(dittaString);
    	
    	String tipologiaString = "Non presente";
    	if(farmaco.getTipologia() != null && !farmaco.getTipologia().toString().equals(""))
    		tipologiaString = farmaco.getTipologia().toString();
    	
    	tipologiaView.setText(tipologiaString);
    	
    	// For products of another type, hides the rows for active ingredient, class, AIFA note,
    	// prescription, type, extra info and ATC; the other fields are left as they are.
    	if(isFarmacoParafarmaco){
    		findViewById(R.id.tablePrincipioAttivo).setVisibility(View.GONE);
    		findViewById(R.id.tableClasse).setVisibility(View.GONE);
    		findViewById(R.id.tableNotaAifa).setVisibility(View.GONE);
    		findViewById(R.id.tableRicetta).setVisibility(View.GONE);
    		findViewById(R.id.tableTipo).setVisibility(View.GONE);
    		findViewById(R.id.tableInfoAgg).setVisibility(View.GONE);
    		findViewById(R.id.tableAtc).setVisibility(View.GONE);
    	}
    	
    	shareButton.setOnClickListener(new DettaglioShareListener(this));
    	
    	// When offline, the posology and indications sections are hidden because nothing can be
    	// loaded for them.
    	boolean isConnectingToInternet = NetworkUtil.checkConnection(this);
    	
    	if(!isConnectingToInternet){
    		tablePosologia.setVisibility(View.GONE);
        	posologiaLabel.setVisibility(View.GONE);
        	tableIndicazioni.setVisibility(View.GONE);
        	indicazioniLabel.setVisibility(View.GONE);
    	}
    	else{
    		
        	
        	progressDialog = ProgressDialog.show(this, getString(R.string.caricamento), getString(R.string.downloadPosologiaInCorso), true);
        	// Back cancels the dialog, which closes this screen through DettaglioCancelListener;
        	// taps outside the dialog are ignored.
        	progressDialog.setCancelable(true);
        	progressDialog.setCanceledOnTouchOutside(false);
        	progressDialog.setOnCancelListener(new DettaglioCancelListener(this));
        	
        	// The thread reads aicView, which was filled above, and later messages the handler.
        	Thread thread = new PosologiaLoadThread(this);
            // The handler is assigned before the thread starts, so the thread's send always finds it.
            handler = new InfoHandler(this);
            thread.start();
    	}
    	
    	cercaFarmaciaView = (TextView) findViewById(R.id.cercaFarmacia);
    	cercaFarmaciaView.setTypeface(Typeface.createFromAsset(getAssets(),"persans.ttf"));
    	cercaFarmaciaView.setText("Cerca una farmacia di turno o di zona");
    	cercaFarmaciaView.setOnClickListener(new FinderClickListener(this));
    	
    	// Builds a banner ad in code and adds it to the pubbl container before requesting it.
    	adView = new AdView(this);
    	adView.setAdSize(AdSize.BANNER);
    	adView.setAdUnitId("YOUR_AD_UNIT_ID");
    	LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pubbl);
    	// The pubbl layout must exist in dettaglio_farmaco, or addView fails on null.
    	linearLayout.addView(adView);   
    	
    	AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("YOUR_TEST_DEVICE_ID")
        .build();
    	
    	// The ad loads asynchronously, so the screen does not wait for it.
    	adView.loadAd(adRequest);
    	
	}
	
	/**
	 * Offers three sharing targets in a dialog. The same array is passed twice to the adapter and
	 * once to ShareClickListener, so a tapped position indexes the same LabelledId everywhere.
	 */
	void showShareDialog(Farmaco f){
				
		LabelledId[] socialNames = new LabelledId[3];
		socialNames[0] = new LabelledId("Gmail", R.drawable.gmail);
		socialNames[1] = new LabelledId("Twitter", R.drawable.twitter);
		socialNames[2] = new LabelledId("Google+", R.drawable.google);
		
		IconArrayAdapter adapter = new IconArrayAdapter(this, this, android.R.layout.select_dialog_item, android.R.id.text1, socialNames, socialNames);

		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    builder.setTitle("Condividi su"); 
	    builder.setAdapter(adapter, new ShareClickListener(this,socialNames,f));
	    builder.show();
	}

	/**
	 * Reports whether a package is installed. getPackageInfo throws NameNotFoundException for an
	 * unknown name, which turns the result false; otherwise the result stays true.
	 */
	boolean isAppInstalled(String packageName) {
	    
		boolean installed = true;
		PackageManager pm = this.getPackageManager();
	    try{
	        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	    } catch (PackageManager.NameNotFoundException e) {
	        installed = false;
	    }

	    return installed;
	}
}
