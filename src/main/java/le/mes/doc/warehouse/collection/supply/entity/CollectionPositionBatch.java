/*
 * One batch of a product with a double quantity, which Collection adds to through incQuantity and
 * overwrites through setQuantity.
 */
package le.mes.doc.warehouse.collection.supply.entity;

public class CollectionPositionBatch {
    private String productCode;
    private String batchName;
    private double quantity;
    public CollectionPositionBatch(String productCode, String batchName, double quantity) {
        this.productCode = productCode;
        this.batchName = batchName;
        this.quantity = quantity;
    }

    public String getProductCode()
    {
        return productCode;
    }
    public String getBatchName()
    {
        return batchName;
    }
    public double getQuantity()
    {
        return quantity;
    }

    /**
     * Takes a float, so after this call the stored double holds only float precision.
     */
    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }
    public void incQuantity(double quantity) { this.quantity = this.quantity + quantity; }
}
