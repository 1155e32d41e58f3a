/*
 * Clusters the documents held by the shared Data instance into a fixed number of groups, and gives
 * each cluster its own weight for every term. The constructor checks that there are enough
 * documents. inicializace seeds the clusters from random documents with distinct names and makes
 * the first assignment. Each krok then recomputes term distances, cluster weights, the assignment,
 * the centres and delta, until no document changes cluster or storno is set. Documents leaving a
 * cluster wait in kPresunuti until presunDokumenty adds them to their new cluster. Progress,
 * status text, elapsed time and the two error terms are kept in fields with getters.
 */
package dip.model.algoritmus;

import dip.model.Data;
import dip.model.Dokument;
import dip.model.Slovo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class Algoritmus {
    /**
     * Multiplier used when aktualizujDeltu sets each cluster's delta; the constructor replaces it
     * with the value from Data.
     */
    private double konstanta = 1;
    /**
     * Starting best distance in najdiMinimalniVzdalenostOdShluku; the first cluster with a smaller
     * distance replaces it.
     */
    private final int VELKE_CISLO = 2147000000;

    //statistiky
    private long dobaBehu = 0;
    public long getDobaBehu() {
        return dobaBehu;
    }

    public void setDobaBehu(long dobaBehu) {
        this.dobaBehu = dobaBehu;
    }
    //SHLUKY
    private List<Shluk> shluky;

    /**
     * Documents whose cluster has changed but that are not yet in any cluster's list. The initial
     * assignment and ziskejDokumentyKPresunuti fill it, and presunDokumenty empties it.
     */
    private List<DokumentShluku> kPresunuti;
    //DATA
    private Data data;

    private Random nahodne;

    public int getPocetShluku() {
        return pocetShluku;
    }

    private int pocetShluku;

    public static double getVahaTermu() {
        return vahaSlova;
    }

    /**
     * Default distance of one term: 1 divided by the size of the global vocabulary. It is static,
     * so the most recently constructed Algoritmus sets it for every Shluk and DokumentShluku.
     */
    private static double vahaSlova;

    /**
     * Names of the documents already used as centres, so that no name seeds two clusters.
     */
    private HashSet<String> stred;

    public boolean isHotovo() {
        return hotovo;
    }

    public void setHotovo(boolean hotovo) {
        this.hotovo = hotovo;
    }

    private boolean hotovo = false;
    private boolean storno = false;

    public boolean isStorno() {
        return storno;
    }

    public void setStorno(boolean storno) {
        this.storno = storno;
    }

    private int iterace = 0;

    public int getIterace() {
        return iterace;
    }

    public void setIterace(int iterace) {
        this.iterace = iterace;
    }

    private Validace validace;

    public Validace getValidace() {
        return validace;
    }

    public void setValidace(Validace validace) {
        this.validace = validace;
    }

    private int progres;
    private String poznamka = "";

    public int getProgres() {
        return progres;
    }

    public String getPoznamka() {
        return poznamka;
    }

    public void setPoznamka(String poznamka) {
        this.poznamka = poznamka;
    }

    public void setProgres(int progres) {
        this.progres = progres;
    }

    public Random getNahodne() {
        return nahodne;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    private double prvni;
    private double druha;

    public double getPrvni() {
        return prvni;
    }

    public double getDruha() {
        return druha;
    }

    /**
     * Running total of the negative weights that spoctiVahy had to shift, summed over all
     * iterations and never reset.
     */
    private int zaporne =0;

    public int getZaporne() {
        return zaporne;
    }

    /**
     * prvni is the sum of every document's distance to its own cluster. druha adds, for each
     * cluster, delta times the sum of its squared weights; for example, delta 2 with weights 0.5
     * and 0.5 adds 2 * 0.5 = 1.
     */
    public void spoctiChybu(){
        prvni = 0;
        druha = 0;

        for (int i = 0; i < pocetShluku; i++) {
            Shluk shluk = shluky.get(i);
            for (DokumentShluku dokumentShluku: shluk.getDokumentyShluku()) {
                prvni += dokumentShluku.getVzdalenostDokumentu();
            }

            double soucetVah = 0;
            // Empty clusters add nothing to druha.
            if ( shluk.getDokumentyShluku().size() >0) {
                for (int j = 0; j < shluk.getVahy().length; j++) {
                    soucetVah += shluk.getVahy()[j] * shluk.getVahy()[j];
                }
                druha += shluk.getDelta() * soucetVah;
            }
        }
    }

    public Algoritmus(int pocetShluku) throws Exception {
        this.pocetShluku = pocetShluku;
        data = Data.getInstance();
        shluky = new ArrayList<>(pocetShluku);
        kPresunuti = new ArrayList<>(pocetShluku);
        // Set before any Shluk is built, because a Shluk reads it to compute its empty-document
        // distance.
        vahaSlova = 1.0 / data.getSlovaDokumenty().size();
        stred = new HashSet<>(pocetShluku);
        nahodne = new Random();
        // Every cluster needs its own seed document, so asking for more clusters than there are
        // documents is refused.
        if (this.pocetShluku > data.getDokumenty().size()){
            throw new Exception("Lack of documents for cluster centres");
        }
        konstanta = data.getKonstanta();
    }

    /**
     * Must run once before krok or beh, which use the clusters and the validace created here. The
     * steps follow their dependencies: centres need the assigned documents, distances need the
     * centres, and delta needs the distances.
     */
    public void inicializace() throws Exception {
        progres = 0;
        long pocatecniCas = System.currentTimeMillis();

        //krok 1 priradit středy shluků
        poznamka = "Creating clusters";
        inicializujStredyShluku();
        progres = 10;

        //krok 2 prirad dokumenty do shluků
        poznamka = "Assigning documents into clusters";
        inicializujDokumentyShluku();
        progres = 80;

        // The initial assignment only queued the documents; this call adds them to their clusters'
        // lists.
        presunDokumenty();
        progres = 85;

        poznamka = "Center actualization";
        aktualizujStredy();
        progres = 88;

        aktualizujVzdalenostiDokumentu();
        progres = 92;

        aktualizujDeltu();
        progres = 94;

        validace = new Validace(this);
        validace.naplnTabulku();
        progres = 99;

        spoctiChybu();

        long konecnyCas = System.currentTimeMillis();
        dobaBehu+= konecnyCas-pocatecniCas;
    }

    /**
     * Runs one iteration. It returns false when it stops early because of storno, or because
     * nothing moved, in which case hotovo is set. Distances are computed before the weights
     * because spoctiVahy reads them, and again afterwards because each document's total distance
     * depends on the weights.
     */
    public boolean krok(){
        long pocatecniCas = System.currentTimeMillis();
        progres = 0;
        if (!hotovo) {
            iterace++;

            poznamka = "Iteration " + iterace + ": Distance counting";
            aktualizujVzdalenostiDokumentu();
            progres = 5;

            poznamka = "Iteration " + iterace + ": Weights counting";
            aktualizujVahy();
            progres = 15;

            poznamka = "Iteration " + iterace + ": Correcting distances";
            aktualizujVzdalenostiDokumentu();
            progres = 20;

            // Cancelling before the reassignment also undoes the iteration count, because no
            // document has changed cluster yet.
            if (storno) {
                iterace--;
                return false;
            }

            poznamka = "Iteration " + iterace + ": Correcting distribution";
            prepocitejRozdeleniDokumentu();

            // An empty queue means every document stayed in its cluster, which ends the
            // clustering.
            if (kPresunuti.isEmpty()) {
                hotovo = true;
                return false;
            }

            if (storno){
                presunDokumenty(); // vyjmute dokumenty nesmi zustat jen ve fronte
                return false;
            }

            poznamka = "Iteration " + iterace + ": Moving documents";
            presunDokumenty();
            progres = 70;

            poznamka = "Iteration " + iterace + ": Centers actualization";
            aktualizujStredy();
            progres = 80;

            poznamka = "Iteration " + iterace + ": Error actualization";
            aktualizujVzdalenostiDokumentu();
            aktualizujDeltu();

            spoctiChybu();
            progres = 90;

            poznamka = "Iteration " + iterace + ": Finishing";
            long konecnyCas = System.currentTimeMillis();
            dobaBehu+= konecnyCas-pocatecniCas;
        }

        // Runs on every call, including when hotovo was already set, in which case true is
        // returned.
        validace.naplnTabulku();
        progres = 99;
        return true;
    }

    /**
     * Calls krok repeatedly until the clustering finishes or storno is set.
     */
    public void beh(){
        while (!hotovo){
            krok();
            if (storno){
                break;
            }
        }
        validace.naplnTabulku();
    }

    private void aktualizujVahy() {
        for (int i = 0; i < pocetShluku; i++) {
            Shluk shluk = shluky.get(i);
            zaporne += shluk.spoctiVahy();
        }
    }

    /**
     * Keeps drawing random documents until pocetShluku distinct names have been chosen; a document
     * whose name is already in stred is skipped.
     */
    private void inicializujStredyShluku() throws Exception {
        while (stred.size() < pocetShluku) {
            Dokument dokument = ziskejNahodnyDokument();
            if (!stred.contains(dokument.getJmeno())) {
                Shluk shluk = new Shluk(dokument);
                shluky.add(shluk);
                shluk.setStred(dokument.getJmeno());
                stred.add(dokument.getJmeno());
            }
        }
    }

    /**
     * Progress moves from 20 toward 70 across the clusters; with 4 clusters, i = 2 reports 20 +
     * 50*2/4 = 45. Every member gets its nearest cluster first, and only then are the changed
     * members pulled out.
     */
    private void prepocitejRozdeleniDokumentu() {
        for (int i = 0; i < pocetShluku; i++) {
            progres = 20 + (int)(50* (double)i/pocetShluku);
            Shluk shluk = shluky.get(i);
            for (DokumentShluku dokumentShluku: shluk.getDokumentyShluku()) {
                najdiMinimalniVzdalenostOdShluku(dokumentShluku);
            }
        }
        ziskejDokumentyKPresunuti();
    }

    /**
     * Progress covers 10 to 80 across the documents. With 140 documents pocetNaKrok is 2, so the
     * last document reports 10 + 139/2 = 79. Below 70 documents it rises by one per document.
     */
    private void inicializujDokumentyShluku(){
        double pocetNaKrok = Math.max(1, data.getDokumenty().size()/70.0);
        int poradi = 0;
        for (Dokument dokument:data.getDokumenty()) {
            progres = 10 + (int)(poradi/pocetNaKrok);
            poradi++;
            DokumentShluku dokumentShluku = new DokumentShluku(dokument, pocetShluku);
            najdiMinimalniVzdalenostOdShluku(dokumentShluku);
            kPresunuti.add(dokumentShluku);
        }
    }

    /**
     * Sets the document's cluster to the one with the smallest weighted distance; on ties the
     * earlier cluster wins because the comparison is strict. Each term adds -w*c*v to the
     * empty-document distance. This replaces that term's share v*vahaSlova with v*(vahaSlova -
     * w*c), the same total that DokumentShluku.spoctiVzdalenostiDokumentu computes.
     */
    private void najdiMinimalniVzdalenostOdShluku(DokumentShluku dokumentShluku) {
        int s = 0;
        double doNejlepsiho = VELKE_CISLO;
        int nejblizsi = 0;
        for (; s < pocetShluku; s++) {
            Shluk shluk = shluky.get(s);
            double prazdny = shluk.getVzdalenostPrazdnehoDokumentu();
            for (Slovo slovo : dokumentShluku.getDokument().getSlova().values()) {
                // Document words carry their own ids, so the global vocabulary index is looked up
                // by name.
                int i = data.getSlovaDokumenty().get(slovo.getJmeno()).getId();
                double vahaLokalni = shluk.getVahy()[i];
                double centrumLokalni = shluk.getCentrum()[i];
                prazdny += (vahaSlova-(slovo.getVaha()*centrumLokalni))*vahaLokalni - vahaLokalni *vahaSlova;
            }
            if (doNejlepsiho > prazdny){
                nejblizsi = s;
                doNejlepsiho = prazdny;
            }
        }
        dokumentShluku.setShluk(shluky.get(nejblizsi));
    }

    /**
     * Documents to remove are collected in kOdebrani and removed after each cluster's loop,
     * because removing them inside the for-each would make its iterator fail.
     */
    private void ziskejDokumentyKPresunuti(){
        List<DokumentShluku> kOdebrani = new ArrayList<>();
        for (int i = 0; i < pocetShluku; i++) {
            Shluk shluk = shluky.get(i);
            for (DokumentShluku dokumentShluku:shluk.getDokumentyShluku()){
                if (!dokumentShluku.getShluk().equals(shluk)){
                    kOdebrani.add(dokumentShluku);
                    kPresunuti.add(dokumentShluku);
                }
            }
            shluk.getDokumentyShluku().removeAll(kOdebrani);
            kOdebrani.clear();
        }
    }

    /**
     * Each document goes to the cluster last chosen for it; clearing the queue afterwards stops
     * the next call from adding a document twice.
     */
    private void presunDokumenty() {
        for (DokumentShluku dokumentShluku:kPresunuti) {
            dokumentShluku.getShluk().getDokumentyShluku().add(dokumentShluku);
        }
        kPresunuti.clear();
    }

    private void aktualizujVzdalenostiDokumentu(){
        for (int i = 0; i < pocetShluku; i++) {
            Shluk shluk = shluky.get(i);
            shluk.aktualizujVzdalenostiDokumentu();
        }
    }

    /**
     * delta = konstanta * (sum of member distances) / (sum of squared weights). For example,
     * konstanta 1, distances summing to 0.3 and squared weights summing to 0.6 give 0.5.
     */
    private void aktualizujDeltu() {
        for (int i = 0; i < shluky.size(); i++) {

            double soucetVah = 0;
            Shluk shluk = shluky.get(i);
            for (int j = 0; j < shluk.getVahy().length; j++) {
                soucetVah += shluk.getVahy()[j] *shluk.getVahy()[j];
            }

            double suma = 0;
            for (DokumentShluku dokumentShluku:shluk.getDokumentyShluku()){
                suma += dokumentShluku.getVzdalenostDokumentu();
            }

            shluk.setDelta(konstanta*(suma/soucetVah));
        }
    }

    /**
     * Any exception while drawing or fetching a document, such as nextInt with a bound of zero on
     * an empty list, is rethrown with one message.
     */
    private Dokument ziskejNahodnyDokument() throws Exception {
        try {
            int i = nahodne.nextInt(data.getDokumenty().size());
            return data.getDokumenty().get(i);
        }
        catch (Exception e){
            throw new Exception("Unable to get enough random documents");
        }
    }

    private void aktualizujStredy(){
        for (int i = 0; i < pocetShluku; i++) {
            Shluk shluk = shluky.get(i);
            shluk.obnovStredy();
        }
    }

    /**
     * Builds one line per document: its name, its cluster's index and up to ten of that cluster's
     * keywords, highest weight first, all comma-separated. pre holds the shared suffix for the
     * current cluster and is reset before the next cluster.
     */
    public String vytvorCSV(){
        StringBuffer pre = new StringBuffer();
        StringBuffer vystup = new StringBuffer();
        for (int i = 0; i < pocetShluku; i++) {
            Shluk shluk = shluky.get(i);
            pre.append( "," + i);
            List<Slovo> klic = shluk.getKlicovaSlova();
            for (int j = 0; j < 10 && j < klic.size(); j++) {
                pre.append("," + klic.get(j).getJmeno());
            }
            for (DokumentShluku dokumentShluku: shluk.getDokumentyShluku()) {
                vystup.append(dokumentShluku.getDokument().getJmeno() + pre + "\n");
            }
            pre.setLength(0);
        }
        return vystup.toString();
    }

    public List<Shluk> getShluky() {
        return shluky;
    }

    /**
     * Returns the cluster's position in shluky, or 0 when it is not found, which reads the same as
     * the first cluster.
     */
    public int getIdShluku(Shluk shluk){
        for (int i = 0; i < pocetShluku; i++) {
            if (shluky.get(i).equals(shluk))
                return i;
        }
        return 0;
    }
}
