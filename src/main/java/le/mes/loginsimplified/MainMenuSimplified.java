/*
 * Menu that receives the username and a JSON list of the user's modules from the launching intent,
 * parses that list with Gson into UserModules, and shows and wires one button per module whose
 * name contains a key substring. Each button opens its module activity, passing the same username
 * and JSON along, and then closes the menu. When exactly one module is available, the menu opens
 * that module directly and finishes without waiting for input.
 */
package le.mes.loginsimplified;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import le.mes.R;
import le.mes.doc.inventory.quantitative.InventoryPosList;
import le.mes.doc.warehouse.checkcontent.CodesCompliance;
import le.mes.doc.warehouse.collection.multipleproducts.Collection;
import le.mes.doc.warehouse.collection.singlebatch.Batch;
import le.mes.doc.warehouse.collection.singlesupply.SingleSupply;
import le.mes.doc.warehouse.collection.supply.Supply;
import le.mes.doc.warehouse.release.external.DocumentsList;
import le.mes.doc.warehouse.release.internal.PositionsList;
import le.mes.localization.change.LocalizationSimplified;
import le.mes.loginsimplified.entity.UserModules;

public class MainMenuSimplified extends AppCompatActivity {

    Context context;
    private String username;
    private String userModulesJson;

    private ArrayList<UserModules> alAvailableModules;
    /**
     * Matches each module's lowercased name by substring, so moduleName must be lowercase. Buttons
     * that no module matches keep their visibility from the layout.
     */
    private void SetVisibilityForModule(final String moduleName, final View view, final Class moduleClass) {

        if (alAvailableModules != null) {
            for (UserModules um : alAvailableModules) {

                if (um.getName().toLowerCase().contains(moduleName) && (view != null)) {

                    view.setBackgroundColor(context.getColor(R.color.colorPrimary));
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MainMenuSimplified.this.context, moduleClass);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("username", username);
                            intent.putExtra("requestResult", MainMenuSimplified.this.userModulesJson);
                            MainMenuSimplified.this.context.startActivity(intent);
                            // Finishing after the launch keeps the menu out of the back stack.
                            finish();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        context = getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        // Without extras, no module list exists, so no button is wired and no module is opened.
        if(bundle != null){
            this.username = bundle.getString("username");
            this.userModulesJson = bundle.getString("requestResult");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<UserModules>>(){}.getType();
            // Gson returns null for a null JSON string, which the following check handles.
            this.alAvailableModules = gson.fromJson(this.userModulesJson, listType);

            if (alAvailableModules != null) {

                SetVisibilityForModule( ".mpw", findViewById(R.id.go_to_multipleproducts_button), Collection.class);
                SetVisibilityForModule( ".pw", findViewById(R.id.go_to_singlebatch_button), Batch.class);
                SetVisibilityForModule( ".pz", findViewById(R.id.go_to_singlesupply_button), Supply.class);
                SetVisibilityForModule( ".wz", findViewById(R.id.go_to_external_release_button), DocumentsList.class);
                SetVisibilityForModule( ".rw", findViewById(R.id.go_to_internal_release_button), PositionsList.class);
                SetVisibilityForModule( ".in", findViewById(R.id.go_to_inventory_button), InventoryPosList.class);
                SetVisibilityForModule( ".lo", findViewById(R.id.go_to_localization_button), LocalizationSimplified.class);
                SetVisibilityForModule( ".mg.checkcontent", findViewById(R.id.go_to_mg_checkcontent_button), CodesCompliance.class);

                // With a single module available, open it directly
                if (alAvailableModules.size() == 1) {
                    String singleModuleName = alAvailableModules.get(0).getName().toLowerCase();
                    // The checks below are independent, so a later match overrides an earlier one;
                    // for example, a name containing both ".in" and ".lo" opens
                    // LocalizationSimplified.
                    Intent intent = null;

                    if (singleModuleName.contains(".mpw")) {
                        intent = new Intent(context, Collection.class);
                        Log.wtf("module:", ".mpw");
                    }

                    // ".pw" is a substring of ".mpw", so names with ".mpw" are excluded here to
                    // keep Collection as the target for those.
                    if (singleModuleName.contains(".pw") && !singleModuleName.contains(".mpw")) {
                        intent = new Intent(context, Batch.class);
                        Log.wtf("module:", ".pw");
                    }

                    // In this direct-open path ".pz" opens SingleSupply, while the ".pz" button
                    // opens Supply.
                    if (singleModuleName.contains(".pz")) {
                        intent = new Intent(context, SingleSupply.class);
                        Log.wtf("module:", ".pz");
                    }

                    if (singleModuleName.contains(".wz")) {
                        intent = new Intent(context, DocumentsList.class);
                        Log.wtf("module:", ".wz");
                    }

                    if (singleModuleName.contains(".rw")) {
                        intent = new Intent(context, PositionsList.class);
                        Log.wtf("module:", ".rw");
                    }

                    if (singleModuleName.contains(".in")) {
                        intent = new Intent(context, InventoryPosList.class);
                        Log.wtf("module:", ".in");
                    }

                    if (singleModuleName.contains(".lo")) {
                        intent = new Intent(context, LocalizationSimplified.class);
                        Log.wtf("module:", ".lo");
                    }

                    if (singleModuleName.contains(".mg.checkcontent")) {
                        intent = new Intent(context, CodesCompliance.class);
                        Log.wtf("module:", ".mg.checkcontent");
                    }

                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("username", this.username);
                        intent.putExtra("requestResult", this.userModulesJson);
                        context.startActivity(intent);
                    }
                    // The menu finishes even when no key matched the single module and nothing was
                    // opened.
                    finish();
                }
            }
        }
    }
}
