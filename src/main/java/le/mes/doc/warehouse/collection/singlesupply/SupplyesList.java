/*
 * Lists the keys of the map passed in the "partyList" intent extra as plain text rows; tapping any
 * row just closes the screen. The map values are ignored, and row order follows HashMap iteration,
 * which is unspecified.
 */
package le.mes.doc.warehouse.collection.singlesupply;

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

public class SupplyesList extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batches_list_activity);

        // The extra must be present; without it, hashMap is null and the loop below throws
        // NullPointerException.
        HashMap<String, Integer> hashMap = (HashMap<String, Integer>)getIntent().getSerializableExtra("partyList");

        ArrayList<String> values = new ArrayList<String>();

        for (Map.Entry<String, Integer> entry : hashMap.entrySet())
        {
            values.add(entry.getKey());
        }

        ListView partyListView = findViewById(R.id.party_list_activity_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, values);
        partyListView.setAdapter(adapter);
        partyListView.setClickable(true);//obsluga klikniecia na konkretna pozycje w liscie
        partyListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not used; every tap closes the list the same way.
                SupplyesList.this.finish();
            }
        });
    }
}
