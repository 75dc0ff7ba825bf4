package it.dr.prontuariofarmaceutico.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import it.dr.prontuariofarmaceutico.util.AppConstants;

/**
 * Si: apre la pagina del Play Store di Cerca Farmacia; No: chiude la finestra.
 */
class PlayStoreListener implements DialogInterface.OnClickListener {
	/**
	 * Only the activity of the wrapped listener is used, to start the store page.
	 */
	final FinderClickListener listener;

	PlayStoreListener(FinderClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button opens the store page for AppConstants.searchPackage. Any other
		// button just dismisses the dialog.
		if (which == DialogInterface.BUTTON_POSITIVE)
			listener.activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + AppConstants.searchPackage)));
		else
			dialog.dismiss();
	}
}
