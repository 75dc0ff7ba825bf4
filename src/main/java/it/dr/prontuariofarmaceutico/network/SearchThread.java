/*
 * Runs a medicine search off the UI thread against the DatabaseHelper, turning each cursor row
 * into a Farmaco until the results cap is hit. The caller reads getResults and isLimitReached once
 * searchHandler receives message 0. The thread sends that message after it finishes, whether rows
 * were found or an exception occurred. No message is sent when the thread is interrupted before it
 * starts or during the row loop.
 */
package it.dr.prontuariofarmaceutico.network;

import android.database.Cursor;

import it.dr.prontuariofarmaceutico.db.DatabaseHelper;
import it.dr.prontuariofarmaceutico.activity.MainActivity;
import it.dr.prontuariofarmaceutico.model.Farmaco;
import it.dr.prontuariofarmaceutico.util.AppConstants;
import it.dr.prontuariofarmaceutico.util.TextUtil;

import java.util.ArrayList;

public class SearchThread extends Thread {

	private MainActivity activity;
	private ArrayList results = new ArrayList();
	private String query;
	private String searchType;
	private boolean limitReached = false;
	private DatabaseHelper dao;

	public SearchThread(MainActivity activity, String query, String type, final DatabaseHelper databaseHelper) {
		this.activity = activity;
		this.query = query;
		searchType = type;
		dao = databaseHelper;
	}

	public ArrayList getResults() {
		return results;
	}

	public boolean isLimitReached() {
		return limitReached;
	}

	@Override
	public void run() {
		// Thread.interrupted clears the interrupt flag as it checks it, so a single interrupt is
		// seen only once.
		if (!Thread.interrupted()) {
			try {
				dao.open();
				Cursor cSearch = null;

				// A searchType of "nome" searches by name, "atc" searches by ATC code, and any
				// other value searches by active ingredient.
				if (searchType.equals("nome")) {
					cSearch = dao.searchByNome(query);
				} else if (searchType.equals("atc")) {
					cSearch = dao.searchByAtc(query);
				} else {
					cSearch = dao.searchByPrincipioAttivo(query);
				}

				// The activity manages the cursor while it is read, and lets go of it before each
				// close below, so it keeps no closed cursor to requery when it restarts.
				activity.startManagingCursor(cSearch);

				// column indexes are looked up once, outside of the loop
				int nomeI = cSearch.getColumnIndex("NOME");
				int principioAttivoI = cSearch.getColumnIndex("PRINCIPIO_ATTIVO");
				int confezioneI = cSearch.getColumnIndex("CONFEZIONE");
				int classeI = cSearch.getColumnIndex("CLASSE");
				int notaAIFAI = cSearch.getColumnIndex("NOTA_AIFA");
				int ricettaI = cSearch.getColumnIndex("RICETTA");
				int tipoI = cSearch.getColumnIndex("TIPO");
				int infoAggI = cSearch.getColumnIndex("INFO_AGG");
				int atcI = cSearch.getColumnIndex("ATC");
				int aicI = cSearch.getColumnIndex("AIC");
				int prezzoI = cSearch.getColumnIndex("PREZZO");
				int dittaI = cSearch.getColumnIndex("DITTA");
				int tipologiaI = cSearch.getColumnIndex("TIPOLOGIA");

				if (cSearch.moveToFirst()) {
					int i = 0;
					do {
						if (Thread.interrupted()) {
							// interrupted: stop without notifying the activity
							activity.stopManagingCursor(cSearch);
							cSearch.close();
							dao.close();
							return;
						}
						results.add(new Farmaco(cSearch.getString(nomeI), TextUtil.stripAifaPrefix(cSearch
								.getString(principioAttivoI)), TextUtil.stripAifaPrefix(cSearch.getString(confezioneI))
								, cSearch.getString(classeI), cSearch.getString(notaAIFAI), cSearch
										.getString(ricettaI),
								cSearch.getString(tipoI), cSearch.getString(infoAggI), cSearch.getString(atcI),
								cSearch.getString(aicI), cSearch.getString(prezzoI), cSearch
										.getString(dittaI), cSearch.getString(tipologiaI)));
						// The count is checked after each row is added, so with a cap of 3 the
						// third row sets limitReached and stops the loop; a result set of exactly
						// that size is also flagged.
						i++;
						if (i == AppConstants.maxResults) {
							limitReached = true;
							break;
						}
					} while (cSearch.moveToNext());
				}
				activity.stopManagingCursor(cSearch);
				cSearch.close();

			} catch (Exception e) {
				// errors are ignored; the activity is notified anyway
			} finally {
				dao.close();
			}
			// Sent even when the search failed, so the handler may find a partial or empty results
			// list.
			activity.searchHandler.sendEmptyMessage(0);
		}
	}

}
