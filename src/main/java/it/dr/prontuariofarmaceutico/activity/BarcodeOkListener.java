/*
 * Starts the barcode scan when OK is pressed on the first-run popup, reaching the activity through
 * the click listener.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.content.DialogInterface;

class BarcodeOkListener implements DialogInterface.OnClickListener {

	final BarcodeClickListener listener;

	BarcodeOkListener(BarcodeClickListener listener) {

		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		listener.activity.startBarcodeScan();
	}
	

}
