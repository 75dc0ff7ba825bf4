/*
 * Builds four lookup tables from short drug-classification codes to human-readable Italian labels,
 * one table per code family: reimbursement, prescription, drug type and regulatory notes. Each
 * table is a raw HashMap filled by its own static block when the class is first loaded, so get
 * returns Object and callers cast to String. A code missing from a table yields null from get, and
 * matching is exact and case-sensitive, with no trimming.
 */
package it.dr.prontuariofarmaceutico.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Contiene alcune etichette per i codici più frequenti delle
 * tabelle farmaci.
 * 
 */
public class DrugCodeLabels {
	
	/**
	 * Reimbursement class to label, two keys. The final modifier fixes only the field's reference;
	 * the HashMap itself is not wrapped, so its entries stay changeable through this public field.
	 */
	public static final Map reimbursementCodes;
	/**
	 * Static blocks run once, in source order, at class initialization; this one must assign the
	 * field before filling it, since the final field has no initializer of its own.
	 */
	static
	{
		reimbursementCodes = new HashMap();		 
		// Keys here are single uppercase letters, so a lowercase a returns null.
		reimbursementCodes.put("A", "Rimborsabile dal SSN (gratuito o con ticket per il paziente)");
		reimbursementCodes.put("C", "A totale carico del cittadino");
	}
	
	/**
	 * Prescription regime to label, twelve keys. Several keys share prefixes, such as RR, RR1, RRL
	 * or RNR, RNR1, RNRL; lookup is by the whole string, so RR1 never falls back to RR.
	 */
	public static final Map prescriptionCodes;
	static
	{
		prescriptionCodes = new HashMap();		 
		prescriptionCodes.put("SOP", "Ricetta non richiesta (Farmaco Etico Senza Obbligo di Prescrizione)");
		prescriptionCodes.put("OTC", "Ricetta non richiesta (Farmaco Da banco)");
		prescriptionCodes.put("RRL", "Ricetta Ripetibile Limitativa");
		prescriptionCodes.put("RR", "Ricetta Ripetibile");
		prescriptionCodes.put("RR1", "Ricetta Ripetibile - Validita 30 gg");
		prescriptionCodes.put("RNRL", "Ricetta Non Ripetibile Limitativa");
		prescriptionCodes.put("RNR", "Ricetta Non Ripetibile");
		prescriptionCodes.put("RNR1", "Ricetta Non Ripetibile - Vale 7 gg");
		prescriptionCodes.put("RMR", "Ricetta Ministeriale a Ricalco");
		prescriptionCodes.put("OSPL", "Uso Ospedaliero Specialistico");
		prescriptionCodes.put("USPL", "Uso Specialistico");
		prescriptionCodes.put("OSP", "Distribuzione Ospedaliera");
	}
	
	/**
	 * Drug type code to label, five keys. H and H1 are separate entries, so a value like H1 must
	 * be passed whole to get its own label.
	 */
	public static final Map drugTypeCodes;
	static
	{
		drugTypeCodes = new HashMap();		 
		drugTypeCodes.put("B", "Da Banco");
		drugTypeCodes.put("E", "Etico");
		drugTypeCodes.put("H1", "Ospedaliero esitabile");
		drugTypeCodes.put("G", "Generico");
		drugTypeCodes.put("H", "Ospedaliero");
	}
	
