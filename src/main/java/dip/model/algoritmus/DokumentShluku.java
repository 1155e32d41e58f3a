/*
 * Holds one document's place in a cluster: its per-term distances to the cluster centre and its
 * weighted total distance. spoctiVzdalenostiDokumentu recomputes both from the cluster's centre
 * and weights. Shluk reads the per-term values when it rebuilds its weights, and Algoritmus reads
 * the total for delta and the error.
 */
package dip.model.algoritmus;

import dip.model.Data;
import dip.model.Dokument;
import dip.model.Slovo;

public class DokumentShluku {
    private Dokument dokument; //dokument nad kterym je vypoctena vzdalenost
    /**
     * Per-term distance to the centre, indexed by the document's own word ids, so its length
     * equals the document's number of distinct words.
     */
    private double[] Dkw;
    private double vzdalenostDokumentu;

    private Shluk shluk;
    private Data data = Data.getInstance();

    public Shluk getShluk() {
        return shluk;
    }

    public void setShluk(Shluk shluk) {
        this.shluk = shluk;
    }

    public double getVzdalenostDokumentu() {
        return vzdalenostDokumentu;
    }

    public void setVzdalenostDokumentu(double vzdalenostDokumentu) {
        this.vzdalenostDokumentu = vzdalenostDokumentu;
    }

    public double[] getDkw() {
        return Dkw;
    }

    public void setDkw(double[] dkw) {
        Dkw = dkw;
    }

    public void setDkwi(double dkw, int i) {
        Dkw[i] = dkw;
    }

    public double getVahuTermu(String slovo){
        if (dokument.getSlova().containsKey(slovo))
            return dokument.getSlova().get(slovo).getVaha();
        else
            return 0;
    }
    public Dokument getDokument() {
        return dokument;
    }

    public void setDokument(Dokument dokument) {
        this.dokument = dokument;
    }

    public DokumentShluku(Dokument dokument, int pocetShluku) {
        this.dokument = dokument;
        Dkw = new double[dokument.getSlova().size()];
    }

    //vraci vzdalenost daneho termu od centra
    //kdyz term v dokumentu neni, vraci vychozi vahu termu
    public double getVzdalenostTermu(String slovo){
        Slovo term = dokument.getSlova().get(slovo);
        if (term != null)
                return Dkw[term.getId()];
        else
            return Algoritmus.getVahaTermu();
    }

    public double getVzdalenostTermu(int id){
        return Dkw[id];
    }

    //prepocitej vzdalenosti jednotlivych termu od centra
    //a celkovou vzdalenost dokumentu
    public void spoctiVzdalenostiDokumentu() {
        // Needs shluk to be set. For each word, Dkw = vaha - w*c; for example, vaha 0.25, word
        // weight 0.5 and centre 0.3 give 0.1. The total starts from the empty-document distance
        // and swaps each word's share weight*vaha for weight*Dkw.
        double vaha = 1.0 / shluk.getVahy().length;

        vzdalenostDokumentu = shluk.getVzdalenostPrazdnehoDokumentu();
        for (Slovo slovo : dokument.getSlova().values()) {
            int idDokument = slovo.getId();
            int idGlobalni = data.getSlovaDokumenty().get(slovo.getJmeno()).getId();

            Dkw[idDokument] = vaha - slovo.getVaha() * shluk.getCentrum()[idGlobalni];
            vzdalenostDokumentu -= shluk.getVahy()[idGlobalni] * vaha;
            vzdalenostDokumentu += shluk.getVahy()[idGlobalni] * Dkw[idDokument];
        }
    }
}
