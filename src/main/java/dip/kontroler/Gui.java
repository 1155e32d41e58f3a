/*
 * Coordinates the settings, preprocessing-results and algorithm windows with the preprocessing and
 * clustering model through one eagerly built instance. Each start method sets exactly one of four
 * mode flags, builds a fresh Task and ProgressMonitor, and starts a shared Timer before executing
 * the task. The Task runs the model call chosen by those flags on a worker thread. The
 * TimerListener polls every CEKEJ milliseconds on the event thread, reads the same flags to update
 * progress or, on cancel, failure or completion, switch windows. XML import/export and CSV saving
 * run synchronously and report every error through Main.vyridVyjimku.
 */
package dip.kontroler;

import dip.Main;
import dip.model.Data;
import dip.model.IO;
import dip.model.Predzpracovani;
import dip.model.algoritmus.Algoritmus;
import dip.pohled.AlgoritmusOkno;
import dip.pohled.InitOkno;
import dip.pohled.VysledkyPredzpracovaniOkno;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.xml.bind.JAXBException;

/*
 * Gui - zprostredkovava komunikaci mezi aplikatorickym modelem, grafickym modelem a GUI 
 */
public class Gui {
	private Timer timer;
	/**
	 * Timer period in milliseconds between progress polls.
	 */
	public static final int CEKEJ = 50;
	private ProgressMonitor progressMonitor;
	private Task task;
	/**
	 * Mode flags shared by Task and TimerListener; each start method sets one to true and clears
	 * the rest.
	 */
	boolean predzpracovani = false;
	boolean krok = false;
	boolean inicializace = false;
	boolean beh = false;
	/**
	 * Built when the class is first used, so getInstance constructs all three windows and shows
	 * the first one.
	 */
	private static Gui gui = new Gui();
	
	private Data data; // data
	private Predzpracovani predzprac = Predzpracovani.getInstance(); // metody pro upravu dat
	private Algoritmus alg; // metody samotneho algoritmu
	
	public InitOkno initOkno; // GUI okno nastaveni
	public VysledkyPredzpracovaniOkno predzpracovaniOkno;  // GUI okno s vysledky predzpracovani
	public AlgoritmusOkno algoritmusOkno;  // GUI okno s dalsimi moznostmi, vizualizaci, ...
	
	public static Gui getInstance() {
		return gui;
	}
	
	public Algoritmus getAlg() {
		return alg;
	}

