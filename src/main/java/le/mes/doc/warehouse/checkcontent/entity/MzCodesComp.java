/*
 * Plain data holder for one item of a checked document: its own id, the ids it points to (idMz,
 * idMg, idMgNavigation, idTw) and the quantities checked and still to be checked.
 */
package le.mes.doc.warehouse.checkcontent.entity;

public class MzCodesComp {
    int id;
    int idMz;
    int idMg;
    /**
     * An int separate from idMg; nothing here keeps the two equal.
     */
    int idMgNavigation;
    int idTw;
    /**
     * Stored as given; no setter limits it to quantityToBeChecked or keeps it non-negative.
     */
    double quantityOfChecked;
    double quantityToBeChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdMz() {
        return idMz;
    }

    public void setIdMz(int idMz) {
        this.idMz = idMz;
    }

    public int getIdMg() {
        return idMg;
    }

    public void setIdMg(int idMg) {
        this.idMg = idMg;
    }

    public int getIdTw() {
        return idTw;
    }

    public void setIdTw(int idTw) {
        this.idTw = idTw;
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

    public int getIdMgNavigation() {
        return idMgNavigation;
    }

    public void setIdMgNavigation(int idMgNavigation) {
        this.idMgNavigation = idMgNavigation;
    }
}
