/*
 * Builds a menu bar for any frame passed to menuTab. The File menu offers XML import, XML export
 * and quit, and the Help menu offers an About box; InitOkno calls menuTab from its constructor.
 * Import and export let the user pick a file with an XMLFiltr-filtered chooser that opens in the
 * working directory, then pass the frame and file to Gui.getInstance().xmlImport or xmlExport. Any
 * exception on that path is shown through Main.vyridVyjimku with a fixed message.
 */
package dip.pohled;

import dip.Main;
import dip.kontroler.Gui;
import dip.pohled.filtry.XMLFiltr;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Holds no state; its only member is the static menuTab.
 */
public class MojeMenu {

    /**
     * okno is final so the anonymous listeners can use it as the dialog parent and pass it to Gui.
     */
    public static void menuTab(final JFrame okno) {

        //Create the menu bar.
        JMenuBar menuBar;
        menuBar = new JMenuBar();
        okno.setJMenuBar(menuBar);

        // build the File menu 
        JMenu fileMenu;
        JMenuItem itemImport;
        JMenuItem itemExport;
        JMenuItem itemQuit;
        fileMenu = new JMenu("File", true);
        itemImport = new JMenuItem("Xml Import");
        itemExport = new JMenuItem("Xml Export");
        itemQuit = new JMenuItem("Quit");
        itemImport.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_I, ActionEvent.CTRL_MASK));
        itemExport.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_E, ActionEvent.CTRL_MASK));
        itemQuit.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_K, ActionEvent.CTRL_MASK));
        menuBar.add(fileMenu);
        fileMenu.add(itemImport);
        fileMenu.add(itemExport);
        fileMenu.addSeparator();
        fileMenu.add(itemQuit);

        // build the Help menu 
        JMenu helpMenu;
        JMenuItem itemAbout;
        helpMenu = new JMenu("Help", true);
        itemAbout = new JMenuItem("About");
        menuBar.add(helpMenu);
        helpMenu.add(itemAbout);

        /*
         * Register the event listener
         */
        itemExport.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Save dialog restricted to files; the chosen file is passed on as selected, and
                // Cancel returns without exporting.
                File file = null;
                try {
                    JFileChooser jfc = new JFileChooser();
                    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    jfc.setDialogTitle("Select XML file for export");
                    jfc.setDialogType(JFileChooser.SAVE_DIALOG);
                    jfc.setApproveButtonText("Save");
                    File f =  new File(".");
                    jfc.setFileFilter(new XMLFiltr());
                    jfc.setCurrentDirectory(f);
                    if (jfc.showSaveDialog(okno) != JFileChooser.APPROVE_OPTION) return; // Cancel nic nevybira
                    file = jfc.getSelectedFile();
                    if (file == null) {
                        return;
                    }
                    // Exceptions thrown by xmlExport fall into the same catch, so they are
                    // reported with the same fixed message as chooser failures.
                    Gui.getInstance().xmlExport(okno, file);
                } catch (Exception ex) {
                    Main.vyridVyjimku(new Exception("Unable to read file"));
                    return;
                }


            }
        });
        
        itemImport.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Open dialog mirroring export: files only, XMLFiltr filter, working directory,
                // and Cancel returns without importing.
                File file = null;
                try {
                    JFileChooser jfc = new JFileChooser();
                    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    jfc.setDialogTitle("Select XML file for import");
                    jfc.setDialogType(JFileChooser.OPEN_DIALOG);
                    jfc.setApproveButtonText("Open");
                    File f = new File(".");
                    jfc.setCurrentDirectory(f);
                    jfc.setFileFilter(new XMLFiltr());
                    if (jfc.showOpenDialog(okno) != JFileChooser.APPROVE_OPTION) return; // Cancel nic nevybira
                    file = jfc.getSelectedFile();
                    if (file == null) {
                        return;
                    }
                    // Failures inside xmlImport are also caught below and replaced by the fixed
                    // message.
                    Gui.getInstance().xmlImport(okno, file);
                } catch (Exception ex) {
                    Main.vyridVyjimku(new Exception("Unable to read file"));
                    return;
                }


            }
        });
        
        itemQuit.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Ends the whole program, as closing a window with EXIT_ON_CLOSE does.
                System.exit(0);
            }
        });
        
        itemAbout.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // A null parent leaves JOptionPane to use its default frame rather than okno.
                JOptionPane.showMessageDialog(null,
                        "SKWIC algorithm implementation. \nAuthors: Alex Example, Sam Sample", "About",
                        JOptionPane.INFORMATION_MESSAGE);      
            }
        });
    }
}
