/*
 * Reads the module list that the login step passes in the launch intent and routes the user from
 * it. The "requestResult" extra must be a JSON array of strings, which are lowercased into a list.
 * A missing extra, a parse failure or an empty array sends the user back to Login. With two or
 * more entries a menu is shown in which each granted module gets a visible button. With exactly
 * one entry that module's screen opens directly. Each path that leaves this screen calls finish(),
 * so the menu never stays on the back stack.
 */
package le.mes.mainmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.JsonReader;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.StringReader;
import java.util.ArrayList;

import le.mes.R;
import le.mes.doc.inventory.quantitative.InventoryPosList;
import le.mes.doc.warehouse.collection.multipleproducts.Collection;
import le.mes.doc.warehouse.collection.singlebatch.Batch;
import le.mes.doc.warehouse.collection.singlesupply.SingleSupply;
import le.mes.doc.warehouse.collection.supply.Supply;
import le.mes.doc.warehouse.release.external.DocumentsList;
import le.mes.doc.warehouse.release.internal.PositionsList;
import le.mes.localization.change.LocalizationSimplified;
import le.mes.login.Login;

public class MainMenu extends AppCompatActivity {
    /**
     * Holds the application context, set at the top of onCreate. The click listeners use it to
     * start activities and to read colors. Because it is not an Activity context, every start adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-Activity
     * context.
     */
    Context context;

    /**
     * Opens Login and finishes this activity, so Back cannot return to an empty menu. finish()
     * does not stop onCreate, which is why every caller returns right after calling this.
     */
    private void goToLogin() {
        Intent goToLogin = new Intent(this, Login.class);
        startActivity(goToLogin);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = getApplicationContext();

        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            goToLogin();
            return;
        }

        // Expected to be a JSON array of module names. For example,
        // ["Kolektory.PW","kolektory.in"] becomes the list ["kolektory.pw", "kolektory.in"].
        String requestResult = extras.getString("requestResult");

        if (requestResult == null || requestResult.isEmpty()) {
            goToLogin();
            return;
        }

        String username = extras.getString("username");

        ArrayList<String> alAvailableModules = new ArrayList<String>();

        // Anything other than an array of strings makes the reader throw, for example an object, a
        // number element or a truncated string. The catch then treats it like missing data and
        // returns to Login.
        try(JsonReader reader = new JsonReader(new StringReader(requestResult))) {
            reader.beginArray();
            while (reader.hasNext()){
                // Lowercasing makes the contains() checks below case-insensitive against the
                // lowercase keys.
                alAvailableModules.add(reader.nextString().toLowerCase());
            }
            reader.endArray();
        }
        catch(Exception e) {
            goToLogin();
            return;
        }

        // With no module granted there is no menu to show, so the user goes back to login.
        if (alAvailableModules.isEmpty()) {
            goToLogin();
            return;
        }

