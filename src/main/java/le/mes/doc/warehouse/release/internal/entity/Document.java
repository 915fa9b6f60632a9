/*
 * Holds the header and positions of a warehouse release document that is serialized to JSON with
 * Gson and posted to the server. The field names are used as the JSON keys. Contractor,
 * description and order number start as empty strings, so they are sent even when never set,
 * because Gson skips null fields by default.
 */
package le.mes.doc.warehouse.release.internal.entity;

public class Document {
    public DocumentItem[] getItems() {
        return Items;
    }

    public void setItems(DocumentItem[] items) {
        Items = items;
    }

    String DocType;
    String DocSerie;
    String ContractorCode = "";
    String WarehouseCode;
    String Description = "";
    String User;
    String OrderNumber = "";

    /**
     * Set from the view model's list just before serialization.
     */
    DocumentItem[] Items;

    int Id;

    public void setDocType(String docType) {
        DocType = docType;
    }

    public void setDocSerie(String docSerie) {
        DocSerie = docSerie;
    }

    public void setContractorCode(String contractorCode) {
        ContractorCode = contractorCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        WarehouseCode = warehouseCode;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setUser(String user) {
        User = user;
    }
}
