/*
 * Keeps the supplies chosen for one document position as a SupplyItemList inside LiveData, so
 * observers hear of each change. The holder is created lazily, and InitSupplyItemList or LoadData
 * must put a value in before the reading and editing methods are used. Each edit copies the array
 * into a list, changes it, writes a new array into the same SupplyItemList and calls setValue,
 * which must happen on the main thread. SaveData and LoadData persist the whole object as JSON in
 * SharedPreferences under a key built from the three ids, the same key
 * DocumentPositionsListFragment reads.
 */
package le.mes.doc.warehouse.release.external.ui.main;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import le.mes.R;
import le.mes.doc.warehouse.release.external.entity.SupplyItem;
import le.mes.doc.warehouse.release.external.entity.SupplyItemList;

public class PositionSuppliesListViewModel extends ViewModel {

    /**
     * Its value is the single SupplyItemList being edited; it is changed in place and then set
     * again to notify observers.
     */
    private MutableLiveData<SupplyItemList> supplyItemList;

    public PositionSuppliesListViewModel() {
    }

    /**
     * Lazy creation lets a screen observe before any data exists; the value stays null until
     * InitSupplyItemList or LoadData sets it.
     */
    public LiveData<SupplyItemList> getSupplyItemList() {
        if (supplyItemList == null) {
            supplyItemList = new MutableLiveData<SupplyItemList>();
        }

        return supplyItemList;
    }

    /**
     * Requires the holder to exist already; returns null before a value is set.
     */
    public SupplyItemList getSupplyItemListValue() {

        return supplyItemList.getValue();
    }

    /**
     * Sets an empty list only when there is no value yet, so a repeated call keeps supplies
     * already added.
     */
    public void InitSupplyItemList(int documentId, int positionId, int productId) {
        if (getSupplyItemList().getValue() == null) {
            SupplyItemList supplyItemList = new SupplyItemList();
            supplyItemList.setDocumentId(documentId);
            supplyItemList.setPositionId(positionId);
            supplyItemList.setProductId(productId);

            this.supplyItemList.setValue(supplyItemList);
        }
    }

    /**
     * Appends at the end, keeping insertion order, which CountPallettes depends on; a value must
     * already be present. Duplicate codes are not rejected here, while isSupplyAlredyOnTheList can
     * check for them.
     */
    public void addSupplyItem(SupplyItem supplyItem) {
        if (supplyItemList == null) {
            supplyItemList = new MutableLiveData<SupplyItemList>();
        }

        SupplyItemList siList = this.supplyItemList.getValue();
        List<SupplyItem> supplyItemList = new ArrayList<>();
        if (siList.supplyItemList != null) {
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before
            // add.
            supplyItemList = new ArrayList<SupplyItem>(Arrays.asList(siList.supplyItemList));
        }

        supplyItemList.add(supplyItem);

        // Only the array is replaced; the same SupplyItemList instance goes back into setValue, so
        // observers must reread its array.
        siList.supplyItemList = new SupplyItem[supplyItemList.size()];
        supplyItemList.toArray(siList.supplyItemList);
        this.supplyItemList.setValue(siList);

    }

    /**
     * Returns a copy of the items, or null rather than an empty list when the holder or its array
     * is missing.
     */
    public List<SupplyItem> getSupplyItems() {

        if (supplyItemList != null) {
            SupplyItemList supplyItemList = this.supplyItemList.getValue();

            if (supplyItemList.supplyItemList != null) {
                return new ArrayList<SupplyItem>(Arrays.asList(supplyItemList.supplyItemList));
            }
        }
        return null;
    }

