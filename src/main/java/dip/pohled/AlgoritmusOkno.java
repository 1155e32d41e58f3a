/*
 * Shows the state of the clustering held by Gui and passes the user's buttons back to Gui. The
 * constructor builds three read-only tables and two labels in initComponents; nastav then clears
 * every table model and refills it from gui.getAlg(), so it can be called again after each step or
 * run without rows piling up. The Step, Run, Save CSV and Back buttons call gui.krok, gui.beh,
 * gui.csv and gui.dokonciPredzpracovani. The window keeps no clustering data of its own beyond
 * what nastav copies into the models.
 */
package dip.pohled;

import dip.kontroler.Gui;
import dip.model.IO;
import dip.model.Slovo;
import dip.model.algoritmus.Algoritmus;
import dip.model.algoritmus.DokumentShluku;
import dip.model.algoritmus.Shluk;
import dip.model.algoritmus.Validace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Window with the state of the clustering: the clusters with their keywords, the documents with
 * their clusters and the validation table against the categories. From here the user runs a step,
 * runs to the end, saves the CSV or goes back to the preprocessing results.
 */
public class AlgoritmusOkno extends javax.swing.JFrame {

    private Gui gui;

    /**
     * Components are created and the frame packed in initComponents before Gui positions it and
     * the menu is attached.
     */
    public AlgoritmusOkno(Gui g) {
        gui = g;
        initComponents();
        gui.centruj(this);
        MojeMenu.menuTab(this);
    }

    /**
     * Shows the state of gui.getAlg(). Gui disables the window for a step or a run and calls this
     * when the task is done, so it enables the window first.
     */
    public void nastav() {
        setEnabled(true);
        modelShluky.setRowCount(0);
        modelDokumenty.setRowCount(0);
        // The validation columns come from validace.getPopisky, so they are removed as well;
        // otherwise addColumn would append the new labels after those of the previous call.
        modelValidace.setColumnCount(0);
        modelValidace.setRowCount(0);
        // A single space rather than empty text keeps each label's height, so the layout does not
        // shift while no algorithm is shown.
        jLabelStav.setText(" ");
        jLabelValidace.setText(" ");
        Algoritmus alg = gui.getAlg();
        // Without an algorithm the window stays with empty tables and blank labels, but it is
        // still enabled again.
        if (alg == null)
            return;
        DecimalFormat f = IO.formatDouble();
        // The "(converged)" suffix appears only when isHotovo is true; the error is shown as its
        // two parts, getPrvni and getDruha, joined by a plus sign.
        jLabelStav.setText("Iterations: " + alg.getIterace()
                + (alg.isHotovo() ? " (converged)" : "")
                + "   Run time: " + alg.getDobaBehu() + " ms"
                + "   Error: " + f.format(alg.getPrvni()) + " + " + f.format(alg.getDruha())
                + "   Negative weights: " + alg.getZaporne());

        List<Shluk> shluky = alg.getShluky();
        for (int i = 0; i < shluky.size(); i++) {
            Shluk shluk = shluky.get(i);
            StringBuilder klicova = new StringBuilder();
            List<Slovo> slova = shluk.getKlicovaSlova();
            // At most the first ten keywords in list order are joined; the separator is added only
            // for j > 0, so three keywords a, b, c give "a, b, c" with no leading comma.
            for (int j = 0; j < 10 && j < slova.size(); j++)
                klicova.append(j > 0 ? ", " : "").append(slova.get(j).getJmeno());
            // The first cell is the cluster's index in getShluky, while the document table below
            // takes the cluster number from alg.getIdShluku.
            modelShluky.addRow(new Object[] {i, shluk.getStred(), shluk.getDokumentyShluku().size(),
                    f.format(shluk.getDelta()), klicova.toString()});
            // Documents are added cluster by cluster, so the document table is grouped by cluster
            // in the order of getShluky.
            for (DokumentShluku d : shluk.getDokumentyShluku()) {
                modelDokumenty.addRow(new Object[] {d.getDokument().getJmeno(),
                        d.getDokument().getKategorie(), alg.getIdShluku(d.getShluk()),
                        f.format(d.getVzdalenostDokumentu())});
            }
        }

        Validace validace = alg.getValidace();
        // The validation table is filled only when the algorithm has a Validace; otherwise it
        // keeps no columns and no rows.
        if (validace == null)
            return;
        for (String popisek : validace.getPopisky())
            modelValidace.addColumn(popisek);
        int[][] tabulka = validace.getTabulka();
        // One row per row of getTabulka, headed by its index i; radek puts the heading first, so
        // each row is one cell longer than its int array.
        for (int i = 0; i < tabulka.length; i++)
            modelValidace.addRow(radek(i, tabulka[i]));
        modelValidace.addRow(radek("Sum", validace.getSuma()));
        modelValidace.addRow(radek("Cluster of class", validace.getShlukyID()));
        // The F-score row is built here rather than with radek because its values are doubles
        // formatted as text, while radek takes an int array.
        Object[] uspesnost = new Object[validace.getUspesnost().length + 1];
        uspesnost[0] = "F-score";
        for (int i = 0; i < validace.getUspesnost().length; i++)
            uspesnost[i + 1] = f.format(validace.getUspesnost()[i]);
        modelValidace.addRow(uspesnost);
        jLabelValidace.setText("F-score: " + f.format(validace.getfSkore())
                + "   Average: " + f.format(validace.getPrumer()));
    }

