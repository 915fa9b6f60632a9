package le.mes.doc.warehouse.checkcontent.entity;

/**
 * A product card found by its barcode; metoda is the verification method as in MzSp.
 */
public class TwSp {
    String kod;
    String nazwa;
    String kodPaskowy;
    int metoda;
    String metodaOpis;
    String prefix;

    public String getKod() {
        return kod;
    }

    public String getNazwa() {
        return nazwa;
    }

    public String getKodPaskowy() {
        return kodPaskowy;
    }

    public int getMetoda() {
        return metoda;
    }

    public String getMetodaOpis() {
        return metodaOpis;
    }

    public String getPrefix() {
        return prefix;
    }
}
