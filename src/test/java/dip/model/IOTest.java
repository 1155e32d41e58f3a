/*
 * Tests the IO class: XML export and import of the Data singleton, rejection of a truncated XML
 * file, and the text output of preprocessed documents. The round trip preprocesses a corpus with
 * settings that differ from the defaults, records the documents and collection weights, resets
 * Data, imports and compares settings, categories and both records.
 */
package dip.model;

import static org.junit.Assert.*;

import dip.TestovaciData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Each document as name, category, title and its terms with count and weight. */
    private Map<String, String> dokumenty(Data data) {
        // Each document maps to one string; its terms are sorted so the comparison ignores map
        // order, and weights are written as exact double text, so the import must restore them
        // exactly.
        Map<String, String> vysledek = new HashMap<String, String>();
        for (Dokument d : data.getDokumenty()) {
            List<String> slova = new ArrayList<String>();
            for (Slovo s : d.getSlova().values())
                slova.add(s.getJmeno() + "=" + s.getPocet() + "/" + s.getVaha());
            Collections.sort(slova);
            vysledek.put(d.getJmeno(), d.getKategorie() + "|" + d.getTitle() + "|" + slova);
        }
        return vysledek;
    }

    @Test
    public void exportAImportObnoviNastaveniTermyADokumenty() throws Exception {
        File stop = tmp.newFile("stop.txt");
        Files.write(stop.toPath(), "the".getBytes());
        File korpus = TestovaciData.korpus(tmp.getRoot());
        Data data = TestovaciData.vychozi(korpus);
        // These settings differ from those set by vychozi, so after the reset at the import step
        // the assertions can only pass if the import restored them.
        data.setAplikovatStemming(false);
        data.setMazatCisla(false);
        data.setVahovani(Data.VahovaciMetody.TF);
        data.setMaximalneTermu(500);
        data.setKonstanta(2.5);
        data.setStopListFile(stop);
        data.setAplikovatStopList(true);
        TestovaciData.predzpracuj();
        Map<String, String> dokumenty = dokumenty(data);
        Map<String, Double> vahy = new HashMap<String, Double>();
        // The key holds the term and its document count, so both must survive the round trip along
        // with the weight.
        for (SlovoSuma s : data.getSlovaDokumenty().values())
            vahy.put(s.getJmeno() + "/" + s.getPocetDokumentu(), s.getVaha());
        File xml = tmp.newFile("export.xml");
        // The second export writes over the first file, and the import must still read it.
        IO.export(xml);
        IO.export(xml);

        TestovaciData.vychozi(null);
        // The assertion on categories below expects only the three of the corpus, so the import
        // must drop this one instead of merging.
        data.getKategorie().put("earlier", 0); // a category of data held before the import
        IO.importuj(xml);

        assertFalse(data.isAplikovatStemming());
        assertFalse(data.isMazatCisla());
        assertTrue(data.isMazatTermyJednohoDokumentu());
        assertEquals(Data.VahovaciMetody.TF, data.getVahovani());
        assertEquals(500, data.getMaximalneTermu());
        assertEquals(3, data.getPocetTrid());
        assertEquals(2.5, data.getKonstanta(), 0);
        assertEquals(korpus.getAbsoluteFile(), data.getDataFile().getAbsoluteFile());
        assertEquals(stop, data.getStopListFile());
        assertTrue(data.isAplikovatStopList());
        assertEquals(new HashSet<String>(Arrays.asList(TestovaciData.KATEGORIE)), data.getKategorie().keySet());
        assertEquals(3, data.getKategorieList().size());
        Map<String, Double> importovane = new HashMap<String, Double>();
        for (SlovoSuma s : data.getSlovaDokumenty().values())
            importovane.put(s.getJmeno() + "/" + s.getPocetDokumentu(), s.getVaha());
        assertEquals(vahy, importovane);
        assertEquals(dokumenty, dokumenty(data));
    }

    @Test(expected = JAXBException.class)
    public void poskozenySouborVyhodiJAXBException() throws Exception {
        File xml = tmp.newFile("bad.xml");
        // The elements are never closed, so the import must fail with JAXBException.
        Files.write(xml.toPath(), "<data><dokumenty><dokument>".getBytes());
        IO.importuj(xml);
    }

    @Test
    public void ulozDokumentyZapiseKategoriiATermyPodlePoctu() throws Exception {
        File korpus = tmp.newFile("k.txt");
        Files.write(korpus.toPath(), "x\tapple apple banana\ny\tbanana cherry cherry\n".getBytes());
        Data data = TestovaciData.vychozi(korpus);
        data.setAplikovatStemming(false);
        // Keeping terms of a single document matters here: apple is only in x and cherry only in
        // y, so otherwise only banana would remain.
        data.setMazatTermyJednohoDokumentu(false);
        TestovaciData.predzpracuj();
        File vystup = new File(tmp.getRoot(), "dokumenty.txt");
        IO.ulozDokumenty(vystup);

        // One line per document, holding the category, a tab and each term repeated by its count;
        // "apple apple banana" means apple counted twice. The term order is not fixed, so the
        // terms are sorted before comparing.
        List<String> radky = Files.readAllLines(vystup.toPath());
        assertEquals(2, radky.size());
        String[][] ocekavane = {{"x", "apple apple banana"}, {"y", "banana cherry cherry"}};
        for (int i = 0; i < 2; i++) {
            String[] bunky = radky.get(i).split("\t");
            assertEquals(ocekavane[i][0], bunky[0]);
            String[] slova = bunky[1].trim().split(" ");
            Arrays.sort(slova);
            assertEquals(ocekavane[i][1], String.join(" ", slova));
        }
    }
}
