/*
 * Holds one named batch of a product with a mutable quantity that Collection can increase,
 * overwrite or read.
 */
package le.mes.doc.warehouse.collection.multipleproducts.entity;

public class CollectionPositionBatch {
    private String productCode;
    private String batchName;
    private float quantity;
    private double unitConverter1;
    /**
     * Leaves unitConverter1 at 0.0.
     */
    public CollectionPositionBatch(String productCode, String batchName, float quantity){
        this.productCode = productCode;
        this.batchName = batchName;
        this.quantity = quantity;
    }

    public CollectionPositionBatch(String productCode, String batchName, float quantity, double unitConverter1) {
        this.productCode = productCode;
        this.batchName = batchName;
        this.quantity = quantity;
        this.unitConverter1 = unitConverter1;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getBatchName() {
        return batchName;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    /**
     * A negative amount lowers the quantity, and nothing stops the result from dropping below
     * zero.
     */
    public void incQuantity(float quantity){
        this.quantity += quantity;
    }
}
