/*
 * Turns command-line arguments into settings on the shared Data instance and decides whether the
 * GUI should start. Options are read in order, each value option taking the next argument, and any
 * unknown or malformed option throws, leaving the GUI flag false. An XML file named with -import
 * is loaded only after all arguments are read, and its errors are shown instead of thrown.
 */
package dip.kontroler;

import dip.Main;
import dip.model.Data;
import dip.model.IO;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

/*
 * Parametry - trida pro zpracovani parametru vstupujicich do JAVA progamu
 * Pri GUI jsou parametry naplneny pri spusteni.
 */
public class Parametry {
	
	/**
	 * Last file name given with -import; null when none was given.
	 */
	private String jmeno;
	private Data data;
	private boolean gui = false;
	
	public boolean isGui() {
		return gui;
	}
	
	public Parametry() {
		data = Data.getInstance();
	}
	
	/*
	 * Nacti parametry
	 */
	public void nacti(String[] argument) throws Exception {
		String aktualni;
		
		// bezne spusteni GUI bez parametru
		if (argument.length == 0 || argument[0].charAt(0) == '\r') { 
			gui = true;
			return;
		}
		List<String> seznamArgumentu = Arrays.asList(argument); // pro iteraci
		Iterator<String> iterator = seznamArgumentu.iterator();
		
		while (iterator.hasNext()) {
			aktualni = iterator.next();
			// Trailing carriage returns are stripped and options lowercased, so "-TF\r" matches
			// "-tf"; option values read by iterator.next() are taken unchanged.
			if (aktualni.charAt(aktualni.length() - 1) == '\r') {
				aktualni = aktualni.substring(0, aktualni.length()-1);
			} // odstran znak konce radku

			aktualni = aktualni.toLowerCase();
			if (aktualni.equals("-!stemm")) { // vypni stemming
				data.setAplikovatStemming(false);
			} else if (aktualni.equals("-stemm")) { // zapni stemming
				data.setAplikovatStemming(true);
			} else if (aktualni.equals("-!termy1dok")) { 
				data.setMazatTermyJednohoDokumentu(false);
			} else if (aktualni.equals("-termy1dok")) {
				data.setMazatTermyJednohoDokumentu(true);
			} else if (aktualni.equals("-tf")) {
				data.setVahovani(Data.VahovaciMetody.TF); // vah. metoda
			} else if (aktualni.equals("-idf")) {
				data.setVahovani(Data.VahovaciMetody.IDF); // vah. metoda
			} else if (aktualni.equals("-tfidf")) {
				data.setVahovani(Data.VahovaciMetody.TF_IDF); // vah. metoda
			} else if (aktualni.equals("-!cisla")) { // nemazat cisla
				data.setMazatCisla(false);
			} else if (aktualni.equals("-cisla")) { // mazat cisla
				data.setMazatCisla(true);
			} else if (aktualni.equals("-data")) { // slozka s daty
				if (iterator.hasNext()) {
					try {
						data.setDataDirString(iterator.next());
					} catch (Exception e) {
						throw new Exception("Incorrect parameter: " + e.getMessage());
					}
				} else {
					throw new Exception("Incorrect parameters, bad folder name");
				}
			} else if (aktualni.equals("-import")) { // XML soubor k importu
				if (iterator.hasNext()) {
					try {
						jmeno = iterator.next();
					} catch (Exception e) {
						throw new Exception("Incorrect parameter: " + e.getMessage());
					}
				} else {
					throw new Exception("Incorrect parameters, bad import XML file name");
				}
			} else if (aktualni.equals("-stop")) { 
				if (iterator.hasNext()) {
					try {
						data.setStopListString(iterator.next());
						data.setAplikovatStopList(true);
					} catch (Exception e) {
						throw new Exception("Incorrect parameters: " + e.getMessage());
					}
				} else {
					throw new Exception("Incorrect parameters, bad stop words file name");
				}
			} else if (aktualni.equals("-maxtermu")) { 
				if (iterator.hasNext()) {
					try {
						// Parse errors and values of 10 or less give the same message: "10" is
						// rejected, "11" is accepted.
						int d = new Integer(iterator.next());
						if (d <= 10) throw new Exception(); // hodnota musi byt vetsi nez 10
						data.setMaximalneTermu(d);							
					} catch (Exception ex) { 
						throw new Exception("Incorrect parameter: " + "Maximum count of terms must be more than 10.");
					}
				} else {
					throw new Exception("Incorrect parameters, bad number of terms");
				}
			} else if (aktualni.equals("-trid")) { 
				if (iterator.hasNext()) {
					try {
						int d = new Integer(iterator.next());
						// Only zero is rejected; negative counts still reach setPocetTrid.
						if (d == 0) throw new Exception(); // nula neni povolena
						data.setPocetTrid(d);							
					} catch (Exception ex) { 
						throw new Exception("Incorrect number of clases");
					}
				} else {
					throw new Exception("Incorrect parameter: bad number of classes");
				}
			} else if (aktualni.equals("-konstanta")) { // konstanta
				if (iterator.hasNext()) {
					try {
						double d = new Double(iterator.next());
						if (d == 0) throw new Exception(); // nula neni povolena
						data.setKonstanta(d);										
					} catch (Exception ex) { 
						throw new Exception("Incorrect constant");
					}
				} else {
					throw new Exception("Incorrect parameter: bad constant");
				}
			} else {
				throw new Exception("Unknown parameter: "+aktualni+" ");
			}
		}
		// Reached only when every argument was valid; an exception earlier leaves gui false.
		gui = true;
		// Import runs after all options are applied; repeated -import options keep only the last
		// name.
		if (jmeno != null && jmeno.length() > 0) {
			importXml();
		}
	}
	

	/*
	 * Nacti soubor *.xml
	 */
	private void importXml() {
		// Errors are reported in a dialog and not rethrown, so nacti still returns normally with
		// gui true.
		try {
			IO.importuj(new File(jmeno));
		} catch (IOException ie) {
			Main.vyridVyjimku(new Exception("Unable to get import file"));
		} catch (JAXBException je) {
			Main.vyridVyjimku(new Exception("Incorrect XML file format")); 
		} catch (Exception e) {
			e.printStackTrace();
			Main.vyridVyjimku(new Exception(e));
		}		
	}
	
}
