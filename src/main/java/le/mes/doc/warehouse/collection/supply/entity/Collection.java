/*
 * Builds a picking list of products, each holding named batches with quantities, in the public
 * positions list that every method reads and changes. AddPosition merges quantities into existing
 * entries, SetPosition overwrites one batch's quantity, and DeleteRow removes either a whole
 * product or a single batch. The same list is then turned either into per-product rows of strings
 * keyed for display, or into a JSON document body for one warehouse document. Nothing is ordered
 * or sorted, so output follows the list's insertion order except in the display map.
 */
package le.mes.doc.warehouse.collection.supply.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Collection {

    /**
     * Kept public and read directly; products added through AddPosition get a single entry per
     * product code, each created with one batch.
     */
    public ArrayList<CollectionPosition> positions = new ArrayList<>();

    /**
     * Adds to a batch matching both code and name, else adds a new batch under the existing
     * product, else starts a new product entry; e.g. (A, B1, 5) then (A, B1, 3) leaves one batch
     * of 8, and then (A, B2, 2) adds a second batch to A.
     */
    public void AddPosition(String productCode, String batchName, double quantity) {
        boolean foundCode = false;
        boolean foundBatch = false;
        for (CollectionPosition p : positions)
        {
            if(p.getProductCode().equals(productCode)) {
                foundCode = true;
                for (CollectionPositionBatch b : p.batch)
                {
                    if(b.getBatchName().equals(batchName))
                    {
                        foundBatch = true;
                        b.incQuantity(quantity);
                    }
                }
                if(!foundBatch) {
                    p.batch.add(new CollectionPositionBatch(productCode, batchName, quantity));
                }
            }
        }
        if(!foundCode)
        {
            positions.add(new CollectionPosition(productCode, batchName, quantity));
        }
    }

    /**
     * Overwrites the quantity of the batch named batchName under productCode, parsing the text as
     * a float; text that is not a number throws NumberFormatException, and an unmatched pair
     * changes nothing.
     */
    public void SetPosition(String productCode, String batchName, String batchQuantity) {

        for (CollectionPosition p : positions)
        {
            if(p.getProductCode().equals(productCode)) {
                for (CollectionPositionBatch b : p.batch)
                {
                    if(b.getBatchName().equals(batchName))
                    {
                        b.setQuantity(Float.valueOf(batchQuantity));
                        // Leaves only the batch loop; the remaining positions are still scanned.
                        break;
                    }
                }
            }
        }
    }

    private void DelPosition(String productCode) {
        // Removal goes through the iterator because removing from the list inside a for-each over
        // it throws ConcurrentModificationException; every position with the code is removed.
        for(Iterator<CollectionPosition> iterator = positions.iterator(); iterator.hasNext();) {
            CollectionPosition position = iterator.next();
            if(position.getProductCode().equals(productCode)) {
                iterator.remove();
            }
        }

    }

    private void DelBatch(String productCode, String batchName) {
        for(CollectionPosition p : positions)
        {
            // Matches on the product code stored in the batch itself, so every position's batches
            // are scanned; a position left with no batches stays in the list.
            for(Iterator<CollectionPositionBatch> iterator = p.batch.iterator();  iterator.hasNext();) {
                CollectionPositionBatch batch = iterator.next();
                if(batch.getProductCode().equals(productCode)&&batch.getBatchName().equals(batchName)) {
                    iterator.remove();
                }
            }

        }

    }


    /**
     * Maps each product code to one row per batch, with the quantity rounded by %.0f to a whole
     * number, e.g. 12.4 gives 12 and 2.5 gives 3; the result is a HashMap, so its key order is not
     * the order of positions.
     */
    public HashMap<String, List<HashMap<String, String>>> GetExpandableListDetail() {

        HashMap<String, List<HashMap<String, String>>> expandableListDetail = new HashMap<String, List<HashMap<String, String>>>();
        for (CollectionPosition p : positions) {
            List<HashMap<String, String>> positionItem = new ArrayList<>();
            Iterator<CollectionPositionBatch> iterator = p.batch.iterator();
            while (iterator.hasNext())
            {
                CollectionPositionBatch b = iterator.next();
                HashMap<String, String> batchItem = new HashMap<>();
                batchItem.put("product_code", p.getProductCode());
                batchItem.put("batch_name", b.getBatchName());
                batchItem.put("batch_quantity", String.format("%.0f", b.getQuantity()));
                positionItem.add(batchItem);
            }
            // Products whose batches were all deleted get no key at all.
            if(positionItem.size()>0) {
                expandableListDetail.put(p.getProductCode(), positionItem);
            }
        }
        return expandableListDetail;
    }

    /**
     * An empty batch name deletes the whole product, any other name deletes just that batch, and a
     * null product code does nothing.
     */
    public void DeleteRow(String productCode, String batchName) {
        if(productCode!=null) {
            if (batchName.equals("")) {
                DelPosition(productCode);
            } else {
                DelBatch(productCode, batchName);
            }
        }
    }

    // Escapes backslashes and quotes so values can be embedded in a JSON string literal
    private static String jsonEscape(String value) {
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Builds the request body by string concatenation; only the user name, product codes and batch
     * names are JSON-escaped. Contractor and order number are fixed literals here.
     */
    public String toJson(String docType, String docSerie, String warehouseCode, String username) {
        String contractorShortcut = "kh";
        String orderNumber = "123456";
        String jsonInputString = "["+
                "{\n" +
                "    \"Id\": 0,\n" +
                "    \"DocType\": \""+docType+"\",\n" +
                "    \"DocSerie\": \""+docSerie+"\",\n" +
                "    \"ContractorCode\": \""+contractorShortcut+"\",\n" +
                "    \"WarehouseCode\": \""+warehouseCode+"\",\n" +
                "    \"Description\": \""+orderNumber+"\",\n" +
                "    \"OrderNumber\": \""+orderNumber+"\",\n" +
                "    \"User\": \""+jsonEscape(username)+"\",\n" +
                "    \"Items\": [\n"
                ;

        for (CollectionPosition p : positions) {
            jsonInputString +=
                    "        {\n"+
                    "            \"ProductCode\": \""+jsonEscape(p.getProductCode())+"\",\n"+
                    "            \"Deliveries\": [\n";
            for (CollectionPositionBatch b : p.batch)
            {
                // BigDecimal.toPlainString writes the exact double without exponent form, e.g.
                // 12.5 gives 12.5 and 3.0 gives 3; indexOf finds this same batch object, since
                // Object equality applies, so a comma follows every entry except the last.
                jsonInputString +=
                        "                {\n" +
                        "                   \"BatchName\": \""+jsonEscape(b.getBatchName())+"\",\n" +
                        "                   \"BatchQuantity\": "+(new BigDecimal(b.getQuantity())).toPlainString()+"\n" +
                        "                }"+(p.batch.indexOf(b) < p.batch.size()-1 ? "," : "")+"\n";
            }
            // Same trailing-comma rule for products; an empty positions list yields an empty Items
            // array.
            jsonInputString +=
                    "            ]\n" +
                    "        }"+(positions.indexOf(p) < positions.size()-1 ? "," : "")+"\n";
        }
        jsonInputString +=
                "    ],\n" +
                "    \"Result\": \"string\",\n" +
                "    \"Message\": \"string\"\n" +
                "}]";
        return jsonInputString;
    }

    public void LogAll()
    {
        for (CollectionPosition position : positions) {
        }
    }

}
