/*
 * Pairs a supply id with a quantity; each one is an element of MgPositionReservation.Items.
 */
package le.mes.doc.warehouse.release.external.entity;

public class MgPositionReservationSupply {
    int SupplyId;
    double Quantity;

    public MgPositionReservationSupply() {
    }

    public MgPositionReservationSupply(int SupplyId, double Quantity) {
        this.SupplyId = SupplyId;
        this.Quantity = Quantity;
    }
}
