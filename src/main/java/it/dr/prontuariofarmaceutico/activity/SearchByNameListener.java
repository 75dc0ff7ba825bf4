/*
 * Selects name search. It sets the type to "nome", the value the result handler compares against,
 * and leaves only the name option checked.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.view.View;

class SearchByNameListener implements View.OnClickListener {
    final MainActivity activity;

    SearchByNameListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.searchType = "nome";
        activity.nomeOption.setChecked(true);
        activity.atcOption.setChecked(false);
        activity.principioAttivoOption.setChecked(false);
    }
}
