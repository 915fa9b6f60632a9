/*
 * Holds the current MgSp in LiveData and edits its MzSp items by position. Each edit reads the
 * current value and changes or replaces the array. It then sets the same object again so observers
 * are notified.
 */
package le.mes.doc.warehouse.checkcontent.ui.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import le.mes.doc.warehouse.checkcontent.entity.MgSp;
import le.mes.doc.warehouse.checkcontent.entity.MzSp;

public class CodesComplianceViewModel extends ViewModel {
    private MutableLiveData<MgSp> mgSpMutableLiveData;

    public CodesComplianceViewModel() {
        mgSpMutableLiveData = new MutableLiveData<>();
    }

    public void setMgSp(MgSp mgSp) {
        this.mgSpMutableLiveData.setValue(mgSp);
    }
    public LiveData<MgSp> getMgSp() {return mgSpMutableLiveData;}

    /**
     * Replaces the LiveData instance, so observers attached to an earlier getMgSp result get no
     * later values.
     */
    public void Clear() {
        mgSpMutableLiveData = new MutableLiveData<>();
    }

    /**
     * postValue may be called from a background thread; the null reaches observers later, on the
     * main thread.
     */
    public void NullLiveData() {
        this.mgSpMutableLiveData.postValue(null);
    }

    /**
     * Throws if no MgSp is set or if position is outside the array. setValue must be called on the
     * main thread.
     */
    public void clearMzAckQty(int position)
    {
        MgSp mgSp = this.mgSpMutableLiveData.getValue();
        MzSp[] mzSps = mgSp.getMzSuperNavigations();
        mzSps[position].setIloscPotwierdzona(0);
        mgSp.setMzSuperNavigations(mzSps);
        this.mgSpMutableLiveData.setValue(mgSp);
    }


    public MzSp getMzByIndex(int position) {
        MgSp mgSp = this.mgSpMutableLiveData.getValue();
        MzSp[] mzSps = mgSp.getMzSuperNavigations();
        return mzSps[position];
    }

    public void setMzByIndex(int position, MzSp mzSp) {
        MgSp mgSp = this.mgSpMutableLiveData.getValue();
        MzSp[] mzSps = mgSp.getMzSuperNavigations();
        mzSps[position] = mzSp;
        mgSp.setMzSuperNavigations(mzSps);
        this.mgSpMutableLiveData.setValue(mgSp);
    }

    /**
     * Arrays cannot shrink, so the items are copied into an ArrayList and removed by index. For
     * example, removing position 1 from three items leaves a new array of two, the old items 0 and
     * 2.
     */
    public void deleteMzPosition(int position) {
        MgSp mgSp = this.mgSpMutableLiveData.getValue();
        MzSp[] mzSps = mgSp.getMzSuperNavigations();
        List<MzSp> mzSpList = new ArrayList<MzSp>(Arrays.asList(mzSps));
        mzSpList.remove(position);
        mzSps = mzSpList.toArray(new MzSp[0]);
        mgSp.setMzSuperNavigations(mzSps);
        this.mgSpMutableLiveData.setValue(mgSp);
    }
}
