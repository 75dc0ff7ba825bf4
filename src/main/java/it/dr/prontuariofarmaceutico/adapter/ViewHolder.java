/*
 * Caches the child views of one list row, so each findViewById lookup runs once per row rather
 * than on every bind; FarmacoAdapter stores it as the row's tag.
 */
package it.dr.prontuariofarmaceutico.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import it.dr.prontuariofarmaceutico.R;

public class ViewHolder {
	private View root;
	private TextView nomeView;
	private TextView principioAttivoView;
	private TextView confezioneView;
	private TextView tipologiaView;
	private Button infoButton;

	public ViewHolder(View root) {
		this.root = root;
	}

	/**
	 * Each getter looks its view up on the first call and keeps it; if the id is missing from the
	 * layout, the lookup returns null and is repeated on every call.
	 */
	public TextView getNome() {
		if (this.nomeView == null) {
			nomeView = (TextView) root.findViewById(R.id.nomeF);
		}
		return nomeView;
	}

	public TextView getPrincipioAttivo() {
		if (this.principioAttivoView == null) {
			principioAttivoView = (TextView) root.findViewById(R.id.principioAttivoF);
		}
		return principioAttivoView;
	}

	public TextView getConfezione() {
		if (this.confezioneView == null) {
			confezioneView = (TextView) root.findViewById(R.id.confezioneF);
		}
		return confezioneView;
	}

	public TextView getTipologia() {
		if (this.tipologiaView == null) {
			tipologiaView = (TextView) root.findViewById(R.id.tipologiaF);
		}
		return tipologiaView;

	}

	public Button getInfoButton() {
		if (this.infoButton == null) {
			infoButton = (Button) root.findViewById(R.id.bottoneInfo);
		}
		return infoButton;
	}

}
