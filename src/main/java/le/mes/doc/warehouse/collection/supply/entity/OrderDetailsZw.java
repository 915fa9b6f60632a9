/*
 * Plain data holder of order, contractor, product and unit values, with a getter and setter for
 * each field. No constructor is declared, so strings start as null and numbers as 0.0 until set.
 * Fields are package-private, so other classes in this package can also read and write them
 * directly. Accessors only copy values in and out, with no checks or conversions.
 */
package le.mes.doc.warehouse.collection.supply.entity;

public class OrderDetailsZw
{
    String OrderBarcode;
    String ContractorShortcut;
    String ContractorName;
    String ProductShortcut;
    String ProductName;
    double ProductQuantity;
    /**
     * Both converters are stored as given; no method here relates them to ProductQuantity or to
     * the unit names.
     */
    double Unit1Converter;
    double Unit2Converter;
    String Unit1;
    String Unit2;
    String OrderNumber;

    public String getOrderBarcode() {
        return OrderBarcode;
    }

    public void setOrderBarcode(String orderBarcode) {
        OrderBarcode = orderBarcode;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getContractorShortcut() {
        return ContractorShortcut;
    }

    public void setContractorShortcut(String contractorShortcut) {
        ContractorShortcut = contractorShortcut;
    }

    public String getContractorName() {
        return ContractorName;
    }

    public void setContractorName(String contractorName) {
        ContractorName = contractorName;
    }

    public String getProductShortcut() {
        return ProductShortcut;
    }

    public void setProductShortcut(String productShortcut) {
        ProductShortcut = productShortcut;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public double getProductQuantity() {
        return ProductQuantity;
    }

    public void setProductQuantity(double productQuantity) {
        ProductQuantity = productQuantity;
    }

    public double getUnit1Converter() {
        return Unit1Converter;
    }

    public void setUnit1Converter(double unit1Converter) {
        Unit1Converter = unit1Converter;
    }

    public double getUnit2Converter() {
        return Unit2Converter;
    }

    public void setUnit2Converter(double unit2Converter) {
        Unit2Converter = unit2Converter;
    }

    public String getUnit1() {
        return Unit1;
    }

    public void setUnit1(String unit1) {
        Unit1 = unit1;
    }

    public String getUnit2() {
        return Unit2;
    }

    public void setUnit2(String unit2) {
        Unit2 = unit2;
    }
}
