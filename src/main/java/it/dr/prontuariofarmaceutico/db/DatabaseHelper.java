package it.dr.prontuariofarmaceutico.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import it.dr.prontuariofarmaceutico.util.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Database locale dei farmaci: alla prima apertura viene creato eseguendo lo script
 * prontuario.sql degli asset. Le ricerche trovano le righe il cui campo inizia con il testo
 * cercato, senza distinguere maiuscole e minuscole, ordinate per nome.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String SCRIPT = "prontuario.sql";
	private final Context context;
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		// Version 1 with an empty onUpgrade. Raising this number would run no script and leave the
		// existing tables as they are.
		super(context, AppConstants.databaseName, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when the database file does not exist yet. The whole script is read into
		// memory before any statement runs.
		try {
			InputStream in = context.getAssets().open(SCRIPT);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			// one statement ends with a semicolon at the end of a line
			for (String statement : out.toString("UTF-8").split(";\\s*\n")) {
				// Blank pieces, such as the tail after the last ";\n", are skipped. For example,
				// "A;\nB;\n" runs A and B.
				if (!statement.trim().equals(""))
					db.execSQL(statement);
			}
		} catch (IOException e) {
			// The unchecked SQLException makes the open fail instead of leaving a database without
			// tables.
			throw new SQLException("Script " + SCRIPT + " non leggibile: " + e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Must be called before any search, because search reads the database field set here.
	 */
	public void open() {
		database = getReadableDatabase();
	}

	public Cursor searchByNome(String nome) {
		return search("NOME", nome);
	}

	public Cursor searchByAtc(String atc) {
		return search("ATC", atc);
	}

	public Cursor searchByPrincipioAttivo(String principioAttivo) {
		return search("PRINCIPIO_ATTIVO", principioAttivo);
	}

	private Cursor search(String column, String text) {
		// This is a prefix match: "tachi" is bound as "tachi%", and SQLite's LIKE ignores case for
		// ASCII letters. Only the column name is pasted into the SQL, and it is always one of the
		// three fixed names above.
		return database.query("FARMACI", null, column + " LIKE ?", new String[] { text + "%" }, null, null, "NOME");
	}
}
