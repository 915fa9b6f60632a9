/*
 * Keeps the line items of a quantitative inventory sheet in memory and saves every change to
 * shared preferences as Gson JSON. It publishes the list through LiveData for the screen to
 * observe. setContext must be called first, because loading and saving both open preferences
 * through that context. getDocumentItems or LoadDocumentItems must create the LiveData before
 * addDocumentItem, the delete methods or incrementOneIfExists publish to it. Each of these methods
 * edits the one shared list, saves it whole, then sets it as the LiveData value.
 */
package le.mes.doc.inventory.quantitative.ui.main;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import le.mes.R;
import le.mes.doc.inventory.quantitative.entity.InventorySheetItem;

public class InventoryPosListViewModel extends ViewModel {
    private Context context;

    /**
     * The single list that every change edits in place and hands to the LiveData; it stays null
     * until the first load or add.
     */
    private ArrayList<InventorySheetItem> inventorySheetItems;
    private MutableLiveData<List<InventorySheetItem>> documentItemsMutableLiveData;

    /**
     * Creates the LiveData lazily on first call, so LoadDocumentItems and putDocumentItem call it
     * to make sure the field exists before they publish.
     */
    public LiveData<List<InventorySheetItem>> getDocumentItems() {
        if (documentItemsMutableLiveData == null) {
            documentItemsMutableLiveData = new MutableLiveData<List<InventorySheetItem>>();
        }
        return documentItemsMutableLiveData;
    }

    public InventoryPosListViewModel() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // Loads the saved items from shared preferences only on first use
    public void LoadDocumentItems() {
        getDocumentItems();

        if (inventorySheetItems == null)
        {
            inventorySheetItems = new ArrayList<InventorySheetItem>();

            // The key is only the class's simple name, so every instance of this view model reads
            // and writes the same saved sheet.
            String key = String.format("%s", InventoryPosListViewModel.class.getSimpleName());
            String json = LoadFromSharedPreferences(key);
            // With nothing saved yet, the empty list created above stays in place.
            if (json != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<InventorySheetItem>>(){}.getType();
                inventorySheetItems = gson.fromJson(json, type);
            }
        }

        // The list is published even when it was already loaded, so a second call re-sends the
        // current list to observers.
        documentItemsMutableLiveData.setValue(inventorySheetItems);
    }

    private void SaveDocumentItems(Context context) {
        String key = String.format("%s", InventoryPosListViewModel.class.getSimpleName());

        Gson gson = new Gson();
        String json = gson.toJson(inventorySheetItems);
        SaveToSharedPreferences(key, json);
    }

    // Adds the item, or increases the quantity of an item with the same product id
    public void addDocumentItem(InventorySheetItem inventorySheetItem) {
        if (inventorySheetItems == null)
        {
            inventorySheetItems = new ArrayList<InventorySheetItem>();
        }

        boolean newItem = true;
        // The loop does not stop at the first match, so every entry with the same id gains the
        // incoming iloscma value, and the incoming object is not added. For example, an existing
        // ilosc of 3 and an incoming iloscma of 2 give 5.
        for (InventorySheetItem isItem : inventorySheetItems) {
            if (isItem.getIdtw() == inventorySheetItem.getIdtw()) {
                isItem.setIlosc(isItem.getIlosc() + inventorySheetItem.getIloscma());
                inventorySheetItems.set(inventorySheetItems.indexOf(isItem), isItem);
                newItem = false;
            }
        }

        if (newItem) {
            inventorySheetItems.add(inventorySheetItem);
        }

        SaveDocumentItems(context);
        documentItemsMutableLiveData.setValue(inventorySheetItems);
    }

    /**
     * The list must already exist and position must lie inside it, or the call throws before
     * anything is saved.
     */
    public void putDocumentItem(int position, InventorySheetItem inventorySheetItem) {
        getDocumentItems();

        inventorySheetItems.set(position, inventorySheetItem);

        SaveDocumentItems(context);
        documentItemsMutableLiveData.setValue(inventorySheetItems);
    }

    public void delDocumentItem(int position) {
        if (inventorySheetItems != null) {
            inventorySheetItems.remove(position);

            SaveDocumentItems(context);

            documentItemsMutableLiveData.setValue(inventorySheetItems);
        }
    }

    public void delAllDocumentItem() {
        if (inventorySheetItems != null) {
            // A fresh list replaces the old one instead of clearing it, so a list object handed
            // out earlier keeps its items. Nothing happens while no list has been loaded or added
            // yet.
            inventorySheetItems = new ArrayList<InventorySheetItem>();

            SaveDocumentItems(context);

            documentItemsMutableLiveData.setValue(inventorySheetItems);
        }
    }

    public boolean incrementOneIfExists(String productBarCode) {
        if (productBarCode == null || inventorySheetItems == null)
            return false;
        
        // Only the first entry whose barcode matches, ignoring case, is raised, and always by
        // exactly one; false means no entry matched.
        for (InventorySheetItem docItem : inventorySheetItems) {
            if (docItem.getBarCode().equalsIgnoreCase(productBarCode)) {
                docItem.setIlosc(docItem.getIlosc() + 1);
                inventorySheetItems.set(inventorySheetItems.indexOf(docItem), docItem);
                SaveDocumentItems(context);
                documentItemsMutableLiveData.setValue(inventorySheetItems);
                return true;
            }
        }
        return false;
    }

    public void ReloadData() {
        // Setting the same value again makes LiveData notify its active observers without changing
        // the data.
        documentItemsMutableLiveData.setValue(documentItemsMutableLiveData.getValue());
    }

    public String LoadFromSharedPreferences(String sKey) {
        // The preferences file is named by the app_name string resource and opened in private
        // mode.
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);

        return sharedPref.getString(sKey, null);
    }

    public void SaveToSharedPreferences(String sKey, String sValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(sKey, sValue);
        // apply writes to disk in the background, so this method returns before the data is
        // persisted.
        editor.apply();
    }

}
