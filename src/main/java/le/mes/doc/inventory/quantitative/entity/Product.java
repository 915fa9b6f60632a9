package le.mes.doc.inventory.quantitative.entity;

/**
 * Product record whose fields are filled externally. Only a few getters are exposed, and
 * unitConverter2 has no getter, so it cannot be passed on to items built from it.
 */
public class Product {
    int id;
    String barCode;
    String code;
    String name;
    String lastModified;
    String account;
    int type;
    String unit;
    String additionalunit1;
    double unitConverter1;
    String supplementaryUnit;
    double supplementaryUnitConventer;
    String additionalunit2;
    double unitConverter2;
    double itConventer;
    String pcn;
    String pkwiu;
    String accountParam;
    String vatRate;
    double basePrice;
    String currency;
    double priceA;
    double priceB;
    double priceC;
    double priceD;
    double kgConverter;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setBarCode(String code) {
        this.barCode = code;
    }

    public double getUnitConverter1() {
        return unitConverter1;
    }

}
