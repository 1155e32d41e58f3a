/*
 * Shows the output of preprocessing held in Data, reached through the Predzpracovani singleton,
 * and starts the next stage through Gui. initComponents builds a document table and a term table
 * side by side; selecting a document row fills the term table through setVybranyDokument, using
 * the row index as an index into data.getDokumenty(). nastav refills the document table in list
 * order, which keeps that mapping valid, and copies the number of classes and the constant into
 * the text fields. The Run clustering handler checks both fields, writes them back into Data and
 * only then calls gui.inicializace.
 */
package dip.pohled;

import dip.Main;
import dip.kontroler.Gui;
import dip.model.Data;
import dip.model.Dokument;
import dip.model.IO;
import dip.model.Predzpracovani;
import dip.model.Slovo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Window with the result of preprocessing: the documents and their terms. From here the user
 * saves the documents, goes back to the settings or starts clustering with the chosen number of
 * clusters and constant.
 */
public class VysledkyPredzpracovaniOkno extends javax.swing.JFrame {

    private Gui gui;
    private Predzpracovani pred;

    public VysledkyPredzpracovaniOkno(Gui g) {
        gui = g;
        // Only the singleton is kept; Data is fetched through it on each use.
        pred = Predzpracovani.getInstance();
        initComponents();
        gui.centruj(this);
        MojeMenu.menuTab(this);
    }

    /**
     * Fills the window from Data after preprocessing or an XML import.
     */
    public void nastav() {
        Data data = pred.getData();
        // The term count is the size of getSlovaDokumenty, the terms of the whole collection, not
        // of a single document.
        jLabelVysledek.setText("Documents: " + data.getDokumenty().size()
                + "   Terms: " + data.getSlovaDokumenty().size()
                + "   Weighting: " + data.getVahovani()
                + "   Time: " + pred.getCas() + " ms");
        // Rows are cleared first so repeated calls do not duplicate documents.
        modelDokumenty.setRowCount(0);
        for (Dokument d : data.getDokumenty()) {
            modelDokumenty.addRow(new Object[] {d.getJmeno(), d.getKategorie(), d.getTitle(),
                    d.getSlova().size()});
        }
        // Concatenating with an empty string turns the numbers into text, so a constant of 1 shows
        // as "1.0".
        jTextFieldShluky.setText(data.getPocetTrid() + "");
        jTextFieldKonstanta.setText(data.getKonstanta() + "");
    }

    /**
     * Lists the terms of the document with their count and weight; null empties the list.
     */
    public void setVybranyDokument(Dokument dokument) {
        // The old terms are removed before anything else, so null leaves the term table empty.
        modelSlova.setRowCount(0);
        if (dokument == null)
            return;
        for (Slovo s : dokument.getSlova().values()) {
            // The count is shown raw, while the weight is formatted with IO.formatDouble.
            modelSlova.addRow(new Object[] {s.getJmeno(), s.getPocet(),
                    IO.formatDouble().format(s.getVaha())});
        }
    }

