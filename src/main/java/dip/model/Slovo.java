package dip.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Reprezentuje jedno slovo (term) v dokumentu: jeho jméno, počet výskytů,
 * váhu a id.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class Slovo {

	@XmlElement()
	/** Jméno slova. */
	private String jmeno;
	@XmlElement()
	/** Počet výskytů slova v dokumentu, první výskyt se počítá při vytvoření. */
	private int pocet = 1;
	@XmlElement()
	/** Váha slova v dokumentu. */
	private double vaha = 0;
	/** Id slova, po importu jej nastaví Predzpracovani.opravID. */
	private int id = 0;

	/** 
	 * Vytvoří a vrátí instaci objektu Slovo. Nastaví mu jeho jméno.
	 * @param jmeno Jméno.
	 */
	public Slovo(String jmeno) {
		this.jmeno = jmeno;
	}

	/** 
	 * Vytvoří a vrátí instaci objektu Slovo pro potřeby JAXB. 
	 */
	public Slovo() {
	}

	/**
	 * Vrátí jméno slova.
	 * @return Jméno slova.
	 */
	public String getJmeno() { return jmeno; }

	/**
	 * Vrátí počet výskytů slova v dokumentu.
	 * @return Počet výskytů.
	 */
	public int getPocet() { return pocet; }

	/**
	 * Zvýší počet výskytů slova o jeden.
	 */
	public void inc() { pocet++; }

	/**
	 * Vrátí váhu slova.
	 * @return Váha slova.
	 */
	public double getVaha() { return vaha; }

	/**
	 * Nastaví váhu slova.
	 * @param vaha Hodnota.
	 */
	public void setVaha(double vaha) { this.vaha = vaha; }

	/**
	 * Vrátí id slova.
	 * @return Id slova.
	 */
	public int getId() { return id; }

	/**
	 * Nastaví id slova.
	 * @param id Hodnota.
	 */
	public void setId(int id) { this.id = id; }

}
