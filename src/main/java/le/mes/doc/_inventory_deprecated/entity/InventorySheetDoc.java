/*
 * Holds the positions of one inventory sheet in memory and keeps them in step with the service as
 * products are scanned, changed or deleted. AddPosition and AddNewPosition first look up missing
 * position ids by running GetInventorySheet and waiting on it, then merge the scan into a matching
 * position's batches or append a new position. AddNewPosition, SetPosition and DelPosition send a
 * position's JSON through PutInventorySheetItem without waiting for it. GetExpandableListDetail
 * flattens positions and batches into maps for a list view, and DeleteRow picks between removing a
 * whole position and removing one batch.
 */
package le.mes.doc._inventory_deprecated.entity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import le.mes.doc.inventory.asynctask.GetInventorySheet;
import le.mes.doc.inventory.asynctask.PutInventorySheetItem;

public class InventorySheetDoc {
    private String Data;
    private int Data_stan0;
    private int Flag;
    /**
     * Passed as the sheet id when looking up position ids; only setId writes it, since the loader
     * GetInventorySheetDoc fills just the positions.
     */
    private int Id;
    private int Magazyn;
    private String Nazwa;
    private int Typ;
    private int Wlasciwosci;
    private int Wystawil;

    /**
     * Public and mutable: GetInventorySheetDoc appends to it directly, and the methods here
     * iterate it in place.
     */
    public ArrayList<InventorySheetPosition> positions = new ArrayList<InventorySheetPosition>();

