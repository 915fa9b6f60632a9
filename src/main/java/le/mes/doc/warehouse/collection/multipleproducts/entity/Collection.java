/*
 * Holds a picking list of product codes, each with its own list of named batches and quantities,
 * lets callers add, overwrite and delete entries, and turns the contents into either a map for an
 * expandable list or a JSON document. AddPosition merges repeated scans into existing entries,
 * SetPosition overwrites a batch quantity, and DeleteRow removes a whole product or a single
 * batch. GetExpandableListDetail and toJson both read the shared positions list in its insertion
 * order.
 */
package le.mes.doc.warehouse.collection.multipleproducts.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Collection {

    /**
     * Public and changed in place, so outside code can also edit it; AddPosition keeps one entry
     * per product code as long as entries are only added through it.
     */
    public ArrayList<CollectionPosition> positions = new ArrayList<>();

    /**
     * Adds quantity to every batch that matches both product code and batch name, adds a new batch
     * to a known product, or otherwise adds a new position holding one batch. For example, two
     * calls for "A"/"B1" with 3 and 2 leave one batch of 5.
     */
    public void AddPosition(String productCode, String batchName, float quantity, double unitConverter1) {
        boolean foundCode = false;
        boolean foundBatch = false;
        for (CollectionPosition p : positions) {
            if (p.getProductCode().equals(productCode)) {
                foundCode = true;
                for (CollectionPositionBatch b : p.batch) {
                    if (b.getBatchName().equals(batchName)) {
                        foundBatch = true;
                        b.incQuantity(quantity);
                    }
                }
                if (!foundBatch) {
                    p.batch.add(new CollectionPositionBatch(productCode, batchName, quantity, unitConverter1));
                }
            }
        }
        if (!foundCode) {
            positions.add(new CollectionPosition(productCode, batchName, quantity, unitConverter1));
        }
    }

    /**
     * Parses batchQuantity with Float.valueOf, so text that is not a number throws
     * NumberFormatException; an unknown code or batch changes nothing.
     */
    public void SetPosition(String productCode, String batchName, String batchQuantity) {
        for (CollectionPosition p : positions) {
            if (p.getProductCode().equals(productCode)) {
                for (CollectionPositionBatch b : p.batch) {
                    if (b.getBatchName().equals(batchName)) {
                        b.setQuantity(Float.valueOf(batchQuantity));
                        // Only leaves the batch loop, so later positions with the same code are
                        // still searched.
                        break;
                    }
                }
            }
        }
    }

    private void DelPosition(String productCode) {
        for (Iterator<CollectionPosition> iterator = positions.iterator(); iterator.hasNext(); ) {
            CollectionPosition position = iterator.next();
            if (position.getProductCode().equals(productCode)) {
                // Removal goes through the iterator because removing from the list inside a
                // for-each loop would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /**
     * Checks the product code stored on each batch, not the position's code, and may leave a
     * position with an empty batch list.
     */
    private void DelBatch(String productCode, String batchName) {
        for (CollectionPosition p : positions) {
            for (Iterator<CollectionPositionBatch> iterator = p.batch.iterator(); iterator.hasNext(); ) {
                CollectionPositionBatch batch = iterator.next();
                if ((batch.getProductCode().equals(productCode)) && (batch.getBatchName().equals(batchName))) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Keys are product codes and values hold one map per batch. Positions with no batches are left
     * out, and HashMap does not keep the list order.
     */
    public HashMap<String, List<HashMap<String, String>>> GetExpandableListDetail() {
        HashMap<String, List<HashMap<String, String>>> expandableListDetail = new HashMap<String, List<HashMap<String, String>>>();
        for (CollectionPosition p : positions) {
            List<HashMap<String, String>> positionItem = new ArrayList<>();
            for (Iterator<CollectionPositionBatch> iterator = p.batch.iterator(); iterator.hasNext(); ) {
                CollectionPositionBatch b = iterator.next();
                HashMap<String, String> batchItem = new HashMap<String, String>();
                batchItem.put("product_code", p.getProductCode());
                batchItem.put("batch_name", b.getBatchName());
                // Rounds to a whole number, so 2.5 is shown as "3" and 0.4 as "0".
                batchItem.put("batch_quantity", String.format("%.0f", b.getQuantity()));
                positionItem.add(batchItem);
            }
            if (positionItem.size() > 0) {
                expandableListDetail.put(p.getProductCode(), positionItem);
            }
        }
        return expandableListDetail;
    }

    /**
     * An empty batch name means the whole product is deleted; a null product code does nothing.
     */
    public void DeleteRow(String productCode, String batchName) {
        if (productCode != null) {
            if (batchName.equals("")) DelPosition(productCode);
            else DelBatch(productCode, batchName);
        }
    }

    // Escapes backslashes and quotes so values can be embedded in a JSON string literal
    private static String jsonEscape(String value) {
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Builds the document JSON by concatenation; a comma follows every item and delivery but the
     * last.
     */
    public String toJson(String docType, String docSerie, String warehouseCode, String username) {
        // The contractor code is fixed, and the order number is empty and used for both
        // Description and OrderNumber.
        String contractorShortcut = "kh";
        String orderNumber = "";
        //отрицательное количество преобраует к виду "-5ЕЕ-05", корректное значение - "-0.00005"
        String jsonInputString = "[{\n" +
                "    \"Id\": 0,\n" +
                "    \"DocType\": \"" + jsonEscape(docType) + "\",\n" +
                "    \"DocSerie\": \"" + jsonEscape(docSerie) + "\",\n" +
                "    \"ContractorCode\": \"" + contractorShortcut + "\",\n" +
                "    \"WarehouseCode\": \"" + jsonEscape(warehouseCode) + "\",\n" +
                "    \"Description\": \"" + orderNumber + "\",\n" +
                "    \"OrderNumber\": \"" + orderNumber + "\",\n" +
                "    \"User\": \"" + jsonEscape(username) + "\",\n" +
                "    \"Items\": [\n";
        // A position with no batches is still written, with an empty Deliveries array.
        for (CollectionPosition p : positions) {
            jsonInputString += "        {\n" +
                    "            \"ProductCode\": \"" + jsonEscape(p.getProductCode()) + "\",\n" +
                    "            \"Deliveries\": [\n";
                for (CollectionPositionBatch b : p.batch) {
                    jsonInputString +=
                        "                {\n" +
                        "                   \"BatchName\": \"" + jsonEscape(b.getBatchName()) + "\",\n" +
                        "                   \"BatchQuantity\": " + new BigDecimal(b.getQuantity()).toPlainString() + "\n" +
                        "                }" + (p.batch.indexOf(b) < p.batch.size() - 1 ? "," : "") + "\n";
                }
            jsonInputString += "            ]\n" +
                               "        }" + (positions.indexOf(p) < positions.size() - 1 ? "," : "") + "\n";
        }
           jsonInputString += "    ],\n" +
                                "    \"Result\": \"string\",\n" +
                                "    \"Message\": \"string\"\n" +
                                "}]";
        return jsonInputString;
    }

    public void LogAll() {
        for (CollectionPosition position : positions) {
        }
    }

}
