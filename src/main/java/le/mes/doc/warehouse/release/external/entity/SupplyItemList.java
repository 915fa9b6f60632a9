/*
 * Supplies saved for one document position, identified by document, position and product ids.
 * PositionSuppliesListViewModel edits it and stores it as JSON, and DocumentPositionsListFragment
 * reads it back to compare GetSupplyItemQty with the position's amount.
 */
package le.mes.doc.warehouse.release.external.entity;

public class SupplyItemList {
    public int DocumentId;
    int PositionId;
    int ProductId;
    public SupplyItem[] supplyItemList;

    public int getDocumentId() {
        return DocumentId;
    }

    public void setDocumentId(int DocumentId) {
        this.DocumentId = DocumentId;
    }

    public int getPositionId() {
        return PositionId;
    }

    public void setPositionId(int PositionId) {
        this.PositionId = PositionId;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int ProductId) {
        this.ProductId = ProductId;
    }

    /**
     * Sums Quantity over all items; gives 0 when the array is null, for example before any supply
     * was added.
     */
    public double GetSupplyItemQty() {
        double siQty = 0;
        if (supplyItemList != null) {
            for (int i = 0; i < supplyItemList.length; i++) {
                siQty += supplyItemList[i].Quantity;
            }
        }
        return siQty;
    }
}
