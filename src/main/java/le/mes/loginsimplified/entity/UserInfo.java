/*
 * Gson record holding a user's numeric id and login name, read from id and loginName.
 */
package le.mes.loginsimplified.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("id")
    int Id;
    @SerializedName("loginName")
    String LoginName;

    public int getId() {return Id;}

    public String getLoginName() {return LoginName;}
}
