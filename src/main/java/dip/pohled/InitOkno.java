/*
 * A window for editing the preprocessing settings held in the Data object of the Predzpracovani
 * singleton, which then hands control to Gui.zacatekPredzpracovani. initComponents builds the
 * controls and fills them from Data. Each checkbox, the combo box, the text fields (on focus loss)
 * and the two file choosers write their value straight back into Data and call setZmena(true), so
 * Data and that change flag are state shared with the rest of the program. nastav copies Data back
 * into the controls. The run button re-reads the path fields and the term limit before starting,
 * so typed text still counts even if its field never lost focus.
 */
package dip.pohled;

import dip.Main;
import dip.kontroler.Gui;
import dip.model.Data;
import dip.model.Predzpracovani;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Frame that reads and writes only pred.getData() and pred's change flag; gui is used only to
 * centre the window and to start preprocessing.
 */
public class InitOkno extends javax.swing.JFrame {
    
    /**
     * Controller passed in by the caller; used for centruj and zacatekPredzpracovani.
     */
    private Gui gui;
    /**
     * The shared Predzpracovani instance; every handler reads or writes its getData() and calls
     * setZmena on it.
     */
    private Predzpracovani pred;

    /**
     * The fields are assigned before initComponents because initComponents reads pred.getData() to
     * set the initial control states. centruj runs after initComponents, whose pack() has already
     * sized the frame. The menu bar from MojeMenu is attached last.
     */
    public InitOkno(Gui g) {
        gui = g;
        pred = Predzpracovani.getInstance();
        initComponents();
        gui.centruj(this);
        MojeMenu.menuTab(this);
    }
    
    /**
     * Pushes every Data setting back into the controls. A checkbox that changes state here fires
     * its item listener, which writes the same value back and calls setZmena(true).
     */
    public void nastav(){
        jCheckBoxMazatCisla.setSelected(pred.getData().isMazatCisla());
        jCheckBoxSlovaJednohoDokumentu.setSelected(pred.getData().isMazatTermyJednohoDokumentu());
        jCheckBoxStemming.setSelected(pred.getData().isAplikovatStemming());
        jCheckBoxStopSlova.setSelected(pred.getData().isAplikovatStopList());
        jComboBoxVahovani.setSelectedItem(pred.getData().getVahovani());
        // When no data file is set, getPath on null throws, the empty catch swallows it, and the
        // field shows an empty string.
        String data = "";
        try{
            data = pred.getData().getDataFile().getPath();
        } catch (Exception e) {}
        jTextFieldData.setText(data);
        
        // Same fallback for the stop-word file: a missing file leaves the field empty.
        String stop = "";
        try{
            stop = pred.getData().getStopListFile().getPath();
        } catch (Exception e) {}
        jTextFieldStopSlova.setText(stop);
    }
    