        // With two or more modules the menu layout is shown.
        if(alAvailableModules.size() > 1) {
            // If every entry is an unknown name, the layout is still shown but no button is made
            // visible by the code below.
            setContentView(R.layout.activity_main_menu);

            // Each granted module's button is colored and made visible here. Buttons for modules
            // not in the list keep whatever state the layout gives them.
            if (alAvailableModules.contains("kolektory.mpw")) {
                Button goToMultipleProductsWarehouseCollectionActivity = findViewById(R.id.go_to_multipleproducts_button);

                // The null check lets a layout without this id be used without crashing. The
                // module then simply gets no button.
                if (goToMultipleProductsWarehouseCollectionActivity != null) {
                    goToMultipleProductsWarehouseCollectionActivity.setBackgroundColor(context.getColor(R.color.colorPrimary));
                    goToMultipleProductsWarehouseCollectionActivity.setVisibility(View.VISIBLE);
                    goToMultipleProductsWarehouseCollectionActivity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // username is an effectively final local, so the listener captures its
                            // value for use at click time.
                            Intent intent = new Intent(context, Collection.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("username", username);
                            context.startActivity(intent);
                            // Finishing removes the menu. Coming back to it needs a fresh launch
                            // carrying the extras.
                            finish();
                        }
                    });
                }
            }

            if (alAvailableModules.contains("kolektory.pw")) {
                Button goToSingleBatchWarehouseCollectionActivity = findViewById(R.id.go_to_singlebatch_button);

                if (goToSingleBatchWarehouseCollectionActivity != null) {
                    goToSingleBatchWarehouseCollectionActivity.setBackgroundColor(context.getColor(R.color.colorPrimary));
                    goToSingleBatchWarehouseCollectionActivity.setVisibility(View.VISIBLE);
                    goToSingleBatchWarehouseCollectionActivity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Batch.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("username", username);
                            context.startActivity(intent);
                            finish();
                        }
                    });
                }
            }

            // In the menu this module opens Supply, while the single-module path below opens
            // SingleSupply for the same key.
            if (alAvailableModules.contains("kolektory.pz")) {
                Button goToSingleSupplySingleWarehouseCollectionActivity = findViewById(R.id.go_to_singlesupply_button);

                if (goToSingleSupplySingleWarehouseCollectionActivity != null) {
                    goToSingleSupplySingleWarehouseCollectionActivity.setBackgroundColor(context.getColor(R.color.colorPrimary));
                    goToSingleSupplySingleWarehouseCollectionActivity.setVisibility(View.VISIBLE);
                    goToSingleSupplySingleWarehouseCollectionActivity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Supply.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("username", username);
                            // The raw module list is forwarded unchanged, so the target screen
                            // gets the same JSON array this screen parsed.
                            intent.putExtra("requestResult", requestResult);
                            context.startActivity(intent);
                            finish();
                        }
                    });
                }
            }

            if (alAvailableModules.contains("kolektory.wz")) {
                Button goToDocumentsListReleaseActivity = findViewById(R.id.go_to_external_release_button);

                if (goToDocumentsListReleaseActivity != null) {
                    goToDocumentsListReleaseActivity.setBackgroundColor(context.getColor(R.color.colorPrimary));
                    goToDocumentsListReleaseActivity.setVisibility(View.VISIBLE);
                    goToDocumentsListReleaseActivity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, DocumentsList.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("username", username);
                            intent.putExtra("requestResult", requestResult);
                            context.startActivity(intent);
                            finish();
                        }
                    });
                }
            }

            if (alAvailableModules.contains("kolektory.rw")) {
                Button goToPositionsListReleaseActivity = findViewById(R.id.go_to_internal_release_button);

                if (goToPositionsListReleaseActivity != null) {
                    goToPositionsListReleaseActivity.setBackgroundColor(context.getColor(R.color.colorPrimary));
                    goToPositionsListReleaseActivity.setVisibility(View.VISIBLE);
                    goToPositionsListReleaseActivity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PositionsList.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("username", username);
                            intent.putExtra("requestResult", requestResult);
                            context.startActivity(intent);
                            finish();
                        }
                    });
                }
            }

            if (alAvailableModules.contains("kolektory.in")) {
                Button goToInventoryActivity = findViewById(R.id.go_to_inventory_button);

                if (goToInventoryActivity != null) {
                    goToInventoryActivity.setBackgroundColor(context.getColor(R.color.colorPrimary));
                    goToInventoryActivity.setVisibility(View.VISIBLE);
                    goToInventoryActivity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, InventoryPosList.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("username", username);
                            intent.putExtra("requestResult", requestResult);
                            context.startActivity(intent);
                            finish();
                        }
                    });
                }
            }

            if (alAvailableModules.contains("kolektory.lo")) {
                Button goToLocalizationActivity = findViewById(R.id.go_to_localization_button);

                if (goToLocalizationActivity != null) {
                    goToLocalizationActivity.setBackgroundColor(context.getColor(R.color.colorPrimary));
                    goToLocalizationActivity.setVisibility(View.VISIBLE);
                    goToLocalizationActivity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, LocalizationSimplified.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("username", username);
                            intent.putExtra("requestResult", requestResult);
                            context.startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        }

        // The checks are separate ifs rather than else-ifs, but with one entry at most one can
        // match. An unrecognised single name, such as ["kolektory.xx"], leaves intent null, so the
        // activity just finishes without going to Login.
        if(alAvailableModules.size() == 1) {
            Intent intent = null;

            if (alAvailableModules.contains("kolektory.mpw")) {
                intent = new Intent(context, Collection.class);
                Log.wtf("module:", "kolektory.mpw");
            }

            if (alAvailableModules.contains("kolektory.pw")) {
                intent = new Intent(context, Batch.class);
                Log.wtf("module:", "kolektory.pw");
            }

            if (alAvailableModules.contains("kolektory.pz")) {
                intent = new Intent(context, SingleSupply.class);
                Log.wtf("module:", "kolektory.pz");
            }

            if (alAvailableModules.contains("kolektory.wz")) {
                intent = new Intent(context, DocumentsList.class);
                Log.wtf("module:", "kolektory.wz");
            }

            if (alAvailableModules.contains("kolektory.rw")) {
                intent = new Intent(context, PositionsList.class);
                Log.wtf("module:", "kolektory.rw");
            }

            if (alAvailableModules.contains("kolektory.in")) {
                intent = new Intent(context, InventoryPosList.class);
                Log.wtf("module:", "kolektory.in");
            }

            if (alAvailableModules.contains("kolektory.lo")) {
                intent = new Intent(context, LocalizationSimplified.class);
                Log.wtf("module:", "kolektory.lo");
            }

            // Only username is added on this path. The menu buttons also add requestResult for
            // five of the modules.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("username", username);
                context.startActivity(intent);
            }

            // This runs whether or not a target was found, so this activity never stays open in
            // the single-module case.
            finish();
        }
    }
}
