/*
 * Groups document, position and product ids with an Items array of supply-quantity pairs; the
 * three-argument constructor leaves Items null, so it must be assigned separately.
 */
package le.mes.doc.warehouse.release.external.entity;

public class MgPositionReservation {
    public int DocumentId;
    int PositionId;
    int ProductId;
    public MgPositionReservationSupply[] Items;

    public MgPositionReservation() {

    }

    public MgPositionReservation(int DocumentId, int PositionId, int ProductId) {
        this.DocumentId = DocumentId;
        this.PositionId = PositionId;
        this.ProductId = ProductId;
    }

}
