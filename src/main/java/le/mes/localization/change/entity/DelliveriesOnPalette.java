/*
 * Plain data holder with a Code, three double values (Ilosc, IloscDoSp, Stan), three strings
 * (DataZakKwar, PrzyczKwar, Pakowacz) and an Id. Every field except Id has a getter and setter.
 */
package le.mes.localization.change.entity;

public class DelliveriesOnPalette {

    /**
     * Code and Id have no access modifier. Id has no getter or setter, so only code in this
     * package can reach it.
     */
    String Code;
    /**
     * The double fields read 0.0 until they are set.
     */
    private double Ilosc;
    private double IloscDoSp;
    private double Stan;
    private String DataZakKwar;
    private String PrzyczKwar;
    private String Pakowacz;

    long Id;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public double getIlosc() {
        return Ilosc;
    }

    public void setIlosc(double ilosc) {
        Ilosc = ilosc;
    }

    public double getIloscDoSp() {
        return IloscDoSp;
    }

    public void setIloscDoSp(double iloscDoSp) {
        IloscDoSp = iloscDoSp;
    }

    public double getStan() {
        return Stan;
    }

    public void setStan(double stan) {
        Stan = stan;
    }

    public String getDataZakKwar() {
        return DataZakKwar;
    }

    public void setDataZakKwar(String dataZakKwar) {
        DataZakKwar = dataZakKwar;
    }

    public String getPrzyczKwar() {
        return PrzyczKwar;
    }

    public void setPrzyczKwar(String przyczKwar) {
        PrzyczKwar = przyczKwar;
    }

    public String getPakowacz() {
        return Pakowacz;
    }

    public void setPakowacz(String pakowacz) {
        Pakowacz = pakowacz;
    }
}
