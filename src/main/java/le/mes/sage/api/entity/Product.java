/*
 * Flat product record with identifier, unit, conversion, tax and price fields. Only id, code,
 * name, barCode, unit and the two unit converters can be read back through getters; every other
 * field has a setter only.
 */
package le.mes.sage.api.entity;

/**
 * Product record whose fields are filled externally (by Gson or through the setters).
 */
public class Product {
    /**
     * Becomes Idtw when an InventorySheetItem is built from this product.
     */
    int id;
    /**
     * Written by setBarCode, whose parameter is named code but which leaves the code field
     * unchanged.
     */
    String barCode;
    String code;
    String name;
    String lastModified;
    String account;
    int type;
    /**
     * Together with name and barCode, this is copied into each InventorySheetItem made from the
     * product, and the list adapter shows these values as the row text.
     */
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
    /**
     * The price fields, like every numeric field here, stay 0 when nothing sets them.
     */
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

    public double getUnitConverter2() {
        return unitConverter2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setAdditionalunit1(String additionalunit1) {
        this.additionalunit1 = additionalunit1;
    }

    public void setUnitConverter1(double unitConverter1) {
        this.unitConverter1 = unitConverter1;
    }

    public void setSupplementaryUnit(String supplementaryUnit) {
        this.supplementaryUnit = supplementaryUnit;
    }

    public void setSupplementaryUnitConventer(double supplementaryUnitConventer) {
        this.supplementaryUnitConventer = supplementaryUnitConventer;
    }

    public void setAdditionalunit2(String additionalunit2) {
        this.additionalunit2 = additionalunit2;
    }

    public void setUnitConverter2(double unitConverter2) {
        this.unitConverter2 = unitConverter2;
    }

    public void setItConventer(double itConventer) {
        this.itConventer = itConventer;
    }

    public void setPcn(String pcn) {
        this.pcn = pcn;
    }

    public void setPkwiu(String pkwiu) {
        this.pkwiu = pkwiu;
    }

    public void setAccountParam(String accountParam) {
        this.accountParam = accountParam;
    }

    public void setVatRate(String vatRate) {
        this.vatRate = vatRate;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPriceA(double priceA) {
        this.priceA = priceA;
    }

    public void setPriceB(double priceB) {
        this.priceB = priceB;
    }

    public void setPriceC(double priceC) {
        this.priceC = priceC;
    }

    public void setPriceD(double priceD) {
        this.priceD = priceD;
    }

    public void setKgConverter(double kgConverter) {
        this.kgConverter = kgConverter;
    }
}
