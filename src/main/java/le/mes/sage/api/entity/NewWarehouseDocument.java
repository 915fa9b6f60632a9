/*
 * Models a new warehouse document as a type code, series, warehouse and list of positions, which
 * can be filled by hand through the setters or from an MgSp. ImportFromMgSp builds Series from
 * TypeCode, so TypeCode must be set before the call. It then adds one position per MzSp to the
 * list that is already there.
 */
package le.mes.sage.api.entity;

import java.util.ArrayList;
import java.util.List;

import le.mes.doc.warehouse.checkcontent.entity.MgSp;
import le.mes.doc.warehouse.checkcontent.entity.MzSp;

public class NewWarehouseDocument {
	private String TypeCode;
	private String Series;
	private String Warehouse;
	private List<NewWarehouseDocumentPosition> Positions = new ArrayList<NewWarehouseDocumentPosition>();
	
	public NewWarehouseDocument() {
		
	}

	public String getTypeCode() {
		return TypeCode;
	}

	public void setTypeCode(String typeCode) {
		TypeCode = typeCode;
	}

	public String getSeries() {
		return Series;
	}

	public void setSeries(String series) {
		Series = series;
	}

	public String getWarehouse() {
		return Warehouse;
	}

	public void setWarehouse(String warehouse) {
		Warehouse = warehouse;
	}

	public List<NewWarehouseDocumentPosition> getPositions() {
		return Positions;
	}

	public void setPositions(List<NewWarehouseDocumentPosition> positions) {
		Positions = positions;
	}
	
	public void ImportFromMgSp(MgSp mgSp) {
		// For example, a TypeCode of "PW" gives the Series "sPW". Warehouse is not set here.
		this.Series = "s" + TypeCode;
		
		MzSp[] mzSps = mgSp.getMzSuperNavigations();
		// A null array adds no positions, but Series has already been changed above.
		if (mzSps != null) {
			for (int i=0; i<mzSps.length; i++) {
				MzSp mzSp = mzSps[i];
				NewWarehouseDocumentPosition nwdp = new NewWarehouseDocumentPosition();
				
				nwdp.setCode(mzSp.getKod());
				nwdp.setQuantity(mzSp.getIlosc());
				
				// This appends to the list, so a second call adds every MzSp again.
				Positions.add(nwdp);
			}
		}
	}
}
