/*
 * Gson target for one element of the product supply-localization array;
 * SuppliesLocalizationListFragment keeps those whose Code prefix occurs in the order code and
 * passes them to its adapter.
 */
package le.mes.doc.warehouse.release.external.entity;

public class SupplyLocalization {
    int Id;
    String Code;
    String Localization;
    double Quantity;
    String QuantityUoM;
    int PaletteStatus;
    int PaletteNo;


    public SupplyLocalization() {
    }

    public String getCode() {
        return Code;
    }

    public String getLocalization() {
        return Localization;
    }

    public double getQuantity() {
        return Quantity;
    }

    public String getQuantityUoM() {
        return QuantityUoM;
    }

    public int getPaletteNo() {
        return PaletteNo;
    }
}
