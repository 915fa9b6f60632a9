/*
 * Holds one document position built from a scanned Product, with a quantity that starts at 1 and
 * can be edited. The transient fields (Id, Name, BarCode, Unit) are for display only, because the
 * submit serializer excludes transient fields. Only ProductCode, Amount and UoM go into the posted
 * JSON.
 */
package le.mes.doc.warehouse.release.internal.entity;

public class DocumentItem {


    public int getId() {
        return Id;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getName() {
        return Name;
    }

    public String getBarCode() {
        return BarCode;
    }

    public String getUnit() {
        return Unit;
    }

    /**
     * Transient, so it is left out of the JSON sent with the document.
     */
    private transient int Id;
    String ProductCode;
    double Amount;

    //product
    private transient String Name;
    private transient String BarCode;
    private transient String Unit;
    String UoM;



    public DocumentItem(Product product) {
        this.Id = product.getId();
        this.ProductCode = product.getCode();
        this.Name = product.getName();
        this.BarCode = product.getBarCode();
        // Every new position starts with a quantity of one; later scans of the same code or manual
        // edits change it.
        this.Amount = 1;
        this.Unit = product.getUnit();
        // The same unit is kept twice: Unit for the list row and UoM for the posted JSON.
        this.UoM = product.getUnit();

    }




}
