/*
 * Gson-mapped user whose lowercase JSON keys role, username and password fill capitalised fields.
 * The one-argument constructor sets only the user name; role and password stay null until their
 * setters run.
 */
package le.mes.loginsimplified.entity;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("role")
    String Role;
    @SerializedName("username")
    String Username;
    @SerializedName("password")
    String Password;

    // A badge that is not JSON carries the user name only
    public User(String data) {
        Username = data;
    }

    public String getRole() {return Role;}

    public void setRole(String role) {
        Role = role;
    }

    public String getUsername() {return Username;}

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {return Password;}

    public void setPassword(String password) {
        Password = password;
    }
}
