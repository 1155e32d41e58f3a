/*
 * Keeps one cluster's centre and per-term weights, both sized to the global vocabulary, together
 * with its member documents and delta. Algoritmus drives it: obnovStredy averages the members into
 * the centre, and spoctiVahy derives the weights from the members' term distances and delta. Both
 * the centre and the weights are scaled to sum 1. The cached empty-document distance, the base of
 * every member distance, is refreshed by the constructor, obnovStredy and spoctiVahy.
 */
package dip.model.algoritmus;

import dip.model.Data;
import dip.model.Dokument;
import dip.model.Slovo;
import dip.model.SlovoSuma;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Shluk {
    private Data data;

    public double getVzdalenostPrazdnehoDokumentu() {
        return vzdalenostPrazdnehoDokumentu;
    }

    public void setVzdalenostPrazdnehoDokumentu(double vzdalenostPrazdnehoDokumentu) {
        this.vzdalenostPrazdnehoDokumentu = vzdalenostPrazdnehoDokumentu;
    }

    private List<DokumentShluku> dokumentyShluku;
    private double[] centrum;
    private double[] vahy;

    private String stred;
    /**
     * Starts at 1.0; Algoritmus replaces it through aktualizujDeltu, and spoctiVahy divides by it.
     */
    private double delta = 1.0;

    /**
     * Distance of a document with no words: the sum of vahaTermu times each weight.
     */
    private double vzdalenostPrazdnehoDokumentu;

    public String getStred() {
        return stred;
    }

    public void setStred(String stred) {
        this.stred = stred;
    }

    public double[] getCentrum() {
        return centrum;
    }

    public void setCentrum(double[] centrum) {
        this.centrum = centrum;
    }

    public double getDelta() {
        return delta;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public List<DokumentShluku> getDokumentyShluku() {
        return dokumentyShluku;
    }

    public void setDokumentyShluku(List<DokumentShluku> dokumenty) {
        this.dokumentyShluku = dokumenty;
    }

    public double[] getVahy() {
        return vahy;
    }

    public void setVahy(double[] vahy) {
        this.vahy = vahy;
    }

    /**
     * Starts with equal weights 1/N and a centre holding only the seed document's term weights,
     * scaled to sum 1; for example, weights 2 and 3 become 0.4 and 0.6. Algoritmus.getVahaTermu
     * must already be set, because the empty-document distance uses it.
     */
    public Shluk(Dokument prvni) {
        this.data = Data.getInstance();
        int velikost = data.getSlovaDokumenty().size();
        centrum = new double[velikost];
        vahy = new double[velikost];

        double equalWeights = 1.0/ velikost;
        double norma = 0.0;

        for (int j = 0; j < velikost; j++) {
            centrum[j] = 0.0;
            vahy[j] = equalWeights;
        }

        for (Slovo slovo: prvni.getSlova().values()) {
            int idx = data.getSlovaDokumenty().get(slovo.getJmeno()).getId();
            centrum[idx] = slovo.getVaha();
            norma += slovo.getVaha();
        }

        // A second pass is needed because the norm is known only after the first pass.
        for (Slovo slovo: prvni.getSlova().values()) {
            int idx = data.getSlovaDokumenty().get(slovo.getJmeno()).getId();
            centrum[idx] /= norma;
        }

        aktualizujVzdalenostPrazdnehoDokumentu();

        dokumentyShluku = new ArrayList<>();
    }

    //averaging all centres
    public void obnovStredy(){
        // The centre becomes the mean of the members' term weights; for example, 0.2 and 0.4 in
        // two documents give 0.3. Terms whose weight is not positive are set to 0, and the rest
        // are scaled to sum 1.
        int size = dokumentyShluku.size();

        for (int i = 0; i < centrum.length; i++) {
            centrum[i] = 0.0;
        }

        for(DokumentShluku dokumentShluku: dokumentyShluku){
            Dokument dokument = dokumentShluku.getDokument();
            for (Slovo slovo: dokument.getSlova().values()) {
                int idx = data.getSlovaDokumenty().get(slovo.getJmeno()).getId();
                centrum[idx] += slovo.getVaha();
            }
        }

        double soucet = 0;
        for (int i = 0; i < centrum.length; i++) {
            if (vahy[i] > 0){
                centrum[i] /= size;
                soucet += (centrum[i]);
            }
            else {
                centrum[i] = 0;
            }
        }

        for (int i = 0; i < centrum.length; i++) {
            centrum[i] = centrum[i]/soucet;
        }

        aktualizujVzdalenostPrazdnehoDokumentu();
    }

    /**
     * Each weight starts at n/N and gains Dkw - 1/N for each member containing the term. It
     * therefore ends as a, the sum over members of that term's distance, counting 1/N for a
     * missing term. It then becomes 1/N + (a*n/N - a)*0.5/delta; with N 4, n 2, a 0.5 and delta 1
     * that is 0.25 - 0.125 = 0.125. Dkw must be current for this centre.
     */
    public int spoctiVahy(){
        double vahaDefault = 1.0 / vahy.length;
        double soucet = vahaDefault *dokumentyShluku.size();

        for (int i = 0; i < vahy.length; i++) {
            vahy[i] = soucet;
        }

        //vyuzij projity
        for (DokumentShluku dokumentShluku: dokumentyShluku) {
            for (Slovo slovo: dokumentShluku.getDokument().getSlova().values()) {
                int idx = data.getSlovaDokumenty().get(slovo.getJmeno()).getId();
                vahy[idx] += (dokumentShluku.getVzdalenostTermu(slovo.getId())-vahaDefault);
            }
        }

        double vahaFinal = 0.5/delta;
        double soucet2 = 0;
        double min = 100;
        //projdi vsechny
        for (int i = 0; i < vahy.length ; i++) {
            double a = vahy[i];
            double b = a * vahaDefault * dokumentyShluku.size() - a;
            vahy[i] = (vahaDefault  + b*vahaFinal);
            if (min > vahy[i]){
                min = vahy[i];
            }
        }

        int zaporne = 0;

        for (int j = 0; j < vahy.length ; j++) {
            // Only negative entries are shifted; subtracting the negative minimum lifts them to 0
            // or above, while the others keep their value.
            if (vahy[j] < 0){
                zaporne++;
                vahy[j] -= min;
            }
            soucet2 += vahy[j];
        }

        // Scaling to sum 1 keeps the empty-document distance equal to vahaTermu.
        for (int j = 0; j < vahy.length ; j++) {
            vahy[j] = vahy[j]/soucet2;
        }

        aktualizujVzdalenostPrazdnehoDokumentu();

        return zaporne;
    }

    public void aktualizujVzdalenostiDokumentu(){
        for (DokumentShluku dokumentShluku: dokumentyShluku)
            dokumentShluku.spoctiVzdalenostiDokumentu();
    }

    //spocti vzdalenost prazdneho dokumentu
    public void aktualizujVzdalenostPrazdnehoDokumentu(){

        vzdalenostPrazdnehoDokumentu = 0.0;
        // Once the weights sum to 1, as after the constructor and spoctiVahy, this total equals
        // vahaTermu itself.
        double equalWeight = Algoritmus.getVahaTermu();

        for (int i = 0; i < vahy.length; i++) {
            vzdalenostPrazdnehoDokumentu += equalWeight * vahy[i];
        }
    }

    //seradi od nejmensi po nejvetsi
    private class Porovnej implements Comparator<Slovo> {
        @Override
        public int compare(Slovo o1, Slovo o2) {
            return Double.compare(o1.getVaha(), o2.getVaha());
        }
    }

    /**
     * Returns the terms with a positive weight in this cluster as new Slovo objects carrying the
     * global id and the cluster weight. They come heaviest first, because the ascending sort is
     * reversed.
     */
    public List<Slovo> getKlicovaSlova(){
        List<Slovo> vyslednych = new ArrayList<>();
        for (SlovoSuma slovo: data.getSlovaDokumenty().values()) {
            int idx = slovo.getId();
            if (getVahy()[idx] > 0){
                Slovo slovoShluku = new Slovo(slovo.getJmeno());
                slovoShluku.setId(idx);
                slovoShluku.setVaha(getVahy()[idx]);
                vyslednych.add(slovoShluku);
            }
        }

        Collections.sort(vyslednych, new Porovnej());
        Collections.reverse(vyslednych);
        return vyslednych;
    }


}
