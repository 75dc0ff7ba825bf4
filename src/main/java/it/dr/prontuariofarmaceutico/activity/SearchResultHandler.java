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
	 * a connection a remote query replaces them unless it returns nothing. The remote query runs on
	 * a thread of its own and hands its result back as message 1.
	 */
	public void handleMessage(Message msg) {

		boolean connectionActive = msg.what == 1 || NetworkUtil.checkConnection(listener.activity);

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
		else if(msg.what == 0){

			// The remote call runs off the UI thread, so the screen does not wait on the network.
			final String searchType = listener.activity.searchType;
			final String text = listener.activity.searchField.getText().toString().trim();
			new Thread() {
				public void run() {
					FarmacoRemoteClient client = new FarmacoRemoteClient();
					ArrayList result = null;

					if(searchType.equals("nome"))
						result = client.searchByNome(text);
					else if(searchType.equals("atc"))
						result = client.searchByAtc(text);
					else
						result = client.searchByPrincipioAttivo(text);
					sendMessage(obtainMessage(1, result));
				}
			}.start();
		}
		else{

			// Back on the progress dialog during the remote query, or a newer search, cancels it.
			if (!listener.activity.searchDialog.isShowing() || listener.activity.searchHandler != this)
				return;
			ArrayList result = (ArrayList) msg.obj;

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
