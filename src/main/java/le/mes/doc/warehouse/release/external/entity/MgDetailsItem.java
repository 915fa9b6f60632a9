/*
 * Data holder for a detail line: package-private fields exposed only through getters, with no
 * constructor or setters, so values are set by same-package code or by field-level reflection such
 * as deserialization.
 */
package le.mes.doc.warehouse.release.external.entity;

public class MgDetailsItem {
    int Id;
    int ProductId;
    String ProductCode;
    String Description;
    double Amount;
    String Unit;
    String Unit1;
    double Unit1Converter;
    String Unit2;

    public double getUnit2Converter() {
        return Unit2Converter;
    }

    /**
     * Declared after its getter; Java allows this because field order does not matter to method
     * bodies.
     */
    double Unit2Converter;

    public int getId() {
        return Id;
    }

    public int getProductId() {
        return ProductId;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public String getDescription() {
        return Description;
    }

    public double getAmount() {
        return Amount;
    }

    public String getUnit() {
        return Unit;
    }

    public String getUnit1() {
        return Unit1;
    }

    public double getUnit1Converter() {
        return Unit1Converter;
    }

    public String getUnit2() {
        return Unit2;
    }
}
