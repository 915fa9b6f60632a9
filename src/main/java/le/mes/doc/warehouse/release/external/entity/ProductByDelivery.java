/*
 * Links a delivery id and product code to a product id; only the product id is readable.
 */
package le.mes.doc.warehouse.release.external.entity;

public class ProductByDelivery {
    int DeliveryId;
    String ProductCode;
    int ProductId;

    public ProductByDelivery() {

    }

    public int getProductId() {
        return ProductId;
    }
}
