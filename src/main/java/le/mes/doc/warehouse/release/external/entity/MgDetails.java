/*
 * Gson target for the document-details response parsed in DocumentPositionsListFragment: header
 * fields plus the public Items array of positions.
 */
package le.mes.doc.warehouse.release.external.entity;

public class MgDetails {
    int Id;
    int ContractorId;
    String ContractorShortcut;
    String DocumentDate;
    String Description;
    public documentItem[] Items;

    public MgDetails() {

    }

    public int getId() {
        return Id;
    }

    public documentItem[] getItems() {
        return Items;
    }

}
