/*
 * Handles taps on the barcode scan control. Without a network connection it only shows a toast;
 * otherwise it checks whether the scanner package is installed. When the package is installed, the
 * first tap ever shows an explanatory popup whose OK button starts the scan, and later taps start
 * the scan directly. When it is missing, a yes/no dialog offers to get it, and
 * BarcodeInstallListener handles the answer.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import it.dr.prontuariofarmaceutico.R;
import it.dr.prontuariofarmaceutico.util.NetworkUtil;

class BarcodeClickListener implements View.OnClickListener {
    /**
     * BarcodeOkListener reaches the activity through this field to start the scan.
     */
    final MainActivity activity;

    BarcodeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        
    	boolean isConnected = NetworkUtil.checkConnection(activity);
    	
    	if(!isConnected){
    		
    		Toast.makeText(activity, activity.getString(R.string.connessionePerBarcode), Toast.LENGTH_SHORT).show();
    		
    		return;
    	}
    	
    	boolean installed = activity.isAppInstalled("com.google.zxing.client.android");

        if (installed) {
            
        	// The flag defaults to true, so a tap with no stored value counts as the first run.
        	if (activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRunPopup", true))
        	{
        		
        		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        		LayoutInflater li = LayoutInflater.from(activity);
        	    View promptsView = li.inflate(R.layout.popup, null);

        		// set popup.xml to be the layout file of the alertdialog builder
        		builder.setView(promptsView)
        			
        			.setCancelable(false)
        			.setPositiveButton("OK",
        		    	new BarcodeOkListener(this));
        			

        		// create alert dialog
        		AlertDialog alertDialog = builder.create();

        		// show it
        		alertDialog.show();
        		
        		
        		// The flag is cleared right after the popup is shown, so the popup appears only
        		// once even though the scan starts only after OK. The dialog is not cancelable and
        		// OK is its only button.
        		activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isFirstRunPopup", false).apply();						
        	}
        	else
        		activity.startBarcodeScan();
        }
        else{
        	 
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        	DialogInterface.OnClickListener dialogClickListener = 
        			new BarcodeInstallListener(this);
        		    

        		    builder.setMessage("L'applicazione Barcode Scanner non è installata, vuoi scaricarla gratuitamente dal Google Play Store?").setTitle("Avviso").setPositiveButton("Si", dialogClickListener)
        		        .setNegativeButton("No", dialogClickListener).show();
        	
        }
    }
}
