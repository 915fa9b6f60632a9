/*
 * One product line of a PWL with its deliveries and a stored Amount. Amount is a plain field that
 * only changes when set, and PWL.SumItems sets it to the delivery sum, while
 * getDeliveriesQuantitySum computes the same sum on demand without storing it.
 */
package le.mes.doc.warehouse.collection.supply.entity;

import java.util.List;

public class PwLItem
{
    public double Amount;
    String ProductCode;
    /**
     * Transient like PaletteCount below, so both are left out of serialized output.
     */
    private transient String ProductName;
    public List<le.mes.doc.warehouse.collection.supply.entity.Deliveries> Deliveries;

    private transient int PaletteCount;

    /**
     * Leaves Deliveries null, so it must be set before getDeliveriesQuantitySum or any PWL loop
     * reads it.
     */
    public PwLItem()
    {
    }

    public PwLItem(double amount, String productCode, List<le.mes.doc.warehouse.collection.supply.entity.Deliveries> deliveries)
    {
        Amount = amount;
        ProductCode = productCode;
        Deliveries = deliveries;
    }

    public double getDeliveriesQuantitySum()
    {
        double sum = 0;
        for (int n=0; n < Deliveries.size(); n++) {
            sum += Deliveries.get(n).getBatchQuantity();
        }
        return sum;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getPaletteCount() {
        return PaletteCount;
    }

    public void setPaletteCount(int paletteCount) {
        PaletteCount = paletteCount;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public List<le.mes.doc.warehouse.collection.supply.entity.Deliveries> getDeliveries() {
        return Deliveries;
    }

    public void setDeliveries(List<le.mes.doc.warehouse.collection.supply.entity.Deliveries> deliveries) {
        Deliveries = deliveries;
    }

}
