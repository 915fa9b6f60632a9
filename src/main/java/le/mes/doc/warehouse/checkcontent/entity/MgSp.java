/*
 * Document header that owns an array of MzSp items and computes totals over them. Every aggregate
 * reads the items through getMzSuperNavigations, which turns a missing array into an empty one. As
 * a result, on a header without items the sums return 0 and HasPozycjeIlosciowe returns false,
 * with no exception.
 */
package le.mes.doc.warehouse.checkcontent.entity;

import android.util.Log;

public class MgSp {
    int id;
    String kod;
    String nazwa;
    String data;
    String datasp;
    String opis;
    int khid;
    int khadid;
    String typDk;
    int flag;
    int magazyn;
    int bufor;
    int anulowany;
    int wystawil;
    int createdBy;
    String createdDate;
    int modifiedBy;
    String modifiedDate;
    /**
     * May be null until it is set; the getter below deals with that case.
     */
    MzSp[] mzSuperNavigations;

    public MgSp() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKod() {
        return kod;
    }

    public void setKod(String kod) {
        this.kod = kod;
    }

    public String getNazwa() {
        return nazwa;
    }

    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDatasp() {
        return datasp;
    }

    public void setDatasp(String datasp) {
        this.datasp = datasp;
    }

    public String getOpis() {
        return opis;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public int getKhid() {
        return khid;
    }

    public void setKhid(int khid) {
        this.khid = khid;
    }

    public int getKhadid() {
        return khadid;
    }

    public void setKhadid(int khadid) {
        this.khadid = khadid;
    }

    public String getTypDk() {
        return typDk;
    }

    public void setTypDk(String typDk) {
        this.typDk = typDk;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getMagazyn() {
        return magazyn;
    }

    public void setMagazyn(int magazyn) {
        this.magazyn = magazyn;
    }

    public int getBufor() {
        return bufor;
    }

    public void setBufor(int bufor) {
        this.bufor = bufor;
    }

    public int getAnulowany() {
        return anulowany;
    }

    public void setAnulowany(int anulowany) {
        this.anulowany = anulowany;
    }

    public int getWystawil() {
        return wystawil;
    }

    public void setWystawil(int wystawil) {
        this.wystawil = wystawil;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(int modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * On the first call with a null field it logs and stores a new empty array. Later calls return
     * that same stored instance, so the log line appears only once until a setter writes null
     * again.
     */
    public MzSp[] getMzSuperNavigations() {
        if (mzSuperNavigations == null) {
            Log.d("MgSp", "mzSuperNavigations is null");
            mzSuperNavigations = new MzSp[0];
        }

        return mzSuperNavigations;
    }

    public void setMzSuperNavigations(MzSp[] mzSuperNavigations) {
        this.mzSuperNavigations = mzSuperNavigations;
    }

    /**
     * Adds up getIloscPotwierdzona over every item, whatever its metoda. For example, items with 2
     * and 3.5 give 5.5, and no items gives 0.
     */
    public double GetIloscPotwierdzonych() {
        double ilosc = 0;
        for (MzSp mzSp :
                getMzSuperNavigations()) {
            ilosc += mzSp.getIloscPotwierdzona();
        }
        return ilosc;
    }

    /**
     * Stops at the first item whose metoda is 0 and whose ilosc is positive. An item with metoda 0
     * and ilosc 0, or one with metoda 1 and ilosc 5, does not count.
     */
    public boolean HasPozycjeIlosciowe() {
        for (MzSp mzSp :
                getMzSuperNavigations()) {
            if (mzSp.getMetoda() == 0 && mzSp.getIlosc() > 0)
                return true;
        }
        return false;
    }

    /**
     * Adds up ilosc only for items with metoda 1, reading the fields directly within the package.
     * For example, (metoda 1, 4), (metoda 0, 7) and (metoda 1, 2) give 6.
     */
    public double GetIloscOczekiwanychKodow() {
        double ilosc = 0;
        for (MzSp mzSp :
                getMzSuperNavigations()) {
            if (mzSp.metoda == 1) {
                ilosc += mzSp.ilosc;
            }
        }
        return ilosc;
    }
}
