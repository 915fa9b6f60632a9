package le.mes.doc.warehouse.collection.supply.entity;

/**
 * Fields read from a label; only batch, itemref and orderno are serialized, since the others are
 * transient.
 */
public class QrLabel
{
    String batch;
    String itemref;
    transient String iu;
    String orderno;
    transient String pkg;
    transient Double qty;

    public QrLabel()
    {

    }

    public String getBatch()
    {
        return this.batch;
    }

    public String getItemref()
    {
        return this.itemref;
    }

    public String getIu()
    {
        return this.iu;
    }

    public String getOrderno()
    {
        return this.orderno;
    }

    public String getPkg()
    {
        return this.pkg;
    }

    public Double getQty()
    {
        return this.qty;
    }
}
