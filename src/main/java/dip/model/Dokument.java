/*
 * Holds one document's metadata and its terms keyed by name, mapped to XML in the same two-step
 * way as the model. pripravNaExport exposes the map values as the written term collection, and
 * opravPoImportu rebuilds the map from the collection read back.
 */
package dip.model;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * Reprezentuje jeden dokument
 */
@XmlAccessorType (XmlAccessType.NONE)
public class Dokument
{
    public String getJmeno()
    {
        return jmeno;
    }

    public void setJmeno(String jmeno)
    {
        this.jmeno = jmeno;
    }

    public HashMap<String, Slovo> getSlova()
    {
        return slova;
    }

    public void setSlova(HashMap<String, Slovo> slova)
    {
        this.slova = slova;
    }

    public File getSoubor()
    {
        return soubor;
    }

    public void setSoubor(File soubor)
    {
        this.soubor = soubor;
    }

    public String getKategorie()
    {
        return kategorie;
    }

    public void setKategorie(String kategorie)
    {
        this.kategorie = kategorie;
    }

    public void pripravNaExport()
    {
        // A view of the map's values, not a copy.
        slovaKolekce = slova.values();
    }

    public void opravPoImportu()
    {

        // A null collection leaves the map empty; repeated names keep the last term.
        slova.clear();

        if (slovaKolekce != null)
        for (Slovo slovo : slovaKolekce)
            slova.put(slovo.getJmeno(), slovo);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    // Creates the term map up front so getSlova is non-null until it is replaced.
    public Dokument()
    {
        slova = new HashMap<String, Slovo>(50);
    }


    @XmlElementWrapper(name = "termy")
    @XmlElement(name = "term")
    private Collection<Slovo> slovaKolekce;

    @XmlElement
    private String title;

    @XmlElement
    private String kategorie;

    @XmlElement
    private String jmeno;

    // Not annotated, so the text is not written to XML.
    private String text;

    private HashMap<String, Slovo> slova;

    @XmlElement
    private File soubor;

}
