/*
 * Holds one scanned order for a single product: the order and contractor details, a running count
 * of received units against the ordered total, and a map of codes collected for it.
 * incProductCounter advances the count, rewrites the "counter / sum" display text and raises the
 * accept flag once the count equals the total. toJson then turns the fields and map keys into a
 * request body. productSum must be set before counting starts, since every increment is compared
 * against it.
 */
package le.mes.doc.warehouse.collection.singlebatch.entity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Batch {

    private String    orderBarcode;
    private String    orderNumber;
    private String    contractorShortcut;
    private String    contractorName;
    private String    productShortcut;
    private String    product;
    /**
     * Display text that incProductCounter rewrites as "counter / sum", e.g. "6 / 10".
     */
    private String    productQuantity;
    private int       productCounter;
    private int       productSum;
    /**
     * Only incProductCounter sets this to true, when the count equals productSum exactly; apart
     * from setAcceptDocument nothing here clears it.
     */
    private boolean   acceptDocument;

    /**
     * Only the keys are used: each becomes one entry in the Deliveries array of toJson, and the
     * Integer values are never read here.
     */
    public HashMap<String, Integer> batchPalette = new HashMap<String, Integer>();


    /**
     * Builds a JSON array by string concatenation. Only the contractor and product codes get their
     * double quotes escaped; every other argument and field is inserted as given. Items always
     * holds a single item whose Amount is productCounter.
     */
    public String toJson(String docType, String docSerie, String warehouseCode, String username, String defaultLocalization){

        String  delivery = "";

        // Each key yields a "{...},\n" block with the same defaultLocalization; HashMap iteration
        // order is unspecified, so the delivery order can vary.
        for (Map.Entry<String, Integer> entry : batchPalette.entrySet())
        {
            delivery += "{\n";
            delivery += "    \"Code\": \"" + entry.getKey() + "\",\n";
            delivery += "    \"Localization\": \"" + defaultLocalization +"\"\n";
            delivery += "},\n";
        }


        // The substring call cuts the trailing ",\n" left by the loop after the last block; with
        // an empty batchPalette, delivery is empty and substring(0, -2) throws
        // StringIndexOutOfBoundsException, so at least one key is needed.
        String jsonInputString =

                "[{\n" +
                "    \"Id\": 0,\n" +
                "    \"DocType\": \"" + docType +"\",\n" +
                "    \"DocSerie\": \"" + docSerie +"\",\n" +
                "    \"ContractorCode\": \"" + contractorShortcut.replace("\"", "\\\"") +"\",\n" +
                "    \"WarehouseCode\": \"" + warehouseCode + "\",\n" +
                "    \"Description\": \"" + orderNumber + "\",\n" +
                "    \"OrderNumber\": \"" + orderNumber + "\",\n" +
                "    \"User\": \"" + username + "\",\n" +
                "    \"Items\": [\n" +
                "        {\n" +
                "            \"Amount\": " + String.valueOf(productCounter) +",\n" +
                "            \"ProductCode\": \"" +  productShortcut.replace("\"", "\\\"") + "\",\n" +
                "            \"Deliveries\": [\n" +
                "               " +  delivery.substring(0, delivery.length() - 2) + "\n" +
                "            ]\n" +
                "        }\n" +
                "    ],\n" +
                "    \"Result\": \"string\",\n" +
                "    \"Message\": \"string\"\n" +
                "}]";

        // Logs the full payload at the assert level under the tag "jsonInputString:".
        Log.wtf("jsonInputString:", jsonInputString);

        return jsonInputString;
    }

    public String getOrderBarcode() {
        return orderBarcode;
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

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public int getProductCounter() {
        return productCounter;
    }

    public void setProductCounter(int productCounter) {
        this.productCounter = productCounter;
    }

    /**
     * Example with sum 10 and counter 6: an increment of 4 gives 10, which sets the flag and the
     * text "10 / 10". An increment of 5 gives 11, which leaves the flag unchanged and the text "11
     * / 10". Overshooting never sets the flag.
     */
    public void incProductCounter(int increment) {
        this.productCounter += increment;

        //check if amount of all units is same as quantity in order
        if (this.productCounter == this.productSum)
            this.acceptDocument = true;


        this.productQuantity = String.format("%d / %d",this.productCounter, this.productSum);
    }

    public int getProductSum() {
        return productSum;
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
