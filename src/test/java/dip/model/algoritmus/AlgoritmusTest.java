/*
 * Tests the clustering algorithm on a prepared corpus. Each test fills the shared Data instance
 * through TestovaciData, runs preprocessing, and only then builds Algoritmus, whose constructor
 * already depends on the preprocessed documents. The helper rozdeleni checks that every document
 * sits in exactly one cluster and returns each name with its cluster index. The cases are: a full
 * run whose clusters match the three categories and whose CSV matches the keywords; cancelling
 * during a step; documents with no category; and asking for more clusters than documents.
 */
package dip.model.algoritmus;

import static org.junit.Assert.*;

import dip.TestovaciData;
import dip.model.Data;
import dip.model.Dokument;
import dip.model.SlovoSuma;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlgoritmusTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Each document's name with its cluster; fails when a document stands in no or two clusters. */
    private Map<String, Integer> rozdeleni(Algoritmus alg) {
        Map<String, Integer> shluky = new HashMap<String, Integer>();
        // put returns the cluster already stored for a name, so assertNull fails as soon as a
        // document appears in a second cluster.
        for (int i = 0; i < alg.getShluky().size(); i++)
            for (DokumentShluku d : alg.getShluky().get(i).getDokumentyShluku())
                assertNull(shluky.put(d.getDokument().getJmeno(), i));
        // With duplicates already ruled out, equal sizes mean no document was left outside every
        // cluster.
        assertEquals(Data.getInstance().getDokumenty().size(), shluky.size());
        return shluky;
    }

    @Test
    public void kazdaKategorieVeSvemShluku() throws Exception {
        TestovaciData.vychozi(TestovaciData.korpus(tmp.getRoot()));
        Data data = TestovaciData.predzpracuj();
        Map<String, String> kategorie = new HashMap<String, String>();
        for (Dokument d : data.getDokumenty())
            kategorie.put(d.getJmeno(), d.getKategorie());

        // the centres are random: start again until they come from three categories
        Algoritmus alg = null;
        // After 200 failed attempts the last algorithm is still used, and the category checks
        // below then decide the result.
        for (int pokus = 0; pokus < 200; pokus++) {
            alg = new Algoritmus(3);
            alg.inicializace();
            // Even the random starting assignment must place each document once.
            rozdeleni(alg);
            Set<String> stredy = new HashSet<String>();
            for (Shluk s : alg.getShluky())
                stredy.add(kategorie.get(s.getStred()));
            // getStred is looked up as a document name; three distinct categories among the
            // centres give the run a chance of a perfect split.
            if (stredy.size() == 3)
                break;
        }
        alg.beh();

        assertTrue(alg.isHotovo());
        Map<String, Integer> shluky = rozdeleni(alg);
        Map<String, Integer> shlukKategorie = new HashMap<String, Integer>();
        for (Map.Entry<String, Integer> e : shluky.entrySet()) {
            // put returns the cluster seen earlier for this category, so a category spread over
            // two clusters fails the assertion.
            Integer shluk = shlukKategorie.put(kategorie.get(e.getKey()), e.getValue());
            assertTrue(shluk == null || shluk.equals(e.getValue()));
        }
        // Three categories mapped to three different clusters, with each category in one cluster,
        // means clusters and categories correspond one to one.
        assertEquals(3, new HashSet<Integer>(shlukKategorie.values()).size());
        // A perfect split must score exactly 1 on both the F-score and the average.
        assertEquals(1.0, alg.getValidace().getfSkore(), 1e-9);
        assertEquals(1.0, alg.getValidace().getPrumer(), 1e-9);

        // CSV: a line a document, its name, its cluster and the cluster's first ten keywords
        String[] radky = alg.vytvorCSV().split("\n");
        assertEquals(TestovaciData.DOKUMENTU, radky.length);
        for (String radek : radky) {
            String[] bunky = radek.split(",");
            int shluk = shluky.get(bunky[0]);
            assertEquals(shluk, Integer.parseInt(bunky[1]));
            List<dip.model.Slovo> klicova = alg.getShluky().get(shluk).getKlicovaSlova();
            // Twelve cells are the name, the cluster and ten keywords; a comma inside a name or
            // keyword would raise this count.
            assertEquals(12, bunky.length);
            for (int j = 0; j < 10; j++)
                assertEquals(klicova.get(j).getJmeno(), bunky[j + 2]);
        }
    }

    @Test
    public void stornoPredPresunemNechaDokumentyVeShlucich() throws Exception {
        TestovaciData.vychozi(TestovaciData.korpus(tmp.getRoot()));
        Data data = TestovaciData.predzpracuj();
        // A one-element array lets the anonymous map below see the algorithm assigned later.
        Algoritmus[] alg = new Algoritmus[1];
        // the user cancels while a step redistributes the documents (progress 20 to 70)
        data.setSlovaDokumenty(new HashMap<String, SlovoSuma>(data.getSlovaDokumenty()) {
            @Override
            public SlovoSuma get(Object jmeno) {
                if (alg[0] != null && alg[0].getProgres() >= 20)
                    alg[0].setStorno(true);
                return super.get(jmeno);
            }
        });
        // the centres are random: start again until the step has documents to move
        for (int pokus = 0; pokus < 200 && (alg[0] == null || alg[0].isHotovo()); pokus++) {
            // Kept null during inicializace so that lookups made while setting up do not cancel;
            // cancelling becomes possible only once krok runs.
            alg[0] = null;
            Algoritmus novy = new Algoritmus(3);
            novy.inicializace();
            alg[0] = novy;
            novy.krok();
        }

        // The step stopped early: it did not finish, the flag is set, and the check below shows
        // each document still sits in one cluster.
        assertFalse(alg[0].isHotovo());
        assertTrue(alg[0].isStorno());
        rozdeleni(alg[0]);
    }

    @Test
    public void dokumentyBezKategorieSeNeprirazuji() throws Exception {
        File korpus = tmp.newFile("k.txt");
        // Three documents with no category.
        Files.write(korpus.toPath(), "apple banana\nbanana cherry\ncherry apple\n".getBytes());
        TestovaciData.vychozi(korpus);
        TestovaciData.predzpracuj();
        Algoritmus alg = new Algoritmus(2);
        alg.inicializace();

        // Validation holds one entry counting all three documents, with cluster id -1, and an
        // F-score of 0.
        assertArrayEquals(new int[] {3}, alg.getValidace().getSuma());
        assertArrayEquals(new int[] {-1}, alg.getValidace().getShlukyID());
        assertEquals(0, alg.getValidace().getfSkore(), 0);
    }

    @Test
    public void viceShlukuNezDokumentuVyhodiVyjimku() throws Exception {
        TestovaciData.vychozi(TestovaciData.korpus(tmp.getRoot()));
        TestovaciData.predzpracuj();
        try {
            // The constructor itself must reject 6 clusters for 5 documents, or in general
            // DOKUMENTU + 1.
            new Algoritmus(TestovaciData.DOKUMENTU + 1);
            fail("more clusters than documents accepted");
        } catch (Exception e) {
            assertEquals("Lack of documents for cluster centres", e.getMessage());
        }
    }
}
