/*
 * Represents one product line of an inventory sheet: identifiers and unit data for the service,
 * plus a list of batches holding the counted quantities. getQuantity sums the batches, and toJson
 * serializes the position with that sum as Iloscma. That JSON is the body InventorySheetDoc sends.
 */
package le.mes.doc.inventory.entity;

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
     * Package-private so InventorySheetDoc can add to and iterate it directly; the full
     * constructor seeds one batch, while the no-argument constructor leaves it empty.
     */
    ArrayList<InventorySheetPositionBatch> batch = new ArrayList<>();

    public InventorySheetPosition() {
    }

    /**
     * Fields not set here, such as flag, typ, jm and datadw, keep their defaults of 0 or null.
     * pIloscma is stored, but toJson writes the batch sum instead. For example, a quantity of 4
     * with pIloscma 10 serializes Iloscma as 4.0.
     */
    public InventorySheetPosition(String pProductCode, String pBatchName, double pQuantity,
                                  int pId, int pIdil, int pIdtw, double pIloscma, double pPrzeljmdod1, double pPrzeljmdod2) {
        this.kod = pProductCode;
        this.id = pId;
        this.idil = pIdil;
        this.idtw = pIdtw;
        this.iloscma = pIloscma;
        // Initialized so these getters return empty strings instead of null for positions built by
        // this constructor.
        nazwadw = "";
        kod_obcy = "";
        this.przeljmdod1 = pPrzeljmdod1;
        this.przeljmdod2 = pPrzeljmdod2;
        batch.add(new InventorySheetPositionBatch(pProductCode, pBatchName, pQuantity, pPrzeljmdod1, pPrzeljmdod2));
    }

    public String getProductCode() {
        return kod;
    }

    /**
     * The double batch quantities are added into a float, so each step rounds to float precision.
     * Batches of 1.5 and 2 give 3.5, and an empty list gives 0.0.
     */
    public float getQuantity() {
        float retValue = 0;
        for (InventorySheetPositionBatch itemBatch : batch) {
            retValue += itemBatch.getQuantity();
        }
        return retValue;
    }

    /**
     * Builds the body sent to the service. Most fields are fixed literals and the stored cena,
     * wartosc, iloscjest, nazwadw and kod_obcy are not used; Datadw is 2020-12-17 while datadw is
     * unset.
     */
    public String toJson() {
        StringBuilder sbJsonItem = new StringBuilder();
        sbJsonItem.append("{\n");
        // A position whose server id is still unknown goes out with Id 0; in AddNewPosition that
        // case is sent with POST.
        sbJsonItem.append("    \"Id\": " + String.valueOf(this.id) + ",\n");
        sbJsonItem.append("    \"Flag\": 0,\n");
        sbJsonItem.append("    \"Typ\": 0,\n");
        sbJsonItem.append("    \"Idil\": " + String.valueOf(this.idil) + ",\n");
        sbJsonItem.append("    \"Idtw\": " + String.valueOf(this.idtw) + ",\n");
        sbJsonItem.append("    \"Cena\": 0,\n");
        sbJsonItem.append("    \"Wartosc\": 0,\n");
        // String.valueOf on the float sum always prints a decimal point, so a total of 3 is
        // written as 3.0.
        sbJsonItem.append("    \"Iloscma\": " + String.valueOf(this.getQuantity()) + ",\n");
        sbJsonItem.append("    \"Iloscjest\": 0,\n");
        sbJsonItem.append("    \"Iddw\": null,\n");
        sbJsonItem.append("    \"Nazwadw\": \"\",\n");
        sbJsonItem.append("    \"Datadw\": \"" + (this.datadw != null ? this.datadw : "2020-12-17") + "\",\n");
        sbJsonItem.append("    \"Kod_obcy\": \"\" \n");
        sbJsonItem.append("    }\n");

        return sbJsonItem.toString();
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
     * Returns the live list, so changes made through it alter getQuantity and the next toJson.
     */
    public ArrayList<InventorySheetPositionBatch> getBatch() {
        return batch;
    }

    public void setBatch(ArrayList<InventorySheetPositionBatch> batch) {
        this.batch = batch;
    }
}
