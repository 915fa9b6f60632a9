/*
 * Data holder linking a KodDw with a Lokalizacja, together with IdDok, Utworzyl, a DataUtworzenia
 * string and an Id. It has an empty constructor and one that sets only KodDw.
 */
package le.mes.localization.change.entity;

public class DwLocalization {
    long IdDok;
    String KodDw;
    String Lokalizacja;
    String Utworzyl;
    String DataUtworzenia;
    /**
     * Id has no getter or setter, unlike the other fields, so only code in this package reaches
     * it.
     */
    long Id;

    public DwLocalization() {
    }

    /**
     * The other fields are left at null or 0.
     */
    public DwLocalization(String kodDw) {
        KodDw = kodDw;
    }

    public long getIdDok() {
        return IdDok;
    }

    public void setIdDok(long idDok) {
        IdDok = idDok;
    }

    public String getKodDw() {
        return KodDw;
    }

    public void setKodDw(String kodDw) {
        KodDw = kodDw;
    }

    public String getLokalizacja() {
        return Lokalizacja;
    }

    public void setLokalizacja(String lokalizacja) {
        Lokalizacja = lokalizacja;
    }

    public String getUtworzyl() {
        return Utworzyl;
    }

    public void setUtworzyl(String utworzyl) {
        Utworzyl = utworzyl;
    }

    public String getDataUtworzenia() {
        return DataUtworzenia;
    }

    public void setDataUtworzenia(String dataUtworzenia) {
        DataUtworzenia = dataUtworzenia;
    }
}
