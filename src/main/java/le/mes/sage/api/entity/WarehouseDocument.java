/*
 * Holds one warehouse document record: identity and numbering, status flags, dates, parties and
 * warehouses, money totals, catalog and marker data, and its positions. Every field is read and
 * written only through plain getters and setters, with no checks and no derived values. Totals
 * such as NetValue and DocumentValue are never computed from Positions here; they hold whatever
 * was last set.
 */
package le.mes.sage.api.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WarehouseDocument {
	private int Id;
	/**
	 * DocumentNumber is stored apart from Series and NumberInSeries, and nothing here builds one
	 * from the others.
	 */
	private String DocumentNumber;
	/**
	 * Active, Buffer and Settled are booleans that default to false. Canceled is an int, so it can
	 * hold more than two values and defaults to 0.
	 */
	private boolean Active;
	private int Canceled;
	private boolean Buffer;
	private boolean Settled;
	/**
	 * These are mutable Date objects held by reference, so changing a Date returned by a getter
	 * changes this document too.
	 */
	private Date IssueDate;
	private Date OperationDate;
	private Date MaturityDate;
	private String TypeCode;
	private String Series;
	private int NumberInSeries;
	/**
	 * IssuerId, ContractorId and ReceivingWarehouseId are boxed Integers and may be null.
	 * ContractorAddressId and WarehouseId are ints that default to 0.
	 */
	private Integer IssuerId;
	private Integer ContractorId;
	private int ContractorAddressId;
	private Integer ReceivingWarehouseId;
	/**
	 * WarehouseId and WarehouseCode are independent, so setting one never updates the other.
	 */
	private int WarehouseId;
	private String WarehouseCode;
	/**
	 * The amounts are doubles stored exactly as given, with no rounding, so a decimal value such
	 * as 0.1 may not be held exactly.
	 */
	private double NetValue;
	private double DocumentValue;
	private double IncomeValue;
	private double OutcomeValue;
	private String Description;
	private int CatalogId;
	private int KindId;
	private int Marker;
	private String Note;
	/**
	 * Starts as an empty list, so getPositions returns null only after setPositions(null).
	 */
	private List<WarehouseDocumentPosition> Positions = new ArrayList<WarehouseDocumentPosition>();
	
	public WarehouseDocument() {
		
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getDocumentNumber() {
		return DocumentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		DocumentNumber = documentNumber;
	}

	public boolean isActive() {
		return Active;
	}

	public void setActive(boolean active) {
		Active = active;
	}

	public int getCanceled() {
		return Canceled;
	}

	public void setCanceled(int canceled) {
		Canceled = canceled;
	}

	public boolean isBuffer() {
		return Buffer;
	}

	public void setBuffer(boolean buffer) {
		Buffer = buffer;
	}

	public boolean isSettled() {
		return Settled;
	}

	public void setSettled(boolean settled) {
		Settled = settled;
	}

	public Date getIssueDate() {
		return IssueDate;
	}

	public void setIssueDate(Date issueDate) {
		IssueDate = issueDate;
	}

	public Date getOperationDate() {
		return OperationDate;
	}

	public void setOperationDate(Date operationDate) {
		OperationDate = operationDate;
	}

	public Date getMaturityDate() {
		return MaturityDate;
	}

	public void setMaturityDate(Date maturityDate) {
		MaturityDate = maturityDate;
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

	public int getNumberInSeries() {
		return NumberInSeries;
	}

	public void setNumberInSeries(int numberInSeries) {
		NumberInSeries = numberInSeries;
	}

	/**
	 * This returns null when unset, and assigning that result to an int throws
	 * NullPointerException on unboxing.
	 */
	public Integer getIssuerId() {
		return IssuerId;
	}

	public void setIssuerId(Integer issuerId) {
		IssuerId = issuerId;
	}

	public Integer getContractorId() {
		return ContractorId;
	}

	public void setContractorId(Integer contractorId) {
		ContractorId = contractorId;
	}

	public int getContractorAddressId() {
		return ContractorAddressId;
	}

	public void setContractorAddressId(int contractorAddressId) {
		ContractorAddressId = contractorAddressId;
	}

	public Integer getReceivingWarehouseId() {
		return ReceivingWarehouseId;
	}

	public void setReceivingWarehouseId(Integer receivingWarehouseId) {
		ReceivingWarehouseId = receivingWarehouseId;
	}

	public int getWarehouseId() {
		return WarehouseId;
	}

	public void setWarehouseId(int warehouseId) {
		WarehouseId = warehouseId;
	}

	public String getWarehouseCode() {
		return WarehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		WarehouseCode = warehouseCode;
	}

	public double getNetValue() {
		return NetValue;
	}

	public void setNetValue(double netValue) {
		NetValue = netValue;
	}

	public double getDocumentValue() {
		return DocumentValue;
	}

	public void setDocumentValue(double documentValue) {
		DocumentValue = documentValue;
	}

	public double getIncomeValue() {
		return IncomeValue;
	}

	public void setIncomeValue(double incomeValue) {
		IncomeValue = incomeValue;
	}

	public double getOutcomeValue() {
		return OutcomeValue;
	}

	public void setOutcomeValue(double outcomeValue) {
		OutcomeValue = outcomeValue;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getCatalogId() {
		return CatalogId;
	}

	public void setCatalogId(int catalogId) {
		CatalogId = catalogId;
	}

	public int getKindId() {
		return KindId;
	}

	public void setKindId(int kindId) {
		KindId = kindId;
	}

	public int getMarker() {
		return Marker;
	}

	public void setMarker(int marker) {
		Marker = marker;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	/**
	 * This returns the stored list itself, so a caller that adds or removes items changes this
	 * document.
	 */
	public List<WarehouseDocumentPosition> getPositions() {
		return Positions;
	}

	/**
	 * This keeps the caller's list rather than a copy, so later changes the caller makes to that
	 * list show up here.
	 */
	public void setPositions(List<WarehouseDocumentPosition> positions) {
		Positions = positions;
	}
}
