/*
 * Lets the keyboard's search key trigger the search button, so both paths go through the same
 * input checks.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
    final MainActivity activity;

    SearchActionListener(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any action is reported as consumed because true is always returned.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // performClick runs the button's click listener as a tap would.
            activity.searchButton.performClick();
        }
        return true;
    }
}
