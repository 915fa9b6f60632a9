package le.mes.doc._inventory_deprecated.entity;

import android.util.Log;

/**
 * One batch of a product with its quantity and two unit converters, used to split the quantity
 * into pallets and cartons.
 */
public class InventorySheetPositionBatch {

    private String productCode;
    private String batchName;
    private double quantity;
    private double unitConverter1;
    private double unitConverter2;


    public InventorySheetPositionBatch(String productCode, String batchName, double quantity, double unitConverter1, double unitConverter2) {
        this.productCode = productCode;
        this.batchName = batchName;
        this.quantity = quantity;
        this.unitConverter1 = unitConverter1;
        this.unitConverter2 = unitConverter2;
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

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void incQuantity(double quantity) {
        this.quantity += quantity;
    }

    /**
     * Whole converter2 units are taken first, then whole converter1 units from what is left. For
     * example, quantity 130 with converter2 = 50 and converter1 = 12 gives 2 p, then (130 - 100) /
     * 12 = 2 k. Any remainder below converter1 is dropped, and a converter of 0 (no such unit)
     * counts 0 of it.
     */
    public String getQuantitySpecs() {

        int palQuantity = 0;
        int kartQuantity = 0;

        if (unitConverter2 > 0 && quantity >= unitConverter2) {
            palQuantity = (int) (quantity / unitConverter2);
        }

        // The guard compares the full quantity and not the remainder, though the count itself is
        // taken from the remainder.
        if (unitConverter1 > 0 && quantity >= unitConverter1) {
            kartQuantity = (int) ((quantity - palQuantity * unitConverter2) / unitConverter1);
        }

        Log.wtf("1",String.valueOf(palQuantity));
        Log.wtf("2",String.valueOf(unitConverter1));
        Log.wtf("3",String.valueOf(kartQuantity));
        Log.wtf("4",String.valueOf(unitConverter2));

        return String.format("%d p, %d k", palQuantity, kartQuantity);
    }



    }
