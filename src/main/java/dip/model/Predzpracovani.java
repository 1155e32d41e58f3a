package dip.model;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import opennlp.tools.stemmer.PorterStemmer;

/**
 * Implementuje předzpracováví. Jeho vstupem je kolekce tzv. korpus, která
 * je uložena na disku v adresáři, kde každý soubor je jeden dokument. Nebo
 * jeden soubor obsahuje více dokumentů, každý na jednom řádku ve formátu:
 * kategorie <tabulátor> text dokumentu.
 * 
 * Tato třída se soustředí na plnění Data.kolekce tak, aby ten obsahoval
 * vnitřní reprezentaci vstupní kolekce. Je to reprezentace, kterou umí použít
 * rozpoznávací metody.
 */
public class Predzpracovani {
	/** Jediná instance třídy tzv. singleton. */
	public static Predzpracovani getInstance() {
		return instance;
	}
	/** Jediná instance třídy tzv. singleton. */
	private static Predzpracovani instance = new Predzpracovani();
	/** Reference na data. Můžeme s ní pracovat, jako kdyby byla instancí této
	 * třídy, ale pravdou je, že je to singleton. */
	private Data data;
	
	private Predzpracovani() {
		data = Data.getInstance();
		stemmer = new PorterStemmer();
	}
	
	/** Zpracovaný text, ze kterého máme ekstrahovat slova. Za přítomensti této 
	 * akce si jej muže garbage collector smazat a tak uvolnit paměť. */
	private String text;
	/** Právě zpracovávané slovo. */
	private String aktualniSlovo;
	/** Nástroj, který provádí zastemování. */
	private PorterStemmer stemmer;
	/** Počitadlo zpracovaných dokumentů při parsování. */
	private int citacParsovani = 0;
	/** Počitadlo zpracovaných dokumentů při vážení. */
	private int citacVahovani = 0;
	/** Informace pro uživatele o aktuálně prováděné akci. */
	private String postupText;
	/** Pokud je true, znamená to, že došlo k buď změně typu reprezentace korpusu, 
	 * nebo byl změněn dokument a je třeba jej opětovně provést. Zároveň jde o 
	 * to, že true znamená, že s daty je třeba pracovat ve vyhledávači. */
	private boolean zmena = true;
	/** Pokud je true, znamená to, že uživatel požádal ukončit předzpracování. */
	public boolean storno = false;
	/** Celková doba trvání operace v ms. */
	private long cas = 0;
	
	/**
	 * Vrátí počet dokumentů v kolekci. Slouží pro zjištění indikace postupu.
	 * @return Počet dokumentů v kolekci.
	 */
	public int getCelkem()  { return data.getDokumenty().size(); }
	
	/**
	 * Doba předzpracování v ms.
	 * @return Doba předzpracování v ms.
	 */
	public long getCas() { return cas; }
	
	/**
	 * Vrátí informaci o postupu této metody.
	 * @return Celé číslo udávájící než 0 do 1000 pokrok.
	 */
	public int getPostup() { return (750 * citacParsovani + 250 * citacVahovani) / (getCelkem() + 1); }
	
	/**
	 * Vrátí textovou značku udávající postup přepočtu.
	 * @return Textová značka udávající postup přepočtu.
	 */
	public String getPostupText() { return postupText; }
	
	/**
	 * Vrátí informaci o tom, zda došlo k modifikaci dokumentů.
	 * @return true, znamená to, že došlo k buď změně typu reprezentace korpusu, 
	 * nebo byl změněn dokument a je třeba jej opětovně provést. Zároveň jde o 
	 * to, že true znamená, že s daty je třeba pracovat ve vyhledávači.
	 **/
	public boolean isZmena() { return zmena; }
	/**
	 * Nastaví příznak změny.
	 * @param zmena Hodnota.
	 */
	public void setZmena(boolean zmena) { this.zmena = zmena; }
	
	/**
	 * Vrátí korpus, jehož typ reprezentace by měl tato metoda změnit.
	 * @return Datový korpus, který musí ve svém stavu ukládat všechny potřebné
	 *  informace k tomu, aby mohl být vyhledáván podle vektorového modelu.
	 */
	public Data getData() { return data; }
	
