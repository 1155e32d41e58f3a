/*
 * Tests preprocessing run through TestovaciData.predzpracuj on the shared Data: a folder with a
 * subfolder, a file of category-tagged lines, the limit on terms, the sum of weights for each
 * weighting method, the error messages for a missing data folder and an empty stop word file, and
 * a second run without changes.
 */
package dip.model;

import static org.junit.Assert.*;

import dip.TestovaciData;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PredzpracovaniTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 into a new file in the given folder.
     */
    private File soubor(File slozka, String jmeno, String text) throws Exception {
        File soubor = new File(slozka, jmeno);
        Files.write(soubor.toPath(), text.getBytes("UTF-8"));
        return soubor;
    }

    /**
     * A sorted copy of the collection's term keys, compared as a set.
     */
    private Set<String> termy(Data data) {
        return new TreeSet<String>(data.getSlovaDokumenty().keySet());
    }

    @Test
    public void slozkaSPodslozkou() throws Exception {
        File slozka = tmp.newFolder("data");
        // Files in the subfolder are read too, as the expected names include b.txt and c.txt.
        File podslozka = new File(slozka, "sub");
        podslozka.mkdir();
        // The first line becomes the title and its words also become terms: "titl" is in all three
        // files, while "unique" is only in c.txt and so is dropped.
        soubor(slozka, "a.txt", "Title A\nThe runners were running quickly, 2024 123abc and cats");
        soubor(podslozka, "b.txt", "Title B\nrunning cats and the dogs quickly");
        soubor(podslozka, "c.txt", "Title C\ndogs running unique");
        Data data = TestovaciData.vychozi(slozka);
        // The stop list removes "the" and "and", which otherwise stand in more than one file.
        data.setStopListFile(soubor(tmp.getRoot(), "stop.txt", "the\nand"));
        data.setAplikovatStopList(true);
        TestovaciData.predzpracuj();

        Set<String> jmena = new HashSet<String>();
        for (Dokument d : data.getDokumenty()) {
            jmena.add(d.getJmeno() + ":" + d.getTitle());
        }
        assertEquals(new HashSet<String>(java.util.Arrays.asList("a.txt:Title A", "b.txt:Title B",
                "c.txt:Title C")), jmena);
        // stemmed; stop words, numbers, one-letter words and terms of a single document dropped
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("cat", "dog", "quickli", "run",
                "titl")), termy(data));
    }

    @Test
    public void souborSKategoriemi() throws Exception {
        // Each line is one document named by its index; the last line has no tab, so its category
        // is empty.
        Data data = TestovaciData.vychozi(soubor(tmp.getRoot(), "k.txt",
                "x\tapple &amp; banana; cherry\ny\tbanana cherry dates\nx\tapple cherry dates\napple banana\n"));
        // One class is set here, yet two are expected afterwards: x and y are counted, the empty
        // category is not.
        data.setPocetTrid(1);
        TestovaciData.predzpracuj();

        assertEquals(4, data.getDokumenty().size());
        String[] kategorie = {"x", "y", "x", ""};
        for (int i = 0; i < 4; i++) {
            assertEquals("" + i, data.getDokumenty().get(i).getJmeno());
            assertEquals(kategorie[i], data.getDokumenty().get(i).getKategorie());
        }
        // the categories give the number of classes
        assertEquals(2, data.getPocetTrid());
        // "date" is kept because "dates" stands in documents 1 and 2.
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("appl", "banana", "cherri", "date")),
                termy(data));
        // only the entity is dropped, not the words up to the semicolon
        assertEquals(new TreeSet<String>(java.util.Arrays.asList("appl", "banana", "cherri")),
                new TreeSet<String>(data.getDokumenty().get(0).getSlova().keySet()));
    }

    @Test
    public void limitTermuNechaTermyNejvicDokumentu() throws Exception {
        // document i holds words 0..i, so word k stands in 15 - k documents
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            sb.append("c\t");
            for (int k = 0; k <= i; k++)
                sb.append("word").append((char) ('a' + k)).append(' ');
            sb.append('\n');
        }
        Data data = TestovaciData.vychozi(soubor(tmp.getRoot(), "k.txt", sb.toString()));
        data.setAplikovatStemming(false);
        // With a limit of 11, worda to wordk are kept; wordk stands in 15 - 10 = 5 documents,
        // wordl in only 4.
        data.setMaximalneTermu(11);
        TestovaciData.predzpracuj();

        Set<String> ocekavane = new TreeSet<String>();
        for (int k = 0; k < 11; k++)
            ocekavane.add("word" + (char) ('a' + k));
        assertEquals(ocekavane, termy(data));
        // Dropped terms are also removed from each document, not only from the collection.
        for (Dokument d : data.getDokumenty())
            assertTrue(ocekavane.containsAll(d.getSlova().keySet()));
    }

    @Test
    public void vahyDokumentuDajiSoucetJedna() throws Exception {
        File korpus = TestovaciData.korpus(tmp.getRoot());
        // Each weighting method gets a fresh setting of Data and its own preprocessing run.
        for (Data.VahovaciMetody metoda : Data.VahovaciMetody.values()) {
            Data data = TestovaciData.vychozi(korpus);
            data.setVahovani(metoda);
            TestovaciData.predzpracuj();
            for (Dokument d : data.getDokumenty()) {
                double soucet = 0;
                for (Slovo s : d.getSlova().values())
                    soucet += s.getVaha();
                // Within each document the weights sum to 1 up to 1e-9.
                assertEquals(metoda.toString(), 1.0, soucet, 1e-9);
                // a term of every document weighs nothing by IDF, but counts by TF
                double common = d.getSlova().get("common").getVaha();
                assertEquals(metoda.toString(), metoda == Data.VahovaciMetody.TF, common > 0);
            }
        }
    }

    @Test
    public void chybejiciDataAPrazdnaStopSlovaVyhodiVyjimku() throws Exception {
        // The folder and its file are created and then deleted, so the configured data path no
        // longer exists when preprocessing runs.
        File slozka = tmp.newFolder("data");
        soubor(slozka, "a.txt", "Title\nsome words here");
        TestovaciData.vychozi(slozka);
        slozka.listFiles()[0].delete();
        slozka.delete();
        try {
            TestovaciData.predzpracuj();
            fail("missing data folder accepted");
        } catch (Exception e) {
            assertEquals("Unknown type of input data", e.getMessage());
        }

        // Second case: a stop word file that exists but is empty.
        Data data = TestovaciData.vychozi(TestovaciData.korpus(tmp.getRoot()));
        data.setStopListFile(soubor(tmp.getRoot(), "stop.txt", ""));
        data.setAplikovatStopList(true);
        try {
            TestovaciData.predzpracuj();
            fail("empty stop words file accepted");
        } catch (Exception e) {
            assertEquals("Empty stop words file", e.getMessage());
        }
    }

    @Test
    public void casBehuBezZmenyJeDoba() throws Exception {
        TestovaciData.vychozi(TestovaciData.korpus(tmp.getRoot()));
        TestovaciData.predzpracuj();
        // The second run starts with no change flagged; afterwards isZmena must still be false,
        // and getCas under 60000 ms shows it holds a duration, since a clock reading in
        // milliseconds would be far larger.
        Predzpracovani.getInstance().beh();
        assertFalse(Predzpracovani.getInstance().isZmena());
        assertTrue(Predzpracovani.getInstance().getCas() < 60000);
    }
}
