/*
 * Data holder for one product entry under a delivery: a DeliveryId, a ProductId and ProductCode,
 * three double values (Ilosc, IloscDoSp, Stan) and three strings (DataZakKwar, PrzyczKwar,
 * Pakowacz). All fields are private and each has a getter and setter.
 */
package le.mes.localization.change.entity;

public class ProductByDelivery {
    private int DeliveryId;
    /**
     * ProductId is a boxed Integer, so it can be null, while DeliveryId is an int that reads 0
     * until it is set. Unboxing a null getProductId result into an int throws
     * NullPointerException.
     */
    private Integer ProductId;
    private String ProductCode;
    private double Ilosc;
    private double IloscDoSp;
    private double Stan;
    /**
     * DataZakKwar is kept as a plain String and is not parsed into a date type.
     */
    private String DataZakKwar;
    private String PrzyczKwar;
    private String Pakowacz;

    public int getDeliveryId() {
        return DeliveryId;
    }

    public void setDeliveryId(int deliveryId) {
        DeliveryId = deliveryId;
    }

    public Integer getProductId() {
        return ProductId;
    }

    public void setProductId(Integer productId) {
        ProductId = productId;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public double getIlosc() {
        return Ilosc;
    }

    public void setIlosc(double ilosc) {
        Ilosc = ilosc;
    }

    public double getIloscDoSp() {
        return IloscDoSp;
    }

    public void setIloscDoSp(double iloscDoSp) {
        IloscDoSp = iloscDoSp;
    }

    public double getStan() {
        return Stan;
    }

    public void setStan(double stan) {
        Stan = stan;
    }

    public String getDataZakKwar() {
        return DataZakKwar;
    }

    public void setDataZakKwar(String dataZakKwar) {
        DataZakKwar = dataZakKwar;
    }

    public String getPrzyczKwar() {
        return PrzyczKwar;
    }

    public void setPrzyczKwar(String przyczKwar) {
        PrzyczKwar = przyczKwar;
    }

    public String getPakowacz() {
        return Pakowacz;
    }

    public void setPakowacz(String pakowacz) {
        Pakowacz = pakowacz;
    }
}
