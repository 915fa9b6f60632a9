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

            ArrayList<HashMap<String, String>> alist = new ArrayList<HashMap<String, String>>();

            le.mes.doc.inventory.entity.InventorySheet m2;
            for (int i = 0; i < alInventorySheetList.size(); i++) {
                m2 = alInventorySheetList.get(i);
                HashMap<String, String> map = new HashMap<String, String>();

                // Every value is stored as a String because it becomes a String intent extra;
                // InventorySheet parses the numeric ones back.
                map.put("id", String.valueOf(m2.getId()));
                map.put("flag", String.valueOf(m2.getFlag()));
                map.put("typ", String.valueOf(m2.getTyp()));
                map.put("wlasciwosci", String.valueOf(m2.getWlasciwosci()));
                map.put("nazwa", m2.getNazwa());
                map.put("magazyn", String.valueOf(m2.getMagazyn()));
                // Only the first 10 characters of data are kept; a shorter string throws
                // StringIndexOutOfBoundsException.
                map.put("data", m2.getData().substring(0, 10));
                map.put("wystawil", String.valueOf(m2.getWystawil()));

                alist.add(map);
            }

            // getView sets sheet_name and sheet_data itself from nazwa and data, so the text shown
            // comes from those two keys.
            String[] from = {"id", "nazwa", "data"};
            int[] to = {R.id.sheet_name, R.id.sheet_data};

            InventorySheetListSimpleAdapter simpleAdapter = new InventorySheetListSimpleAdapter(context, alist, R.layout.inventory_sheet_item, from, to);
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
        ArrayList<HashMap<String, String>> arrayList;

        public InventorySheetListSimpleAdapter(Context context, ArrayList<HashMap<String, String>> items, int resource, String[] from, int[] to) {
            super(context, items, resource, from, to);
            this.arrayList = items;
            LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // super binds the recycled or new view, and then both text views are set explicitly.
            View vi = super.getView(position, convertView, parent);

            TextView tv1 = vi.findViewById(R.id.sheet_name);
            tv1.setText(arrayList.get(position).get("nazwa"));

            tv1 = vi.findViewById(R.id.sheet_data);
            tv1.setText(arrayList.get(position).get("data"));

            // The listener is attached on every getView so it captures the current position, which
            // matters when row views are recycled.
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context is the application context, so FLAG_ACTIVITY_NEW_TASK is needed to
                    // start an activity from outside an activity context.
                    Intent intent = new Intent(context, InventorySheet.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", arrayList.get(position).get("id"));
                    intent.putExtra("flag", arrayList.get(position).get("flag"));
                    intent.putExtra("typ", arrayList.get(position).get("typ"));
                    intent.putExtra("wlasciwosci", arrayList.get(position).get("wlasciwosci"));
                    intent.putExtra("nazwa", arrayList.get(position).get("nazwa"));
                    intent.putExtra("magazyn", arrayList.get(position).get("magazyn"));
                    intent.putExtra("data", arrayList.get(position).get("data"));
                    intent.putExtra("wystawil", arrayList.get(position).get("wystawil"));
                    context.startActivity(intent);

                    // Closes the list, so going back from the sheet does not return to this
                    // screen.
                    finish();
                }
            });
            return vi;
        }
    }
}
