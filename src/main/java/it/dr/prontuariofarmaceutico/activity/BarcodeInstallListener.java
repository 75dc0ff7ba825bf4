package it.dr.prontuariofarmaceutico.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Si: apre la pagina del Play Store di Barcode Scanner; No: chiude la finestra.
 */
class BarcodeInstallListener implements DialogInterface.OnClickListener {
	/**
	 * Only the activity of the wrapped listener is used, to start the store page.
	 */
	final BarcodeClickListener listener;

	BarcodeInstallListener(BarcodeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button other than the positive one, not only the negative, just dismisses the dialog
		// and starts nothing.
		if (which == DialogInterface.BUTTON_POSITIVE)
			listener.activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.google.zxing.client.android")));
		else
			dialog.dismiss();
	}
}
