/*
 * Lists the inventory sheets and opens InventorySheet for the sheet that is tapped. onCreate waits
 * on GetInventorySheetList and turns each sheet into a map of strings. The map keys match the
 * extras InventorySheet reads. An inner SimpleAdapter binds the maps to rows. Tapping a row copies
 * its map into intent extras, starts InventorySheet and finishes this list.
 */
package le.mes.doc.inventory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import le.mes.R;
import le.mes.doc.inventory.asynctask.GetInventorySheetList;

public class InventorySheetList extends AppCompatActivity {
    Context context;
    /**
     * Sheets returned by the list task; the entity class InventorySheet, not the activity of the
     * same name.
     */
    ArrayList<le.mes.doc.inventory.entity.InventorySheet> alInventorySheetList;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);

        this.context = getApplicationContext();

        // get() blocks onCreate until the task has finished.
        AsyncTask<String, String, ArrayList<le.mes.doc.inventory.entity.InventorySheet>> getInventorySheetList =
                new GetInventorySheetList(InventorySheetList.this.context)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        try {
            alInventorySheetList = getInventorySheetList.get();

            ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

            le.mes.doc.inventory.entity.InventorySheet sheet;
            for (int i = 0; i < alInventorySheetList.size(); i++) {
                sheet = alInventorySheetList.get(i);
                HashMap<String, String> map = new HashMap<String, String>();

                // Every value is stored as a String because it becomes a String intent extra;
                // InventorySheet parses the numeric ones back.
                map.put("id", String.valueOf(sheet.getId()));
                map.put("flag", String.valueOf(sheet.getFlag()));
                map.put("typ", String.valueOf(sheet.getTyp()));
                map.put("wlasciwosci", String.valueOf(sheet.getWlasciwosci()));
                map.put("nazwa", sheet.getNazwa());
                map.put("magazyn", String.valueOf(sheet.getMagazyn()));
                // Only the first 10 characters of data are kept; a shorter string throws
                // StringIndexOutOfBoundsException.
                map.put("data", sheet.getData().substring(0, 10));
                map.put("wystawil", String.valueOf(sheet.getWystawil()));

                rows.add(map);
            }

            // getView sets sheet_name and sheet_data itself from nazwa and data, so the text shown
            // comes from those two keys.
            String[] from = {"id", "nazwa", "data"};
            int[] to = {R.id.sheet_name, R.id.sheet_data};

            InventorySheetListSimpleAdapter simpleAdapter = new InventorySheetListSimpleAdapter(context, rows, R.layout.inventory_sheet_item, from, to);
            ListView listView = this.findViewById(R.id.inventorysheet_listview);
            listView.setAdapter(simpleAdapter);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * SimpleAdapter that also makes each row open its sheet when tapped.
     */
    class InventorySheetListSimpleAdapter extends SimpleAdapter {
        LayoutInflater inflater;
        /**
         * The same list is passed to super; it is kept here so getView and the click listener can
         * read a row's map by position.
         */
        ArrayList<HashMap<String, String>> rows;

        public InventorySheetListSimpleAdapter(Context context, ArrayList<HashMap<String, String>> items, int resource, String[] from, int[] to) {
            super(context, items, resource, from, to);
            this.rows = items;
            LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // super binds the recycled or new view, and then both text views are set explicitly.
            View view = super.getView(position, convertView, parent);

            TextView textView = view.findViewById(R.id.sheet_name);
            textView.setText(rows.get(position).get("nazwa"));

            textView = view.findViewById(R.id.sheet_data);
            textView.setText(rows.get(position).get("data"));

            // The listener is attached on every getView so it captures the current position, which
            // matters when row views are recycled.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context is the application context, so FLAG_ACTIVITY_NEW_TASK is needed to
                    // start an activity from outside an activity context.
                    Intent intent = new Intent(context, InventorySheet.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", rows.get(position).get("id"));
                    intent.putExtra("flag", rows.get(position).get("flag"));
                    intent.putExtra("typ", rows.get(position).get("typ"));
                    intent.putExtra("wlasciwosci", rows.get(position).get("wlasciwosci"));
                    intent.putExtra("nazwa", rows.get(position).get("nazwa"));
                    intent.putExtra("magazyn", rows.get(position).get("magazyn"));
                    intent.putExtra("data", rows.get(position).get("data"));
                    intent.putExtra("wystawil", rows.get(position).get("wystawil"));
                    context.startActivity(intent);

                    // Closes the list, so going back from the sheet does not return to this
                    // screen.
                    finish();
                }
            });
            return view;
        }
    }
}
