/*
 * Tests that Parametry.nacti writes command-line options into the Data singleton and rejects
 * malformed ones. The first test resets Data to the shared defaults, reads a full set of options
 * and checks each setting; it then reads the options without "!" on the same object. The second
 * test feeds one bad option list at a time to a new Parametry and expects each to throw an
 * exception with a message.
 */
package dip.kontroler;

import static org.junit.Assert.*;

import dip.TestovaciData;
import dip.model.Data;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParametryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void volbyDojdouDoDat() throws Exception {
        File slozka = tmp.newFolder("data");
        File stop = tmp.newFile("stop.txt");
        // vychozi returns the singleton that nacti writes to, so the assertions read the same
        // object.
        Data data = TestovaciData.vychozi(null);
        Parametry parametry = new Parametry();
        parametry.nacti(new String[] {"-data", slozka.getPath(), "-stop", stop.getPath(), "-!stemm",
                "-!termy1dok", "-!cisla", "-tfidf", "-maxTermu", "500", "-trid", "4", "-konstanta", "2.5"});

        assertTrue(parametry.isGui());
        // The data folder is expected as an absolute file, while the stop file is compared as it
        // was given.
        assertEquals(slozka.getAbsoluteFile(), data.getDataFile());
        assertEquals(stop, data.getStopListFile());
        assertTrue(data.isAplikovatStopList());
        assertFalse(data.isAplikovatStemming());
        assertFalse(data.isMazatTermyJednohoDokumentu());
        assertFalse(data.isMazatCisla());
        assertEquals(Data.VahovaciMetody.TF_IDF, data.getVahovani());
        assertEquals(500, data.getMaximalneTermu());
        assertEquals(4, data.getPocetTrid());
        assertEquals(2.5, data.getKonstanta(), 0);

        // the options without ! turn the same settings back on
        parametry.nacti(new String[] {"-stemm", "-termy1dok", "-cisla"});
        assertTrue(data.isAplikovatStemming());
        assertTrue(data.isMazatTermyJednohoDokumentu());
        assertTrue(data.isMazatCisla());
    }

    @Test
    public void chybnaVolbaVyhodiVyjimku() throws Exception {
        // This path is never created, so both -data and -stop receive a missing file.
        String chybi = new File(tmp.getRoot(), "chybi").getPath();
        // The cases are an unknown option, -trid with no value, -maxTermu with 10 and with
        // non-numeric text, zero for -trid and -konstanta, and the missing files.
        String[][] chybne = {{"-neznama"}, {"-trid"}, {"-maxTermu", "10"}, {"-maxTermu", "x"},
                {"-trid", "0"}, {"-konstanta", "0"}, {"-data", chybi}, {"-stop", chybi}};
        for (String[] argumenty : chybne) {
            try {
                // fail throws an AssertionError, which is an Error, so the catch of Exception
                // below does not swallow it and an accepted option still fails the test.
                new Parametry().nacti(argumenty);
                fail("accepted " + String.join(" ", argumenty));
            } catch (Exception e) {
                assertNotNull(e.getMessage());
            }
        }
    }
}
