/*
 * Validates the search field and starts a search. The trimmed text must be non-empty and at least
 * three characters long; otherwise a toast explains why. A valid query shows a progress dialog,
 * creates the search thread with the current type and source, installs a fresh result handler, and
 * starts the thread.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import it.dr.prontuariofarmaceutico.R;
import it.dr.prontuariofarmaceutico.network.SearchThread;

class SearchClickListener implements View.OnClickListener {
	final MainActivity activity;

	SearchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		if (!activity.searchField.getText().toString()
				.trim().equals(""))
		{
		
			// For example, "  ab " trims to "ab", which has length 2 and gets the three-letters
			// toast.
			if(activity.searchField.getText().toString()
				.trim().length()>=3){
				
				activity.searchDialog = ProgressDialog.show(activity, activity.getString(R.string.caricamento), activity.getString(R.string.downloadInCorso), true);
				activity.searchDialog.setCanceledOnTouchOutside(false);
				// Back cancels the dialog, which interrupts the search thread; touches outside the
				// dialog do not.
				activity.searchDialog.setCancelable(true);
	       	 	activity.searchDialog.setOnCancelListener(new SearchCancelListener(this));
				
				activity.searchThread = new SearchThread(activity, activity.searchField.getText().toString()
						.trim(),activity.searchType, activity.searchSource);
				// The handler is stored before the thread starts, so even a very quick thread finds it.
				activity.searchHandler = new SearchResultHandler(this);
				activity.searchThread.start();
				
			}
			else{
				Toast.makeText(
					activity,
					activity.getString(R.string.treLettere),
					Toast.LENGTH_SHORT).show();
				return;
			}
		
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.campoVuoto),
					Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
