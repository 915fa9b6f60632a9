/*
 * Plain data holder for one checked document: an id, the idMg it belongs to, two quantities, a
 * description, creation info and an array of MzCodesComp items. No method checks the stored values
 * or derives one from another.
 */
package le.mes.doc.warehouse.checkcontent.entity;

public class MgCodesComp {
    int id;
    int idMg;
    /**
     * Both quantities are stored as given; nothing here compares them or sums them from the
     * mg_CodesComps items.
     */
    double quantityOfChecked;
    double quantityToBeChecked;
    String description;
    int createdBy;
    /**
     * Kept as raw text; nothing here parses or formats it.
     */
    String createdDate;
    /**
     * Each item carries its own idMg, and nothing here checks that it matches this object's idMg.
     */
    MzCodesComp[] mg_CodesComps;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdMg() {
        return idMg;
    }

    public void setIdMg(int idMg) {
        this.idMg = idMg;
    }

    public double getQuantityOfChecked() {
        return quantityOfChecked;
    }

    public void setQuantityOfChecked(double quantityOfChecked) {
        this.quantityOfChecked = quantityOfChecked;
    }

    public double getQuantityToBeChecked() {
        return quantityToBeChecked;
    }

    public void setQuantityToBeChecked(double quantityToBeChecked) {
        this.quantityToBeChecked = quantityToBeChecked;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Returns the field itself, so a change made to an element through this array is seen by this
     * object.
     */
    public MzCodesComp[] getMg_CodesComps() {
        return mg_CodesComps;
    }

    public void setMg_CodesComps(MzCodesComp[] mg_CodesComps) {
        this.mg_CodesComps = mg_CodesComps;
    }

}
