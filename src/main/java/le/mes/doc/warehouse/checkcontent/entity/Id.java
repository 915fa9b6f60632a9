package le.mes.doc.warehouse.checkcontent.entity;

/**
 * The scanned document label, e.g. {"id":123}.
 */
public class Id {
    int id;

    public int getId() {
        return id;
    }
}
