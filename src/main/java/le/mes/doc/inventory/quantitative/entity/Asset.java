package le.mes.doc.inventory.quantitative.entity;

/**
 * Asset label read by Gson from a scanned QR code; the JSON keys are the field names.
 */
public class Asset {
    String assetType;
    String assetCode;

    public String getAssetType() {
        return assetType;
    }

    public String getAssetCode() {
        return assetCode;
    }
}
