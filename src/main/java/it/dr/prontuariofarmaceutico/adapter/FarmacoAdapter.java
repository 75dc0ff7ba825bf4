/*
 * Binds each Farmaco of a list to a row layout whose root must be a RelativeLayout. A row is
 * inflated once, given a ViewHolder tag, and reused when the list passes it back. Each row shows
 * the name in bold and three more fields in the persans.ttf asset font. Its info button carries
 * the row's Farmaco as its tag, and InfoClickListener reads that tag and stores it in selected.
 */
package it.dr.prontuariofarmaceutico.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.dr.prontuariofarmaceutico.model.Farmaco;

import java.util.List;

public class FarmacoAdapter extends ArrayAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int layoutId;
	/**
	 * Set by InfoClickListener to the last Farmaco whose info button was tapped; it stays null
	 * until then.
	 */
	public Farmaco selected;
	/**
	 * Overwritten on every getView call, so it holds only the last row bound; the click handler
	 * reads the button tag instead for that reason.
	 */
	private Farmaco item;

	// costruttore classe
	public FarmacoAdapter(Context context, int viewResourceId, List objects) {
		super(context, viewResourceId, objects);
		this.context = context;
		this.layoutId = viewResourceId;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		item = (Farmaco) getItem(position);
		RelativeLayout row;
		ViewHolder holder;

		// recupero della vista
		if (convertView == null) {
			// se il convertView e' null allora creo la vista
			row = (RelativeLayout) inflater.inflate(this.layoutId, null);
			holder = new ViewHolder(row);
			row.setTag(holder);
		} else {
			row = (RelativeLayout) convertView;
			holder = (ViewHolder) row.getTag();
		}

		// nome farmaco
		TextView nome = holder.getNome();
		nome.setText(item.getNome());
		nome.setTypeface(Typeface.createFromAsset(context.getAssets(), "persans.ttf"), Typeface.BOLD);

		// principio attivo
		TextView pAttivo = holder.getPrincipioAttivo();
		pAttivo.setText(item.getPrincipioAttivo());
		pAttivo.setTypeface(Typeface.createFromAsset(context.getAssets(), "persans.ttf"));

		// confezione
		TextView conf = holder.getConfezione();
		conf.setText(item.getConfezione());
		conf.setTypeface(Typeface.createFromAsset(context.getAssets(), "persans.ttf"));

		// tipologia
		TextView tipologia = holder.getTipologia();
		tipologia.setText(item.getTipologia());
		tipologia.setTypeface(Typeface.createFromAsset(context.getAssets(), "persans.ttf"));

		// bottone Informazioni
		Button bottoneInfo = holder.getInfoButton();
		bottoneInfo.setTag(item);
		bottoneInfo.setOnClickListener(new InfoClickListener(this));

		return row;
	}

}
