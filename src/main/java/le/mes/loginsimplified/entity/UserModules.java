/*
 * Gson fills one module entry from JSON: the lowercase "name" and "description" keys fill the
 * fields, while Id binds only a key spelled "Id".
 */
package le.mes.loginsimplified.entity;

import com.google.gson.annotations.SerializedName;

public class UserModules {
    @SerializedName("name")
    String Name;
    @SerializedName("description")
    String Description;

    int Id;

    public String getName() {return Name;}

    // Methods, that have access limit set to package
    void setName(String name) {
        Name = name;
    }

    String getDescription() {return Description;}

    void setDescription(String description) {
        Description = description;
    }
}
