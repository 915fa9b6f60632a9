/*
 * Product record with many package-private fields, of which only name has a public getter. The
 * other fields can be read only by code in this package.
 */
package le.mes.localization.change.entity;

public class ProductById {
    long id;
    String code;
    String name;
    String lastModified;
    String barCode;
    String pkwiu;
    String pcn;
    int type;
    double kgConverter;
    String vatRate;
    String account;
    String accountParam;
    String supplementaryUnit;
    double supplementaryUnitConventer;
    String additionalunit1;
    double itConventer;
    String unit;
    String additionalunit2;
    double unitConverter1;
    double unitConverter2;
    String currency;
    double priceA;
    double priceB;
    double priceC;
    double priceD;
    double basePrice;

    public String getName(){
        return name;
    }
}