    private void initComponents() {
        jLabelVysledek = new JLabel();
        modelDokumenty = new DefaultTableModel(new Object[] {"Document", "Category", "Title", "Terms"}, 0);
        jTableDokumenty = new JTable(modelDokumenty);
        modelSlova = new DefaultTableModel(new Object[] {"Term", "Count", "Weight"}, 0);
        jTableSlova = new JTable(modelSlova);
        jTextFieldShluky = new JTextField(5);
        jTextFieldKonstanta = new JTextField(5);
        jButtonShlukovani = new JButton("Run clustering");
        jButtonZpet = new JButton("Back to settings");
        jButtonUlozit = new JButton("Save documents");

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("SKWIC pre-processing results");

        jTableDokumenty.setDefaultEditor(Object.class, null);
        jTableSlova.setDefaultEditor(Object.class, null);
        // Single selection makes getSelectedRow name the one document whose terms are listed.
        jTableDokumenty.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTableDokumenty.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                // getSelectedRow returns -1 when no row is selected, and the term table is then
                // emptied.
                int radek = jTableDokumenty.getSelectedRow();
                // No sorter is set on the table, so the view row equals the position in
                // data.getDokumenty().
                setVybranyDokument(radek < 0 ? null : pred.getData().getDokumenty().get(radek));
            }
        });

        jButtonShlukovani.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonShlukovaniActionPerformed(evt);
            }
        });
        jButtonZpet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Back returns to the settings through Gui.
                gui.spustitInicializaci();
            }
        });
        jButtonUlozit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUlozitActionPerformed(evt);
            }
        });

        // The document and term tables sit side by side at a preferred 800 by 400 used by pack.
        JPanel tabulky = new JPanel(new GridLayout(1, 2));
        tabulky.add(new JScrollPane(jTableDokumenty));
        tabulky.add(new JScrollPane(jTableSlova));
        tabulky.setPreferredSize(new Dimension(800, 400));

        JPanel ovladani = new JPanel(new FlowLayout());
        ovladani.add(new JLabel("Number of clusters:"));
        ovladani.add(jTextFieldShluky);
        ovladani.add(new JLabel("Constant:"));
        ovladani.add(jTextFieldKonstanta);
        ovladani.add(jButtonShlukovani);
        ovladani.add(jButtonUlozit);
        ovladani.add(jButtonZpet);

        getContentPane().add(jLabelVysledek, BorderLayout.NORTH);
        getContentPane().add(tabulky, BorderLayout.CENTER);
        getContentPane().add(ovladani, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Reads the number of clusters and the constant with the rules of the -trid and -konstanta
     * options; a wrong value is reported and clustering does not start.
     */
    private void jButtonShlukovaniActionPerformed(java.awt.event.ActionEvent evt) {
        int pocetTrid;
        double konstanta;
        try {
            // Surrounding spaces are trimmed; text that is not an integer throws
            // NumberFormatException, which is caught below.
            pocetTrid = Integer.parseInt(jTextFieldShluky.getText().trim());
            // Zero goes to the same catch, so "abc" and "0" give the same message.
            if (pocetTrid == 0) throw new Exception(); // nula neni povolena
        } catch (Exception e) {
            Main.vyridVyjimku(new Exception("Incorrect number of clases"));
            return;
        }
        try {
            konstanta = Double.parseDouble(jTextFieldKonstanta.getText().trim());
            // As with the number of classes, "0", "0.0" and "-0" all compare equal to zero and are
            // rejected.
            if (konstanta == 0) throw new Exception(); // nula neni povolena
        } catch (Exception e) {
            Main.vyridVyjimku(new Exception("Incorrect constant"));
            return;
        }
        // Data is written only after both values pass, so a wrong constant leaves the stored
        // number of classes unchanged as well.
        pred.getData().setPocetTrid(pocetTrid);
        pred.getData().setKonstanta(konstanta);
        // Both values are in Data before gui.inicializace starts the clustering.
        gui.inicializace();
    }

    private void jButtonUlozitActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser jfc = new JFileChooser(new File("."));
        jfc.setDialogTitle("Save preprocessed documents");
        if (jfc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        try {
            // Any failure while writing is passed to Main.vyridVyjimku instead of leaving the
            // listener.
            IO.ulozDokumenty(jfc.getSelectedFile());
        } catch (Exception e) {
            Main.vyridVyjimku(e);
        }
    }

    /**
     * The tables, models and fields are created in initComponents and read by nastav,
     * setVybranyDokument and the handlers.
     */
    private JLabel jLabelVysledek;
    private DefaultTableModel modelDokumenty;
    private JTable jTableDokumenty;
    private DefaultTableModel modelSlova;
    private JTable jTableSlova;
    private JTextField jTextFieldShluky;
    private JTextField jTextFieldKonstanta;
    private JButton jButtonShlukovani;
    private JButton jButtonZpet;
    private JButton jButtonUlozit;

}
