/*
 * Hosts the supplies localization fragment, reads the product id and order code from the launching
 * intent into public fields, and shows the product code as the screen title.
 */
package le.mes.doc.warehouse.release.external;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.doc.warehouse.release.external.ui.main.SuppliesLocalizationListFragment;

public class SuppliesLocalizationList extends AppCompatActivity {

    public int productId;
    public String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supplies_localization_list_activity);
        // The fragment is added only on first creation; after recreation the restored fragment is
        // kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SuppliesLocalizationListFragment.newInstance())
                    .commitNow();
        }
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            String productIdStr = getResources().getString(R.string.param_product_id);
            productId = extras.getInt(productIdStr);

            String productCodeStr = getResources().getString(R.string.param_product_code);
            // The product code is used only for the title and is not kept in a field.
            String productCode = extras.getString(productCodeStr);

            String orderCodeStr = getResources().getString(R.string.param_order_code);
            orderCode = extras.getString(orderCodeStr);

            setTitle(productCode);
        }
    }
}
