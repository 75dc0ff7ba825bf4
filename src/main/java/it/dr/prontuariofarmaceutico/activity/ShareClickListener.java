/*
 * Routes a choice in the share dialog to ShareIntents: the chosen row's label picks Gmail or
 * Twitter, and any other label falls through to Google Plus.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.content.DialogInterface;

import it.dr.prontuariofarmaceutico.model.Farmaco;
import it.dr.prontuariofarmaceutico.util.LabelledId;
import it.dr.prontuariofarmaceutico.util.ShareIntents;

class ShareClickListener implements DialogInterface.OnClickListener {

	final VisualizzaDettaglio activity;
	private final LabelledId[] targets;
	private final Farmaco farmaco;

	ShareClickListener(VisualizzaDettaglio visualizzaDettaglio, LabelledId[] targets, Farmaco farmaco) {
		activity = visualizzaDettaglio;
		this.targets = targets;
		this.farmaco = farmaco;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes targets directly, so targets must list the dialog rows in the same order
		// as the dialog shows them.
		if ("Gmail".equals(targets[which].label)) {
			ShareIntents.shareViaGmail(activity, farmaco);
		} else if ("Twitter".equals(targets[which].label)) {
			ShareIntents.shareViaTwitter(activity, farmaco);
		} else {
			ShareIntents.shareViaGooglePlus(activity, farmaco);
		}

	}
}
