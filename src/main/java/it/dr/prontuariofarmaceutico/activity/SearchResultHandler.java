package it.dr.prontuariofarmaceutico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import it.dr.prontuariofarmaceutico.R;
import it.dr.prontuariofarmaceutico.network.FarmacoRemoteClient;
import it.dr.prontuariofarmaceutico.util.NetworkUtil;

import java.util.ArrayList;

class SearchResultHandler extends Handler {
	final SearchClickListener listener;

	SearchResultHandler(SearchClickListener listener) {
		this.listener = listener;
	}

	/**
	 * With no connection the thread's local results are shown, or a not-found toast if empty; with
	 * a connection a remote query replaces them unless it returns nothing.
	 */
	public void handleMessage(Message msg) {

		boolean connectionActive = NetworkUtil.checkConnection(listener.activity);

		if(!connectionActive && listener.activity.searchThread.getResults().size()==0)
		{
			listener.activity.searchDialog.dismiss();
			Toast.makeText(listener.activity,
					listener.activity.getString(R.string.farmacoNonPresente),
					Toast.LENGTH_SHORT).show();
			return;
		}
		else if(!connectionActive && listener.activity.searchThread.getResults().size()>0)
		{
			listener.activity.searchDialog.dismiss();
			Intent intent = new Intent(listener.activity,
					VisualizzaListaFarmaco.class);
			Bundle b = new Bundle();
			b.putSerializable("lista", listener.activity.searchThread.getResults());
			b.putBoolean("ricercaFermata", listener.activity.searchThread.isLimitReached());
			intent.putExtra("farmaco", b);
			listener.activity.startActivity(intent);
			return;
		}
		else{

			// This remote call runs on the thread that owns the handler, normally the UI thread.
			FarmacoRemoteClient client = new FarmacoRemoteClient();
			ArrayList result = null;

			if(listener.activity.searchType.equals("nome"))
				result = client.searchByNome(listener.activity.searchField.getText().toString().trim());
			else if(listener.activity.searchType.equals("atc"))
				result = client.searchByAtc(listener.activity.searchField.getText().toString().trim());
			else
				result = client.searchByPrincipioAttivo(listener.activity.searchField.getText().toString().trim());


			// A null or empty remote result falls back to the thread's own results.
			if (result == null || result.size() == 0) {

				if(listener.activity.searchThread.getResults().size()==0)
				{
					listener.activity.searchDialog.dismiss();
					Toast.makeText(listener.activity,
							listener.activity.getString(R.string.farmacoNonPresente),
							Toast.LENGTH_SHORT).show();
					return;
				}
				else{
					listener.activity.searchDialog.dismiss();
					Intent intent = new Intent(listener.activity,
							VisualizzaListaFarmaco.class);
					Bundle b = new Bundle();
					b.putSerializable("lista", listener.activity.searchThread.getResults());
					b.putBoolean("ricercaFermata", listener.activity.searchThread.isLimitReached());
					intent.putExtra("farmaco", b);
					listener.activity.startActivity(intent);				
					return;
				}

			} else {

				listener.activity.searchDialog.dismiss();

				Intent intent = new Intent(listener.activity,
						VisualizzaListaFarmaco.class);
				Bundle b = new Bundle();
				b.putSerializable("lista", result);
				b.putBoolean("ricercaFermata", listener.activity.searchThread.isLimitReached());
				intent.putExtra("farmaco", b);
				listener.activity.startActivity(intent);
			}
		}
	}
}