    /**
     * A table row: the heading, then the numbers.
     */
    private Object[] radek(Object popisek, int[] cisla) {
        // For example, "Sum" with numbers {4, 0, 2} gives the row ["Sum", 4, 0, 2]; an empty array
        // gives a row holding only the heading.
        Object[] radek = new Object[cisla.length + 1];
        radek[0] = popisek;
        for (int i = 0; i < cisla.length; i++)
            radek[i + 1] = cisla[i];
        return radek;
    }

    private void initComponents() {
        jLabelStav = new JLabel(" ");
        jLabelValidace = new JLabel(" ");
        modelShluky = new DefaultTableModel(new Object[] {"Cluster", "Centre", "Documents", "Delta", "Keywords"}, 0);
        modelDokumenty = new DefaultTableModel(new Object[] {"Document", "Category", "Cluster", "Distance"}, 0);
        modelValidace = new DefaultTableModel();
        JTable jTableShluky = new JTable(modelShluky);
        JTable jTableDokumenty = new JTable(modelDokumenty);
        JTable jTableValidace = new JTable(modelValidace);
        // Every column of a DefaultTableModel reports Object as its class, so removing the Object
        // editor leaves no cell editable in any of the three tables.
        jTableShluky.setDefaultEditor(Object.class, null);
        jTableDokumenty.setDefaultEditor(Object.class, null);
        jTableValidace.setDefaultEditor(Object.class, null);
        // Column 4 is Keywords, which holds up to ten joined words and so gets the widest
        // preferred width.
        jTableShluky.getColumnModel().getColumn(4).setPreferredWidth(400);
        JButton jButtonKrok = new JButton("Step");
        JButton jButtonBeh = new JButton("Run");
        JButton jButtonCsv = new JButton("Save CSV");
        JButton jButtonZpet = new JButton("Back");

        // Closing this window ends the whole application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("SKWIC clustering");

        jButtonKrok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                gui.krok();
            }
        });
        jButtonBeh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                gui.beh();
            }
        });
        jButtonCsv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCsvActionPerformed(evt);
            }
        });
        jButtonZpet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                gui.dokonciPredzpracovani();
            }
        });

        // The three tables are stacked vertically, each in a scroll pane; the validation table
        // shares its cell with the label showing the overall F-score and average.
        JPanel tabulky = new JPanel(new GridLayout(3, 1));
        tabulky.add(new JScrollPane(jTableShluky));
        tabulky.add(new JScrollPane(jTableDokumenty));
        JPanel validace = new JPanel(new BorderLayout());
        validace.add(new JScrollPane(jTableValidace), BorderLayout.CENTER);
        validace.add(jLabelValidace, BorderLayout.SOUTH);
        tabulky.add(validace);
        // The preferred size is what pack uses to size the frame.
        tabulky.setPreferredSize(new Dimension(800, 600));

        JPanel ovladani = new JPanel(new FlowLayout());
        ovladani.add(jButtonKrok);
        ovladani.add(jButtonBeh);
        ovladani.add(jButtonCsv);
        ovladani.add(jButtonZpet);

        getContentPane().add(jLabelStav, BorderLayout.NORTH);
        getContentPane().add(tabulky, BorderLayout.CENTER);
        getContentPane().add(ovladani, BorderLayout.SOUTH);
        pack();
    }

    private void jButtonCsvActionPerformed(java.awt.event.ActionEvent evt) {
        // The chooser opens in the working directory; cancelling or closing the dialog returns
        // without calling gui.csv.
        JFileChooser jfc = new JFileChooser(new File("."));
        jfc.setDialogTitle("Save clustering as CSV");
        if (jfc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        gui.csv(jfc.getSelectedFile());
    }

    /**
     * These labels and models are created in initComponents and rewritten by nastav on every
     * refresh.
     */
    private JLabel jLabelStav;
    private JLabel jLabelValidace;
    private DefaultTableModel modelShluky;
    private DefaultTableModel modelDokumenty;
    private DefaultTableModel modelValidace;

}