    /**
     * Codes compare ignoring case, so 'ab12' matches 'AB12'; false when no item has been added
     * yet.
     */
    public boolean isSupplyAlredyOnTheList(String code) {

        SupplyItemList siList = this.supplyItemList.getValue();

        if (siList.supplyItemList != null) {
            List<SupplyItem> supplyItemList = new ArrayList<SupplyItem>(Arrays.asList(siList.supplyItemList));

            for (SupplyItem supplyItem : supplyItemList) {
                if (supplyItem.getCode().equalsIgnoreCase(code)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The key joins the class name and the three ids, e.g.
     * 'PositionSuppliesListViewModel_10_3_77'. The holder must already exist, for example after
     * InitSupplyItemList; when nothing is saved under the key the current value stays unchanged.
     */
    public void LoadData(Context context, int documentId, int documentPositionItemId, int productId) {
        String key = String.format("%s_%d_%d_%d", PositionSuppliesListViewModel.class.getSimpleName(), documentId, documentPositionItemId, productId);
        String json = LoadFromSharedPreferences(context, key);
        if (json != null) {
            Gson gson = new Gson();
            SupplyItemList siList = gson.fromJson(json, SupplyItemList.class);
            this.supplyItemList.setValue(siList);
        }
    }

    /**
     * Sets the current value again unchanged, which still notifies active observers.
     */
    public void ReloadData(){
        this.supplyItemList.setValue(supplyItemList.getValue());
    }

    /**
     * Writes nothing when no value is set. The key is built from the ids stored in the list
     * itself, so it matches the key LoadData builds from the same three ids.
     */
    public void SaveData(Context context) {

        SupplyItemList siList = this.supplyItemList.getValue();
        if (siList != null) {
            String key = String.format("%s_%d_%d_%d", PositionSuppliesListViewModel.class.getSimpleName(), siList.getDocumentId(), siList.getPositionId(), siList.getProductId());
            Gson gson = new Gson();
            String json = gson.toJson(siList);
            SaveToSharedPreferences(context, key, json);
        }
    }

    /**
     * Returns null when the key is absent.
     */
    public String LoadFromSharedPreferences(Context context, String sKey) {
        //odczyt konfiguracji z SharedPreferences
        return context.getSharedPreferences(context.getString(R.string.app_name),
                Context.MODE_PRIVATE).getString(sKey, null);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate read sees the new value.
     */
    public void SaveToSharedPreferences(Context context, String sKey, String sValue) {
        //zapis konfiguracji do SharedPreferences
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(sKey, sValue);
        editor.apply();
    }

    /**
     * Removes every supply with the given palette number at once; no change when the holder or its
     * array is missing.
     */
    public void DeletePalette(int paletteNo) {
        if (supplyItemList != null) {
            SupplyItemList sil = supplyItemList.getValue();

            if (sil.supplyItemList != null) {
                List<SupplyItem> supplyItemList = new ArrayList<SupplyItem>(Arrays.asList(sil.supplyItemList));
                supplyItemList.removeIf(s -> s.getPaletteNo() == paletteNo);

                sil.supplyItemList = new SupplyItem[supplyItemList.size()];
                supplyItemList.toArray(sil.supplyItemList);
                this.supplyItemList.setValue(sil);
            }

        }
    }

    /**
     * Like DeletePalette but matches one supply id; an id not found leaves the items as they were,
     * though setValue still runs.
     */
    public void DeleteSupply(int id) {
        if (supplyItemList != null) {
            SupplyItemList sil = supplyItemList.getValue();

            if (sil.supplyItemList != null) {
                List<SupplyItem> supplyItemList = new ArrayList<SupplyItem>(Arrays.asList(sil.supplyItemList));
                supplyItemList.removeIf(s -> s.getId() == id);

                sil.supplyItemList = new SupplyItem[supplyItemList.size()];
                supplyItemList.toArray(sil.supplyItemList);
                this.supplyItemList.setValue(sil);
            }

        }
    }

    /**
     * Depends on insertion order: palette numbers 1, 1, 2, 2, 3 give 3, but 1, 2, 1 also give 3,
     * since the palette is counted again when it returns. A null array gives 0.
     */
    public int CountPallettes() {
        int counter = 0;
        int palNo = 0;

        SupplyItemList siList = this.supplyItemList.getValue();
        if (siList.supplyItemList != null) {
            List<SupplyItem> supplyItemList = new ArrayList<SupplyItem>(Arrays.asList(siList.supplyItemList));

            // counts changes of palette number between consecutive items
            for (SupplyItem supplyItem : supplyItemList) {
                if (palNo != supplyItem.getPaletteNo()) {
                    palNo = supplyItem.getPaletteNo();
                    counter++;
                }
            }
        }

        return counter;
    }


    /**
     * Adds up every item's quantity; 0 when the array is null.
     */
    public double TotalQuantity() {
        double totalQuantity = 0;

        SupplyItemList siList = this.supplyItemList.getValue();
        if (siList.supplyItemList != null) {
            List<SupplyItem> supplyItemList = new ArrayList<SupplyItem>(Arrays.asList(siList.supplyItemList));

            for (SupplyItem supplyItem : supplyItemList) {

                totalQuantity += supplyItem.getQuantity();
            }
        }

        return totalQuantity;
    }

}
