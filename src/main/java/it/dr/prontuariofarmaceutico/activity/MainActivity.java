/*
 * Home screen of the drug lookup: onCreate builds the layout, opens a DatabaseHelper and gives
 * this activity to every listener, so each listener can reach its fields, such as the chosen
 * search type, the running search thread and its progress dialog. A scan goes from
 * startBarcodeScan to the scanner app and back to onActivityResult, which keeps the read code in
 * barcodeAic, shows a cancellable progress dialog and starts the lookup thread with a new handler.
 * isAppInstalled reports whether the package manager knows a package.
 */
package it.dr.prontuariofarmaceutico.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import it.dr.prontuariofarmaceutico.R;
import it.dr.prontuariofarmaceutico.db.DatabaseHelper;
import it.dr.prontuariofarmaceutico.network.SearchThread;

/**
 * Schermata iniziale: ricerca per nome, codice ATC o principio attivo, e ricerca per barcode
 * (AIC) tramite l'app Barcode Scanner.
 */
public class MainActivity extends Activity {
	EditText searchField;
	Button searchButton;
	CheckBox nomeOption;
	CheckBox atcOption;
	CheckBox principioAttivoOption;
	/**
	 * Starts as "nome", so a search made before touching any option goes by name; the option
	 * listeners overwrite it.
	 */
	String searchType = "nome";
	DatabaseHelper searchSource;
	SearchThread searchThread;
	ProgressDialog searchDialog;
	public Handler searchHandler;
	String barcodeAic;
	ProgressDialog barcodeDialog;
	Handler barcodeHandler;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Created before any listener is attached, so it already exists when the first search can
		// run.
		searchSource = new DatabaseHelper(this);

		searchField = (EditText) findViewById(R.id.searchField);
		searchField.setOnEditorActionListener(new SearchActionListener(this));
		searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new SearchClickListener(this));

		nomeOption = (CheckBox) findViewById(R.id.nomeOption);
		nomeOption.setOnClickListener(new SearchByNameListener(this));
		atcOption = (CheckBox) findViewById(R.id.atcOption);
		atcOption.setOnClickListener(new SearchByAtcListener(this));
		principioAttivoOption = (CheckBox) findViewById(R.id.principioAttivoOption);
		principioAttivoOption.setOnClickListener(new SearchByPrincipioAttivoListener(this));

		findViewById(R.id.barcodeButton).setOnClickListener(new BarcodeClickListener(this));
	}

	/**
	 * Avvia la scansione con l'app Barcode Scanner; il codice letto arriva in onActivityResult.
	 */
	void startBarcodeScan() {
		// Request code 0; onActivityResult never checks it, so any OK result that carries data is
		// taken as a scan.
		startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan or a missing result starts no dialog and no thread.
		if (resultCode != RESULT_OK || data == null)
			return;
		barcodeAic = data.getStringExtra("SCAN_RESULT");
		barcodeDialog = ProgressDialog.show(this, getString(R.string.caricamento), getString(R.string.downloadInCorso), true);
		// Back cancels the lookup through ResultCancelListener; a touch outside the dialog does
		// not.
		barcodeDialog.setCanceledOnTouchOutside(false);
		barcodeDialog.setCancelable(true);
		barcodeDialog.setOnCancelListener(new ResultCancelListener(this));
		barcodeHandler = new SearchErrorHandler(this);
		new FermataSearchThread(this).start();
	}

	boolean isAppInstalled(String packageName) {
		try {
			getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
