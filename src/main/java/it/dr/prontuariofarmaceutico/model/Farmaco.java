/*
 * Immutable record of one product: the constructor takes thirteen strings and stores each as
 * given, null included, and the getters only return them, with no setters and no conversion, so
 * prices and codes stay text in whatever form the database or server supplied. It is Serializable,
 * so whole instances can be written out and read back.
 */
package it.dr.prontuariofarmaceutico.model;

import java.io.Serializable;

/**
 * Un farmaco (o parafarmaco) letto dal database locale o dal server.
 */
public class Farmaco implements Serializable {
	/**
	 * Fixed, so instances written by this class still read back as long as its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String nome;
	private String principioAttivo;
	private String confezione;
	private String classe;
	private String notaAifa;
	private String ricetta;
	private String tipo;
	private String infoAgg;
	private String atc;
	private String aic;
	private String prezzo;
	private String ditta;
	private String tipologia;

	/**
	 * Every parameter is a String, so swapping two arguments still compiles; callers must keep
	 * this order.
	 */
	public Farmaco(String nome, String principioAttivo, String confezione, String classe, String notaAifa,
			String ricetta, String tipo, String infoAgg, String atc, String aic, String prezzo, String ditta,
			String tipologia) {
		this.nome = nome;
		this.principioAttivo = principioAttivo;
		this.confezione = confezione;
		this.classe = classe;
		this.notaAifa = notaAifa;
		this.ricetta = ricetta;
		this.tipo = tipo;
		this.infoAgg = infoAgg;
		this.atc = atc;
		this.aic = aic;
		this.prezzo = prezzo;
		this.ditta = ditta;
		this.tipologia = tipologia;
	}

	public String getNome() {
		return nome;
	}

	public String getPrincipioAttivo() {
		return principioAttivo;
	}

	public String getConfezione() {
		return confezione;
	}

	public String getClasse() {
		return classe;
	}

	public String getNotaAifa() {
		return notaAifa;
	}

	public String getRicetta() {
		return ricetta;
	}

	public String getTipo() {
		return tipo;
	}

	public String getInfoAgg() {
		return infoAgg;
	}

	public String getAtc() {
		return atc;
	}

	public String getAic() {
		return aic;
	}

	public String getPrezzo() {
		return prezzo;
	}

	public String getDitta() {
		return ditta;
	}

	public String getTipologia() {
		return tipologia;
	}
}