	/**
	 * Nastaví korpus, jehož typ reprezentace by měl tato metoda změnit.
	 * @param data Reference na datový korpus, který bude zpracován.
	 */
	public void setData(Data data) { this.data = data; }
	
	/**
	 * Zatím neprovádí žádnou kontrolu.
	 */
	public void testSouboru() {
	}

	/**
	 * Provede předpočítání korpusu podle toho, jaké jsou v datech nastaveny 
	 * parametry. 
	 * @throws Exception Pokud se nepodaří přečíst kolekci.
	 */
	public void beh() throws Exception {
		// This is cleared first so a cancellation from an earlier run does not stop this one.
		storno = false;
		// zaznamenat datum spuštění
		cas = -System.currentTimeMillis();
		if (zmena) {
			
			// vyčistit data
			data.clean();
			citacParsovani = 0;
			citacVahovani = 0;
			// ziskani stoplist
			postupText =  "Reading stopList...";
			nahrajStopList();
			
			// kontrola typu zdroje dat
			postupText =  "Reading data collection...";
			if (data.getDataFile().isFile()) {
				// kolekce se načte ze souboru
				ziskejKolekciDatZeSouboru();				
			}
			else if (data.getDataFile().isDirectory()) {
				// kolekce se načte ze složky
				ziskejKolekciDatZeSlozky();				
			}
			else {
				// The path is neither a file nor a folder, for example a missing path.
				throw new Exception("Unknown type of input data");				
			}
			
			// spočítat frekvence slov ze všech dokumentů
			data.getSlovaDokumenty().clear();

			// A cancelled run returns with zmena still true, so the next beh repeats the whole
			// preprocessing.
			for (Dokument d : data.getDokumenty()) {
				
				// sparsovat
				dokumentParse(d);
				citacParsovani++;
				if (storno) return;
				postupText = "Parsing: " + citacParsovani + " from " + data.getDokumenty().size();
			}
			postupText = "Selection of most frequent terms";
			// výběr potřebných slov
			odstranJednoDokumentoveTermy();
			// Order matters. Both prunings delete words from documents, so empty documents are
			// removed only after them. ziskejFrekvence then runs so the maxima cover only the
			// surviving terms and documents.
			vyberNejcastejsiTermy();
			// vymazat prázdné dokumenty
			odstranPrazdneDokumenty();
			// pokud nic nezbylo
			if (data.getDokumenty().size() < 1)
				throw new Exception("Document folder does not contain any files with data");
			// zjistit maximální výskyty
			ziskejFrekvence();

			// ohodnotit
			for (Dokument d : data.getDokumenty()) {
				
				// dokument zvaž
				dokumentVahuj(d);
				citacVahovani++;
				if (storno) return;
				postupText = "Weighting: " + citacVahovani + " from " + data.getDokumenty().size();
			}
		}

		// opravit id
		opravID();

		// oznámit to vyhledávači
		setZmena(false);

		// ukliď harampádí po sobě
		System.gc();
		// cas holds minus the start time, so adding the end time leaves the duration; a start of
		// 1000 and an end of 1450 give 450 ms.
		cas += System.currentTimeMillis();
	}
	
	/**
	 * Odstraní dokumenty, které obsahují méně než dvě slova.
	 */
	private void odstranPrazdneDokumenty() {
		List<Dokument> prazdne = new ArrayList<Dokument>();
		for (Dokument d : data.getDokumenty()) {
			// This counts the distinct terms left after pruning, and a document with fewer than
			// two is dropped. Removal waits until after the scan so the collection is not changed
			// while it is iterated.
			if (d.getSlova().size() < 2) prazdne.add(d);
		}
		// odstanění
		for (Dokument d : prazdne) {
			data.getDokumenty().remove(d);
			// souhrn uz odstraneny dokument nepocita
			for (Slovo s : d.getSlova().values()) {
				SlovoSuma suma = data.getSlovaDokumenty().get(s.getJmeno());
				suma.setPocetDokumentu(suma.getPocetDokumentu() - 1);
				if (suma.getPocetDokumentu() == 0) data.getSlovaDokumenty().remove(s.getJmeno());
			}
		}
	}
	
