/*
 * One document position, parsed by Gson as an element of MgDetails.Items and read through getters.
 * Unit1 and Unit2 each carry their own converter value; ExtAtr2 to ExtAtr5 have no getters at all.
 */
package le.mes.doc.warehouse.release.external.entity;

public class documentItem {
    int Id;
    int ProductId;
    String ProductCode;
    String Description;
    double Amount;
    String Unit;
    String Unit1;
    double Unit1Converter;
    String Unit2;
    double Unit2Converter;
    String ExtAtr1;
    String ExtAtr2;
    String ExtAtr3;
    String ExtAtr4;
    String ExtAtr5;
    /**
     * Starts false; DocumentPositionsListFragment sets it true once the saved supply quantity for
     * this position reaches Amount.
     */
    boolean isComplette;


    public documentItem() {

    }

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

    public double getUnit2Converter() {
        return Unit2Converter;
    }

    public boolean getIsComplette() { return isComplette; }

    public void setIsComplette(boolean isComplette) { this.isComplette = isComplette; }

    /**
     * Exposes ExtAtr1 as the order; the class has no separate order field.
     */
    public String getOrder() {
        return ExtAtr1;
    }


}
