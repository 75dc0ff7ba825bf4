/*
 * Starts each test offline, so the detail screen fills from the local database alone, then goes
 * from a search row to VisualizzaDettaglio and checks labels, hidden tables, sharing, the pharmacy
 * finder and the ad banner. Helpers come from OfflineSearchTest (goOffline, search) and
 * RemoteJobsTest (detail, text), while install is also used by RemoteJobsTest. A few cases call
 * DrugCodeLabels, TextUtil and ShareIntents directly, without any screen.
 */
package it.dr.prontuariofarmaceutico.activity;

import static it.dr.prontuariofarmaceutico.activity.OfflineSearchTest.goOffline;
import static it.dr.prontuariofarmaceutico.activity.OfflineSearchTest.search;
import static it.dr.prontuariofarmaceutico.activity.RemoteJobsTest.detail;
import static it.dr.prontuariofarmaceutico.activity.RemoteJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import it.dr.prontuariofarmaceutico.R;
import it.dr.prontuariofarmaceutico.util.AppConstants;
import it.dr.prontuariofarmaceutico.util.DrugCodeLabels;
import it.dr.prontuariofarmaceutico.util.ShareIntents;
import it.dr.prontuariofarmaceutico.util.TextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 7, 8 and 9, from MainActivity with no connection, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
	private MainActivity main;

	@Before
	public void startOffline() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without this the emulated mobile network stays connected and the detail screen would
		// open its dosage dialog and ask the server.
		goOffline(main);
	}

	/** Lets the package manager answer a share (or, with a category, a launch) intent with the package. */
	static void install(String packageName, Intent answered) {
		// Registering both a PackageInfo and a ResolveInfo makes package lookups and intent
		// resolution each find the app; the activity class name is just the package name plus
		// ".Main". Tests register nothing else, so every other package stays absent.
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = packageName;
		ResolveInfo activity = new ResolveInfo();
		activity.activityInfo = new ActivityInfo();
		activity.activityInfo.packageName = packageName;
		activity.activityInfo.name = packageName + ".Main";
		activity.activityInfo.applicationInfo = app.applicationInfo;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(answered, activity);
	}

	static Intent share() {
		return new Intent(Intent.ACTION_SEND).setType("text/plain");
	}

	@Test
	public void detailShowsEachFieldWithItsLabel() throws Exception {
		VisualizzaDettaglio detail = detail(search(main, "contramal"), 0);
		assertEquals("Dettaglio farmaco", text(detail, R.id.titolo));
		assertEquals("CONTRAMAL", text(detail, R.id.nome));
		assertEquals("TRAMADOLO CLORIDRATO", text(detail, R.id.principioAttivo));
		assertEquals("100 mg/ml gocce orali 10 ml", text(detail, R.id.confezione));
		// Codes are shown as the code, " = ", and its label, so class A becomes "A = Rimborsabile
		// dal SSN ...".
		assertEquals("A = Rimborsabile dal SSN (gratuito o con ticket per il paziente)", text(detail, R.id.classe));
		assertEquals("Non presente", text(detail, R.id.notaAifa));
		assertEquals("RNR = Ricetta Non Ripetibile", text(detail, R.id.ricetta));
		assertEquals("E = Etico", text(detail, R.id.tipo));
		// Only the start is checked because the full label text is longer.
		assertTrue(text(detail, R.id.infoAgg).startsWith("ST = Farmaco stupefacente trasportabile"));
		assertEquals("N02AX02", text(detail, R.id.atc));
		assertEquals("027771013", text(detail, R.id.aic));
		assertEquals("8,15 euro", text(detail, R.id.prezzo));
		assertEquals("GRUNENTHAL ITALIA", text(detail, R.id.ditta));
		assertEquals("FARMACO", text(detail, R.id.tipologia));
		// Drugs keep the prescription table visible; compare the parafarmaco case below.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tableRicetta).getVisibility());
	}

	@Test
	public void nonDrugProductHidesTheDrugOnlyTables() throws Exception {
		// A product of tipologia PARAFARMACO hides all seven drug-only tables yet still shows
		// price and tipologia.
		VisualizzaDettaglio detail = detail(search(main, "saugella"), 0);
		for (int table : new int[] { R.id.tablePrincipioAttivo, R.id.tableClasse, R.id.tableNotaAifa,
				R.id.tableRicetta, R.id.tableTipo, R.id.tableInfoAgg, R.id.tableAtc })
			assertEquals(View.GONE, detail.findViewById(table).getVisibility());
		assertEquals("8,90 euro", text(detail, R.id.prezzo));
		assertEquals("PARAFARMACO", text(detail, R.id.tipologia));
	}

	@Test
	public void codeLabelsMatchTheWholeCode() {
		// Lookups use the whole code: "RR", "RR1" and "RRL" each get their own label, and "S" has
		// no regulatory label, so get returns null.
		assertEquals("Ricetta Ripetibile", DrugCodeLabels.prescriptionCodes.get("RR"));
		assertEquals("Ricetta Ripetibile - Validita 30 gg", DrugCodeLabels.prescriptionCodes.get("RR1"));
		assertEquals("Ricetta Ripetibile Limitativa", DrugCodeLabels.prescriptionCodes.get("RRL"));
		assertEquals("Ospedaliero", DrugCodeLabels.drugTypeCodes.get("H"));
		assertEquals("Ospedaliero esitabile", DrugCodeLabels.drugTypeCodes.get("H1"));
		assertEquals("A totale carico del cittadino", DrugCodeLabels.reimbursementCodes.get("C"));
		assertNull(DrugCodeLabels.regulatoryCodes.get("S"));
	}

	@Test
	public void stripAifaPrefix() {
		// null and the text "null" both become ""; "P_A-" is removed as a prefix, while "P_AX",
		// lacking the hyphen, stays unchanged.
		assertEquals("", TextUtil.stripAifaPrefix(null));
		assertEquals("", TextUtil.stripAifaPrefix("null"));
		assertEquals("PANTOPRAZOLO", TextUtil.stripAifaPrefix("P_A-PANTOPRAZOLO"));
		assertEquals("P_AX", TextUtil.stripAifaPrefix("P_AX"));
		assertEquals("IBUPROFENE", TextUtil.stripAifaPrefix("IBUPROFENE"));
	}

	@Test
	public void shareOpensTheChosenClientOrSaysItIsMissing() throws Exception {
		// Only the mail app answers a text share, so item 0 starts it with "Prontuario
		// Farmaceutico: " followed by name, active ingredient and package, comma separated.
		install("com.google.android.gm", share());
		VisualizzaDettaglio detail = detail(search(main, "brufen"), 0);
		detail.findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent mail = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.google.android.gm", mail.getPackage());
		assertEquals("Prontuario Farmaceutico: BRUFEN, IBUPROFENE, 600 mg 30 compresse rivestite",
				mail.getStringExtra(Intent.EXTRA_TEXT));

		detail.findViewById(R.id.share).performClick();
		// Item 1 asks for a Twitter client; none is installed, so no activity starts and a toast
		// explains.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The toast appears only once the main looper runs, so the test idles before reading it.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Non hai installato il client Twitter"));

		detail.findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Non hai installato il client Google+"));
	}

	@Test
	public void shareIntentsPickAnAuthorizedClientInArrayOrder() {
		Activity context = main;
		// Null when no listed client is installed; the official Twitter app wins over the other
		// one once both are present, since it comes first in the order ShareIntents checks.
		assertNull(ShareIntents.twitterIntent(context, "x"));
		install("com.thedeck.android.pro", share());
		assertEquals("com.thedeck.android.pro", ShareIntents.twitterIntent(context, "x").getPackage());
		install("com.twitter.android", share());
		assertEquals("com.twitter.android", ShareIntents.twitterIntent(context, "x").getPackage());
		assertNull(ShareIntents.googlePlusIntent(context, "x"));
		install("com.google.android.apps.plus", share());
		assertEquals("com.google.android.apps.plus", ShareIntents.googlePlusIntent(context, "x").getPackage());
	}

	@Test
	public void pharmacyFinderOpensTheAppOrItsPlayStorePage() throws Exception {
		VisualizzaDettaglio detail = detail(search(main, "brufen"), 0);
		detail.findViewById(R.id.cercaFarmacia).performClick();
		// With the finder app absent, the tap shows a prompt whose positive button opens the
		// market page built from AppConstants.searchPackage.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=it.cerca.farmacia", shadowOf(detail).getNextStartedActivity().getDataString());

		// A launcher intent for the package makes the app launchable, so the next tap starts it
		// directly with no prompt.
		install(AppConstants.searchPackage, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(AppConstants.searchPackage));
		detail.findViewById(R.id.cercaFarmacia).performClick();
		assertEquals(AppConstants.searchPackage,
				shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void bannerShowsBelowTheListRowsAndOnTheDetailScreen() throws Exception {
		VisualizzaListaFarmaco list = search(main, "brufen");
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertTrue(rows.getHeight() > 0);
		assertEquals(1, rows.getChildCount());
		View banner = bannerOf(list);
		// The banner is 50 dp tall in pixels, for example 50 at density 1.0 and 75 at 1.5.
		assertEquals(Math.round(50 * list.getResources().getDisplayMetrics().density), banner.getHeight());
		// The only row ends inside the list and the banner's container starts at or below the
		// list's bottom, so the ad never covers a row.
		assertTrue(rows.getChildAt(0).getBottom() <= rows.getHeight());
		assertTrue(((View) banner.getParent()).getTop() >= rows.getBottom());

		VisualizzaDettaglio detail = detail(list, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(banner.getHeight(), bannerOf(detail).getHeight());
	}

	/**
	 * Returns the first child of the pubbl layout and fails unless it is an AdView.
	 */
	private static View bannerOf(Activity screen) {
		View banner = ((LinearLayout) screen.findViewById(R.id.pubbl)).getChildAt(0);
		assertTrue(banner instanceof AdView);
		return banner;
	}
}