	public void setAlg(Algoritmus alg) {
		this.alg = alg;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public Gui() {
		// The data comes from the preprocessing singleton, so both work on the same object.
		data = predzprac.getData();
		// The UIManager texts are set before any window is created.
		lokalizujFileChooser();		
		initOkno = new InitOkno(this);
		predzpracovaniOkno = new VysledkyPredzpracovaniOkno(this);
		algoritmusOkno = new AlgoritmusOkno(this);
		timer=new Timer(CEKEJ, new TimerListener());  // ceka na vlakno pri predzpracovani/shlukovani 
		// Data already holding more than one document and more than one word-document entry, for
		// example from an XML import during argument parsing, skips preprocessing and goes
		// straight to its results.
		if (data.getDokumenty().size() > 1 && data.getSlovaDokumenty().size() > 1) {
			predzprac.opravID();  // nastaveni referencnich objektu a ID u objektu ve spravne poradi
			predzprac.setZmena(false);  // data nebylo potreba predzpracovat
			dokonciPredzpracovani();
		} else {
			predzprac.setZmena(true);  // predzpracovani jeste nebylo provedeno nebo byla potvrzena zmena
			spustitInicializaci();
		}
	}
	
	/*
	 * Spusti vlakno na shlukovani
	 */
	class Task extends SwingWorker<Void, Void> {
	    /*
	     * Provede krok, predzpracovani, beh nebo inicializaci podle nastavenych priznaku
	     */
	    @Override
	    public Void doInBackground() throws Exception {
	        try {
	    	// Order of checks decides the mode: krok wins over the others if several flags were
	    	// set.
	    	if (krok) {
	    		alg.krok();
	    	} else
        	if (predzpracovani) {
        		predzprac.beh();
        	} else if (beh) {
        		alg.beh();
        	} else if (inicializace) {
        		alg.inicializace();
	        } } catch (Exception e) {
	        	// Any failure marks the running model as cancelled and calls cancel(true), so the
	        	// next timer tick takes the isCancelled branch and restores the matching window.
	        	if (predzpracovani) {
	        		predzprac.storno = true;
	        		initOkno.setVisible(true);
	        	} else {
	        		alg.setStorno(true);
	        	}
	        	Main.vyridVyjimku(e);
	        	cancel(true);
	        }
	        return null;
	    }
	 
	    /*
	     * Po skonceni algoritmu obnovi okno s vysledky
	     */
	    @Override
	    public void done() {
	    	// Preprocessing results are shown by the timer instead, so only the algorithm window
	    	// is refreshed here.
	    	if (!predzpracovani) {
	    		algoritmusOkno.nastav();
	    	}
	    }
	}
	  
	/*
	 * Reaguje na timer, nastavuje progres bar.
	 */
	class TimerListener implements ActionListener {
	    public void actionPerformed(ActionEvent evt) {
	        // Checked first so a user cancel always wins; the branch taken depends on the mode
	        // flag, e.g. cancelling preprocessing reopens the settings window.
	        if (progressMonitor.isCanceled()) {
	            progressMonitor.close();
	            if (inicializace) {
	          	  dokonciPredzpracovani();
	            } else if (predzpracovani) {
	            	predzprac.storno = true;
	        		initOkno.setVisible(true);	        		
	          	   spustitInicializaci();
	            } else {
	                alg.setStorno(true);
	                task.cancel(true);	            	
	            }
	            timer.stop();
	        } else if (task.isCancelled()) {
	            progressMonitor.close();
	            if (inicializace) {
	            	  dokonciPredzpracovani();
	              } else if (predzpracovani) {
	              	spustitInicializaci();
	              } else {
		            algoritmusOkno.nastav();	            	
	              }
	            timer.stop();
	        } else if (task.isDone()) {
	            timer.stop();
	            progressMonitor.close();
	            if (inicializace) {
	      		  	spustitVysledky();
	              } else if (predzpracovani) {
		  	  		   dokonciPredzpracovani();
	              }
	        } else {
	     	  // Still running: progress and note are read from whichever model the flags say is
	     	  // active.
	     	  if (predzpracovani) {
	     		  progressMonitor.setNote(predzprac.getPostupText());
	              progressMonitor.setProgress(predzprac.getPostup());
	     	  } else {
	              progressMonitor.setNote(alg.getPoznamka()); 
	              progressMonitor.setProgress(alg.getProgres());	          
	     	  }
	        }
	    }
	}
	
	/*  
	 * GUI s postupem predzpracovani
	 * */
	public void zacatekPredzpracovani() {
		krok = false;
		predzpracovani = true;
		beh = false;
		inicializace = false;
		task = new Task();
		// Preprocessing progress is measured against a maximum of 1000, the algorithm modes
		// against 100.
		progressMonitor = new ProgressMonitor(initOkno, "Preprocessing is running:", "a", 0, 1000);
		progressMonitor.setProgress(0);
		// With zero delay the monitor decides at once whether to pop up.
		progressMonitor.setMillisToDecideToPopup(0);
		initOkno.setVisible(false);
		timer.start();
		task.execute();	
	}
	
	/*  
	 * Spusteni kroku
	 * */
	public void krok() {
		krok = true;
		predzpracovani = false;
		beh = false;
		inicializace = false;
		alg.setStorno(false);
		task = new Task();
		progressMonitor = new ProgressMonitor(algoritmusOkno, "Algorithm step is running....", "a", 0, 100);
		progressMonitor.setProgress(0);
		progressMonitor.setMillisToDecideToPopup(0);
		// The algorithm window is disabled while a step or run executes on the worker thread.
		algoritmusOkno.setEnabled(false);
		timer.start();
		task.execute();	
	}	
	
	/*  
	 * Behni algoritmus
	 * */
	public void beh() {
		krok = false;
		beh = true;
		predzpracovani = false;
		inicializace = false;
		alg.setStorno(false);
		task = new Task();
		progressMonitor = new ProgressMonitor(algoritmusOkno, "Algorithm is running", "a", 0, 100);
		progressMonitor.setProgress(0);
		progressMonitor.setMillisToDecideToPopup(0);
		algoritmusOkno.setEnabled(false);
		timer.start();
		task.execute();	
	}
	
	/*  
	 * Spustit inicializaci shlukovaciho algoritmu
	 * */
	public void inicializace() {
		krok = false;
		predzpracovani = false;
		beh = false;
		inicializace = true;
		try {
			// A new Algoritmus is built for the configured class count; if that fails the error is
			// shown and no task or timer is started.
			alg = new Algoritmus(data.getPocetTrid());
		} catch (Exception e) {
			Main.vyridVyjimku(e);
			return;
		}
		alg.setStorno(false);
		task = new Task();
		progressMonitor = new ProgressMonitor(algoritmusOkno, "Algorithm initialization", "a", 0, 100);
		progressMonitor.setProgress(0);
		progressMonitor.setMillisToDecideToPopup(0);
		timer.start();
		task.execute();
		predzpracovaniOkno.setVisible(false);
	}
	
	/*
	 * Spust GUI pro nastaveni vstupnich parametru
	 */
	public void spustitInicializaci() {
    	// initOkno.nastav() can change the zmena flag, so its value is saved and restored around
    	// the call.
    	boolean zmena = predzprac.isZmena();  // zapamatuj pomocny priznak
		initOkno.nastav();
		predzprac.setZmena(zmena);  // dosad bylo nutne predzpracovani -> zmena={T|F}
		predzpracovaniOkno.setVisible(false);		
		initOkno.setVisible(true);
		algoritmusOkno.setVisible(false);
		// Clears the document selection so the results window starts fresh next time.
		predzpracovaniOkno.setVybranyDokument(null);
	}
	
	/*
	 * Spust GUI s dalnimi moznostmi pro analyzu
	 */
	public void spustitVysledky() {
		algoritmusOkno.nastav();
		algoritmusOkno.setVisible(true);
		initOkno.setVisible(false);
		predzpracovaniOkno.setVisible(false);		
	}
	
	/*
	 * Ukonci predzpracovani a zobraz vysledky
	 */
	public void dokonciPredzpracovani() {
		predzpracovaniOkno.nastav();
		predzpracovaniOkno.setVisible(true);
		initOkno.setVisible(false);		
		algoritmusOkno.setVisible(false);		
	}

	/*
	 * Lokalizuj FileChooser
	 */
	private void lokalizujFileChooser() {		
		UIManager.put("FileChooser.cancelButtonText", "Cancel");
		UIManager.put("FileChooser.cancelButtonToolTipText", "Cancel");
		UIManager.put("FileChooser.fileNameLabelText", "File name:");
		UIManager.put("FileChooser.acceptAllFileFilterText", "more");
		UIManager.put("FileChooser.lookInLabelText", "Searching area");
		UIManager.put("FileChooser.openButtonToolTipText", "Choose Input data");
		UIManager.put("FileChooser.filesOfTypeLabelText", "File types");
		UIManager.put("FileChooser.listViewButtonToolTipText", "Icons");
		UIManager.put("FileChooser.listViewButtonAccessibleName", "Icons displaying");
		UIManager.put("FileChooser.detailsViewButtonToolTipText", "List");
		UIManager.put("FileChooser.detailsViewButtonAccessibleName", "List displaying");
		UIManager.put("FileChooser.upFolderToolTipText", "One level up");	
		UIManager.put("FileChooser.upFolderAccessibleName", "One level up");
		UIManager.put("FileChooser.homeFolderToolTipText", "Home folder");
		UIManager.put("FileChooser.homeFolderAccessibleName", "Home folder");
		UIManager.put("FileChooser.openButtonText", "Open");
		UIManager.put("FileChooser.openDialogTitleText", "Open");		
		
		UIManager.put("ProgressMonitor.progressText", "Waiting for execution");
		UIManager.put("OptionPane.cancelButtonText", "Cancel");
	}
	
	/*
	 * Zahaj XML export do zvoleneho souboru
	 */
	public void xmlExport(JFrame okno, File soubor){
		try {
			okno.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // dej navit hodin
			// Changed data is reinitialized before export, even before the null-file check.
			if (predzprac.isZmena()) data.reInit(); // data byla zmenena, reinicializuj je
			if (soubor == null) throw new Exception("No file to write is chosen");
			IO.export(soubor);
		} catch (Exception ex) {
			Main.vyridVyjimku(ex);
			return;
		} finally {
			// Runs on every exit, including the early return after an error, so the wait cursor
			// never stays.
			okno.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}		
	}
	
	/*
	 * Zahaj XML import
	 */
	public void xmlImport(JFrame okno, File soubor){
		try {
			okno.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // dej navit hodin
			IO.importuj(soubor);
		} catch (IOException ie) {
			Main.vyridVyjimku(new Exception("Unable to get import file"));
			return;
		} catch (JAXBException je) {
			Main.vyridVyjimku(new Exception("Incorrect format of XML file")); 
			return;
		} catch (Exception e) {
			e.printStackTrace();
			Main.vyridVyjimku(new Exception(e));  // nejaka jina vyjimka
			return;
		} finally {
			okno.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		/* Po nacteni dokumentu se rozhodne, zda jsou data vhodna pro analyzu, nebo je nutne zastavit pro zadani empiricky volenych parametru */
		if (data.getDokumenty().size() > 1 && data.getSlovaDokumenty().size() > 1) { // povedlo se nacist vice dokumentu nez jeden
			predzprac.opravID(); // srovnani ID u dokumentu a termu
			predzprac.setZmena(false);  // data nebylo potreba predzpracovat
			dokonciPredzpracovani();
		} else {
			predzprac.setZmena(true);  // zapamatuj pomocny priznak
			spustitInicializaci();
		}
	}
	
	/*
	 * Centruj okno do stredu obrazovky
	 */
	public void centruj(JFrame okno) {
		Dimension velikost = Toolkit.getDefaultToolkit().getScreenSize();
		// Subtraction binds tighter than >>, so this halves the free space: a 1920-wide screen and
		// 800-wide window give x = 1120 >> 1 = 560.
		okno.setLocation((int)velikost.getWidth()-okno.getWidth() >> 1,
                (int)velikost.getHeight()-okno.getHeight() >> 1);
	}	
	
	/*
	 * Uloz vysledky algoritmu do souboru CSV
	 */
	public void csv(File soubor) {
		try {
			// Before inicializace or setAlg, alg is null; the resulting exception is caught and
			// shown like any other error.
			IO.stringNaSoubor(alg.vytvorCSV(), soubor);
		} catch (Exception ex) {
			Main.vyridVyjimku(ex);
		}
	}
	
}
