package it.dr.prontuariofarmaceutico.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
    final MainActivity activity;

    SearchActionListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 4 is EditorInfo.IME_ACTION_SEARCH; any action is reported as consumed because
        // true is always returned.
        if (actionId == 4) {
            activity.searchButton.performClick();
        }
        return true;
    }
}
