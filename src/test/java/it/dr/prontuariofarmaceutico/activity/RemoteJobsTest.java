/*
 * Starts the HTTP server from ProntuarioServer on a free local port before each test, points
 * AppConstants.serverUrl at it and opens MainActivity, so searches, barcode lookups and the detail
 * screen's dosage and indications go to that server. waitUntilClosed and detail are shared with
 * the other tests, and answerScan plays the scanner app's part. One test uses a second, slow
 * server to show the request does not hold up the screen, and another stops the server to show a
 * failed request yields nothing.
 */
package it.dr.prontuariofarmaceutico.activity;

import static it.dr.prontuariofarmaceutico.activity.OfflineSearchTest.goOffline;
import static it.dr.prontuariofarmaceutico.activity.OfflineSearchTest.listOpened;
import static it.dr.prontuariofarmaceutico.activity.OfflineSearchTest.names;
import static it.dr.prontuariofarmaceutico.activity.OfflineSearchTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import it.dr.prontuariofarmaceutico.R;
import it.dr.prontuariofarmaceutico.network.FarmacoRemoteClient;
import it.dr.prontuariofarmaceutico.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import remote.ProntuarioServer;

/** Jobs 1 (connected), 4 and 6 against the server's replacement in stubs/ on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RemoteJobsTest {
	/**
	 * Package of the scanner app, checked both in the market link and when it is registered as
	 * installed.
	 */
	static final String SCANNER = "com.google.zxing.client.android";
	private HttpServer server;
	private MainActivity main;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the URL is set before the activity is built so
		// it already sees it.
		server = ProntuarioServer.start(0);
		AppConstants.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until the dialog, which a background thread's message closes, is gone. */
	static void waitUntilClosed(Dialog dialog) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, each letting the main looper handle
		// posted messages; the final assertion fails the test if the dialog is still open.
		for (int i = 0; i < 500 && dialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
	}

	/** Taps the info button of a row of the list and starts the detail screen it asks for. */
	static VisualizzaDettaglio detail(VisualizzaListaFarmaco list, int row) {
		ListView listView = (ListView) list.findViewById(R.id.list);
		// The info button lives in the row view, so the row is built through the adapter and
		// tapped there; the detail screen is then built from the intent the list started.
		listView.getAdapter().getView(row, null, listView).findViewById(R.id.bottoneInfo).performClick();
		return Robolectric.buildActivity(VisualizzaDettaglio.class, shadowOf(list).getNextStartedActivity()).setup()
				.get();
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void connectedSearchListsTheServerRowsElseTheLocalOnes() throws Exception {
		VisualizzaListaFarmaco list = search(main, "tachi");
		// Three rows where the offline search finds two, so the connected search lists the
		// server's answer.
		assertEquals("Trovati 3 farmaci:", list.getTitle().toString());
		assertEquals("TACHIPIRINA 500 mg 30 compresse; TACHIPIRINA 1000 mg 16 compresse; "
				+ "TACHIPIRINA 120 mg/5 ml sciroppo 120 ml", names(list));

		assertEquals("EUTIROX 50 mcg 50 compresse", names(search(main, "eutirox")));

		assertEquals("PANTOPRAZOLO SODICO SESQUIIDRATO", OfflineSearchTest.row(search(main, "pantorc"), 0)
				.getPrincipioAttivo());

		assertNull(search(main, "zzzz"));
		assertEquals(main.getString(R.string.farmacoNonPresente), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void slowServerLeavesTheScreenFreeAndBackOpensNothing() throws Exception {
		// release holds the server's reply for up to five seconds; answered tells the test the
		// reply has been sent.
		CountDownLatch release = new CountDownLatch(1), answered = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// Content length 2 matches the "[]" body, an empty list.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("[]".getBytes());
			exchange.close();
			answered.countDown();
		});
		slow.start();
		AppConstants.serverUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
		main.searchField.setText("tachi");
		main.searchButton.performClick();
		main.searchThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		// The search thread has already ended yet the dialog still shows, so the server call runs
		// elsewhere while the main looper stays free.
		assertTrue(main.searchDialog.isShowing());
		main.searchDialog.cancel();
		// The dialog is cancelled before the reply is released, so the reply arrives after Back.
		release.countDown();
		answered.await();
		// About half a second of idling gives any late message the chance to open a list; none
		// may.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(main).getNextStartedActivity());
		slow.stop(0);
	}

	@Test
	public void aFailedRequestReturnsNothingOfTheLastAnswer() {
		FarmacoRemoteClient posologia = new FarmacoRemoteClient(), indicazioni = new FarmacoRemoteClient(),
				nome = new FarmacoRemoteClient();
		assertTrue(posologia.getPosologia("012745093").startsWith("Adulti"));
		assertTrue(indicazioni.getIndicazioni("012745093").startsWith("Trattamento"));
		assertEquals(3, nome.searchByNome("tachi").size());
		// After the server stops, each client returns "" or an empty list rather than what it got
		// before.
		server.stop(0);
		assertEquals("", posologia.getPosologia("012745168"));
		assertEquals("", indicazioni.getIndicazioni("012745168"));
		assertEquals(0, nome.searchByNome("eutirox").size());
	}

	@Test
	public void barcodeNeedsAConnection() {
		goOffline(main);
		main.findViewById(R.id.barcodeButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.connessionePerBarcode), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void missingScannerOffersItsPlayStorePage() {
		// The scanner is not registered in this test, so the tap shows the install prompt instead
		// of scanning.
		main.findViewById(R.id.barcodeButton).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + SCANNER, store.getDataString());

		main.findViewById(R.id.barcodeButton).performClick();
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes the prompt; nothing is started.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Answers the scan that the app asked the scanner for with the AIC, and waits for the lookup. */
	private void answerScan(String aic) throws InterruptedException {
		// The scan request is the last intent MainActivity started; the result carries the AIC in
		// SCAN_RESULT, and the lookup is over when barcodeDialog closes.
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", aic));
		waitUntilClosed(main.barcodeDialog);
	}

	@Test
	public void scannedAicOpensTheListOrSaysNotFound() throws Exception {
		// The scanner now answers the SCAN intent, so the button scans instead of prompting for an
		// install.
		DetailJobsTest.install(SCANNER, new Intent("com.google.zxing.client.android.SCAN"));

		// first run: the popup explains, and its OK starts the scan
		main.findViewById(R.id.barcodeButton).performClick();
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		answerScan("027575026");
		// The scanned AIC leads to a one-row list.
		assertEquals("OKI 80 mg 30 bustine", names(listOpened(main)));

		// later taps scan at once
		main.findViewById(R.id.barcodeButton).performClick();
		answerScan("000000000");
		// An unknown AIC gives the not-found toast and no list.
		assertEquals(main.getString(R.string.farmacoNonPresente), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void detailShowsDosageAndIndicationsFromTheServer() throws Exception {
		VisualizzaDettaglio detail = detail(search(main, "tachi"), 0);
		// A detail screen opened while connected shows progressDialog until dosage and indications
		// arrive.
		waitUntilClosed(detail.progressDialog);
		assertEquals("Posologia:\nAdulti: 1 compressa ogni 4-6 ore se necessario. Non superare i 3 g al giorno.",
				text(detail, R.id.posologiaLabel));
		assertEquals("Indicazioni:\nTrattamento sintomatico di stati febbrili e sindromi influenzali. "
				+ "Mal di testa, dolori muscolari e dentali.", text(detail, R.id.indicazioniLabel));

		// Row 2 is the third "tachi" result, which has its own indications text.
		detail = detail(search(main, "tachi"), 2);
		waitUntilClosed(detail.progressDialog);
		assertTrue(text(detail, R.id.indicazioniLabel).contains("età compresa"));
	}

	@Test
	public void detailHidesDosageWhenNdEmptyOrOffline() throws Exception {
		VisualizzaDettaglio moment = detail(search(main, "moment"), 0);
		waitUntilClosed(moment.progressDialog);
		// For this product the server gives no usable dosage, so both dosage views hide while
		// indications stay.
		assertEquals(View.GONE, moment.tablePosologia.getVisibility());
		assertEquals(View.GONE, moment.posologiaLabel.getVisibility());
		assertEquals(View.VISIBLE, moment.tableIndicazioni.getVisibility());

		VisualizzaDettaglio saugella = detail(search(main, "saugella"), 0);
		waitUntilClosed(saugella.progressDialog);
		assertEquals(View.GONE, saugella.tablePosologia.getVisibility());
		// A parafarmaco shows neither dosage nor indications.
		assertEquals(View.GONE, saugella.tableIndicazioni.getVisibility());

		VisualizzaListaFarmaco list = search(main, "eutirox");
		// Going offline after the list is built makes the detail screen skip the request: no
		// dialog is created and both sections hide.
		goOffline(main);
		VisualizzaDettaglio offline = detail(list, 0);
		assertNull(offline.progressDialog);
		assertEquals(View.GONE, offline.tablePosologia.getVisibility());
		assertEquals(View.GONE, offline.indicazioniLabel.getVisibility());
	}

	@Test
	public void backOnTheDosageDialogClosesTheDetail() throws Exception {
		VisualizzaDettaglio detail = detail(search(main, "brufen"), 0);
		// Cancelling the dosage dialog with Back finishes the detail screen.
		detail.progressDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
	}
}
