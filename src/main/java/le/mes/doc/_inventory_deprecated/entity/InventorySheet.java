/*
 * Plain data holder for one inventory sheet header: nine fields, set through the full constructor
 * or one setter each and read back through matching getters. Values are stored as given, with no
 * checks.
 */
package le.mes.doc._inventory_deprecated.entity;

public class InventorySheet {
    private int id;
    private int flag;
    private int typ;
    private int wlasciwosci;
    private String nazwa;
    private int magazyn;
    /**
     * Dates are kept as strings, so any ordering or comparison on them is textual unless a caller
     * parses them.
     */
    private String data;
    /**
     * Here data_stan0 is text, while InventorySheetDoc keeps a value of the same name as an int.
     */
    private String data_stan0;
    private int wystawil;

    public InventorySheet() {
    }

    /**
     * Arguments follow the field order; six of the nine are int, so swapped int arguments still
     * compile, and the caller must keep the order.
     */
    public InventorySheet(int id, int flag, int typ, int wlasciwosci, String nazwa, int magazyn, String data, String data_stan0, int wystawil) {
        this.id = id;
        this.flag = flag;
        this.typ = typ;
        this.wlasciwosci = wlasciwosci;
        this.nazwa = nazwa;
        this.magazyn = magazyn;
        this.data = data;
        this.data_stan0 = data_stan0;
        this.wystawil = wystawil;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public void setWlasciwosci(int wlasciwosci) {
        this.wlasciwosci = wlasciwosci;
    }

    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    public void setMagazyn(int magazyn) {
        this.magazyn = magazyn;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setData_stan0(String data_stan0) {
        this.data_stan0 = data_stan0;
    }

    public void setWystawil(int wystawil) {
        this.wystawil = wystawil;
    }

    public int getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }

    public int getTyp() {
        return typ;
    }

    public int getWlasciwosci() {
        return wlasciwosci;
    }

    public String getNazwa() {
        return nazwa;
    }

    public int getMagazyn() {
        return magazyn;
    }

    public String getData() {
        return data;
    }

    public String getData_stan0() {
        return data_stan0;
    }

    public int getWystawil() {
        return wystawil;
    }
}
