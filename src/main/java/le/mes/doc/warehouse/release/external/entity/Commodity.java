/*
 * Plain data holder with seven package-private fields and a no-argument constructor; only itemref
 * has a getter.
 */
package le.mes.doc.warehouse.release.external.entity;

public class Commodity {
    String itemref;
    double qty;
    String iu;
    String batch;
    String pkg;
    String orderno;
    String order;

    public Commodity() {

    }

    public String getItemref() {
        return itemref;
    }

}
