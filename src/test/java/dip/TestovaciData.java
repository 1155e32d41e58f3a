package dip;

import dip.model.Data;
import dip.model.Predzpracovani;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Test data and settings shared by the tests; Data and Predzpracovani are singletons, so each test
 * sets what it reads through these.
 */
public class TestovaciData {

    public static final String[][] SLOVA = {
        {"football", "goal", "match", "player", "team", "score", "league", "coach", "stadium", "referee"},
        {"stock", "market", "bank", "money", "investor", "price", "share", "trading", "profit", "economy"},
        {"planet", "rocket", "orbit", "astronaut", "galaxy", "telescope", "moon", "launch", "satellite", "star"}};
    public static final String[] KATEGORIE = {"sport", "finance", "space"};
    public static final int DOKUMENTU = 18;

    /**
     * Writes a file of three well separated categories, six documents each, as
     * category TAB text lines; "common" stands in every document.
     */
    public static File korpus(File slozka) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < DOKUMENTU / 3; j++) {
            for (int c = 0; c < 3; c++) {
                sb.append(KATEGORIE[c]).append('\t').append("common");
                for (int k = 0; k < 6; k++)
                    sb.append(' ').append(SLOVA[c][(j + k) % 10]);
                sb.append(' ').append(SLOVA[c][j]).append('\n');
            }
        }
        File soubor = new File(slozka, "korpus.txt");
        Files.write(soubor.toPath(), sb.toString().getBytes("UTF-8"));
        return soubor;
    }

    /**
     * Empties Data and gives it the default settings, three classes and this data file.
     */
    public static Data vychozi(File dataFile) throws Exception {
        Data data = Data.getInstance();
        data.clean();
        data.setAplikovatStemming(true);
        data.setMazatCisla(true);
        data.setMazatTermyJednohoDokumentu(true);
        data.setAplikovatStopList(false);
        data.setStopListFile(null);
        data.setVahovani(Data.VahovaciMetody.IDF);
        data.setMaximalneTermu(200000);
        data.setPocetTrid(3);
        data.setKonstanta(1.0);
        data.setDataFile(dataFile);
        return data;
    }

    /**
     * Preprocesses the data with the settings in Data.
     */
    public static Data predzpracuj() throws Exception {
        Predzpracovani predzpracovani = Predzpracovani.getInstance();
        predzpracovani.setZmena(true);
        predzpracovani.beh();
        return predzpracovani.getData();
    }
}