    /**
     * Merges one scan in memory only, sending nothing: the quantity goes to a batch of the
     * position whose product code equals productCode, or a new position is appended when none
     * matches. For example, with no position coded "X", a call for "X" with quantity 3 appends one
     * position built from the arguments.
     */
    public void AddPosition(Context context, String productCode, String batchName, double quantity, int id, int idil, int idtw, double iloscma, double przeljmdod1, double przeljmdod2) {

        boolean productCodeFound = false;
        boolean batchNameFound = false;

        // Every position is visited even after a match, because the id lookup below runs for each
        // one.
        for (InventorySheetPosition p : positions) {

            GetInventorySheet getInventorySheet = new GetInventorySheet(context, Id, p.getIdtw());

            // A position with id 0 asks the service for its id; get() blocks the calling thread
            // until the lookup ends, and when the lookup returns nothing the id stays 0 and is
            // asked for again on the next call.
            if (p.getId() == 0) {
                try {
                    ArrayList<le.mes.doc.inventory.entity.InventorySheetPosition> aLInventorySheetPosition = getInventorySheet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    if (aLInventorySheetPosition.size() > 0) {
                        le.mes.doc.inventory.entity.InventorySheetPosition inventorySheetPosition = aLInventorySheetPosition.get(0);
                        // Only the first result of the lookup is used.
                        p.setId(inventorySheetPosition.getId());
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Positions without a product code still get the id lookup but never match.
            if (p.getProductCode() != null) {
                if (p.getProductCode().equals(productCode)) {
                    productCodeFound = true;
                    for (InventorySheetPositionBatch b : p.batch) {
                        // Batch names are compared with productCode, and the batch added below
                        // gets productCode as both its code and its name.
                        if (b.getBatchName().equals(productCode)) {
                            batchNameFound = true;
                            b.incQuantity(quantity);
                        }
                    }
                    // batchNameFound is declared once for the whole call, so after one batch match
                    // no later position with the same code gets a new batch.
                    if (!batchNameFound) {
                        p.batch.add(new InventorySheetPositionBatch(productCode, productCode, quantity, przeljmdod1, przeljmdod2));
                    }
                }
            }
        }
        if (!productCodeFound) {
            InventorySheetPosition p = new InventorySheetPosition(productCode, productCode, quantity, id, idil, idtw, iloscma, przeljmdod1, przeljmdod2);
            positions.add(p);
        }
    }

    /**
     * Does the same merge as AddPosition, then sends one request: POST with the new position's
     * JSON, or PUT with the changed position's JSON when the code already existed. The request
     * runs on the thread pool and is not awaited, so the local change stays whatever the service
     * answers.
     */
    public void AddNewPosition(Context context, String productCode, String batchName, double quantity, int id, int idil, int idtw, double iloscma, double przeljmdod1, double przeljmdod2) {

        boolean productCodeFound = false;
        boolean batchNameFound = false;
        // Starts as POST and switches to PUT as soon as an existing position is changed.
        String method = "POST";
        // If productCode is found but none of the branches run, positionJson stays null and is
        // sent as null.
        String positionJson = null;

        for (InventorySheetPosition p : positions) {

            GetInventorySheet getInventorySheet = new GetInventorySheet(context, Id, p.getIdtw());

            if (p.getId() == 0) {
                try {
                    ArrayList<le.mes.doc.inventory.entity.InventorySheetPosition> aLInventorySheetPosition = getInventorySheet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    if (aLInventorySheetPosition.size() > 0) {
                        le.mes.doc.inventory.entity.InventorySheetPosition inventorySheetPosition = aLInventorySheetPosition.get(0);
                        Log.wtf("new id: ", ": " + String.valueOf(inventorySheetPosition.getId()));
                        p.setId(inventorySheetPosition.getId());
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (p.getProductCode() != null) {
                if (p.getProductCode().equals(productCode)) {
                    productCodeFound = true;
                    for (InventorySheetPositionBatch b : p.batch) {
                        if (b.getBatchName().equals(productCode)) {
                            batchNameFound = true;
                            b.incQuantity(quantity);
                            method = "PUT";
                            // The JSON is taken after the quantity change, so it carries the
                            // updated value.
                            positionJson = p.toJson();
                        }
                    }
                    if (!batchNameFound) {
                        p.batch.add(new InventorySheetPositionBatch(productCode, productCode, quantity, przeljmdod1, przeljmdod2));
                        method = "PUT";
                        positionJson = p.toJson();
                    }
                }
            }
        }
        if (!productCodeFound) {
            InventorySheetPosition newP = new InventorySheetPosition(productCode, productCode, quantity, id, idil, idtw, iloscma, przeljmdod1, przeljmdod2);
            positions.add(newP);
            positionJson = newP.toJson();
        }

        // One request per call, for the last position changed or for the new one; with an empty
        // list the loop does nothing and a POST for the new position follows.
        PutInventorySheetItem putInventorySheetItem = new PutInventorySheetItem(context, method, positionJson);
        putInventorySheetItem.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Replaces the quantity of the first batch named productCode in each position with that code,
     * then sends that position by PUT even when no batch matched. Every position needs a non-null
     * product code here, and batchQuantity must parse as a float or NumberFormatException is
     * thrown.
     */
    public void SetPosition(Context context, String productCode, String batchName, String batchQuantity) {
        for (InventorySheetPosition p : positions) {

            if (p.getProductCode().equals(productCode)) {

                for (InventorySheetPositionBatch b : p.batch) {

                    if (b.getBatchName().equals(productCode)) {
                        // Parsed as a float: "2.5" stays 2.5, but "16777217" becomes 16777216.0.
                        float bq = Float.valueOf(batchQuantity);
                        b.setQuantity(bq);
                        // break ends only the batch loop; later positions with the same code are
                        // still updated.
                        break;
                    }
                }
                PutInventorySheetItem putInventorySheetItem = new PutInventorySheetItem(context, "PUT", p.toJson());
                putInventorySheetItem.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
    }

    /**
     * Sends every position with the given code by PUT, with its JSON as it stands, then removes
     * it; removal goes through the iterator, because removing from the list itself during the loop
     * would throw ConcurrentModificationException.
     */
    private void DelPosition(Context context, String productCode) {
        Iterator<InventorySheetPosition> positionIterator = positions.iterator();
        while (positionIterator.hasNext()) {
            InventorySheetPosition position = positionIterator.next();
            if (position.getProductCode().equals(productCode)) {
                PutInventorySheetItem putInventorySheetItem = new PutInventorySheetItem(context, "PUT", position.toJson());
                putInventorySheetItem.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                positionIterator.remove();
            }
        }
    }

    /**
     * Removes, in memory only, every batch whose own product code and name both match, from all
     * positions; nothing is sent to the service.
     */
    private void DelBatch(String productCode, String batchName) {
        for (InventorySheetPosition p : positions) {
            Iterator<InventorySheetPositionBatch> batchIterator = p.batch.iterator();
            while (batchIterator.hasNext()) {
                InventorySheetPositionBatch batch = batchIterator.next();
                if (batch.getProductCode().equals(productCode) && batch.getBatchName().equals(batchName)) {
                    batchIterator.remove();
                }
            }
        }
    }

    /**
     * Maps each product code to one row map per batch, with keys product_code, batch_name,
     * batch_quantity and quantity_specs; positions without batches are left out. The HashMap keeps
     * no order, and a later position with the same code replaces an earlier one.
     */
    public HashMap<String, List<HashMap<String, String>>> GetExpandableListDetail() {
        HashMap<String, List<HashMap<String, String>>> expandableListDetail = new HashMap<String, List<HashMap<String, String>>>();

        for (InventorySheetPosition p : positions) {

            List<HashMap<String, String>> positionItem = new ArrayList<>();

            for (InventorySheetPositionBatch b : p.batch) {

                HashMap<String, String> batchItem = new HashMap<>();
                batchItem.put("product_code", p.getProductCode());

                batchItem.put("batch_name", b.getBatchName());

                // Shown with no decimals, rounded half up: 2.5 becomes "3" and 2.4 becomes "2".
                batchItem.put("batch_quantity", String.format("%.0f", b.getQuantity()));

                batchItem.put("quantity_specs", b.getQuantitySpecs());
                positionItem.add(batchItem);
            }

            if (positionItem.size() > 0) {
                expandableListDetail.put(p.getProductCode(), positionItem);
            }
        }
        return expandableListDetail;
    }

    /**
     * A null productCode does nothing; an empty batchName removes the whole position and sends it
     * by PUT, any other name removes only that batch locally. batchName must not be null, since
     * equals is called on it.
     */
    public void DeleteRow(Context context, String productCode, String batchName) {
        if (productCode != null) {

            if (batchName.equals("")) {
                DelPosition(context, productCode);
            } else {
                DelBatch(productCode, batchName);
            }
        }
    }

    /**
     * Builds only the start of a document header, with Id 0, ContractorCode kh and empty
     * Description and OrderNumber; the text ends inside the open Items array.
     */
    public String toJson(String docType, String docSerie, String warehouseCode, String username) {
        String contractorShortcut = "kh";
        String orderNumber = "";
        return "[{\n" +
                "    \"Id\": 0,\n" +
                "    \"DocType\": \"" + docType + "\",\n" +
                "    \"DocSerie\": \"" + docSerie + "\",\n" +
                "    \"ContractorCode\": \"" + contractorShortcut + "\",\n" +
                "    \"WarehouseCode\": \"" + warehouseCode + "\",\n" +
                "    \"Description\": \"" + orderNumber + "\",\n" +
                "    \"OrderNumber\": \"" + orderNumber + "\",\n" +
                "    \"User\": \"" + username + "\",\n" +
                "    \"Items\": [\n";
    }

    public void LogAll() {
        for (InventorySheetPosition p : positions) {
        }
    }


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public int getTyp() {
        return Typ;
    }

    public void setTyp(int typ) {
        Typ = typ;
    }

    public int getWlasciwosci() {
        return Wlasciwosci;
    }

    public void setWlasciwosci(int wlasciwosci) {
        Wlasciwosci = wlasciwosci;
    }

    public String getNazwa() {
        return Nazwa;
    }

    public void setNazwa(String nazwa) {
        Nazwa = nazwa;
    }

    public int getMagazyn() {
        return Magazyn;
    }

    public void setMagazyn(int magazyn) {
        Magazyn = magazyn;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public int getData_stan0() {
        return Data_stan0;
    }

    public void setData_stan0(int data_stan0) {
        Data_stan0 = data_stan0;
    }

    public int getWystawil() {
        return Wystawil;
    }

    public void setWystawil(int wystawil) {
        Wystawil = wystawil;
    }
}
