/*
 * Gson record of one segment, read from the JSON key name.
 */
package le.mes.login.entity;

import com.google.gson.annotations.SerializedName;

public class LocalizationSegment {
    @SerializedName("name")
    String Name;

    public String getName() {return Name;}
}
