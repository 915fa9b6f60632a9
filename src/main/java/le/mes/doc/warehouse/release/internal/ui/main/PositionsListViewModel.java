/*
 * Holds the document item list for a warehouse release screen and publishes it through LiveData,
 * so observers see each change. Items are added (merged by id), replaced by position, removed by
 * index, or counted up by barcode, and each of these methods pushes the whole list back into the
 * LiveData. The LiveData holder is created lazily by getDocumentItems, so that call or
 * LoadDocumentItems must run before addDocumentItem, delDocumentItem, incrementOneIfExists or
 * ReloadData publish. The context given to setContext is used for string reads and writes in
 * shared preferences.
 */
package le.mes.doc.warehouse.release.internal.ui.main;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import le.mes.R;
import le.mes.doc.warehouse.release.internal.entity.DocumentItem;

public class PositionsListViewModel extends ViewModel {
    private Context context;

    // definisco MutableLiveData
    private MutableLiveData<List<DocumentItem>> documentItemsMutableLiveData;
    //definisco lista
    private ArrayList<DocumentItem> documentItems;

    //definisco LiveData - metoda do pobrania listy
    public LiveData<List<DocumentItem>> getDocumentItems(){
        // Lazy creation means observers and the later setValue calls all share one holder.
        if(documentItemsMutableLiveData == null){
            documentItemsMutableLiveData = new MutableLiveData<>();
        }
        return documentItemsMutableLiveData;
    }
    public void setContext(Context context){
        this.context = context;
    }

    public void LoadDocumentItems(){
        getDocumentItems();
        // Before the first add, documentItems is still null, so observers receive null rather than
        // an empty list.
        documentItemsMutableLiveData.setValue(documentItems);
    }

    private void SaveDocumentItems(Context context){

    }

    public void addDocumentItem(DocumentItem documentItem) {
        // The list is created on the first add. delDocumentItem and incrementOneIfExists treat a
        // null list as having nothing to change.
        if(documentItems == null){
            documentItems = new ArrayList<>();
        }
        boolean newitem = true;
        // Ids are compared with ==, and the loop does not stop at the first match, so each
        // matching entry gets its amount raised by one. For example, with an entry of id 7 and
        // amount 2, adding another id 7 leaves that entry at 3, and the passed object is not
        // stored.
        for (DocumentItem docit : documentItems) {
            if (docit.getId() == documentItem.getId()) {
                docit.setAmount(docit.getAmount() + 1);
                // set replaces an element without changing the list's size, so calling it inside
                // the for-each loop does not throw ConcurrentModificationException.
                documentItems.set(documentItems.indexOf(docit), docit);
                newitem = false;
            }
        }
        // The item is appended only when no id matched.
        if (newitem) documentItems.add(documentItem);

        SaveDocumentItems(context);
        // Observers receive the same list instance each time, not a copy.
        documentItemsMutableLiveData.setValue(documentItems);
    }

    /**
     * position must be within the current list, and items must already exist, or set throws.
     */
    public void putDocumentItem(int position, DocumentItem documentItem) {
        getDocumentItems();

        documentItems.set(position, documentItem);
        documentItemsMutableLiveData.setValue(documentItems);
    }

    public void delDocumentItem(int fromWhichPosition) {
        if(documentItems != null){
            // This removes by index, so an index outside the list throws
            // IndexOutOfBoundsException.
            documentItems.remove(fromWhichPosition);
            SaveDocumentItems(context);
            documentItemsMutableLiveData.setValue(documentItems);
        }
    }

    public void ReloadData(){
        // Setting the current value again makes observers run once more with unchanged data.
        documentItemsMutableLiveData.setValue(documentItemsMutableLiveData.getValue());
    }

    public String LoadFromSharedPreferences(String sKey){
        //pobieramy shered preference
        SharedPreferences sharedPref;
        // The preferences file is named by the app_name string resource in private mode, which is
        // the same file SaveToSharedPreferences writes.
        sharedPref =
                context.getSharedPreferences(context.getString(R.string.app_name),
                        Context.MODE_PRIVATE);

        // Returns null when the key has never been saved.
        return sharedPref.getString(sKey, null);
    }

    public void SaveToSharedPreferences(String sKey, String sValue){
        SharedPreferences sharedPref;
        sharedPref =
                context.getSharedPreferences(context.getString(R.string.app_name),
                Context.MODE_PRIVATE);

        //zainicjalizuj edytor
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(sKey, sValue);
        // apply writes in the background and reports no failure, unlike commit.
        editor.apply();
    }

    public boolean incrementOneIfExists(String productBarCode){
        //sprawdzamy czy istnieje kod kresowy produktu na liscie
        if(documentItems != null){
            for (DocumentItem dItem : documentItems){
                // Barcodes match without regard to case. Only the first match is increased, then
                // the method returns, unlike addDocumentItem, which raises every id match.
                if(dItem.getBarCode().equalsIgnoreCase(productBarCode)){
                    //jesli znaleziony to zwieksz licznik
                    dItem.setAmount(dItem.getAmount()+1);
                    documentItems.set(documentItems.indexOf(dItem), dItem);
                    SaveDocumentItems(context);
                    documentItemsMutableLiveData.setValue(documentItems);
                    return true;
                }
            }
        }
        // Returns false when the list is null or no barcode matched.
        return false;
    }
}
