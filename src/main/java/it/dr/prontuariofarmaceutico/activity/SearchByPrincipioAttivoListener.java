/*
 * Selects active-ingredient search. The result handler treats any type other than "nome" or "atc"
 * this way, so "principioAttivo" is never compared directly. The other two options are unchecked
 * by hand.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.view.View;

class SearchByPrincipioAttivoListener implements View.OnClickListener {
    final MainActivity activity;

    SearchByPrincipioAttivoListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.searchType = "principioAttivo";
        activity.principioAttivoOption.setChecked(true);
        activity.nomeOption.setChecked(false);
        activity.atcOption.setChecked(false);
    }
}
