package dip.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Rozšiřuje slovo na ten rozměr, že si pamatuje počet dokumentů pro jedno slovo.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class SlovoSuma extends Slovo {
	
	@XmlElement()
	/** Počet dokumentů, kde se slovo nachazí. */
	private int pocetDokumentu = 1;
	@XmlElement()
	/** Nastavuje maximální výskyt mezi všemi dokumenty, který se ale 
	 * pouze přidá při ziskejFrekvence a v jiné chvíli není udaný správně. */
	private int maximalniVyskyty = 1;
	/** Při samotném parsování je to reference na jeden dokument. Smysl má
	 * jen v případě, že pocetDokumentu == 1 */
	private Dokument dokument = null;
	
	/**
	 * Vrátí dokument. Reference na dokument smysl jen v případě
	 * že pocetDokumentu == 1. 
	 * @return Dokument obsahující toento slovo (pokud ho obsahuje pouze jeden).
	 */
	public Dokument getDokument() { return dokument; }
	
	/**
	 * Vrátí maximální výsykt slova v jednom dokumentu.
	 * @return Maximální výsykt slova v jednom dokumentu.
	 */
	public int getMaximalniVyskyty() { return maximalniVyskyty; }

	/**
	 * Nastavuje maximální výsykt slova v jednom dokumentu.
	 * @param maximalniVyskyty Hodnota.
	 */
	public void setMaximalniVyskyty(int maximalniVyskyty) { this.maximalniVyskyty = maximalniVyskyty; }

	/**
	 * Nastaví dokument spojený s tímto slovem. Smysl má zatím jen
	 * u termů výskytů v jednom dokumentu.
	 * @param dokument Dokument, může být null.
	 */
	public void setDokument(Dokument dokument) { this.dokument = dokument; }

	/** 
	 * Vytvoří a vrátí instaci objektu SlovoSuma. Nastaví mu jeho jméno.
	 * @param jmeno Jméno.
	 */
	public SlovoSuma(String jmeno) {
		super(jmeno);
	}

	/** 
	 * Vytvoří a vrátí instaci objektu SlovoSuma pro potřeby JAXB. 
	 */
	public SlovoSuma() {
		// JAXB needs this no-argument constructor to create instances when reading.
		super();
	}

	/** 
	 * Vrátí počet dokumentů, ve kterých se toto slovo nachází.
	 * @return Počet dokumentů, ve kterých se toto slovo nachází.
	 */
	public int getPocetDokumentu() {
		return pocetDokumentu;
	}

	/** 
	 * Nastaví počet dokumentů, ve kterých se toto slovo nachází.
	 * @param pocetDokumentu Nový počet dokumentů.
	 */
	public void setPocetDokumentu(int pocetDokumentu) {
		this.pocetDokumentu = pocetDokumentu;
	}

	/**
	 * Zvýší počet dokumentů, ve kterých se slovo nachází, o jeden.
	 * @param dokument Dokument, ve kterém se nachází právě zpracováváné
	 *  suma.
	 */
	public void incDokument(Dokument dokument) {
		// dokument se nikam neukládá!
		pocetDokumentu++;
	}

}
