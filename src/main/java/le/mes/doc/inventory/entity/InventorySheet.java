/*
 * Holds the header fields of one inventory sheet as a plain bean, with no logic of its own. It has
 * a no-argument constructor, a constructor taking every field in declaration order, and a getter
 * and setter for each field. data and data_stan0 are strings here, while InventorySheetDoc keeps
 * its Data_stan0 as an int.
 */
package le.mes.doc.inventory.entity;

public class InventorySheet {
    private int id;
    private int flag;
    private int typ;
    private int wlasciwosci;
    private String nazwa;
    private int magazyn;
    private String data;
    private String data_stan0;
    private int wystawil;

    public InventorySheet() {
    }

    /**
     * Parameters follow field order, and six of them are ints, so swapping for example typ and
     * magazyn still compiles and silently stores wrong values; callers must keep this order.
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
