package le.mes.doc.warehouse.release.external.entity;

/**
 * Data holder for one document header: id, number, contractor id, name and shortcut, date and
 * description. The date stays a String, and the contractor id and name have no getters.
 */
public class MgList {

    int Id;
    String Number;
    int ContractorId;
    String ContractorName;
    String ContractorShortcut;
    String DocumentDate;
    String Description;

    public MgList() {

    }

    public int getId() {
        return Id;
    }

    public String getNumber() {
        return Number;
    }

    public String getContractorShortcut() {
        return ContractorShortcut;
    }

    public String getDocumentDate() {
        return DocumentDate;
    }

    public String getDescription() {
        return Description;
    }


}
