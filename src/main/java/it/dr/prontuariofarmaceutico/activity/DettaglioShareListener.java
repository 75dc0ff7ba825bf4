/*
 * Opens the share chooser for the drug held by the detail activity when the share icon is tapped.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.view.View;

class DettaglioShareListener implements View.OnClickListener {
    final VisualizzaDettaglio activity;

    DettaglioShareListener(VisualizzaDettaglio activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	
    	activity.showShareDialog(activity.farmaco);
    }
}
