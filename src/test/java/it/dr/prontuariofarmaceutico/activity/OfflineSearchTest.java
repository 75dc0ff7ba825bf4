/*
 * Runs searches with no connection, so every list comes from the local database, and checks option
 * switching, input checks, cancelling and result limits. Its static helpers serve DetailJobsTest
 * and RemoteJobsTest too: search types the text and taps the button, listOpened waits for the
 * search thread and its dialog and then builds the list screen from the started intent, and row
 * and names read the list adapter.
 */
package it.dr.prontuariofarmaceutico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import it.dr.prontuariofarmaceutico.R;
import it.dr.prontuariofarmaceutico.model.Farmaco;
import it.dr.prontuariofarmaceutico.util.AppConstants;
import it.dr.prontuariofarmaceutico.util.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3 with no connection: the local database alone answers. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSearchTest {
	private MainActivity main;

	@Before
	public void startOffline() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		goOffline(main);
	}

	/** Takes the mobile network, the one Robolectric starts connected, down. */
	static void goOffline(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		// Asserting the app's own connection check right away makes a test fail here if the app
		// still sees a network.
		assertFalse(NetworkUtil.checkConnection(context));
	}

	@After
	public void restoreLimit() {
		// maxResults is static, so the value 2 set below would otherwise carry into later tests.
		AppConstants.maxResults = 100;
	}

	/** Types the text, runs the search to its end and returns the list screen it opened, if any. */
	static VisualizzaListaFarmaco search(MainActivity main, String text) throws InterruptedException {
		main.searchField.setText(text);
		main.searchButton.performClick();
		return listOpened(main);
	}

	static VisualizzaListaFarmaco listOpened(MainActivity main) throws InterruptedException {
		// A rejected input never creates a thread, so there is nothing to wait for.
		if (main.searchThread != null) {
			main.searchThread.join();
			RemoteJobsTest.waitUntilClosed(main.searchDialog);
		}
		// Idling delivers whatever the thread posted to the main looper before the next started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Null means no list screen was asked for, for example no match or a cancelled search.
		return next == null ? null : Robolectric.buildActivity(VisualizzaListaFarmaco.class, next).setup().get();
	}

	static Farmaco row(VisualizzaListaFarmaco list, int i) {
		return (Farmaco) ((ListView) list.findViewById(R.id.list)).getAdapter().getItem(i);
	}

	static String names(VisualizzaListaFarmaco list) {
		ListAdapter adapter = ((ListView) list.findViewById(R.id.list)).getAdapter();
		StringBuilder names = new StringBuilder();
		// Rows are joined as name and package with "; " between them, such as "TACHIPIRINA 500 mg
		// 30 compresse; TACHIPIRINA 1000 mg 16 compresse".
		for (int i = 0; i < adapter.getCount(); i++)
			names.append(i > 0 ? "; " : "").append(row(list, i).getNome() + " " + row(list, i).getConfezione());
		return names.toString();
	}

	@Test
	public void searchesByNameAtcAndActiveIngredient() throws Exception {
		VisualizzaListaFarmaco list = search(main, "tachi");
		// The title reads "Trovati N farmaci:" for several rows and "Trovato 1 farmaco:" for one,
		// as the keyboard test shows.
		assertEquals("Trovati 2 farmaci:", list.getTitle().toString());
		assertEquals("TACHIPIRINA 500 mg 30 compresse; TACHIPIRINA 1000 mg 16 compresse", names(list));

		main.findViewById(R.id.atcOption).performClick();
		// Lower-case "m01ae" still matches, so the prefix search ignores case.
		assertEquals("BRUFEN 600 mg 30 compresse rivestite; IBUPROFENE DOC 400 mg 30 compresse rivestite; "
				+ "MOMENT 200 mg 12 compresse rivestite", names(search(main, "m01ae")));

		main.findViewById(R.id.principioAttivoOption).performClick();
		list = search(main, "acido acetil");
		assertEquals("ASPIRINA 500 mg 20 compresse; CARDIOASPIRIN 100 mg 30 compresse gastroresistenti", names(list));
		assertEquals("ACIDO ACETILSALICILICO", row(list, 0).getPrincipioAttivo());
		// No cursor is left managed by the activity after three searches.
		assertEquals(0, shadowOf(main).getManagedCursors().size());
	}

	@Test
	public void optionsStayExclusive() {
		main.findViewById(R.id.atcOption).performClick();
		main.findViewById(R.id.principioAttivoOption).performClick();
		assertEquals("principioAttivo", main.searchType);
		assertFalse(main.nomeOption.isChecked() || main.atcOption.isChecked());
		main.findViewById(R.id.nomeOption).performClick();
		assertEquals("nome", main.searchType);
		assertFalse(main.principioAttivoOption.isChecked());
	}

	@Test
	public void rejectsEmptyAndShortInput() throws Exception {
		// "   " counts as empty and " ab " as two letters, so the text is trimmed before both
		// checks; neither case starts a thread.
		assertNull(search(main, "   "));
		assertEquals(main.getString(R.string.campoVuoto), ShadowToast.getTextOfLatestToast());
		assertNull(search(main, " ab "));
		assertEquals(main.getString(R.string.treLettere), ShadowToast.getTextOfLatestToast());
		assertNull(main.searchThread);
	}

	@Test
	public void keyboardSearchKeyRunsTheSearch() throws Exception {
		main.searchField.setText("eutirox");
		main.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("Trovato 1 farmaco:", listOpened(main).getTitle().toString());
	}

	@Test
	public void backOnTheProgressDialogCancelsTheSearch() throws Exception {
		main.searchField.setText("tachi");
		// the search thread waits to open the database until the dialog is cancelled
		synchronized (main.searchSource) {
			// Clicking and cancelling inside the lock means the thread starts but blocks, and the
			// dialog is cancelled before the thread can reach the database.
			main.searchButton.performClick();
			main.searchDialog.cancel();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Once the lock is released the thread finishes but opens no list.
		assertNull(listOpened(main));
		assertFalse(main.searchDialog.isShowing());
	}

	@Test
	public void notFoundAndLimitReachedToasts() throws Exception {
		assertNull(search(main, "zzzz"));
		assertEquals(main.getString(R.string.farmacoNonPresente), ShadowToast.getTextOfLatestToast());

		// With the limit at 2 and more active-ingredient matches for ibuprofene, the list keeps
		// only 2 rows and a toast says the search stopped.
		AppConstants.maxResults = 2;
		main.findViewById(R.id.principioAttivoOption).performClick();
		VisualizzaListaFarmaco list = search(main, "ibuprofene");
		assertEquals("Trovati 2 farmaci:", list.getTitle().toString());
		assertEquals(main.getString(R.string.ricercaFermata), ShadowToast.getTextOfLatestToast());
	}
}
