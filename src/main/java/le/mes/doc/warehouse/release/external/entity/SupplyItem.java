/*
 * Holds one supply record as a data object with a getter and setter for each field. Gson fills it
 * through the no-argument constructor, and the four-argument constructor sets only id, code,
 * quantity and its unit.
 */
package le.mes.doc.warehouse.release.external.entity;

/**
 * Supply record read by Gson; field names must match the JSON keys exactly.
 */
public class SupplyItem {

    int Id;
    int ProductId;
    String Code;
    double Quantity;
    String QuantityUoM;
    /**
     * Stays 0 when the JSON omits the key.
     */
    int PaletteNo;
    double Amount;
    String AmountUoM;

    /**
     * Gson uses this constructor, so fields absent from the JSON keep Java defaults: 0 for numbers
     * and null for strings.
     */
    public SupplyItem() {

    }

    /**
     * ProductId, PaletteNo, Amount and AmountUoM stay 0 or null here.
     */
    public SupplyItem(int Id, String Code, double Quantity, String QuantityUoM) {
        this.Id = Id;
        this.Code = Code;
        this.Quantity = Quantity;
        this.QuantityUoM = QuantityUoM;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int ProductId) {
        this.ProductId = ProductId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double Quantity) {
        this.Quantity = Quantity;
    }

    public String getQuantityUoM() {
        return QuantityUoM;
    }

    public void setQuantityUoM(String QuantityUoM) {
        this.QuantityUoM = QuantityUoM;
    }

    public int getPaletteNo() {
        return PaletteNo;
    }

    public void setPaletteNo(int PaletteNo) {
        this.PaletteNo = PaletteNo;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public String getAmountUoM() {
        return AmountUoM;
    }

    public void setAmountUoM(String AmountUoM) {
        this.AmountUoM = AmountUoM;
    }
}
