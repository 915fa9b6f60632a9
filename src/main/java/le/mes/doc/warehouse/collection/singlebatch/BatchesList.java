/*
 * Lists the scanned package codes that Batch passes under the partyList extra. Tapping any row
 * closes the screen. The codes appear in the map's iteration order, not in scan order.
 */
package le.mes.doc.warehouse.collection.singlebatch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import le.mes.R;

public class BatchesList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batches_list_activity);

        // Batch starts this screen only with a non-empty map under this key.
        HashMap<String, Integer> hashMap
                = (HashMap<String, Integer>) getIntent().getSerializableExtra("partyList");

        ArrayList<String> values = new ArrayList<>();

        // Only the keys are shown. The values are always 1 as Batch stores them and are ignored
        // here.
        for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
            values.add(entry.getKey());
        }

        final ListView partyListView = findViewById(R.id.party_list_activity_list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, values);
        partyListView.setAdapter(adapter);

        partyListView.setClickable(true);
        partyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Row position and id are not used. Selecting any row simply returns to Batch.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finish();
            }
        });
    }
}
