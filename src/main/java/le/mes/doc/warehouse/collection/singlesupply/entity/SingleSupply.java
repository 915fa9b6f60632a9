/*
 * Holds one order fetched for the single-product supply screen: the order and contractor details,
 * the product's two units with their converters, and a counter of received quantity against the
 * ordered total. The current unit decides how much one scan adds. toJson turns it into the
 * /MG/AddPZ request body, built by hand like singlebatch.entity.Batch does.
 */
package le.mes.doc.warehouse.collection.singlesupply.entity;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SingleSupply {

    private String    orderBarcode;
    private String    orderNumber;
    private String    contractorShortcut;
    private String    contractorName;
    private String    productShortcut;
    private String    productName;
    private String    unit1;
    private String    unit2;
    private double    unit1Converter;
    private double    unit2Converter;
    /**
     * 1 or 2: the unit whose converter one scan adds to the counter.
     */
    private int       currentUnit = 1;
    private double    productCounter;
    private int       productSum;
    private boolean   acceptDocument;

    /**
     * One item of productCounter units of the product, with one delivery named by the order.
     * Only the contractor and product codes get their double quotes escaped.
     */
    public String toJson(String docType, String docSerie, String warehouseCode, String username) {
        String amount = BigDecimal.valueOf(productCounter).toPlainString();
        return "[{\n" +
                "    \"Id\": 0,\n" +
                "    \"DocType\": \"" + docType + "\",\n" +
                "    \"DocSerie\": \"" + docSerie + "\",\n" +
                "    \"ContractorCode\": \"" + contractorShortcut.replace("\"", "\\\"") + "\",\n" +
                "    \"WarehouseCode\": \"" + warehouseCode + "\",\n" +
                "    \"Description\": \"" + orderNumber + "\",\n" +
                "    \"OrderNumber\": \"" + orderNumber + "\",\n" +
                "    \"User\": \"" + username + "\",\n" +
                "    \"Items\": [\n" +
                "        {\n" +
                "            \"Amount\": " + amount + ",\n" +
                "            \"ProductCode\": \"" + productShortcut.replace("\"", "\\\"") + "\",\n" +
                "            \"Deliveries\": [\n" +
                "                {\"BatchName\": \"" + orderNumber + "\", \"BatchQuantity\": " + amount + "}\n" +
                "            ]\n" +
                "        }\n" +
                "    ],\n" +
                "    \"Result\": \"string\",\n" +
                "    \"Message\": \"string\"\n" +
                "}]";
    }

    public void ChangeCurrentUnit() {
        currentUnit = (currentUnit == 1) ? 2 : 1;
    }

    public void ChangeCurrentUnitToBiggest() {
        currentUnit = (unit2Converter > unit1Converter) ? 2 : 1;
    }

    public String GetCurrentUnit() {
        return (currentUnit == 1) ? unit1 : unit2;
    }

    public double getCurrentUnitQuantity() {
        return (currentUnit == 1) ? unit1Converter : unit2Converter;
    }

    /**
     * Raises the accept flag once the count reaches the ordered total.
     */
    public void incProductCounter(double increment) {
        this.productCounter += increment;
        if (this.productCounter >= this.productSum)
            this.acceptDocument = true;
    }

    /**
     * Display text "counter / sum", e.g. "6 / 10".
     */
    public String getProductQuantity() {
        return new DecimalFormat("0.###").format(productCounter) + " / " + productSum;
    }

    public void setOrderBarcode(String orderBarcode) {
        this.orderBarcode = orderBarcode;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getContractorShortcut() {
        return contractorShortcut;
    }

    public void setContractorShortcut(String contractorShortcut) {
        this.contractorShortcut = contractorShortcut;
    }

    public String getContractorName() {
        return contractorName;
    }

    public void setContractorName(String contractorName) {
        this.contractorName = contractorName;
    }

    public String getProductShotcut() {
        return productShortcut;
    }

    public void setProductShotcut(String productShotcut) {
        this.productShortcut = productShotcut;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public void setUnit2(String unit2) {
        this.unit2 = unit2;
    }

    public void setUnit1Converter(double unit1Converter) {
        this.unit1Converter = unit1Converter;
    }

    public void setUnit2Converter(double unit2Converter) {
        this.unit2Converter = unit2Converter;
    }

    public void setProductSum(int productSum) {
        this.productSum = productSum;
    }

    public boolean isAcceptDocument() {
        return acceptDocument;
    }

    public void setAcceptDocument(boolean acceptDocument) {
        this.acceptDocument = acceptDocument;
    }
}
