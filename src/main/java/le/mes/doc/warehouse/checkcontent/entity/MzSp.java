/*
 * One document item as sent in JSON and read by Gson. Its fields map to JSON keys by name, except
 * idMg. MgSp reads metoda, ilosc and iloscPotwierdzona to build its totals, and
 * CodesComplianceViewModel resets iloscPotwierdzona.
 */
package le.mes.doc.warehouse.checkcontent.entity;

import com.google.gson.annotations.SerializedName;

public class MzSp {
    int id;

    int lp;
    /**
     * "super" is a Java keyword and cannot be a field name, so this annotation maps that JSON key
     * onto idMg.
     */
    @SerializedName("super")
    int idMg;
    /**
     * A separate int from idMg; the two are read and written on their own.
     */
    int superNavigation;
    String kod;
    String opis;
    String opisdod;
    int idtw;
    double ilosc;
    /**
     * Changed in place by CodesComplianceViewModel.clearMzAckQty and summed by
     * MgSp.GetIloscPotwierdzonych.
     */
    double iloscPotwierdzona;
    String jm;
    /**
     * A second quantity with its own unit, jmwp, kept alongside ilosc and jm; no conversion
     * between the two is done here.
     */
    double iloscwp;

    String jmwp;
    String kodPaskowy;
    /**
     * MgSp treats 0 and 1 differently: it counts ilosc toward the codes total only when metoda is
     * 1, and checks for positive ilosc only when metoda is 0.
     */
    int metoda;
    String metodaOpis;
    String prefix;
    
    /**
     * An explicit no-arg constructor, which Gson can use when it creates instances.
     */
    public MzSp() {
        
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdMg() {
        return idMg;
    }

    public void setIdMg(int idMg) {
        this.idMg = idMg;
    }

    public int getLp() {
        return lp;
    }

    public void setLp(int lp) {
        this.lp = lp;
    }

    public int getIdtw() {
        return idtw;
    }

    public void setIdtw(int idtw) {
        this.idtw = idtw;
    }

    public String getKod() {
        return kod;
    }

    public void setKod(String kod) {
        this.kod = kod;
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public String getOpisdod() {
        return opisdod;
    }

    public void setOpisdod(String opisdod) {
        this.opisdod = opisdod;
    }

    public double getIlosc() {
        return ilosc;
    }

    public void setIlosc(double ilosc) {
        this.ilosc = ilosc;
    }

    public String getJm() {
        return jm;
    }

    public void setJm(String jm) {
        this.jm = jm;
    }

    public double getIloscwp() {
        return iloscwp;
    }

    public void setIloscwp(double iloscwp) {
        this.iloscwp = iloscwp;
    }

    public String getJmwp() {
        return jmwp;
    }

    public void setJmwp(String jmwp) {
        this.jmwp = jmwp;
    }

    public String getKodPaskowy() {
        return kodPaskowy;
    }

    public void setKodPaskowy(String kodPaskowy) {
        this.kodPaskowy = kodPaskowy;
    }

    public int getMetoda() {
        return metoda;
    }

    public void setMetoda(int metoda) {
        this.metoda = metoda;
    }

    public String getMetodaOpis() {
        return metodaOpis;
    }

    public void setMetodaOpis(String metodaOpis) {
        this.metodaOpis = metodaOpis;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getSuperNavigation() {
        return superNavigation;
    }

    public void setSuperNavigation(int superNavigation) {
        this.superNavigation = superNavigation;
    }

    public double getIloscPotwierdzona() {
        return iloscPotwierdzona;
    }

    public void setIloscPotwierdzona(double iloscPotwierdzona) {
        this.iloscPotwierdzona = iloscPotwierdzona;
    }

}
