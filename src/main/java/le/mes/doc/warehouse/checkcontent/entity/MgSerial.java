/*
 * Holds one serial number, with the Id and IdMg it is linked to.
 */
package le.mes.doc.warehouse.checkcontent.entity;

public class MgSerial {
    /**
     * The only constructor, so an instance always starts with a serial number, while Id and IdMg
     * stay 0 until they are set.
     */
    public MgSerial(String serialNumber) {
        SerialNumber = serialNumber;
    }

    int Id;
    int IdMg;
    String SerialNumber;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getIdMg() {
        return IdMg;
    }

    public void setIdMg(int idMg) {
        IdMg = idMg;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }
}