	/**
	 * Regulatory note code to label, thirty-eight distinct keys of two to six characters. Because
	 * put overwrites on a repeated key, each key appears only once here so no label is replaced.
	 */
	public static final Map regulatoryCodes;
	static
	{
		regulatoryCodes = new HashMap();
		regulatoryCodes.put("AAPT", "Concedibile SSN su autorizzazione ASL e copia Piano Terapeutico allegata");
		regulatoryCodes.put("AIR", "Assistenza integrativa regionale");
		regulatoryCodes.put("CCD", "Non in vendita in farmacia, ma in canali commerciali diversi.");
		regulatoryCodes.put("CT", "Continuita terapeutica Ospedale-Territorio (Det. AIFA 29/10/2004 All. 2)");
		regulatoryCodes.put("CTPT", "Continuita terapeutica Ospedale-Territorio. Prescrivibile con diagnosi e Piano Terapeutico (Det. AIFA 29/10/2004 All. 2)");
		// The key holds the digit zero after D, not the letter O; a lookup using the letter misses
		// and returns null.
		regulatoryCodes.put("D0", "Distribuzione Per Conto (Piano Terapeutico On-Line)");
		regulatoryCodes.put("DA1", "Riportare i dati acquirente (nome, cognome, documento di identita) su ricettario privato. Richiesta comunicazione mensile riassuntiva alla ASL e all Ordine Provinciale dei Medici (Ordinanza 2/7/09 e seguenti)");
		regulatoryCodes.put("DA2", "Riportare i dati acquirente (nome, cognome, documento di identita) su ricettario privato. Conservare per due anni (L. 38/10). Comunicazione Ordine Provinciale dei Medici (DM 31/3/10)");
		regulatoryCodes.put("DF", "Distribuzione Per Conto - Concedibile in farmacia in assenza della sigla DP nella casella apposita della ricetta SSN");
		regulatoryCodes.put("DPFU", "Distribuzione Per Conto - Concedibile in farmacia SSN in presenza di dicitura URGENTE su ricetta");
		regulatoryCodes.put("DPPT", "Distribuzione Per Conto con copia di Piano Terapeutico");
		regulatoryCodes.put("DPU1", "Distribuzione Per Conto - Concedibile SSN una confezione in presenza di dicitura URGENTE su ricetta");
		regulatoryCodes.put("EH", "PHT per la profilassi della TVP e continuazione terapia ospedaliera dopo intervento di chirurgia maggiore ortopedica o generale.");
		regulatoryCodes.put("MA", "Farmaco soggetto a monitoraggio addizionale. Segnalare eventi avversi (Art 23 Regolamento (CE) 726/2004)");
		regulatoryCodes.put("MI", "Medicinale sottoposto a monitoraggio intensivo: segnalare ogni sospetto effetto indesiderato (DL n. 95 8/4/2003)");
		// The key mixes letters and zeros, and this label is stored in uppercase, unlike most
		// others, and is returned exactly as written.
		regulatoryCodes.put("P000PO", "PRESCR.SU DIAGNOSI E PIANO TERAP.VALIDO 6 MESI, DI CENTRI SPECIALIZZATI IN OSTEOPOROSI, INDIVIDUATI DALLE REGIONI");
		regulatoryCodes.put("PA", "Precrivibile con PT AIFA dedicato");
		regulatoryCodes.put("PE", "Prescrivibile su Piano Terapeutico AIFA specifico per Ticagrelor (Allegato 1 Det.AIFA 25/11/2011 GU285 7/12/2011)");
		regulatoryCodes.put("PHT", "Distribuzione Prontuario Ospedale-Territorio (PHT) per conto delle ASL");
		regulatoryCodes.put("PJ", "Prescrivibile su piano terapeutico AIFA Web Based (valido 4 mesi)");
		regulatoryCodes.put("PM", "Prescrivibile dopo il sesto mese di et\u00e0 su PT AIFA dedicato.");
		regulatoryCodes.put("PS", "Piano terapeutico valido o Scheda di Prescrizione regionale. Successive prescrizioni del Medico di Medicina Generale convenzionato.");
		regulatoryCodes.put("PT", "Prescrivibile su Diagnosi e Piano Terapeutico");
		regulatoryCodes.put("PTN6", "Prescrivibile su Piano Terapeutico, valido max 6 mesi, redatto da neurologo, neuropsichiatra, geriatra.");
		regulatoryCodes.put("PTNI", "Bambini (di eta superiore agli 8 anni) ed adolescenti: prescrivibile su Piano Terapeutico di neuropsichiatra infantile.");
		regulatoryCodes.put("PTSD", "Prescrivibile su Piano Terapeutico AIFA specifico per Dronedarone");
		regulatoryCodes.put("PTSE", "Prescrivibile su Piano Terapeutico AIFA specifico per Eritropoietina (ex Nota 12)");
		regulatoryCodes.put("PTSF", "Prescrivibile su Piano Terapeutico AIFA specifico per fattori di crescita granulocitari (ex Note 30 e 30bis).");
		regulatoryCodes.put("PTSI", "Prescrivibile su Piano Terapeutico AIFA specifico per Interferoni (ex Nota 32)");
		regulatoryCodes.put("PTSL", "Prescrivibile su Piano Terapeutico AIFA specifico per Lamivudina (ex Nota 32 bis)");
		regulatoryCodes.put("PTSN", "Prescrivibile su Piano Terapeutico AIFA specifico per Incretine ed Inibitori DPP-4 nel trattamento del diabete Mellito di Tipo 2");
		regulatoryCodes.put("PTSR", "Prescrivibile su Piano Terapeutico AIFA specifico per prescrizione di Ranolazina");
		regulatoryCodes.put("PTTD", "Prescrivibile su Piano Terapeutico di struttura sanitaria pubblica o privata autorizzata, per il trattamento di disassuefazione da tossicodipendenza");
		regulatoryCodes.put("QS", "Quote di spettanza sul prezzo di vendita al pubblico al netto IVA: per le aziende farmaceutiche 58,65 per cento, per i grossisti 6,65 per cento e per i farmacisti 26,7 per cento (D.L. n.39 del 28/4/09 e D.L. n. 78 del 31/5/10).");
		regulatoryCodes.put("SM", "Obbligatoria la compilazione di scheda di monitoraggio AIFA per le prescrizioni SSN");
		// Uses the same escape for the accented character as the PM entry; the stored string
		// contains the real character.
		regulatoryCodes.put("ST", "Farmaco stupefacente trasportabile in Italia e all estero senza necessit\u00e0 di certificazione medica ( D.M. 16 Nov 2007, All. 2, Art. 4)");
		regulatoryCodes.put("VD", "Vendita destinata esclusivamente ai dentisti.");
		regulatoryCodes.put("VM", "Non utilizzare al di sotto dei 12 anni");
	}
}
