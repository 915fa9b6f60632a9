/*
 * Shows the supplies of one document position. It hosts a list fragment and copies the position's
 * ids, product code, amount, order number and document description from the launching intent into
 * public fields. The screen title is the product code. The options menu has two actions: one
 * toggles grouping by pallet, swapping the item icon and rebuilding the fragment, and the other
 * opens the localization list for the same product and order.
 */
package le.mes.doc.warehouse.release.external;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.doc.warehouse.release.external.ui.main.PositionSuppliesListFragment;

public class PositionSuppliesList extends AppCompatActivity {

    /**
     * These fields are set only in onCreate from intent extras. A missing int or double extra
     * reads as 0, and a missing string reads as null.
     */
    public int documentId;
    public int positionId;
    public int productId;
    public String productCode;
    public double amount;
    public String orderNo;
    public String documentDescription;
    /**
     * Grouping starts on, and each press of the grouping menu item flips it.
     */
    public boolean groupByPalette = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.position_supplies_list_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PositionSuppliesListFragment.newInstance())
                    .commitNow();
        }
        Bundle extras = getIntent().getExtras();
        if(extras != null) {

            // Extra keys come from string resources. They are the same keys
            // DocumentPositionsListAdapter uses when it builds the intent that starts this screen.
            String paramDocumentId = getResources().getString(R.string.param_document_id);
            documentId = extras.getInt(paramDocumentId);

            String paramPositionId = getResources().getString(R.string.param_position_id);
            positionId = extras.getInt(paramPositionId);

            String paramProductId = getResources().getString(R.string.param_product_id);
            productId = extras.getInt(paramProductId);

            String paramProductCode = getResources().getString(R.string.param_product_code);
            productCode = extras.getString(paramProductCode);

            String paramAmount = getResources().getString(R.string.param_amount);
            amount = extras.getDouble(paramAmount);

            String paramDocumentDescription = getResources().getString(R.string.param_document_description);
            documentDescription = extras.getString(paramDocumentDescription);

            String paramOrder = getResources().getString(R.string.param_order);
            orderNo = extras.getString(paramOrder);

            // The title is set only when extras exist, so without them the default title stays.
            setTitle(productCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.position_supplies_list_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.supplies_list_group_by_pallete)
        {
            // For example, the first press turns grouping off and shows the down arrow, and a
            // second press turns it back on with the up arrow.
            groupByPalette = !groupByPalette;
            if (groupByPalette) {
                item.setIcon(R.drawable.ic_arrow_up_24);
            } else {
                item.setIcon(R.drawable.ic_arrow_down_24);
            }
            // The fragment is rebuilt both ways, so the list follows the new grouping.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PositionSuppliesListFragment.newInstance())
                    .commitNow();
            return  true;
        }

        if (id == R.id.go_to_supplies_localization_list) {
            // The order number was read under the order key but is forwarded under the order-code
            // key, which SuppliesLocalizationList reads into its orderCode field.
            Intent intent = new Intent(this, SuppliesLocalizationList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String productIdStr = getResources().getString(R.string.param_product_id);
            intent.putExtra(productIdStr, productId);

            String productCodeStr = getResources().getString(R.string.param_product_code);
            intent.putExtra(productCodeStr, productCode);

            String orderCodeStr = getResources().getString(R.string.param_order_code);
            intent.putExtra(orderCodeStr, orderNo);

            startActivity(intent);
            return  true;
        }

        // Items not handled above, such as the home button, fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
