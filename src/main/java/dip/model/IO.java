/*
 * Static helpers that save and load the shared model as XML through JAXB, read and write text
 * files, and dump the documents as plain text lines. Export fills the model's serializable
 * collections before marshalling. Import unmarshals into a separate object, copies selected
 * settings and collections into the shared instance, then lets it rebuild its maps.
 */
package dip.model;

import dip.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

/**
 * Pomocni trida pro import a export
 */
public class IO
{
    // konstatny

    private static final int bufferVelikost = 1024;

    // metody

    public static final DecimalFormat formatDouble()
    {
        // A new formatter per call with three fixed decimals, e.g. 0.5 becomes 0.500; the decimal
        // separator follows the default locale.
        return new DecimalFormat("0.000");
    }

    public static void export(File file) throws IOException
    {
        if (file == null)
            throw new IOException("Unable to write into file");

        if (!file.exists())
            file.createNewFile();

        // Must precede marshalling, since the maps themselves are not written.
        Data.getInstance().pripravNaExport();

        try (FileWriter fw = new FileWriter(file))
        {
            JAXBContext context = JAXBContext.newInstance(Data.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(Data.getInstance(), fw);
        }
        catch (JAXBException jaxbe)
        {
            // JAXB errors are passed to Main.vyridVyjimku rather than thrown to the caller.
            Main.vyridVyjimku(new Exception("Unable to store into file"));
        }
    }

    public static void importuj(File file) throws IOException, JAXBException, Exception
    {
        Data data = Data.getInstance();

        if (file == null || !file.isFile())
            throw new IOException ("error");


        JAXBContext ctx = JAXBContext.newInstance(Data.class);
        Unmarshaller u = ctx.createUnmarshaller();

        // cteni bez DTD a externich entit
        XMLInputFactory xif = XMLInputFactory.newFactory();
        // The stream reader has DTD and external entity support turned off before parsing.
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        Data importData;
        try (FileInputStream in = new FileInputStream(file))
        {
            XMLStreamReader xsr = xif.createXMLStreamReader(in);
            importData = (Data)u.unmarshal(xsr);
        }

        // A zero constant is rejected before anything is copied into the singleton.
        if (importData.getKonstanta() == 0)
            throw new Exception("Incorrect constant");

        // Only the fields below are copied, so centraShluku is not taken over; setDataFile and
        // setStopListFile validate their files, so a throw there stops the copy with earlier
        // settings already applied.
        data.setAplikovatStemming(importData.isAplikovatStemming());
        data.setMazatCisla(importData.isMazatCisla());
        data.setMazatTermyJednohoDokumentu(importData.isMazatTermyJednohoDokumentu());
        data.setDataFile(importData.getDataFile());

        // Values of 10 or less, e.g. 5, are ignored and the current limit stays.
        if (importData.getMaximalneTermu() > 10)
            data.setMaximalneTermu(importData.getMaximalneTermu());

        // A stored file turns the stop list on; without one the flag keeps its current value.
        if (importData.getStopListFile() != null)
        data.setAplikovatStopList(true);

        data.setStopListFile(importData.getStopListFile());

        data.setVahovani(importData.getVahovani());
        data.setSlovaDokumentyKolekce(importData.getSlovaDokumentyKolekce());
        data.setDokumenty(importData.getDokumenty());
        data.setPocetTrid(importData.getPocetTrid());

        data.setKonstanta(importData.getKonstanta());

        data.setKategorieList(importData.getKategorieList());

        // Runs last, after both collections are set, to rebuild the lookup maps.
        data.opravPoImportu();
    }

    public static String souborNaString(File file) throws IOException
    {
        StringBuffer strBuffer = new StringBuffer(bufferVelikost);
        // FileReader uses the platform default charset.
        try (BufferedReader br = new BufferedReader(new FileReader(file)))
        {

        char[] charBuffer = new char[bufferVelikost];

        int nacteno=0;


        while ((nacteno = br.read(charBuffer)) != -1)
        {
           // Appends only the characters read, so a short final chunk adds no stale buffer
           // content.
           strBuffer.append(charBuffer, 0, nacteno);
        }

        }

        return strBuffer.toString();
    }

    public static void stringNaSoubor(String text, File file) throws Exception
    {
        if (file == null)
            throw new Exception("Unable to write into file");

        if (!file.exists())
            file.createNewFile();

        // Writing errors become a generic exception; an error from createNewFile above propagates
        // as is.
        try (FileWriter fw = new FileWriter(file))
        {
            fw.write(text);
        }

        catch (Exception e)
        {
            throw new Exception("Unable to write into file");
        }
    }

    public static String exportDokumentuTXT() throws Exception
    {

        try
        {
            StringBuffer sb = new StringBuffer();
            for (Dokument dokument : Data.getInstance().getDokumenty())
            {
                // Each line is the category, a tab, then every term repeated by its count with a
                // trailing space, e.g. sport with gol counted twice gives sport, a tab, then gol
                // gol; a null category prints as null and term order follows the map.
                sb.append(dokument.getKategorie() + "\t");
                for (Slovo slovo :  dokument.getSlova().values())
                    for(int i = 0; i < slovo.getPocet(); i++)
                    {
                        sb.append(slovo.getJmeno() + " ");
                    }

                sb.append("\n");
            }


            return sb.toString();

        }
        catch (Exception e)
        {
            throw new Exception("Unable to to create data for export");
        }


    }

    public static void ulozDokumenty(File file) throws Exception
    {
        IO.stringNaSoubor(exportDokumentuTXT(), file);
    }

}
