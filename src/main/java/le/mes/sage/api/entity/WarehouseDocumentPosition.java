/*
 * Holds one position of a WarehouseDocument as the ERP web API returns it.
 */
package le.mes.sage.api.entity;

public class WarehouseDocumentPosition {
	private int Id;
	private int ProductId;
	private String UnitOfMeasurement;
	private String WrittenUnitOfMeasurement;
	private String Description;
	
	public WarehouseDocumentPosition() {
		
	}

	public int getId() {
		return Id;
	}

	public int getProductId() {
		return ProductId;
	}

	public String getUnitOfMeasurement() {
		return UnitOfMeasurement;
	}

	public String getWrittenUnitOfMeasurement() {
		return WrittenUnitOfMeasurement;
	}

	public String getDescription() {
		return Description;
	}
}