	/**
	 * Odstraní termy s nejmenším počtem dokumentů. 
	 */
	public void vyberNejcastejsiTermy() {
		// pokud je slov méně než požadavek, nic se nedělá
		if (data.getSlovaDokumenty().size() < data.getMaximalneTermu())
			return;
		// extrahovat slova a seřadit
		List<SlovoSuma> sumy = new ArrayList<SlovoSuma>(data.getSlovaDokumenty().values());
		// The sort is ascending by document count, so the first entries are the rarest terms; with
		// 1200 terms and a limit of 1000 the 200 rarest are removed. Collections.sort is stable,
		// so ties keep map order.
		Collections.sort(sumy, new PorovnejSlovoSumaDleIDF());
		
		// odstranit z uspořádaného pole některá slova
		for (int i = 0; i < sumy.size() - data.getMaximalneTermu(); i++) {
			data.getSlovaDokumenty().remove(sumy.get(i).getJmeno());
		}
		
		// odstranit z dokumentů slova, která už nejsou v souhrnu
		for (Dokument d : data.getDokumenty()) {
			// The iterator removes entries during the traversal, which a for-each loop over the
			// map could not do.
			Iterator<Slovo> i = d.getSlova().values().iterator();
			while (i.hasNext()) {
				Slovo s = i.next();
				if (!data.getSlovaDokumenty().containsKey(s.getJmeno()))
					i.remove();
			}
		}
	}
	
	/**
	 * Řadí souhrnná slova vzestupně podle počtu dokumentů, ve kterých se
	 * vyskytují.
	 */
	private class PorovnejSlovoSumaDleIDF implements Comparator<SlovoSuma> {	
		@Override
		public int compare(SlovoSuma suma, SlovoSuma suma2) {
			return Integer.compare(suma.getPocetDokumentu(), suma2.getPocetDokumentu());
		}
	}
	
	/**
	 * Vypočítá váhy slov v dokumentu podle nastavení parametrů v datech. 
	 * @param dokument Zkoumaný dokument.
	 */
	public void dokumentVahuj(Dokument dokument) {
		// podle metody zvolit postup
		switch (data.getVahovani()) {
		case IDF:
			vahujIDF(dokument);
			break;
		case TF:
			vahujTF(dokument);
			break;
		default:
			vahujTFIDF(dokument);				
		}
	}
	
	/**
	 * Provede váhování podle TF neboli termofrekvence.
	 * @param dokument Zkoumaný dokument.
	 */
	public void vahujTF(Dokument dokument) {
		
		double pocet = 0;
		// vypočítat TF
		for (Slovo s : dokument.getSlova().values()) {
			// získat odpovídající součtové slovo
			SlovoSuma suma = data.getSlovaDokumenty().get(s.getJmeno());
			// je nutné vzít v úvahu, kolikrát je vidět nejfrekventovanější slovo!
			double tf = (double)s.getPocet() / suma.getMaximalniVyskyty();			
			pocet += tf;
			s.setVaha(tf);
		}
		
		// normalizovat
		for (Slovo s : dokument.getSlova().values()) {
			// Each weight is divided by the sum, so the weights of one document add up to 1.
			s.setVaha(s.getVaha() / pocet);
		}	
	}
	
	/**
	 * Provede váhování podle IDF neboli obráceně. 
	 * @param dokument Zkoumaný dokument.
	 */
	public void vahujIDF(Dokument dokument) {
		
		double pocet = 0;
		// vypočítat IDF
		for (Slovo s : dokument.getSlova().values()) {
			// získat odpovídající součtové slovo
			SlovoSuma suma = data.getSlovaDokumenty().get(s.getJmeno());
			// The base of the logarithm changes no final weight, since all weights in a document
			// are scaled by the same factor before being divided by their sum. With 100 documents
			// and a term in 10, ln gives 2.30 and log10 gives 1. A term found in every document
			// gets log(1) = 0.
			double idf = Math.log((double)data.getDokumenty().size() / suma.getPocetDokumentu());
			pocet += idf;
			s.setVaha(idf);
		}
		
		// normalizovat
		for (Slovo s : dokument.getSlova().values()) {
			s.setVaha(s.getVaha() / pocet);
		}	
	}
	
