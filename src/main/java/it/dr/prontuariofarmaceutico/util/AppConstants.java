/*
 * Groups app-wide values as public static fields that are not final, so any code may reassign
 * them: a log tag, the local database location, server address parts, remote method names, an
 * extension, a timeout and a package name.
 */
package it.dr.prontuariofarmaceutico.util;

public class AppConstants {
	public static String errorTag = "Errore_Prontuario";
	public static String databasePath = "/data/data/it.dr.prontuariofarmaceutico/databases/";
	public static String databaseName = "prontuarioDB";
	
	public static String serverUrl = "http://203.0.113.1/";
	public static String serverPath = "prontuario.farmaceutico/";
	public static String posologyMethod = "getPosologia";
	public static String indicationsMethod = "getIndicazioni";
	
	public static String phpExtension = ".php";
	public static int timeoutMillis = 300;
	
	public static String searchPackage = "it.cerca.farmacia";
	
	/** Quante righe del database locale una ricerca elenca al massimo. */
	public static int maxResults = 100;
}
