/*
 * Builds a contingency table that counts each cluster's documents per known category, then pairs
 * categories with clusters one-to-one and scores the pairing with F-measures. The constructor
 * sizes the table from the category map and the cluster count, and rewrites the map's values into
 * column indices. naplnTabulku clears the previous results, fills the table, computes per-cluster
 * maxima and per-column sums, and runs the matching. The getters return the internal arrays, so
 * their contents change on the next naplnTabulku call.
 */
package dip.model.algoritmus;

import dip.model.Data;

import java.util.HashSet;

/**
 * Tato tridy validuje spojeni tridy a shluku
 */
public class Validace {

    private Algoritmus alg;         //Odkaz na algoritmus
    private int [][] tabulka;       //Tabulka
    private int [] sumaTrid;    //Soucty trid
    /**
     * Largest count in each row, taken over all columns including the uncategorized one; used to
     * test whether a category is the most frequent one in its cluster.
     */
    private int [] maximalniTridaShluku;    //Nejvetsi pocet dokumentu jedne tridy ve shluku
    /**
     * Indexed by category column; after clearing, -1 means the category has no cluster.
     */
    private int [] shlukyID;        //Classifikovane shluky
    private double [] uspesnost;    //Uspesnost (F-skore) trid

    private String [] popisky;      //Popisky sloupcu tabulky

    private double fSkore;          //Uspesnoste kategorizace
    private double prumer;

    /**
     * Both sets keep the matching one-to-one: a cluster or category enters a set once and is
     * skipped afterwards.
     */
    private HashSet<Integer> prirazeneShluky;       //Shluky ktere mají prirazenou tridu
    private HashSet<Integer> prirazeneTridy;        //Tridy ktere maji prirazeny shluk

    private Data data = Data.getInstance();

    public double getPrumer() {
        return prumer;
    }

    public double getfSkore() {
        return fSkore;
    }

    public int[] getShlukyID() {
        return shlukyID;
    }

    public int[] getSuma() {
        return sumaTrid;
    }

    public double[] getUspesnost() {
        return uspesnost;
    }

    public String[] getPopisky() {
        return popisky;
    }

    public int[][] getTabulka() {
        return tabulka;
    }

    /**
     * The table dimensions come from the cluster count at construction time.
     */
    public Validace(Algoritmus alg) {
        this.alg = alg;
        initTabulka();
    }

    /**
     * Metoda inicializuje Tabulku a pomocne struktury
     */
    private void initTabulka() {
        //Naplím popisky
        popisky = new String[data.getKategorie().size() + 2];

        popisky[0] = "Cluster";
        int i = 1;
        // Each category's value becomes its zero-based column, e.g. categories A, B give labels
        // {Cluster, A, B, Not categorized}, A→0, B→1, and three table columns.
        for (String s : data.getKategorie().keySet()) {
            popisky[i] = s;
            data.getKategorie().put(s,i-1);
            i++;
        }
        popisky[i] = "Not categorized";

        //Alokace
        int pocetShluku = alg.getPocetShluku();

        // Columns equal the categories plus one; the last column counts documents whose category
        // is missing from the map.
        tabulka = new int[pocetShluku][popisky.length - 1];
        maximalniTridaShluku = new int[pocetShluku];
        shlukyID = new int[popisky.length - 1];

        prirazeneShluky = new HashSet<>(pocetShluku);
        prirazeneTridy = new HashSet<>(shlukyID.length);

        uspesnost = new double[shlukyID.length];
        sumaTrid = new int[shlukyID.length];
    }

    /**
     * Vycistenni Tabulky k dalsimu pouziti
     */
    private void vycistiTabulku() {
        //Vynulovaní tabulky
        for (int i = 0; i < tabulka.length; i++) {
            for (int j = 0; j < tabulka[i].length; j++) {
                tabulka[i][j] = 0;
            }
        }

        //Vynulovani souctu trid
        for (int i = 0; i < sumaTrid.length; i++) {
            sumaTrid[i] = 0;
        }

        //Smazaní prirazení tríd a shluku
        for (int i = 0; i < shlukyID.length; i++) {
            shlukyID[i] = -1;
        }

        //Smazani uspesnosti trid
        for (int i = 0; i < uspesnost.length; i++) {
            uspesnost[i] = 0;
        }

        prirazeneShluky.clear();
        prirazeneTridy.clear();

        fSkore = 0.0d;
        prumer = 0.0d;
    }