	/**
	 * Provede váhování podle TF*IDF. 
	 * @param dokument Zkoumaný dokument.
	 */
	public void vahujTFIDF(Dokument dokument) {
		
		double pocet = 0;
		// vypočítat TF * IDF
		for (Slovo s : dokument.getSlova().values()) {
			// získat odpovídající součtové slovo
			SlovoSuma suma = data.getSlovaDokumenty().get(s.getJmeno());
			// je nutné vzít v úvahu, kolikrát je vidět nejfrekventovanější slovo!
			double tf = (double)s.getPocet() / suma.getMaximalniVyskyty();
			double idf = Math.log10((double)data.getDokumenty().size() / suma.getPocetDokumentu());
			double vaha = tf * idf;
			pocet += vaha;
			s.setVaha(vaha);
		}
		
		// normalizovat
		for (Slovo s : dokument.getSlova().values()) {
			s.setVaha(s.getVaha() / pocet);
		}	
	}
	
	/**
	 * Pokud je to v datech nastaveno, odstraní termy, které se vyskytují
	 * jen v jednom dokumentu, ze souhrnu i z toho dokumentu.
	 */
	public void odstranJednoDokumentoveTermy() {
		if (!data.isMazatTermyJednohoDokumentu())
			return;
		Collection<SlovoSuma> kandidati = new ArrayList<SlovoSuma>();
		// najít nevhodné termy
		for (SlovoSuma suma : data.getSlovaDokumenty().values())
			if (suma.getPocetDokumentu() == 1) {
				// vymažeme ze slova a z sumy
				kandidati.add(suma);
				// The referenced document is the one that created the entry; with a count of 1 it
				// is the only document holding the term.
				suma.getDokument().getSlova().remove(suma.getJmeno());
			}
		
		// vymazat zbytek
		for (SlovoSuma suma : kandidati) {
			// Entries are removed after the scan, not while the map's values are being iterated.
			data.getSlovaDokumenty().remove(suma.getJmeno());
		}	
	}
	
	/**
	 * Převede slovo na jeho kmen, pokud je stemming zapnutý.
	 * @param slovo Vstupní slovo
	 * @return Výstupní slovo.
	 */
	public String stemm(String slovo) {
		if (data.isAplikovatStemming())
			return stemmer.stem(slovo);
		else
			return slovo;
	}
	
	/**
	 * True pokud slovo se nachází v tabulce.
	 * @param slovo Zkoumané slovo.
	 * @return True pokud se nachází v tabulce, která reprezentuje stop-slova.
	 */
	public boolean jeStopSlovo(String slovo) {
		if (data.isAplikovatStopList())
			return data.getStopSlova().containsKey(slovo);
		else
			return false;
	}
	
	/**
	 * 
	 * @param slovo Slovo, které se má vzít v potaz zda začíná číslem.
	 * @return True pokud slovo začíná číslem.
	 */
	public boolean jeCislo(String slovo) {
		// Only the first character is tested: "1st" is dropped while "a1" is kept.
		if (data.isMazatCisla())
			return slovo.matches("^[0-9].*$");
		else
			return false;
	}
	
	/**
	 * Načte soubor se zastavovacími slovy. Pokud má soubor nulovou velikost,
	 * způsoduje to Exception.
	 * @throws Exception Pokud se nepodařilo přečíst soubor se stopslovy.
	 */
	private void nahrajStopList() throws Exception {
		if (!data.isAplikovatStopList()) return;
		// vzít a ověřit soubor se stopslovy
		File sf = data.getStopListFile();
		data.testStopListFile(sf);
		try {
			// načíst soubor
			text = IO.souborNaString(sf);
			// rozsekat na slova
			String[] tt = textToSlova(text);
			// přidat 
			for (int i = 0; i < tt.length; i++) {		
					// Only the keys are used. Entries are stored as written, while parsed words
					// are lowercased and stripped of dots and apostrophes before the lookup, so
					// only entries already in that form can match.
					data.getStopSlova().put(tt[i], true);
			}
		} catch (IOException e) {
			// A read error is replaced by a fixed message; other exceptions pass through
			// unchanged.
			throw new Exception("Unable to read stop words file");
		}
		// zkontrolovat přečtený soubor
		data.getStopSlova().remove(""); // rozsekání prázdného textu dá prázdné slovo
		if (data.getStopSlova().size() < 1)
			throw new Exception("Empty stop words file");
	}
	
