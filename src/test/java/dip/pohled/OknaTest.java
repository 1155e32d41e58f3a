/*
 * Drives the program's Swing windows from Main.main the way a user would, reading results through
 * the public window fields of the Gui singleton. Every Swing access goes through naEdt, which runs
 * it on the event thread and returns its result. Slow work is awaited with cekej, which polls a
 * condition on the event thread. Components are found by a depth-first search over a window's
 * content. Modal dialogs are handled by vDialogu: it starts the opening action with invokeLater,
 * finds the dialog among the showing windows, acts on it, then waits for the action to return.
 */
package dip.pohled;

import static org.junit.Assert.*;

import dip.Main;
import dip.TestovaciData;
import dip.kontroler.Gui;
import dip.model.Data;
import dip.model.Predzpracovani;
import dip.model.algoritmus.Algoritmus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the program's windows as a user does, from Main.main; needs a display (Xvfb).
 */
public class OknaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static <T> T naEdt(Callable<T> akce) throws Exception {
        // Wrapping the callable in a FutureTask carries its result back to the test thread, and
        // get rethrows any failure wrapped in an ExecutionException.
        FutureTask<T> uloha = new FutureTask<T>(akce);
        SwingUtilities.invokeAndWait(uloha);
        return uloha.get();
    }

    private static void cekej(Callable<Boolean> podminka) throws Exception {
        // The condition has 60 seconds to hold and is rechecked every 50 ms.
        long konec = System.currentTimeMillis() + 60000;
        while (!naEdt(podminka)) {
            assertTrue("timed out", System.currentTimeMillis() < konec);
            Thread.sleep(50);
        }
    }

    /** The first component of this type that passes the test, searched through the window. */
    private static <T> T najdi(Container c, Class<T> typ, Predicate<T> test) {
        // Each component is tested before its children, so an outer match wins over a nested one.
        for (Component k : c.getComponents()) {
            if (typ.isInstance(k) && test.test(typ.cast(k)))
                return typ.cast(k);
            T n = k instanceof Container ? najdi((Container) k, typ, test) : null;
            if (n != null)
                return n;
        }
        return null;
    }

    private static void klikni(JFrame okno, String text) throws Exception {
        naEdt(() -> {
            najdi(okno.getContentPane(), AbstractButton.class, b -> b.getText().equals(text)).doClick();
            return null;
        });
    }

    /** The table with a column of this name. */
    private static JTable tabulka(JFrame okno, String sloupec) {
        // findColumn returns -1 for an unknown name, so only a table with this column passes.
        return najdi(okno.getContentPane(), JTable.class,
                t -> ((AbstractTableModel) t.getModel()).findColumn(sloupec) >= 0);
    }

    /** Runs the action that opens a modal dialog, acts on the dialog's component of this type and waits for the action to end. */
    private static <T> void vDialogu(Runnable otevri, Class<T> typ, Consumer<T> akce) throws Exception {
        boolean[] hotovo = {false};
        // invokeLater rather than naEdt, because showing a modal dialog blocks its caller until
        // the dialog closes; hotovo becomes true only after the opening action returns.
        SwingUtilities.invokeLater(() -> { otevri.run(); hotovo[0] = true; });
        List<T> nalezeny = new ArrayList<T>();
        cekej(() -> {
            for (Window w : Window.getWindows()) {
                // Only showing JDialogs are searched, and only the first component found is kept.
                T k = w.isShowing() && w instanceof JDialog ? najdi(((JDialog) w).getContentPane(), typ, c -> true) : null;
                if (k != null && nalezeny.isEmpty())
                    nalezeny.add(k);
            }
            return !nalezeny.isEmpty();
        });
        naEdt(() -> { akce.accept(nalezeny.get(0)); return null; });
        // Waits for the opening action to finish after the dialog has closed, so its effects are
        // visible to the assertions that follow.
        cekej(() -> hotovo[0]);
    }

    /** Runs the action that opens a file chooser, highlights the file in it and presses Cancel. */
    private static void zrusVyber(Runnable otevri, File soubor) throws Exception {
        vDialogu(otevri, JFileChooser.class, jfc -> { jfc.setSelectedFile(soubor); jfc.cancelSelection(); });
    }

    /** Starts the program on the corpus and runs preprocessing from the settings window. */
    private Gui predzpracuj(String... argumenty) throws Exception {
        TestovaciData.vychozi(null);
        Main.main(argumenty);
        Gui gui = Gui.getInstance();
        // Marks preprocessing as due before the settings window opens.
        Predzpracovani.getInstance().setZmena(true);
        naEdt(() -> { gui.spustitInicializaci(); return null; });
        klikni(gui.initOkno, "Run pre-processing");
        // Preprocessing completes later, so the test waits until the results window shows.
        cekej(() -> gui.predzpracovaniOkno.isVisible());
        return gui;
    }

    @Test
    public void vysledkyPredzpracovaniUkazouDokumentyATermy() throws Exception {
        File korpus = TestovaciData.korpus(tmp.getRoot());
        Gui gui = predzpracuj("-data", korpus.getPath());

        JTable dokumenty = tabulka(gui.predzpracovaniOkno, "Title");
        JTable termy = tabulka(gui.predzpracovaniOkno, "Weight");
        // One row for each document.
        assertEquals(TestovaciData.DOKUMENTU, (int) naEdt(() -> dokumenty.getRowCount()));
        // Selecting the second document fills the term table with that document's words.
        naEdt(() -> { dokumenty.setRowSelectionInterval(1, 1); return null; });
        assertEquals(Data.getInstance().getDokumenty().get(1).getSlova().size(),
                (int) naEdt(() -> termy.getRowCount()));
    }

    @Test
    public void shlukovaniKrokBehACsv() throws Exception {
        File korpus = TestovaciData.korpus(tmp.getRoot());
        Gui gui = predzpracuj("-data", korpus.getPath(), "-trid", "3");
        JFrame okno = gui.algoritmusOkno;

        klikni(gui.predzpracovaniOkno, "Run clustering");
        // The window is polled until it is enabled, so the next click does not land while work is
        // still running.
        cekej(() -> okno.isVisible() && okno.isEnabled());
        klikni(okno, "Step");
        cekej(() -> okno.isEnabled());
        // One step gives exactly one iteration.
        assertEquals(1, gui.getAlg().getIterace());
        klikni(okno, "Run");
        cekej(() -> okno.isEnabled() && gui.getAlg().isHotovo());

        // every document stands in one cluster, and the contingency table counts each once
        JTable dokumenty = tabulka(okno, "Distance");
        Map<String, String> shluky = new HashMap<String, String>();
        naEdt(() -> {
            for (int i = 0; i < dokumenty.getRowCount(); i++)
                assertNull(shluky.put("" + dokumenty.getValueAt(i, 0), "" + dokumenty.getValueAt(i, 2)));
            return null;
        });
        assertEquals(TestovaciData.DOKUMENTU, shluky.size());
        JTable validace = tabulka(okno, "Not categorized");
        int soucet = naEdt(() -> {
            int s = 0;
            // The first three rows are the three clusters, and summing every column after the
            // first must count each document once.
            for (int i = 0; i < 3; i++)
                for (int j = 1; j < validace.getColumnCount(); j++)
                    s += (Integer) validace.getValueAt(i, j);
            return s;
        });
        assertEquals(TestovaciData.DOKUMENTU, soucet);

        File csv = new File(tmp.getRoot(), "vysledek.csv");
        gui.csv(csv);
        List<String> radky = Files.readAllLines(csv.toPath());
        assertEquals(TestovaciData.DOKUMENTU, radky.size());
        for (String radek : radky) {
            String[] bunky = radek.split(",");
            // Each CSV line must name the same cluster as the results table.
            assertEquals(shluky.get(bunky[0]), bunky[1]);
            assertEquals(12, bunky.length);
        }
    }

    @Test
    public void chybnyStartShlukovaniNechaVysledky() throws Exception {
        File korpus = TestovaciData.korpus(tmp.getRoot());
        // One cluster more than there are documents makes starting the clustering fail.
        Gui gui = predzpracuj("-data", korpus.getPath(), "-trid", "" + (TestovaciData.DOKUMENTU + 1));
        gui.setAlg(new Algoritmus(3)); // the algorithm of an earlier clustering

        vDialogu(() -> najdi(gui.predzpracovaniOkno.getContentPane(), AbstractButton.class,
                b -> b.getText().equals("Run clustering")).doClick(), JOptionPane.class,
                chyba -> chyba.setValue(JOptionPane.OK_OPTION));
        // After the error the preprocessing results stay shown and the algorithm window stays
        // hidden.
        assertTrue(naEdt(() -> gui.predzpracovaniOkno.isVisible()));
        assertFalse(naEdt(() -> gui.algoritmusOkno.isVisible()));
    }

    @Test
    public void zrusenyVyberSouboruNicNezmeni() throws Exception {
        File korpus = TestovaciData.korpus(tmp.getRoot());
        File jiny = tmp.newFile("stop.txt");
        // A second file serves as the stop list, so the two file choosers start from different
        // files.
        Files.write(jiny.toPath(), "the".getBytes());
        File xml = new File(tmp.getRoot(), "export.xml");
        Gui gui = predzpracuj("-data", korpus.getPath(), "-stop", jiny.getPath());
        // The export creates a real XML file that the cancelled import below can point at.
        naEdt(() -> { gui.xmlExport(gui.predzpracovaniOkno, xml); return null; });
        Data data = Data.getInstance();
        // Set after the export, so this value differs from the exported state.
        data.setKonstanta(7);
        naEdt(() -> { gui.spustitInicializaci(); return null; });

        zrusVyber(() -> najdi(gui.initOkno.getContentPane(), AbstractButton.class,
                b -> b.getText().equals("...") && b.getToolTipText().contains("dokumenty")).doClick(), jiny);
        assertEquals(korpus.getAbsoluteFile(), data.getDataFile());
        zrusVyber(() -> najdi(gui.initOkno.getContentPane(), AbstractButton.class,
                b -> b.getText().equals("...") && b.getToolTipText().contains("stop")).doClick(), korpus);
        assertEquals(jiny, data.getStopListFile());
        File novy = new File(tmp.getRoot(), "novy.xml");
        // Cancelling from the second menu item must not create the highlighted file.
        zrusVyber(() -> gui.initOkno.getJMenuBar().getMenu(0).getItem(1).doClick(), novy);
        assertFalse(novy.exists());
        // Cancelling from the first menu item must leave the constant at 7 and keep the settings
        // window open.
        zrusVyber(() -> gui.initOkno.getJMenuBar().getMenu(0).getItem(0).doClick(), xml);
        assertEquals(7, data.getKonstanta(), 0);
        assertTrue(naEdt(() -> gui.initOkno.isVisible()));
    }

    @Test
    public void xmlImportOtevreVysledkyAExportJeZachova() throws Exception {
        File korpus = TestovaciData.korpus(tmp.getRoot());
        Gui gui = predzpracuj("-data", korpus.getPath());
        File xml = new File(tmp.getRoot(), "export.xml");
        naEdt(() -> { gui.xmlExport(gui.predzpracovaniOkno, xml); return null; });

        // from the settings window with preprocessing still due, as after a start with no data
        Predzpracovani.getInstance().setZmena(true);
        // The import alone must open the results window with every document listed.
        naEdt(() -> { gui.spustitInicializaci(); gui.xmlImport(gui.initOkno, xml); return null; });
        assertTrue(naEdt(() -> gui.predzpracovaniOkno.isVisible()));
        assertEquals(TestovaciData.DOKUMENTU, (int) naEdt(() -> tabulka(gui.predzpracovaniOkno, "Title").getRowCount()));

        File znovu = new File(tmp.getRoot(), "znovu.xml");
        naEdt(() -> { gui.xmlExport(gui.predzpracovaniOkno, znovu); return null; });
        // The export of the imported data must still hold one dokument element for each document.
        assertEquals(TestovaciData.DOKUMENTU, Files.readAllLines(znovu.toPath()).stream()
                .filter(radek -> radek.trim().equals("<dokument>")).count());
    }
}
