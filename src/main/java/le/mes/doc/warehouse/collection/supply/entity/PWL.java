/*
 * Holds a document header with a list of PwLItem products, each carrying its Deliveries.
 * AddDelivery files a delivery under its product and then SumItems recomputes every item's Amount
 * from its deliveries; CheckItems drops items left with no deliveries. Items is public and can
 * also be replaced through setItems, so any change made outside these methods leaves Amount stale
 * until SumItems runs again.
 */
package le.mes.doc.warehouse.collection.supply.entity;

import java.util.ArrayList;

public class PWL
{
    long Id;
    String DocType;
    String DocSerie;
    String ContractorCode;
    String WarehouseCode;
    String Description;
    String OrderNumber;
    long OrderId;
    String User;
    public ArrayList<PwLItem> Items = new ArrayList<>();
    String Result;
    String Message;


    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String docType) {
        DocType = docType;
    }

    public String getDocSerie() {
        return DocSerie;
    }

    public void setDocSerie(String docSerie) {
        DocSerie = docSerie;
    }

    public String getContractorCode() {
        return ContractorCode;
    }

    public void setContractorCode(String contractorCode) {
        ContractorCode = contractorCode;
    }

    public String getWarehouseCode() {
        return WarehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        WarehouseCode = warehouseCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public ArrayList<PwLItem> getItems() {
        return Items;
    }

    public void setItems(ArrayList<PwLItem> items) {
        Items = items;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Product codes match ignoring case, and the loop does not stop at the first match. The
     * palette number is the item's delivery count before adding plus one, e.g. the third delivery
     * gets 3; a new item starts at 1 with Amount equal to the batch quantity.
     */
    public void AddDelivery(String productCode, String productName, Deliveries delivery) {
        PwLItem pwLItem = null;
        for (int n=0; n < Items.size(); n++) {
            PwLItem pwli = Items.get(n);
            if(pwli.getProductCode().equalsIgnoreCase(productCode)) {
                pwLItem = Items.get(n);
                delivery.setPaletteNo(pwLItem.Deliveries.size()+1);
                pwLItem.Deliveries.add(delivery);
                Items.set(n, pwLItem);
            }
        }
        if(pwLItem == null) {
            ArrayList<Deliveries> deliveries = new ArrayList<>();
            delivery.setPaletteNo(1);
            deliveries.add(delivery);
            pwLItem = new PwLItem(delivery.BatchQuantity, productCode, deliveries);
            pwLItem.setProductName(productName);
            Items.add(pwLItem);
        }
        SumItems();
    }

    /**
     * n is stepped back after a removal because the next item shifts into index n and would
     * otherwise be skipped; an item whose Deliveries is null throws NullPointerException here.
     */
    public void CheckItems() {
        for (int n=0; n < Items.size(); n++) {
            if(Items.get(n).Deliveries.size()==0) {
                Items.remove(n);
                n--;
            }
        }
    }

    /**
     * Example: deliveries of 5.0 and 7.5 give Amount 12.5; an item with no deliveries gets 0.0.
     */
    public void SumItems() {
        for (int n=0; n < Items.size(); n++) {
            double dSum = 0.0;
            PwLItem pwli = Items.get(n);
            for (int m=0; m < pwli.Deliveries.size(); m++) {
                Deliveries delivery = pwli.Deliveries.get(m);
                dSum += delivery.getBatchQuantity();
            }
            pwli.setAmount(dSum);
            Items.set(n, pwli);
        }
    }

}
