/*
 * Holds the application's single shared model: processing settings, file locations and the
 * document, term and category collections, and maps it to XML through JAXB. Only fields annotated
 * with XmlElement are written, so the lookup maps travel through the serializable collections
 * instead. pripravNaExport must run before marshalling to fill those collections from the maps.
 * opravPoImportu must run after the imported collections are set, to rebuild the maps and check
 * that every document term exists in the global term map. clean replaces the collections with new
 * empty ones, while reInit empties the existing ones in place.
 */
package dip.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Model, ktery v sobe uchovava a spravuje data
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class Data
{

    /**
     * Term weighting options; toString gives the display label, e.g. TF_IDF prints as TF-IDF.
     */
    public static enum VahovaciMetody
    {
    	TF_IDF("TF-IDF"),
        TF("TF"),
        IDF("IDF");

        private VahovaciMetody(String jmeno)
        {
            this.jmeno = jmeno;
        }

        @Override
        public String toString()
        {
            return jmeno;
        }

        private final String jmeno;
    }

    /**
     * Returns the one instance created when the class loads; the constructor is private, so all
     * callers share this object.
     */
    public static Data getInstance()
    {
        return instance;
    }

    public void pripravNaExport()
    {
        // values() is a view backed by the term map, not a copy, so the marshaller reads the map's
        // current entries.
        slovaDokumentyKolekce = slovaDokumenty.values();

        for (Dokument dokument : dokumenty)
            dokument.pripravNaExport();

        // Only the names are written, not the integer indices; on import each name gets its
        // position in this list, so the indices follow the map's iteration order rather than the
        // stored values.
        kategorieList.clear(); // seznam z predchoziho exportu nebo importu
        for (String kategorieStr : kategorie.keySet())
            kategorieList.add(kategorieStr);

        // Import switches the stop list on whenever a file is present, so keeping the file here
        // would turn a disabled stop list back on after a reload.
        if (!isAplikovatStopList())
            stopListFile = null;
    }

    /**
     * Rebuilds the lookup maps from the imported collections and throws if any document holds a
     * term that is missing from the global term map.
     */
    public void opravPoImportu() throws Exception
    {

        slovaDokumenty.clear();
        kategorie.clear(); // kategorie drive nactenych dat

        // A later term with the same name replaces an earlier one.
        if (slovaDokumentyKolekce != null && slovaDokumentyKolekce.size() > 0)
        for (SlovoSuma slovo : slovaDokumentyKolekce)
            slovaDokumenty.put(slovo.getJmeno(), slovo);

        if (kategorieList != null  && kategorieList.size() > 0)
        {
            int i = 0;
            for (String kategorieStr : kategorieList)
            {
                // Example: [sport, politika] gives sport=0, politika=1; a repeated name keeps its
                // last index while i still advances.
                kategorie.put(kategorieStr, i);
                i++;
            }
        }

        for (Dokument dokument : dokumenty)
        {
            dokument.opravPoImportu();

            // Runs after the document's own map is rebuilt, so it checks the restored terms.
            for (Slovo slovo : dokument.getSlova().values())
            {
                if (!slovaDokumenty.containsKey(slovo.getJmeno()))
                    throw new Exception("Incorrect data");
            }
        }

    }

    public double getKonstanta()
    {
        return konstanta;
    }

    public void setKonstanta(double konstanta)
    {
        this.konstanta = konstanta;
    }

    public int getMaximalneTermu()
    {
        return maximalniPoceTermu;
    }

    public void setMaximalneTermu(int maximalniPoceTermu)
    {
        this.maximalniPoceTermu = maximalniPoceTermu;
    }

    public Collection<String> getKategorieList()
    {
        return kategorieList;
    }

    public void setKategorieList(Collection<String> kategorieList)
    {
        this.kategorieList = kategorieList;
    }

    public HashMap<String, Integer> getKategorie()
    {
        return kategorie;
    }

    public void setKategorie(HashMap<String, Integer> kategorie)
    {
        this.kategorie = kategorie;
    }

    public File getCentraShluku()
    {
        return centraShluku;
    }

    public void setCentraShluku(File centraShluku)
    {
        this.centraShluku = centraShluku;
    }

    public int getPocetTrid()
    {
        return pocetTrid;
    }

    public void setPocetTrid(int pocetTrid)
    {
        this.pocetTrid = pocetTrid;
    }

    public Collection<SlovoSuma> getSlovaDokumentyKolekce()
    {
        return slovaDokumentyKolekce;
    }

    public void setSlovaDokumentyKolekce(Collection<SlovoSuma> kolekce)
    {
        this.slovaDokumentyKolekce = kolekce;
    }

    public boolean isMazatTermyJednohoDokumentu()
    {
        return mazatTermyJednohoDokumentu;
    }

    public void setMazatTermyJednohoDokumentu(boolean mazatTermyJednohoDokumentu)
    {
        this.mazatTermyJednohoDokumentu = mazatTermyJednohoDokumentu;
    }

    public VahovaciMetody getVahovani()
    {
        return vahovani;
    }

    public void setVahovani(VahovaciMetody vahovani)
    {
        this.vahovani = vahovani;
    }

    public HashMap<String, SlovoSuma> getSlovaDokumenty()
    {
        return slovaDokumenty;
    }

    public void setSlovaDokumenty(HashMap<String, SlovoSuma> slovaDokumenty)
    {
        this.slovaDokumenty = slovaDokumenty;
    }

    public boolean isMazatCisla()
    {
        return mazatCisla;
    }

    public void setMazatCisla(boolean mazatCisla)
    {
        this.mazatCisla = mazatCisla;
    }
    
    public boolean isAplikovatStemming()
    {
        return aplikovatStemming;
    }

    public void setAplikovatStemming(boolean aplikovatStemming)
    {
        this.aplikovatStemming = aplikovatStemming;
    }

    public boolean isAplikovatStopList()
    {
        return aplikovatStopList;
    }

    public void setAplikovatStopList(boolean aplikovatStopList)
    {
        this.aplikovatStopList = aplikovatStopList;
    }

    public HashMap<String, Boolean> getStopSlova()
    {
        return stopSlova;
    }

    public void setStopSlova(HashMap<String, Boolean> stopSlova)
    {
        this.stopSlova = stopSlova;
    }

    public List<Dokument> getDokumenty()
    {
        return dokumenty;
    }

    public void setDokumenty(List<Dokument> dokumenty)
    {
        this.dokumenty = dokumenty;
    }

    public File getDataFile()
    {
        return dataDir;
    }

    /**
     * Null clears the path without checks; a file that fails the test throws and leaves the old
     * value in place.
     */
    public void setDataFile(File dataFile) throws Exception
    {
        if (dataFile != null)
            testDataDir(dataFile);

        this.dataDir = dataFile;
    }

    public File getStopListFile()
    {
        return stopListFile;
    }

    public void setStopListFile(File stopListFile) throws Exception
    {
        if (stopListFile != null)
            testStopListFile(stopListFile);

        this.stopListFile = stopListFile;
    }

    /**
     * Empties the maps and document list in place, so references obtained earlier see the empty
     * contents; settings, files and the two export collections stay as they are.
     */
    public void reInit()
    {
        stopSlova.clear();
        dokumenty.clear();
        slovaDokumenty.clear();
        kategorie.clear();
    }

    /**
     * A null path makes the File constructor throw, which is rethrown with this message; the
     * stored path is made absolute, unlike in setStopListString.
     */
    public void setDataDirString(String cesta) throws Exception
    {
        File file;

        try
        {
            file = new File(cesta);
        }
        catch (Exception e)
        {
            throw new Exception("Unable to access folder with data");
        }

        testDataDir(file);
        dataDir = file.getAbsoluteFile();
    }

    public void setStopListString(String cesta) throws Exception
    {
        File file;

        try
        {
            file = new File(cesta);
        }
        catch (Exception e)
        {
            throw new Exception("Unable to access file with stop words");
        }

        testStopListFile(file);
        stopListFile = file;
    }

    /**
     * Vycisti data
     */
    public void clean()
    {
        // Assigns new objects, so collections handed out earlier by the getters are no longer the
        // model's.
        dokumenty = new ArrayList<Dokument>();
        stopSlova = new HashMap<String, Boolean>();
        kategorie = new HashMap<String, Integer>();
        kategorieList = new ArrayList<String>();
        slovaDokumenty = new HashMap<String, SlovoSuma>(VELIKOST_HASH_MAPY);
        slovaDokumentyKolekce = new ArrayList<SlovoSuma>();
    }

    /**
     * Accepts either a folder or a single file, as long as it exists and is readable.
     */
    public void testDataDir(File file) throws Exception
    {
        if (!file.exists())
            throw new Exception("File(s) with data does not exist");

        if (!file.isDirectory() && !file.isFile())
            throw new Exception("Data file is not a folder or file");

        if (!file.canRead())
            throw new Exception("Unable to read data");
    }

    public void testStopListFile(File file) throws Exception
    {
        if (!file.exists())
            throw new Exception("Stop words file does not exist");

        if (!file.isFile())
            throw new Exception("Stop words file is not a file");

        if (!file.canRead())
            throw new Exception("Unable to read stop words file");
    }

    /**
     * Starts with empty collections so the getters do not return null until a setter or an import
     * replaces one.
     */
    private Data()
    {
        clean();
    }

    // instance

    private final int VELIKOST_HASH_MAPY = 10000;

    private static Data instance = new Data();


    // tridici

    @XmlElement
    private VahovaciMetody vahovani = VahovaciMetody.IDF;

    /**
     * Import only takes a stored value above 10; smaller values leave the current one.
     */
    @XmlElement
    private int maximalniPoceTermu = 200000;

    /**
     * Not annotated, so it never reaches the XML; import derives it from whether a stop-list file
     * is stored.
     */
    private boolean aplikovatStopList = false;

    @XmlElement
    private boolean aplikovatStemming = true;

    @XmlElement
    private boolean mazatCisla = true;

    @XmlElement
    private boolean mazatTermyJednohoDokumentu = true;

    @XmlElement
    private int pocetTrid = 1;

    /**
     * Import rejects a stored value of zero.
     */
    @XmlElement
    private double konstanta = 1.0;

    // Soubory

    @XmlElement(name = "data")
    private File dataDir;

    /**
     * Written under the element name stopSlova; the stop-word map with the same name is not
     * serialized.
     */
    @XmlElement(name = "stopSlova")
    private File stopListFile;

    @XmlElement
    private File centraShluku;

    // kolekce dat

    private HashMap<String, Boolean> stopSlova;

    /**
     * Category name to index; serialized only through kategorieList.
     */
    private HashMap<String, Integer> kategorie;

    /**
     * Global term map keyed by term name; serialized only through slovaDokumentyKolekce, and
     * opravPoImportu checks each document term against it.
     */
    private HashMap<String, SlovoSuma> slovaDokumenty;

    @XmlElementWrapper(name = "kategorieKolekce")
    @XmlElement(name = "kategorie")
    private Collection<String> kategorieList;

    @XmlElementWrapper(name = "termy")
    @XmlElement(name = "term")
    private Collection<SlovoSuma> slovaDokumentyKolekce;

    @XmlElementWrapper(name = "dokumenty")
    @XmlElement(name = "dokument")
    private List<Dokument> dokumenty;

}
