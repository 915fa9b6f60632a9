/*
 * One item of a quantitative inventory sheet, built from a Product. getIlosc and getIloscma read
 * the same Iloscma field, and setIlosc and setIloscma both write it.
 */
package le.mes.doc.inventory.quantitative.entity;

import le.mes.sage.api.entity.Product;

public class InventorySheetItem {

    int Id;
    String ProductCode;
    int Idtw;
    double Iloscma;
    double Iloscjest;
    String Name;
    String BarCode;
    String Unit;

    /**
     * Idtw takes the product id and Iloscma starts at 1, so a newly added item counts one unit. Id
     * stays 0 and ProductCode stays null until they are set.
     */
    public InventorySheetItem(Product product){
        this.Idtw = product.getId();
        this.Iloscma = 1;
        this.Iloscjest = 0;
        this.Name = product.getName();
        this.BarCode = product.getBarCode();
        this.Unit = product.getUnit();
    }

    public int getId() {
        return Id;
    }

    public int getIdtw() {
        return Idtw;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public double getIlosc() {
        return Iloscma;
    }

    public void setIlosc(double ilosc) {
        this.Iloscma = ilosc;
    }
    public void setIloscma(double iloscma) {
        this.Iloscma = iloscma;
    }

    public double getIloscma() {
        return Iloscma;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}
