/*
 * Receives a product record parsed by Gson from the bar code lookup response, using the Java field
 * names as the JSON keys. Only id, code, name, bar code and unit have getters, and those five are
 * what a DocumentItem copies when a scanned product is added.
 */
package le.mes.doc.warehouse.release.internal.entity;

public class Product {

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

    /**
     * The names must match the response keys exactly, since the parser uses no naming policy.
     */
    int id;
    String code;
    String name;
    String barCode;

    String pkwiu;
    String unit;
    String additionalunit1;
    double unitConverter1;
    String additionalunit2;
    double unitConverter2;
    String supplementaryUnit;
    double supplementaryUnitConventer;
    double kgConverter;
    double itConventer;

    String account;
    String accountParam;
    String vatRate;
    String currency;

    int type;

    double priceA;
    double priceB;
    double priceC;
    double priceD;

    double basePrice;
    String lastModified;
    String pcn;

}
