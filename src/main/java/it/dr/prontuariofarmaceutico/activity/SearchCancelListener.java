/*
 * When the search progress dialog is cancelled, interrupts the running search thread; whether the
 * search then stops depends on how that thread handles the interrupt.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
    final SearchClickListener listener;

    SearchCancelListener(SearchClickListener listener) {
        this.listener = listener;
    }

    public void onCancel(DialogInterface dialog) {
        listener.activity.searchThread.interrupt();
    }
}
