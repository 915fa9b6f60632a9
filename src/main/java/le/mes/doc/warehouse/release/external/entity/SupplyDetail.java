package le.mes.doc.warehouse.release.external.entity;

/**
 * Supply record read by Gson; field names must match the JSON keys exactly.
 */
public class SupplyDetail {

    int Id;
    int ProductId;
    String Code;
    double Quantity;
    String QuantityUoM;
    int PaletteNo;
    double Amount;
    String AmountUoM;

    public SupplyDetail() {

    }

    public int getId() {
        return Id;
    }

    public int getProductId() {
        return ProductId;
    }

    public String getCode() {
        return Code;
    }

    public double getQuantity() {
        return Quantity;
    }

    public String getQuantityUoM() {
        return QuantityUoM;
    }
}
