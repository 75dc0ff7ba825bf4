/*
 * Fills in the detail screen's dosage and indications text, and hides each label and its table
 * when the value is null, empty, "null" or "ND". It ignores the message's content, then dismisses
 * the progress dialog and scrolls back to the top.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

class InfoHandler extends Handler {

	final VisualizzaDettaglio activity;

	InfoHandler(VisualizzaDettaglio visualizzaDettaglio) {
		activity = visualizzaDettaglio;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.posologia != null && !activity.posologia.equals("") && !activity.posologia.equals("null")
				&& !activity.posologia.equalsIgnoreCase("ND")) {
			// Spaces before periods are dropped and one space is added after each period, so "2 cp
			// .dopo" becomes "2 cp. dopo"; trim then removes the space left after a final period.
			activity.posologia = activity.posologia.replaceAll(" \\.", "\\.").replaceAll("\\.", "\\. ");
			activity.posologiaLabel.setText(Html.fromHtml("<b>Posologia:</b><br>" + activity.posologia.trim()));
		} else {
			activity.tablePosologia.setVisibility(View.GONE);
			activity.posologiaLabel.setVisibility(View.GONE);
		}

		if (activity.indicazioni != null && !activity.indicazioni.equals("") && !activity.indicazioni.equals("null")
				&& !activity.indicazioni.equalsIgnoreCase("ND")) {
			activity.indicazioni = activity.indicazioni.replaceAll(" \\.", "\\.").replaceAll("\\.", "\\. ");
			activity.indicazioniLabel.setText(Html.fromHtml("<b>Indicazioni:</b><br>" + activity.indicazioni.trim()));
		} else {
			activity.tableIndicazioni.setVisibility(View.GONE);
			activity.indicazioniLabel.setVisibility(View.GONE);
		}
		activity.progressDialog.dismiss();
		activity.scrollView.scrollTo(0, 0);
	}

}