	/**
	 * 
	 * @param retezec Vstupní text dokumentu, který obsahuje slova.
	 * @return Rozsekané slova do prvků pole. Pole slov.
	 */
	private String[] textToSlova(String retezec) {
		return retezec.split("(\\s)+");
	}
	
	/**
	 * 
	 * @param retezec Vstupní řetězec.
	 * @return Vyčištěný od smetí (mimo ASCII a netextových a nečíselných znaků).
	 */
	private String vycistiText(String retezec) {
		// odeber všechny znaky kromě písmen, tečky, čísla a apostrofu
		return retezec.replaceAll("&[a-z0-9#]+;|[^a-zA-Z0-9'\\.\n]", " ");
	}
	
	/**
	 * 
	 * @param slovo Vstupní řetězec.
	 * @return Slovo bez teček a apostrofů.
	 */
	private String vycistiSlovo(String slovo) {
		// odeber tečky a apostrofy
		return slovo.replaceAll("\\.|'", "");
	}
	
	/**
	 * Získá frekvence maximální frekvenci slova ve všech dokumentech.
	 */
	public void ziskejFrekvence() {
		// projít všechny slova ve všech dokumentech
		for (Dokument d : data.getDokumenty()) {
			for (Slovo s : d.getSlova().values()) {
				// spočítat výskyty ve všech dokumentech
				SlovoSuma suma = data.getSlovaDokumenty().get(s.getJmeno());
				// This keeps the highest per-document count; the summary starts at 1.
				if (suma.getMaximalniVyskyty() < s.getPocet()) 
					suma.setMaximalniVyskyty(s.getPocet());				
			}			
		}
	}
	
	/**
	 * Slovům přenastaví id, dokumentům nechává jejich jméno. 
	 */
	public void opravID() {
		// opravy id souhrnných slov
		int i = 0;
		// Removals leave gaps in the ids, so they are renumbered consecutively in map iteration
		// order; for example 0, 3, 7 become 0, 1, 2.
		for (SlovoSuma suma : data.getSlovaDokumenty().values()) {
			suma.setId(i);
			i++;
		}
		// opravy id slov v dokumentech
		for (Dokument d : data.getDokumenty()) {
			// Word ids restart at 0 in every document.
			int id = 0;
			for (Slovo s : d.getSlova().values()) {
				s.setId(id);
				id++;
			}			
		}
	}
	
	/**
	 * Pro jeden soubor dokumentů.
	 * @throws IOException Pokud se nepodaří přečíst kolekci.
	 */
	public void ziskejKolekciDatZeSouboru() throws IOException {
		String textSouboru = IO.souborNaString(data.getDataFile());
		// rozpůlení podle novýho řádku
		String[] soubor = textSouboru.split("\n");
		for (int i = 0; i < soubor.length; i++) {			
			// rozdělet do dvou buněk
			String[] bunky = soubor[i].split("\\t", 2);
			if (bunky.length == 2) {
				Dokument d = new Dokument();
				// The name is the zero-based line index.
				d.setJmeno("" + i);
				d.setText(bunky[1]);
				d.setKategorie(bunky[0]);
				// zaznamenat kategorii
				data.getKategorie().put(bunky[0], 0);
				data.getDokumenty().add(d);
			} else if (bunky.length == 1) {
				// k dispozici je pouze znění
				Dokument d = new Dokument();
				d.setJmeno("" + i);
				d.setTitle("" + i);
				d.setText(soubor[i]);
				d.setKategorie("");
				data.getDokumenty().add(d);
			}
		}
		// pokud nejsou nastaveny aspoň dvě třídy, použije se počet kategorií
		if (data.getPocetTrid() < 2) {
			// Lines without a category add no key, so a file without tabs yields zero classes
			// here.
			data.setPocetTrid(data.getKategorie().size());
		}
	}
	
