/*
 * Closes the barcode progress dialog on every message, then shows a drug-not-found toast for codes
 * 0 and 2. Any other code, such as 1, only dismisses the dialog.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import it.dr.prontuariofarmaceutico.R;

class SearchErrorHandler extends Handler {
    final MainActivity activity;

    SearchErrorHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.barcodeDialog.dismiss();
        // A null message skips the toast, but the dialog has already been dismissed.
        if (msg != null) {
            if (msg.what == 0) {
                Toast.makeText(activity, activity.getString(R.string.farmacoNonPresente), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                Toast.makeText(activity, activity.getString(R.string.farmacoNonPresente), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
