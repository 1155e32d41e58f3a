package dip.pohled.filtry;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtr pro JFileChooser, ktery zobrazi slozky a soubory *.xml
 */
public class XMLFiltr extends FileFilter {

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
    }

    @Override
    public String getDescription() {
        return "XML files (*.xml)";
    }
}