    /**
     * Creates every control, sets each initial state from Data before adding its listener, wires
     * the handlers below, then lays everything out with GroupLayout. Because listeners are
     * attached after setSelected, the initial values do not trigger the handlers or set the change
     * flag.
     */
    private void initComponents() {
        jButtonPredzpracovani = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jButtonData = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldData = new javax.swing.JTextField();
        jComboBoxVahovani = new javax.swing.JComboBox();
        jTextFieldStopSlova = new javax.swing.JTextField();
        jButtonStopSlova = new javax.swing.JButton();
        jCheckBoxStopSlova = new javax.swing.JCheckBox();
        jCheckBoxStemming = new javax.swing.JCheckBox();
        jCheckBoxMazatCisla = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        jCheckBoxSlovaJednohoDokumentu = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        jTextFieldMaxTermu = new javax.swing.JTextField();

        // Closing this window ends the whole program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("SKWIC pre-processing");

        jButtonPredzpracovani.setText("Run pre-processing");
        jButtonPredzpracovani.setToolTipText("Přejít na výběr algoritmu");
        jButtonPredzpracovani.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPredzpracovaniActionPerformed(evt);
            }
        });

        jLabel1.setText("Folder with data:");

        jButtonData.setText("...");
        jButtonData.setToolTipText("Procházení disku k nalezení složky s dokumenty");
        jButtonData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDataActionPerformed(evt);
            }
        });

        jLabel2.setText("File with stop words:");

        jTextFieldData.setMaximumSize(new java.awt.Dimension(72, Integer.MAX_VALUE));
        jTextFieldData.setPreferredSize(new java.awt.Dimension(270, 20));
        jTextFieldData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldDataActionPerformed(evt);
            }
        });
        jTextFieldData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldDataFocusLost(evt);
            }
        });
        // Only inputMethodTextChanged is forwarded, and its handler is empty; typed paths are
        // committed on focus loss or by the run button.
        jTextFieldData.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                jTextFieldDataInputMethodTextChanged(evt);
            }
        });

        // The model holds the Data.VahovaciMetody constants, so every selectable item is one of
        // them, which the cast in jComboBoxVahovaniActionPerformed relies on.
        jComboBoxVahovani.setModel(new javax.swing.DefaultComboBoxModel(Data.VahovaciMetody.values()));
        jComboBoxVahovani.setToolTipText("Volba váhovací metody");
        jComboBoxVahovani.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxVahovaniActionPerformed(evt);
            }
        });

        // The path field and its browse button start enabled only if a stop list is applied, the
        // same rule jCheckBoxStopSlovaItemStateChanged keeps afterwards.
        jTextFieldStopSlova.setEnabled(pred.getData().isAplikovatStopList());
        jTextFieldStopSlova.setMaximumSize(new java.awt.Dimension(72, Integer.MAX_VALUE));
        jTextFieldStopSlova.setPreferredSize(new java.awt.Dimension(270, 20));
        jTextFieldStopSlova.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldStopSlovaFocusLost(evt);
            }
        });

        jButtonStopSlova.setText("...");
        jButtonStopSlova.setToolTipText("Procházení disku k nalezení souboru se stop slovy");
        jButtonStopSlova.setEnabled(pred.getData().isAplikovatStopList());
        jButtonStopSlova.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonStopSlovaActionPerformed(evt);
            }
        });

        // State changes are handled by the item listener; the action listener added below forwards
        // to an empty method.
        jCheckBoxStopSlova.setSelected(pred.getData().isAplikovatStopList());
        jCheckBoxStopSlova.setText("Remove stop words");
        jCheckBoxStopSlova.setToolTipText("Povolení či zakázání použití souboru se stop slovy");
        jCheckBoxStopSlova.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxStopSlovaItemStateChanged(evt);
            }
        });
        jCheckBoxStopSlova.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxStopSlovaActionPerformed(evt);
            }
        });

        jCheckBoxStemming.setSelected(pred.getData().isAplikovatStemming());
        jCheckBoxStemming.setText("Use stemmer");
        jCheckBoxStemming.setToolTipText("Povolení čí zakázání Porterova stemmingu");
        jCheckBoxStemming.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxStemmingItemStateChanged(evt);
            }
        });
        // Forwards to an empty handler; stemming is stored by the item listener above.
        jCheckBoxStemming.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                jCheckBoxStemmingPropertyChange(evt);
            }
        });

        jCheckBoxMazatCisla.setSelected(pred.getData().isMazatCisla());
        jCheckBoxMazatCisla.setText("Delete digits");
        jCheckBoxMazatCisla.setToolTipText("Smaže z termů všechna čísla");
        jCheckBoxMazatCisla.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxMazatCislaItemStateChanged(evt);
            }
        });

        jLabel3.setText("Select weighting method");

        jCheckBoxSlovaJednohoDokumentu.setSelected(pred.getData().isMazatTermyJednohoDokumentu());
        jCheckBoxSlovaJednohoDokumentu.setText("Delete terms contained only in one document");
        jCheckBoxSlovaJednohoDokumentu.setToolTipText("Smaže všechny termy s dokumentů, které se vyskytují pouze v jednom dokumentu");
        jCheckBoxSlovaJednohoDokumentu.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxSlovaJednohoDokumentuItemStateChanged(evt);
            }
        });

        jLabel4.setText("Max. number of terms");

        // Shows the stored limit. jTextFieldMaxTermuFocusLost and
        // jButtonPredzpracovaniActionPerformed parse it back.
        jTextFieldMaxTermu.setText(pred.getData().getMaximalneTermu() + "");
        jTextFieldMaxTermu.setToolTipText("Počet Termů které budou vybrány");
        jTextFieldMaxTermu.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldMaxTermuFocusLost(evt);
            }
        });

        // Horizontally: a column of labels, a column of fields and checkboxes, and a column for
        // the two browse buttons, with the run button offset below. Vertically the rows are: data
        // path, stop-word checkbox, stop-word path, stemming, digits, one-document terms,
        // weighting, term limit, run button.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(16, 16, 16)
                                    .addComponent(jLabel2))
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel4)
                                    .addComponent(jLabel3)))
                            .addComponent(jLabel1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBoxVahovani, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCheckBoxSlovaJednohoDokumentu)
                            .addComponent(jCheckBoxStopSlova)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jTextFieldData, javax.swing.GroupLayout.PREFERRED_SIZE, 262, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jCheckBoxStemming)
                                    .addComponent(jCheckBoxMazatCisla)
                                    .addComponent(jTextFieldStopSlova, javax.swing.GroupLayout.PREFERRED_SIZE, 262, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jButtonData, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jButtonStopSlova, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addComponent(jTextFieldMaxTermu, javax.swing.GroupLayout.PREFERRED_SIZE, 102, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(171, 171, 171)
                        .addComponent(jButtonPredzpracovani)))
                .addContainerGap(51, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonData)
                    .addComponent(jLabel1))
                .addGap(3, 3, 3)
                .addComponent(jCheckBoxStopSlova)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldStopSlova, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonStopSlova))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxStemming)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxMazatCisla)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxSlovaJednohoDokumentu)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxVahovani, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jTextFieldMaxTermu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jButtonPredzpracovani)
                .addContainerGap(38, Short.MAX_VALUE))
        );

        // Sizes the frame to its preferred layout, so it has its size before the constructor calls
        // gui.centruj.
        pack();
    }

    /**
     * Commits the path fields and the term limit, then starts preprocessing. Each stage returns
     * early on error, so zacatekPredzpracovani runs only when both stages succeed.
     */
    private void jButtonPredzpracovaniActionPerformed(java.awt.event.ActionEvent evt) {
        // Přečti data
        try{
            // File.equals compares path names. Only a different path replaces the stored file and
            // sets the change flag; an unchanged path leaves the flag as it was.
            File data = new File(jTextFieldData.getText());
            if(!data.equals(pred.getData().getDataFile())){
               pred.getData().setDataFile(data);
               pred.setZmena(true);
           }
            File stop = new File(jTextFieldStopSlova.getText());
            // The typed stop-word path is taken only while the checkbox is ticked. When it is
            // unticked, the file stored in Data is kept untouched.
            if(jCheckBoxStopSlova.isSelected() && 
                    (!stop.equals(pred.getData().getStopListFile()) || stop == null)){
                pred.getData().setStopListFile(stop);
                pred.setZmena(true);
            }
            
        } catch (Exception e){
                // Any exception from the setters is reported, and the method stops before reading
                // the term limit.
                Main.vyridVyjimku(e);
                return;
        }
        // Přečti počet Termů
       try{
            // new Integer throws NumberFormatException on text that is not a whole number. The
            // same catch handles it, so "abc", "10" and "-5" all give the same message, while "11"
            // passes.
            int cislo = new Integer(jTextFieldMaxTermu.getText());
            if( cislo <= 10 )
                throw new Exception();
            // Writes and flags only a real change, e.g. typing 500 when Data already holds 500
            // changes nothing.
            if(cislo != pred.getData().getMaximalneTermu()){
                pred.getData().setMaximalneTermu(cislo);
                pred.setZmena(true);
           }
        } catch (Exception e){
                Main.vyridVyjimku(new Exception("Maximum number of acceptable terms must be more than 10."));
                return;
        }
        
        
        // Reached only after both the paths and the term limit were accepted.
        gui.zacatekPredzpracovani();

    }

    /**
     * Lets the user browse for the data location; FILES_AND_DIRECTORIES allows either a folder or
     * a file to be chosen. Cancel, or no selection, returns with Data unchanged.
     */
    private void jButtonDataActionPerformed(java.awt.event.ActionEvent evt) {
        // Načtení adresáře s daty
        File file  = null;
        try {
            JFileChooser jfc = new JFileChooser();
            jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            jfc.setDialogTitle("Select folder and read data file");
            jfc.setDialogType(JFileChooser.OPEN_DIALOG);
            jfc.setApproveButtonText("Select");
            // The chooser opens at the stored data file, or at the working directory "." when none
            // is set. JFileChooser uses a file's parent when it is given a file that is not a
            // directory.
            File f = pred.getData().getDataFile();
            if ( f== null)
                f = new File(".");
            jfc.setCurrentDirectory(f);
            if (jfc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return; // Cancel nic nevybira
            file = jfc.getSelectedFile();
            if(file == null)
                return;
        } catch (Exception ex) {
            // Any chooser failure is shown with this fixed message and nothing is stored.
            Main.vyridVyjimku(new Exception("Unable to select file"));
            return;
        }
        // Stores the chosen file and mirrors its path in the text field, so the later equality
        // check in jButtonPredzpracovaniActionPerformed sees no difference.
        try{
            if (file != null){
                pred.getData().setDataFile(file);
                jTextFieldData.setText(file.toString());
            }
        } catch (Exception e) {
            Main.vyridVyjimku(e);
        }
        // Runs after any approved selection, including re-choosing the same file and the case
        // where the catch above reported an exception.
        pred.setZmena(true);
    }

    /**
     * Stores the checkbox state and enables or disables the stop-word path field and browse button
     * to match. Unticking only disables them; the stored file path stays in Data.
     */
    private void jCheckBoxStopSlovaItemStateChanged(java.awt.event.ItemEvent evt) {

        pred.getData().setAplikovatStopList(jCheckBoxStopSlova.isSelected());
        if(jCheckBoxStopSlova.isSelected()){
            jButtonStopSlova.setEnabled(true);
            jTextFieldStopSlova.setEnabled(true);
        } else {
            jButtonStopSlova.setEnabled(false); 
            jTextFieldStopSlova.setEnabled(false); 
        }
        pred.setZmena(true);

    }

    /**
     * Each toggle is written to Data and flagged as a change.
     */
    private void jCheckBoxStemmingItemStateChanged(java.awt.event.ItemEvent evt) {
        pred.getData().setAplikovatStemming(jCheckBoxStemming.isSelected());
        pred.setZmena(true);
    }

    /**
     * Same pattern as stemming: store the state, set the change flag.
     */
    private void jCheckBoxMazatCislaItemStateChanged(java.awt.event.ItemEvent evt) {
        pred.getData().setMazatCisla(jCheckBoxMazatCisla.isSelected());
        pred.setZmena(true);
    }

    /**
     * Empty handler for input-method text changes on the data path field.
     */
    private void jTextFieldDataInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {

    }

    /**
     * Browses for the stop-word file. The chooser keeps JFileChooser's default FILES_ONLY mode and
     * opens at the stored stop-word file, or at "." when none is set. Cancel returns with Data
     * unchanged.
     */
    private void jButtonStopSlovaActionPerformed(java.awt.event.ActionEvent evt) {
        File file = null;
        try {
            JFileChooser jfc = new JFileChooser();
            jfc.setDialogTitle("Select file with stop words");
            jfc.setDialogType(JFileChooser.OPEN_DIALOG);
            jfc.setApproveButtonText("Select");
            File f = pred.getData().getStopListFile();
            if ( f== null)
                f = new File(".");
            jfc.setCurrentDirectory(f);
            if (jfc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return; // Cancel nic nevybira
            file = jfc.getSelectedFile();
            if(file == null)
                return;
        } catch (Exception ex) {
            Main.vyridVyjimku(new Exception("Unable to read file"));
            return;
        }
        // Stores and displays the chosen file; the change flag is set afterwards as in
        // jButtonDataActionPerformed.
        try{
            if (file != null){

                pred.getData().setStopListFile(file);
                jTextFieldStopSlova.setText(file.toString());
            }
        } catch (Exception e) {
            Main.vyridVyjimku(e);
        }
        pred.setZmena(true);
    }

    /**
     * Also fires when nastav selects an item. The selected enum constant is written to Data.
     */
    private void jComboBoxVahovaniActionPerformed(java.awt.event.ActionEvent evt) {
        pred.getData().setVahovani(
                (Data.VahovaciMetody) jComboBoxVahovani.getSelectedItem());
        pred.setZmena(true);
    }

    /**
     * Stores whether terms found in only one document are removed, and flags the change.
     */
    private void jCheckBoxSlovaJednohoDokumentuItemStateChanged(java.awt.event.ItemEvent evt) {

        pred.getData().setMazatTermyJednohoDokumentu(
                jCheckBoxSlovaJednohoDokumentu.isSelected());
        pred.setZmena(true);
    }

    /**
     * Empty handler; stemming is stored by jCheckBoxStemmingItemStateChanged.
     */
    private void jCheckBoxStemmingPropertyChange(java.beans.PropertyChangeEvent evt) {
    }

    /**
     * Commits a typed data path when the field loses focus. Empty text is skipped here, so
     * clearing the field keeps the stored file until the run button reads it.
     */
    private void jTextFieldDataFocusLost(java.awt.event.FocusEvent evt) {

        try{
            if(jTextFieldData.getText().length() == 0)
                return;
            File data = new File(jTextFieldData.getText());
            if(!data.equals(pred.getData().getDataFile())){
               pred.getData().setDataFile(data);
               pred.setZmena(true);
           }
        } catch (Exception e) {
                Main.vyridVyjimku(e);
        }
        
    }

    /**
     * Commits a typed stop-word path on focus loss. Unlike the data field, blank text is not
     * skipped.
     */
    private void jTextFieldStopSlovaFocusLost(java.awt.event.FocusEvent evt) {

        try{
            File stop = new File(jTextFieldStopSlova.getText());
            // As in jButtonPredzpracovaniActionPerformed, the typed path is stored only while the
            // stop-word checkbox is ticked.
            if(jCheckBoxStopSlova.isSelected() && (!stop.equals(pred.getData().getStopListFile()) || stop == null)){
              pred.getData().setStopListFile(stop);
              pred.setZmena(true);
           }
        } catch (Exception e) {
                Main.vyridVyjimku(e);
        }
        
    }

    /**
     * Empty handler; pressing Enter in the data field stores nothing.
     */
    private void jTextFieldDataActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Applies the same rule as the run button, limit above 10, but does not return. An invalid
     * entry only shows the message, and the text stays in the field until the run button checks it
     * again.
     */
    private void jTextFieldMaxTermuFocusLost(java.awt.event.FocusEvent evt) {
        try{
            int cislo = new Integer(jTextFieldMaxTermu.getText());
            if( cislo <= 10 )
                throw new Exception();
            if(cislo != pred.getData().getMaximalneTermu()){
                pred.getData().setMaximalneTermu(cislo);
                pred.setZmena(true);
           }
        } catch (Exception e){
                Main.vyridVyjimku(new Exception("Maximum number of acceptable terms must be more than 10."));
        }
    }

    /**
     * Empty; the stop-word checkbox is handled by its item listener.
     */
    private void jCheckBoxStopSlovaActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * The controls are created in initComponents, and the handlers read their current values
     * directly.
     */
    private javax.swing.JButton jButtonPredzpracovani;
    private javax.swing.JButton jButtonData;
    private javax.swing.JButton jButtonStopSlova;
    private javax.swing.JCheckBox jCheckBoxMazatCisla;
    private javax.swing.JCheckBox jCheckBoxSlovaJednohoDokumentu;
    private javax.swing.JCheckBox jCheckBoxStemming;
    private javax.swing.JCheckBox jCheckBoxStopSlova;
    private javax.swing.JComboBox jComboBoxVahovani;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField jTextFieldMaxTermu;
    private javax.swing.JTextField jTextFieldData;
    private javax.swing.JTextField jTextFieldStopSlova;

}
