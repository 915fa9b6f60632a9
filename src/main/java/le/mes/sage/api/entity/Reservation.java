/*
 * Holds a private Id and Quantity, both zero after the no-argument constructor.
 */
package le.mes.sage.api.entity;

public class Reservation {
	private int Id;
	private double Quantity;
	
	public Reservation() {
		
	}
}
