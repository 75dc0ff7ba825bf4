/*
 * When the posology loading dialog is cancelled, closes the detail screen and hides the posology
 * and indications tables and their labels.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.content.DialogInterface;
import android.view.View;

class DettaglioCancelListener implements DialogInterface.OnCancelListener {
    final VisualizzaDettaglio activity;

    DettaglioCancelListener(VisualizzaDettaglio activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
    	// finish only schedules the closing, so the views below are still live and can be hidden.
    	activity.finish();
	    activity.tablePosologia.setVisibility(View.GONE);
	    activity.posologiaLabel.setVisibility(View.GONE);
	    activity.tableIndicazioni.setVisibility(View.GONE);
	    activity.indicazioniLabel.setVisibility(View.GONE);
    }
    
}
