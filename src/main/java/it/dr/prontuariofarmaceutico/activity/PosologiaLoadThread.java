/*
 * Fetches the posology and then the indications for the shown AIC code off the UI thread, stores
 * both on the detail activity, and sends message 0 so its handler can display them.
 */
package it.dr.prontuariofarmaceutico.activity;

import it.dr.prontuariofarmaceutico.network.FarmacoRemoteClient;

class PosologiaLoadThread extends Thread {
    final VisualizzaDettaglio activity;

    PosologiaLoadThread(VisualizzaDettaglio activity) {
        this.activity = activity;
    }

    public void run() {
        FarmacoRemoteClient client = new FarmacoRemoteClient();
	    activity.posologia = client.getPosologia(activity.aicView.getText().toString());
	    activity.indicazioni = client.getIndicazioni(activity.aicView.getText().toString());
	    activity.handler.sendEmptyMessage(0);		    
    }
    
}
