/*
 * Holds the observable state of the simplified localization screen: the decoded scan text, the
 * localization record, the product found by delivery or by id, and the deliveries on a palette.
 * Screens observe the LiveData returned by the getters, and the setters push new values with
 * setValue, so they must be called on the main thread. ClearViewData resets the view between
 * scans.
 */
package le.mes.localization.change.ui.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import le.mes.localization.change.entity.DelliveriesOnPalette;
import le.mes.localization.change.entity.DwLocalization;
import le.mes.localization.change.entity.ProductByDelivery;
import le.mes.localization.change.entity.ProductById;

public class LocalizationSimplifiedViewModel extends ViewModel {
    private MutableLiveData<String> decodedData = new MutableLiveData<>();
    private MutableLiveData<DwLocalization> dwLocalization = new MutableLiveData<>();
    private MutableLiveData<ProductByDelivery> productByDelivery = new MutableLiveData<>();
    private MutableLiveData<ProductById> productById = new MutableLiveData<>();
    private MutableLiveData<DelliveriesOnPalette[]> delliveriesOnPalette = new MutableLiveData<>();

    /**
     * Sets decodedData to null but gives the three entity fields fresh empty instances, so their
     * observers get non-null objects; delliveriesOnPalette keeps its current value.
     */
    void ClearViewData(){
        decodedData.setValue(null);
        dwLocalization.setValue(new DwLocalization());
        productByDelivery.setValue(new ProductByDelivery());
        productById.setValue(new ProductById());
    }

    public MutableLiveData<String> getDecodedData() {
        return decodedData;
    }

    public void setDecodedData(String decodedData) {
        this.decodedData.setValue(decodedData);
    }

    /**
     * Replaces the LiveData object rather than its value: observers attached to the old instance
     * get no later updates, so callers must fetch getDecodedData again and observe the new one.
     */
    public void delDecodedData() {
        this.decodedData = new MutableLiveData<>();
    }

    public MutableLiveData<DwLocalization> getDwLocalization() {
        return dwLocalization;
    }

    public void setDwLocalization(DwLocalization dwLocalization) {
        this.dwLocalization.setValue(dwLocalization);
    }

    public MutableLiveData<ProductByDelivery> getProductByDelivery() {
        return productByDelivery;
    }

    public MutableLiveData<ProductById> getProductById() {
        return productById;
    }

    public void setProductById(ProductById productById) {
        this.productById.setValue(productById);
    }

    public void setProductByDelivery(ProductByDelivery productByDelivery) {
        this.productByDelivery.setValue(productByDelivery);
    }

    public MutableLiveData<DelliveriesOnPalette[]> getDelliveriesOnPalette() {
        return delliveriesOnPalette;
    }

    public void setDelliveriesOnPalette(DelliveriesOnPalette[] delliveriesOnPalette) {
        this.delliveriesOnPalette.setValue(delliveriesOnPalette);
    }
}
