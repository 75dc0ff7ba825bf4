/*
 * When the barcode result dialog is cancelled, sends message 1 to the activity's barcode handler,
 * the same code a successful lookup sends after opening the list.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.content.DialogInterface;

class ResultCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    ResultCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.barcodeHandler.sendEmptyMessage(1);
    }
}
