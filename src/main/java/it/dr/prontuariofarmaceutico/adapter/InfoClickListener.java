/*
 * Opens VisualizzaDettaglio for the Farmaco tagged on the tapped button, and records that Farmaco
 * in the adapter's selected field.
 */
package it.dr.prontuariofarmaceutico.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import it.dr.prontuariofarmaceutico.activity.VisualizzaDettaglio;
import it.dr.prontuariofarmaceutico.model.Farmaco;

class InfoClickListener implements View.OnClickListener {

	final FarmacoAdapter adapter;

	InfoClickListener(FarmacoAdapter farmacoAdapter) {
		adapter = farmacoAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.selected = (Farmaco) v.getTag();
		Intent intent = new Intent(v.getContext(), VisualizzaDettaglio.class);
		Bundle extraB = new Bundle();
		// The Farmaco goes under key "f" inside a Bundle that is stored as extra "farmaco", so the
		// receiving activity must unpack both levels.
		extraB.putSerializable("f", adapter.selected);
		intent.putExtra("farmaco", extraB);
		v.getContext().startActivity(intent);

	}
}
