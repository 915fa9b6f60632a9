package le.mes.localization.change.entity;

/**
 * Pair of Key and Value strings with no accessors, so the fields are visible only within this
 * package.
 */
public class SystemSharedPreferences {
    String Key;
    String Value;

    public SystemSharedPreferences() {}

    public SystemSharedPreferences(String sKey, String sValue) {
        this.Key = sKey;
        this.Value = sValue;
    }
}
