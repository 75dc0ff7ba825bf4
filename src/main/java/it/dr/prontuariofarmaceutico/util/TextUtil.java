package it.dr.prontuariofarmaceutico.util;

public class TextUtil {	
	/**
	 * Rimuove l'eventuale prefisso P_A-.
	 * 
	 * @param input, stringa da elborare
	 * @return stringa senza prefisso, stringa vuota se input null o "null".
	 */
	public static String stripAifaPrefix(String input) {
		// The literal "null" is treated like a missing value, which covers fields stored as that
		// text.
		if (input == null || input.equals("null")) {
			return "";
		} else {
			// replaceAll removes every "P_A-" anywhere in the string, not just at the start; "P_A"
			// without the dash passes the check but is left unchanged, e.g. "P_AX" stays "P_AX",
			// while "P_A-123" becomes "123".
			if (input.startsWith("P_A")) return input.replaceAll("P_A-", "");
			return input;
		}
	}
}
