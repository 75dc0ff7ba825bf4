/*
 * Selects ATC-code search. It sets the type to "atc", which the result handler compares as exact
 * text, and unchecks the other two options by hand.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.view.View;

class SearchByAtcListener implements View.OnClickListener {
    final MainActivity activity;

    SearchByAtcListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.searchType = "atc";
        activity.atcOption.setChecked(true);
        activity.nomeOption.setChecked(false);
        activity.principioAttivoOption.setChecked(false);
    }
}