	/**
	 * Načte kolekci ze složky včetně podsložek, každý čitelný soubor je
	 * jeden dokument. Soubory, které se nepodaří přečíst, se přeskočí.
	 * @throws Exception Pokud se nepodaří přečíst kolekci.
	 */
	public void ziskejKolekciDatZeSlozky() throws Exception {
		File dataFile = data.getDataFile();
		List<File> slozky = new ArrayList<File>();
		// The list works as a queue: subfolders are appended and reached by the index loop, so the
		// walk covers all levels breadth first.
		slozky.add(dataFile);
		// beh has already cleaned the data; clearing here makes a direct call start empty too.
		data.getDokumenty().clear();
		// procházet složky, nalezené podsložky se přidávají na konec seznamu
		for (int i = 0; i < slozky.size(); i++) {
			File slozka = slozky.get(i);
			String[] jmena = slozka.list();
			for (String jmeno : jmena) {
				try {
					File soubor = new File(slozka, jmeno);
					if (soubor.isDirectory() && soubor.canRead()) {
						slozky.add(soubor);
						continue;
					}
					if (soubor.exists() && soubor.isFile() && soubor.canRead()) {
						Dokument d = new Dokument();
						// Only the bare file name is kept, so files with the same name in
						// different subfolders share a name.
						d.setJmeno(jmeno);
						d.setSoubor(soubor);
						text = IO.souborNaString(d.getSoubor());
						d.setText(text);
						// titulkem je první řádek
						try {
							d.setTitle(text.split("\n", 2)[0]);
						} catch (Exception e) {
							d.setTitle("");
						}
						data.getDokumenty().add(d);
					}
				} catch (Exception e) {
					// nečitelný soubor se přeskočí
				}
			}
		}
	}
	
	/**
	 * Rozdělí text dokumentu na slova a spočítá jejich výskyty v dokumentu
	 * i v celé kolekci. Znaky, které nejsou písmena ani čísla, se nahradí
	 * mezerami.
	 * @param dokument Dokument, který má být zpracován.
	 * @throws IOException Pokud se nepodaří dokument zpracovat.
	 */
	public void dokumentParse(Dokument dokument) throws IOException {
		
		// vyrobit hashtabulku slov
		dokument.getSlova().clear();
		text = dokument.getText();
		// Lowercasing first makes "Word" and "word" one term; the cleanup then turns the remaining
		// unwanted characters into spaces.
		text = vycistiText(text.toLowerCase());
		String[] a = textToSlova(text);
		text = null;
		// zpracovat slova
		for (int i = 0; i < a.length; i++) {				
			aktualniSlovo = a[i];
			// Dots and apostrophes are removed inside words, so "don't" becomes "dont" and "u.s."
			// becomes "us".
			aktualniSlovo = vycistiSlovo(aktualniSlovo);
			if (!jeStopSlovo(aktualniSlovo)) {
				// stop slova jsou zapsana v neupravenem tvaru, stemuje se az po jejich kontrole
				aktualniSlovo = stemm(aktualniSlovo);
				if (!jeCislo(aktualniSlovo)) {
					// This also drops one-letter words and the empty strings left by splitting.
					if (aktualniSlovo.length() >= 2) {
						Slovo s = dokument.getSlova().get(aktualniSlovo);
						if (s != null) {
							// Slovo je v tabulce a je potřeba inkrementovat
							s.inc();
							// A word already in this document had its summary entry created or
							// counted at its first occurrence, so the lookup is not null.
							data.getSlovaDokumenty().get(aktualniSlovo).inc();
						}
						else {
							// Slovo v tabulce není a je potřeba jej přidat
							Slovo slovo = new Slovo(aktualniSlovo);
							// přidat ID, jinak jsou problémy později při řazení
							slovo.setId(dokument.getSlova().size());
							dokument.getSlova().put(aktualniSlovo, slovo);
							// započítat slovo i do souhrnu přes všechny dokumenty
							SlovoSuma suma = data.getSlovaDokumenty().get(aktualniSlovo);
							// This is reached only at a word's first occurrence in the document,
							// so the document count rises once per document.
							if (suma != null)
								suma.incDokument(dokument);
							else {
								SlovoSuma novaSuma = new SlovoSuma(aktualniSlovo);
								novaSuma.setId(data.getSlovaDokumenty().size());
								// Only the first document is kept here; incDokument never replaces
								// it.
								novaSuma.setDokument(dokument);
								data.getSlovaDokumenty().put(aktualniSlovo, novaSuma);
								}
						}
					}
				}
			}
		}
	}

}
