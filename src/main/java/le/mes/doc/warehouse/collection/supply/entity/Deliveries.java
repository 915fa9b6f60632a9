/*
 * One delivery of a batch inside a PwLItem, holding the batch name, its quantity, a localization
 * string and a palette number. Field names are capitalized as they stand.
 */
package le.mes.doc.warehouse.collection.supply.entity;

public class Deliveries
{
    /**
     * Transient, so left out of serialized output; PWL.AddDelivery numbers deliveries from 1
     * within each item.
     */
    private transient int PaletteNo;
    String BatchName;
    double BatchQuantity;
    String Localization;

    public Deliveries(String batchName, double batchQuantity, String localization)
    {
        BatchName = batchName;
        BatchQuantity = batchQuantity;
        Localization = localization;
    }

    public int getPaletteNo() {
        return PaletteNo;
    }

    public void setPaletteNo(int paletteNo) {
        PaletteNo = paletteNo;
    }

    public String getBatchName() {
        return BatchName;
    }

    public void setBatchName(String batchName) {
        BatchName = batchName;
    }

    public double getBatchQuantity() {
        return BatchQuantity;
    }

    public void setBatchQuantity(double batchQuantity) {
        BatchQuantity = batchQuantity;
    }

    public String getLocalization() {
        return Localization;
    }

    public void setLocalization(String localization) {
        Localization = localization;
    }
}
