/*
 * Groups the batches of one product code and reports the product quantity as the sum of those
 * batches. Each constructor starts the list with a single batch.
 */
package le.mes.doc.warehouse.collection.multipleproducts.entity;

import java.util.ArrayList;

public class CollectionPosition {
    private String productCode;
    private float quantity;
    private double unitConverter1;
    /**
     * Package-private so Collection can walk and change the batch list directly.
     */
    ArrayList<CollectionPositionBatch> batch = new ArrayList<>();
    public CollectionPosition(String productCode, String batchName, float quantity){
        this.productCode = productCode;
        this.quantity = quantity;
        batch.add(new CollectionPositionBatch(productCode, batchName, quantity));
    }

    public CollectionPosition(String productCode, String batchName, float quantity, double unitConverter1) {
        this.productCode = productCode;
        this.quantity = quantity;
        this.unitConverter1 = unitConverter1;
        batch.add(new CollectionPositionBatch(productCode, batchName, quantity, unitConverter1));
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * Sums the batches rather than returning the stored field; IncreaseQuantity adds to the last
     * batch, so it counts here.
     */
    public float getQuantity() {
        float qty = 0;
        for (CollectionPositionBatch b : batch) qty += b.getQuantity();
        return qty;
    }

    public double getUnitConverter1() {
        return unitConverter1;
    }

    /**
     * Throws IndexOutOfBoundsException if every batch has been removed.
     */
    public void IncreaseQuantity(float quantity){
        batch.get(batch.size() - 1).incQuantity(quantity);
    }

    /**
     * ArrayList.remove(int) removes by position, not by value, so i must be between 0 and size
     * minus 1.
     */
    public void DeleteBatch(int i){
        batch.remove(i);
    }
}
