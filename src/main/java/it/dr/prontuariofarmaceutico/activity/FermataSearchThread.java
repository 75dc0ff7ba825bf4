/*
 * Looks up the scanned AIC code through the remote client on a background thread. A null or empty
 * result sends message 0 to the activity's barcode handler. Otherwise it opens the result list,
 * marked as not stopped by a limit, and then sends message 1.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.content.Intent;
import android.os.Bundle;

import it.dr.prontuariofarmaceutico.network.FarmacoRemoteClient;

import java.util.ArrayList;

class FermataSearchThread extends Thread {
    final MainActivity activity;

    FermataSearchThread(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ArrayList results = new FarmacoRemoteClient().searchByAic(activity.barcodeAic);

        if (results == null || results.size() == 0) {
            activity.barcodeHandler.sendEmptyMessage(0);
        } else {
            Intent intent = new Intent(activity, VisualizzaListaFarmaco.class);
            Bundle b = new Bundle();
            b.putSerializable("lista", results);
            b.putBoolean("ricercaFermata", false);
            intent.putExtra("farmaco", b);
            activity.startActivity(intent);
            activity.barcodeHandler.sendEmptyMessage(1);
        }
    }
}