    /**
     * Metoda priradi tridam shluky a spocte fSkore a prumer
     */
    private void odhadniShluky() {
        int pocetShluku = alg.getPocetShluku();

        // Pokud existuji nekategorizovane dokumenty, prirazeni se neprovadi
        if (sumaTrid[sumaTrid.length - 1] != 0) {
            return;
        }

        //Prirad shluky, ve kterych je trida nejcetnejsi
        for (int trida = 0; trida < tabulka[0].length-1; trida++) {
            int maxPocet = 0;
            int nejlepsiShluk = -1;
            for (int shluk = 0; shluk < tabulka.length; shluk++) {
                if (!prirazeneShluky.contains(shluk) && maxPocet < tabulka[shluk][trida]) {
                    maxPocet = tabulka[shluk][trida];
                    nejlepsiShluk = shluk;
                }
            }
            if (nejlepsiShluk > -1 && tabulka[nejlepsiShluk][trida] == maximalniTridaShluku[nejlepsiShluk]) {
                prirazeneShluky.add(nejlepsiShluk);
                prirazeneTridy.add(trida);
                shlukyID[trida] = nejlepsiShluk;
                uspesnost[trida] = spoctiFSkore(nejlepsiShluk, trida);
                // The summed matched counts are later divided by the total document count.
                prumer += tabulka[nejlepsiShluk][trida];
            }
        }
        //Prirad zbyvajici tridy podle nejvyssiho F-skore
        for (int trida = 0; trida < tabulka[0].length-1; trida++) {
            if (!prirazeneTridy.contains(trida)) {
                double skore = 0.0d;
                int nejlepsi = -1;
                for (int shluk = 0; shluk < tabulka.length; shluk++) {
                    if (!prirazeneShluky.contains(shluk) && 0 < tabulka[shluk][trida]) {
                        double spoctiFSkore = spoctiFSkore(shluk, trida);

                        if (spoctiFSkore > skore) {
                            nejlepsi = shluk;
                            skore = spoctiFSkore;
                        }
                    }
                }
                if (nejlepsi > -1) {
                    prirazeneShluky.add(nejlepsi);
                    prirazeneTridy.add(trida);
                    shlukyID[trida] = nejlepsi;
                    uspesnost[trida] = skore;
                    prumer += tabulka[nejlepsi][trida];
                }
            }
        }

        //Spocti fSkore
        for (int i = 0; i < uspesnost.length; i++)
            fSkore += uspesnost[i];
        // Divided by the cluster count, not the category count, so unmatched categories lower the
        // result: F-scores 0.8 and 0.6 with 3 clusters give 1.4/3 ≈ 0.467.
        fSkore /= pocetShluku;

        //SpoctiPrumer
        prumer /= data.getDokumenty().size();

    }

    /**
     * Metoda spocte F-skore shluku vuci tride
     * @param shluk
     * @param trida
     * @return
     */
    private double spoctiFSkore(int shluk , int trida){
        // Precision is the cell over the cluster size, recall the cell over the column sum, and
        // the result their harmonic mean. E.g. cell 4, cluster 5, column 8 gives 0.8, 0.5 and
        // ≈0.615. Callers pass only cells above zero, so every denominator is positive.
        double presnost = (double)tabulka[shluk][trida]/alg.getShluky().get(shluk).getDokumentyShluku().size();
        double uplnost = (double)tabulka[shluk][trida]/sumaTrid[trida];
        return 2d * presnost * uplnost/(presnost + uplnost);
    }

    /**
     * Metoda ktera vytvarí kontingencní tabulku
     */
    public void naplnTabulku(){
        // Without clearing, repeated calls would add counts and scores on top of the previous
        // ones.
        vycistiTabulku();

        int shlukIndex = 0;

        //Spocti hodnoty v tabulce
        for (Shluk s : alg.getShluky()){
            for (DokumentShluku d : s.getDokumentyShluku()){
                String kategorie = d.getDokument().getKategorie();
                Integer index = data.getKategorie().get(kategorie);
                if(index != null){
                    tabulka[shlukIndex][index]++;
                }else {
                    tabulka[shlukIndex][tabulka[shlukIndex].length - 1]++;
                }
            }
            shlukIndex++;
        }

        //Maxima shluku a soucty trid
        for (int shluk = 0; shluk < tabulka.length; shluk++){
            int maxPocet = 0;
            for (int trida = 0; trida < tabulka[shluk].length; trida++){
                if(maxPocet < tabulka[shluk][trida]) {
                    maxPocet = tabulka[shluk][trida];
                }
                // Each column sum includes the last column, whose total is what odhadniShluky
                // checks before pairing.
                sumaTrid[trida] += tabulka[shluk][trida];
            }
            maximalniTridaShluku[shluk] = maxPocet;
        }

        odhadniShluky();
    }
}
