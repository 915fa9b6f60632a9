/*
 * The error body of the ERP web API, {"Message":"..."}; toString gives the text.
 */
package le.mes.sage.api.entity;

public class Message {
	private String Message;
	
	public Message() {
		
	}

	public String getMessage() {
		return Message;
	}

	@Override
	public String toString() {
		return Message;
	}
}
