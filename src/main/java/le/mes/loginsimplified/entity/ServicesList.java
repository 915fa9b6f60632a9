/*
 * Gson record of one service entry; the lowercase JSON keys shortcut, title and address fill
 * read-only fields.
 */
package le.mes.loginsimplified.entity;

import com.google.gson.annotations.SerializedName;

public class ServicesList {
    @SerializedName("shortcut")
    String Shortcut;
    @SerializedName("title")
    String Title;
    @SerializedName("address")
    String Address;

    public String getShortcut() {return Shortcut;}

    public String getTitle() {return Title;}

    public String getAddress() {return Address;}
}
