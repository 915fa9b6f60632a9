/*
 * Holds one line of a NewWarehouseDocument: a Code string and a double Quantity, each set through
 * its setter.
 */
package le.mes.sage.api.entity;

public class NewWarehouseDocumentPosition {
	private String Code;
	private double Quantity;
	
	public NewWarehouseDocumentPosition() {
		
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public double getQuantity() {
		return Quantity;
	}

	public void setQuantity(double quantity) {
		Quantity = quantity;
	}
}
