/*
 * Holds the counted quantity of one product batch together with two conversion factors, and
 * formats that quantity as whole counts of two larger units. The quantity changes only through
 * setQuantity and incQuantity.
 */
package le.mes.doc.inventory.entity;

import android.util.Log;

public class InventorySheetPositionBatch {
    private String productCode;
    private String batchName;
    private double quantity;
    private double unitConverter1;
    private double unitConverter2;

    public InventorySheetPositionBatch(String pProductCode, String pBatchName, double pQuantity, double pUnitConverter1, double pUnitConverter2) {
        this.productCode = pProductCode;
        this.batchName = pBatchName;
        this.quantity = pQuantity;
        this.unitConverter1 = pUnitConverter1;
        this.unitConverter2 = pUnitConverter2;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getBatchName() {
        return batchName;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double pQuantity) {
        this.quantity = pQuantity;
    }

    public void incQuantity(double pQuantity) {
        this.quantity += pQuantity;
    }

    /**
     * Example: quantity 25 with unitConverter2 10 and unitConverter1 3 gives boxCount 2 and
     * itemCount (25 - 20) / 3 = 1, so the result is "2 p, 1 k", and the leftover 2 is not shown.
     */
    public String getQuantitySpecs() {
        // Splits the quantity into whole units of the second converter, then the remainder into units of the first
        int boxCount = 0;
        // A factor of 0 means the product has no such unit, so none of it is counted.
        if (unitConverter2 > 0 && quantity >= unitConverter2) {
            // The int cast truncates the fraction, and a negative quantity fails the guard, so the
            // count never goes below 0.
            boxCount = (int) (this.quantity / unitConverter2);
        }

        int itemCount = 0;
        if (unitConverter1 > 0 && quantity >= unitConverter1) {
            // The guard checks the whole quantity rather than the remainder. With quantity 12 and
            // factors 10 and 5, this still runs and yields 0.
            itemCount = (int) ((this.quantity - boxCount * unitConverter2) / unitConverter1);
        }

        Log.wtf("1", String.valueOf(boxCount));
        Log.wtf("2", String.valueOf(unitConverter1));
        Log.wtf("3", String.valueOf(itemCount));
        Log.wtf("4", String.valueOf(unitConverter2));
        return String.format("%d p, %d k", boxCount, itemCount);
    }

}
