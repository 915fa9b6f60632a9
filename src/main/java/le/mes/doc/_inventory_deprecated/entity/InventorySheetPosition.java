/*
 * Holds one product line of an inventory sheet together with a list of batches, each carrying its
 * own quantity. The nine-argument constructor fills the ids and unit converters and starts the
 * list with one batch, and later batches are added through getBatch or setBatch. getQuantity sums
 * the batches, and toJson writes that sum as Iloscma instead of the stored iloscma field, so the
 * batch list decides the exported quantity. The remaining members are plain accessors.
 */
package le.mes.doc._inventory_deprecated.entity;

import java.util.ArrayList;

public class InventorySheetPosition {

    private int id;
    private int flag;
    private int typ;
    private int idil;
    private int idtw;
    private double cena;
    private double wartosc;
    private double iloscma;
    private double iloscjest;
    private int iddw;
    private String nazwadw;
    private String datadw;
    private String kod_obcy;
    private String kod;
    private String jm;
    private String jmdod1;
    private double przeljmdod1;
    private String jmdod2;
    private double przeljmdod2;

    /**
     * The list that getBatch returns and setBatch replaces. A position built with the no-argument
     * constructor starts with it empty, so getQuantity gives 0 until batches are added.
     */
    ArrayList<InventorySheetPositionBatch> batch = new ArrayList<InventorySheetPositionBatch>();


    /**
     * Leaves every field at its default: numbers are 0 and strings are null. datadw stays null, so
     * toJson writes its fallback value in its place.
     */
    public InventorySheetPosition() {

    }

    /**
     * productCode is stored as kod and is also passed to the batch. batchName and quantity are
     * kept only in that first batch, not in this object, and the two converters are copied into
     * both places.
     */
    public InventorySheetPosition(String productCode, String batchName, double quantity, int id, int idil, int idtw, double iloscma, double przeljmdod1, double przeljmdod2) {
        this.kod = productCode;
        this.id = id;
        this.idil = idil;
        this.idtw = idtw;
        this.iloscma = iloscma;
        // These two become empty strings rather than null. datadw, jm and the unit names are left
        // null.
        nazwadw = "";
        kod_obcy = "";
        this.przeljmdod1 = przeljmdod1;
        this.przeljmdod2 = przeljmdod2;

        // This first batch carries the initial quantity, so getQuantity right after construction
        // equals quantity; for example, 4.0 gives 4.0.
        this.batch.add(new InventorySheetPositionBatch(productCode,batchName,quantity,przeljmdod1, przeljmdod2));
    }

    public String getProductCode() {
        return kod;
    }


    /**
     * Adds up the quantities of all batches in list order and returns the total as a float, and an
     * empty list gives 0. For batches of 2.5 and 3 the result is 5.5.
     */
    public float getQuantity() {

        float qty = 0;

        for (InventorySheetPositionBatch b : batch) {
            qty += b.getQuantity();
        }

        return qty;
    }

    /**
     * Builds the JSON by hand. Iloscma is taken from getQuantity(), not from the iloscma field,
     * and Flag, Typ, Cena, Wartosc, Iloscjest, Iddw, Nazwadw and Kod_obcy are written as fixed
     * values whatever the fields hold; Datadw is the datadw field, 2020-12-17 while it is unset.
     * Nothing is escaped, so string content must not contain quotes.
     */
    public String toJson() {
        return "{" +
                "\n    \"Id\": " + String.valueOf(id) + "," +
                "\n    \"Flag\": 0," +
                "\n    \"Typ\": 0," +
                "\n    \"Idil\": " + String.valueOf(idil) + "," +
                "\n    \"Idtw\": " + String.valueOf(idtw) + "," +
                "\n    \"Cena\": 0," +
                "\n    \"Wartosc\": 0," +
                "\n    \"Iloscma\": " + String.valueOf(getQuantity()) + "," +
                "\n    \"Iloscjest\": 0," +
                "\n    \"Iddw\": null," +
                "\n    \"Nazwadw\": \"\"," +
                "\n    \"Datadw\": \"" + (datadw != null ? datadw : "2020-12-17") + "\"," +
                "\n    \"Kod_obcy\": \"\"" +
                " \n    }\n";
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getTyp() {
        return typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public int getIdil() {
        return idil;
    }

    public void setIdil(int idil) {
        this.idil = idil;
    }

    public int getIdtw() {
        return idtw;
    }

    public void setIdtw(int idtw) {
        this.idtw = idtw;
    }

    public double getCena() {
        return cena;
    }

    public void setCena(double cena) {
        this.cena = cena;
    }

    public double getWartosc() {
        return wartosc;
    }

    public void setWartosc(double wartosc) {
        this.wartosc = wartosc;
    }

    public double getIloscma() {
        return iloscma;
    }

    public void setIloscma(double iloscma) {
        this.iloscma = iloscma;
    }

    public double getIloscjest() {
        return iloscjest;
    }

    public void setIloscjest(double iloscjest) {
        this.iloscjest = iloscjest;
    }

    public int getIddw() {
        return iddw;
    }

    public void setIddw(int iddw) {
        this.iddw = iddw;
    }

    public String getNazwadw() {
        return nazwadw;
    }

    public void setNazwadw(String nazwadw) {
        this.nazwadw = nazwadw;
    }

    public String getDatadw() {
        return datadw;
    }

    public void setDatadw(String datadw) {
        this.datadw = datadw;
    }

    public String getKod_obcy() {
        return kod_obcy;
    }

    public void setKod_obcy(String kod_obcy) {
        this.kod_obcy = kod_obcy;
    }

    public String getKod() {
        return kod;
    }

    public void setKod(String kod) {
        this.kod = kod;
    }

    public String getJm() {
        return jm;
    }

    public void setJm(String jm) {
        this.jm = jm;
    }

    public String getJmdod1() {
        return jmdod1;
    }

    public void setJmdod1(String jmdod1) {
        this.jmdod1 = jmdod1;
    }

    public double getPrzeljmdod1() {
        return przeljmdod1;
    }

    public void setPrzeljmdod1(double przeljmdod1) {
        this.przeljmdod1 = przeljmdod1;
    }

    public String getJmdod2() {
        return jmdod2;
    }

    public void setJmdod2(String jmdod2) {
        this.jmdod2 = jmdod2;
    }

    public double getPrzeljmdod2() {
        return przeljmdod2;
    }

    public void setPrzeljmdod2(double przeljmdod2) {
        this.przeljmdod2 = przeljmdod2;
    }

    /**
     * Returns the list itself, so adding to it changes what getQuantity and toJson report.
     */
    public ArrayList<InventorySheetPositionBatch> getBatch() {
        return batch;
    }

    /**
     * Replaces the whole list. With null, getQuantity and toJson throw a NullPointerException when
     * they loop over it.
     */
    public void setBatch(ArrayList<InventorySheetPositionBatch> batch) {
        this.batch = batch;
    }
}
