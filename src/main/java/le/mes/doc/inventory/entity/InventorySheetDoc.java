/*
 * Keeps the in-memory list of counted positions for one inventory sheet and pushes changes to the
 * service. The add methods walk the list and first fill in the server id of any position whose id
 * is 0 by running GetInventorySheet and blocking on its result. They then add the quantity to the
 * matching position or append a new position. AddNewPosition, SetPosition and DelPosition send the
 * affected position's JSON through PutInventorySheetItem without waiting for it, while AddPosition
 * and DelBatch send nothing. GetExpandableListDetail turns the list into display rows keyed by
 * product code.
 */
package le.mes.doc.inventory.entity;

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

    /**
     * Public and changed in place; the add methods append only when no entry already has the
     * product code, so through them there is at most one entry per code.
     */
    public ArrayList<InventorySheetPosition> positions = new ArrayList<>();

    private int Id;
    private int Flag;
    private int Typ;
    private int Wlasciwosci;
    private String Nazwa;
    private int Magazyn;
    private String Data;
    private int Data_stan0;
    private int Wystawil;

    public InventorySheetDoc() {
    }

    /**
     * Changes only the local list and sends no request. Example: with a position "A" whose batch
     * "A" holds 2, adding "A" with quantity 3 makes that batch 5; adding "B" with 3 appends a new
     * position "B" with one batch of 3.
     */
    public void AddPosition(Context pContext, String pProductCode, String pBatchName, double pQuantity,
                            int pId, int pIdil, int pIdtw, double pIloscma, double pPrzeljmdod1, double pPrzeljmdod2) {
        boolean existingDoc = false;
        boolean existingPosition = false;
        for (InventorySheetPosition itemPosition : this.positions) {
            // The lookup uses this sheet's Id and the idtw of the position being checked.
            GetInventorySheet getInventorySheet = new GetInventorySheet(pContext, this.Id, itemPosition.getIdtw());
            // An id of 0 means the server id is not yet known; get() blocks the calling thread
            // until the lookup task finishes.
            if (itemPosition.getId() == 0) {
                try {
                    ArrayList<InventorySheetPosition> positions = getInventorySheet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    // An empty result or a caught exception leaves the id at 0, so the lookup runs
                    // again on the next add.
                    if (positions.size() > 0) {
                        itemPosition.setId(positions.get(0).getId());
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A position with a null product code is still looked up above but never matches, so
            // it can't absorb a quantity.
            if (itemPosition.getProductCode() != null) {
                if (itemPosition.getProductCode().equals(pProductCode)) {
                    for (InventorySheetPositionBatch itemBatch : itemPosition.batch) {
                        if (itemBatch.getBatchName().equals(pProductCode)) {
                            itemBatch.incQuantity(pQuantity);
                            existingPosition = true;
                        }
                    }
                    if (!existingPosition) {
                        itemPosition.batch.add(new InventorySheetPositionBatch(pProductCode, pProductCode, pQuantity, pPrzeljmdod1, pPrzeljmdod2));
                    }
                    existingDoc = true;
                }
            }
        }
        // The product code is also used as the new batch's name, which is the name the batch loop
        // above compares against on later adds.
        if (!existingDoc) {
            InventorySheetPosition position = new InventorySheetPosition(pProductCode, pProductCode, pQuantity,
                    pId, pIdil, pIdtw, pIloscma, pPrzeljmdod1, pPrzeljmdod2);
            positions.add(position);
        }
    }

    /**
     * Uses the same matching as AddPosition and then sends exactly one request: POST with the new
     * position's JSON when nothing matched, otherwise PUT with the updated position. Example: on
     * an empty list, "A" with 1 posts Iloscma 1.0, and a second "A" with 2 puts Iloscma 3.0. The
     * request is not awaited, so this method returns before the service answers.
     */
    public void AddNewPosition(Context pContext, String pProductCode, String pBatchName, double pQuantity,
                               int pId, int pIdil, int pIdtw, double pIloscma, double pPrzeljmdod1, double pPrzeljmdod2) {
        boolean existingDoc = false;
        boolean existingPosition = false;
        // Every path assigns json before the send: a match sets it in the batch loop or in the
        // new-batch branch, and otherwise the new position supplies it.
        String json = null;
        String method = "POST";
        for (InventorySheetPosition itemPosition : this.positions) {
            GetInventorySheet getInventorySheet = new GetInventorySheet(pContext, this.Id, itemPosition.getIdtw());
            if (itemPosition.getId() == 0) {
                try {
                    ArrayList<InventorySheetPosition> positions = getInventorySheet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
                    if (positions.size() > 0) {
                        InventorySheetPosition newInventorySheetPosition = positions.get(0);
                        Log.wtf("new id: ", ": " + String.valueOf(newInventorySheetPosition.getId()));
                        itemPosition.setId(newInventorySheetPosition.getId());
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (itemPosition.getProductCode() != null) {
                if (itemPosition.getProductCode().equals(pProductCode)) {
                    for (InventorySheetPositionBatch itemBatch : itemPosition.batch) {
                        if (itemBatch.getBatchName().equals(pProductCode)) {
                            itemBatch.incQuantity(pQuantity);
                            // Serialized right after the increment, so the body carries the summed
                            // quantity of all batches of this position.
                            json = itemPosition.toJson();
                            method = "PUT";
                            existingPosition = true;
                        }
                    }
                    if (!existingPosition) {
                        itemPosition.batch.add(new InventorySheetPositionBatch(pProductCode, pProductCode, pQuantity, pPrzeljmdod1, pPrzeljmdod2));
                        json = itemPosition.toJson();
                        method = "PUT";
                    }
                    existingDoc = true;
                }
            }
        }
        if (!existingDoc) {
            InventorySheetPosition position = new InventorySheetPosition(pProductCode, pProductCode, pQuantity,
                    pId, pIdil, pIdtw, pIloscma, pPrzeljmdod1, pPrzeljmdod2);
            positions.add(position);
            json = position.toJson();
        }

        // A new task is built for each call, since an AsyncTask instance can execute only once; on
        // the thread pool, several requests may run at once, so they can reach the service in any
        // order.
        PutInventorySheetItem putInventorySheetItem = new PutInventorySheetItem(pContext, method, json);
        putInventorySheetItem.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets the first batch named like the product code to the parsed quantity, then PUTs every
     * position with that code, even when no batch matched. Text that is not a number throws
     * NumberFormatException before any request is sent. A position whose product code is null
     * throws NullPointerException here, since the code is compared without a null check.
     */
    public void SetPosition(Context pContext, String pProductCode, String pBatchName, String pBatchQuantity) {
        for (InventorySheetPosition itemPosition : this.positions) {
            if (itemPosition.getProductCode().equals(pProductCode)) {
                for (InventorySheetPositionBatch itemBatch : itemPosition.batch) {
                    if (itemBatch.getBatchName().equals(pProductCode)) {
                        // Parsing goes through float before widening to double, so "0.1" is stored
                        // as 0.10000000149011612 rather than 0.1.
                        itemBatch.setQuantity(Float.valueOf(pBatchQuantity));
                        break;
                    }
                }

                String json = itemPosition.toJson();
                PutInventorySheetItem putInventorySheetItem = new PutInventorySheetItem(pContext, "PUT", json);
                putInventorySheetItem.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * For each position with the code, sends a PUT with its current JSON and then drops it from
     * the list. Removal goes through the iterator so the ongoing traversal does not throw
     * ConcurrentModificationException.
     */
    private void DelPosition(Context pContext, String pProductCode) {
        Iterator positionIterator = this.positions.iterator();
        while ((positionIterator.hasNext())) {
            InventorySheetPosition itemPosition = (InventorySheetPosition) positionIterator.next();
            if (itemPosition.getProductCode().equals(pProductCode)) {
                String json = itemPosition.toJson();
                PutInventorySheetItem putInventorySheetItem = new PutInventorySheetItem(pContext, "PUT", json);
                putInventorySheetItem.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                positionIterator.remove();
            }
        }
    }

    /**
     * Local only, with no request. It removes every batch matching both codes from every position.
     * A position left without batches stays in the list, but GetExpandableListDetail no longer
     * shows it.
     */
    private void DelBatch(String pProductCode, String pBatchName) {
        for (InventorySheetPosition itemPosition : this.positions) {
            Iterator batchIterator = itemPosition.batch.iterator();
            while (batchIterator.hasNext()) {
                InventorySheetPositionBatch itemBatch = (InventorySheetPositionBatch) batchIterator.next();
                if (itemBatch.getProductCode().equals(pProductCode)) {
                    if (itemBatch.getBatchName().equals(pBatchName)) {
                        batchIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Each row holds four string keys. "%.0f" rounds half up, so 2.5 shows as "3" and 2.4 as "2".
     * Positions without batches are left out. The result is a HashMap, so its order is not list
     * order, and a second position with the same code replaces the first one's rows.
     */
    public HashMap<String, List<HashMap<String, String>>> GetExpandableListDetail() {
        HashMap<String, List<HashMap<String, String>>> expandableListDetail = new HashMap<String, List<HashMap<String, String>>>();

        Iterator positionIterator = this.positions.iterator();
        while (positionIterator.hasNext()) {
            InventorySheetPosition itemPosition = (InventorySheetPosition) positionIterator.next();
            List<HashMap<String, String>> itemPositionBatches = new ArrayList<>();

            for (InventorySheetPositionBatch itemBatch : itemPosition.batch) {
                HashMap<String, String> batchRow = new HashMap<>();
                batchRow.put("product_code", itemPosition.getProductCode());
                batchRow.put("batch_name", itemBatch.getBatchName());
                batchRow.put("batch_quantity", String.format("%.0f", itemBatch.getQuantity()));
                batchRow.put("quantity_specs", itemBatch.getQuantitySpecs());
                itemPositionBatches.add(batchRow);
            }
            if (itemPositionBatches.size() > 0) {
                expandableListDetail.put(itemPosition.getProductCode(), itemPositionBatches);
            }
        }

        return expandableListDetail;
    }

    /**
     * An empty batch name deletes the whole position, including a PUT; any other name removes only
     * that batch locally. A null product code does nothing, while a null batch name with a code
     * throws NullPointerException.
     */
    public void DeleteRow(Context pContext, String pProductCode, String pBatchName) {
        if (pProductCode != null) {
            if (pBatchName.equals("")) {
                DelPosition(pContext, pProductCode);
            } else {
                DelBatch(pProductCode, pBatchName);
            }
        }
    }

    /**
     * Builds only the opening of a one-document array, ending inside "Items": [, with Id 0,
     * ContractorCode "kh" and empty Description and OrderNumber. The result is not complete JSON
     * until items and the closing brackets are added. Arguments are inserted without escaping, so
     * they must not contain quotes or backslashes.
     */
    public String toJson(String pDocType, String pDocSerie, String pWarehouseCode, String pOperatorName) {
        StringBuilder sbJson = new StringBuilder();
        sbJson.append("[{\n");
        sbJson.append("    \"Id\": 0,\n");
        sbJson.append("    \"DocType\": \"" + pDocType + "\",\n");
        sbJson.append("    \"DocSerie\": \"" + pDocSerie + "\",\n");
        sbJson.append("    \"ContractorCode\": \"kh\",\n");
        sbJson.append("    \"WarehouseCode\": \"" + pWarehouseCode + "\",\n");
        sbJson.append("    \"Description\": \"\",\n");
        sbJson.append("    \"OrderNumber\": \"\",\n");
        sbJson.append("    \"User\": \"" + pOperatorName + "\",\n");
        sbJson.append("    \"Items\": [\n");

        return sbJson.toString();
    }

    public void LogAll() {
        for (InventorySheetPosition itemPosition : this.positions) {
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
