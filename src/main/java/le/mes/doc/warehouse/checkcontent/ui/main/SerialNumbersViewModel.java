/*
 * Holds the scanned MgSerial list in a single LiveData that the fragment reads, observes and
 * saves. All mutators change the current list in place or replace it, then publish it with
 * setValue, so they must run on the main thread.
 */
package le.mes.doc.warehouse.checkcontent.ui.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import le.mes.doc.warehouse.checkcontent.entity.MgSerial;

public class SerialNumbersViewModel extends ViewModel
{
    /**
     * Holds no value until the first add or set, which is why callers check getValue for null.
     */
    private MutableLiveData<List<MgSerial>> mgSerialMutableLiveData = new MutableLiveData<>();

    public void addMgSerialByBarcode(String barcode)
    {
        MgSerial mgSerial = new MgSerial(barcode);
        addMgSerial(mgSerial);
    }

    public void addMgSerial(MgSerial mgSerial)
    {
        List<MgSerial> mgSerialList = mgSerialMutableLiveData.getValue();
        // The list is created on the first add.
        if (mgSerialList == null)
            mgSerialList = new ArrayList<>();
        mgSerialList.add(mgSerial);
        mgSerialMutableLiveData.setValue(mgSerialList);
    }

    public void delMgSerial(int position)
    {
        List<MgSerial> mgSerialList = mgSerialMutableLiveData.getValue();
        if (mgSerialList != null)
        {
            // remove(int) throws IndexOutOfBoundsException for a position outside 0 to size-1.
            mgSerialList.remove(position);
        }
        // Publishes even when the list was null, so observers still run.
        mgSerialMutableLiveData.setValue(mgSerialList);
    }

    public void setMgSerial(List<MgSerial> mgSerials)
    {
        mgSerialMutableLiveData.setValue(mgSerials);
    }

    public LiveData<List<MgSerial>> getMgSerial()
    {
        return mgSerialMutableLiveData;
    }

    public void ReloadData()
    {
        // Re-publishes the same list so observers run again after a change made in place.
        mgSerialMutableLiveData.setValue(mgSerialMutableLiveData.getValue());
    }

    public void Clear()
    {
        // Leaves an empty list rather than null, so getValue is non-null afterwards.
        mgSerialMutableLiveData.setValue(new ArrayList<>());
    }
}
