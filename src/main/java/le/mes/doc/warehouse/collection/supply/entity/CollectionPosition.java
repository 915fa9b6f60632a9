/*
 * One product line inside Collection, whose batch list Collection reads and edits directly; the
 * stored quantity field is not used by getQuantity, which returns the float sum of its batches'
 * quantities.
 */
package le.mes.doc.warehouse.collection.supply.entity;

import java.util.ArrayList;

public class CollectionPosition {
    private String productCode;
    private double quantity;
    ArrayList<CollectionPositionBatch> batch = new ArrayList<>();

    public CollectionPosition(String productCode, String batchName, double quantity) {
        this.productCode = productCode;
        this.quantity = quantity;
        batch.add(new CollectionPositionBatch(productCode, batchName, quantity));
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public float getQuantity() {
        float qty=0;
        for (CollectionPositionBatch b : batch)
        {
            qty += b.getQuantity();
        }
        return qty;
    }

    /**
     * Adds to the most recently added batch; throws IndexOutOfBoundsException once every batch has
     * been removed.
     */
    public void IncreaseQuantity(float quantity) {
        batch.get(batch.size() - 1).incQuantity(quantity);
    }

    public void DeleteBatch(int i) {
        batch.remove(i);
    }

}
