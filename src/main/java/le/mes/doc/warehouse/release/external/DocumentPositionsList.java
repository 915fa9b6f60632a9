/*
 * Adds the positions fragment on first creation, then reads the document's id, description and
 * number from intent extras under keys taken from string resources. It keeps the id and
 * description in public fields and shows the number as the title. The fields are set after
 * commitNow, so they hold their defaults while the fragment is being attached.
 */
package le.mes.doc.warehouse.release.external;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;
import le.mes.doc.warehouse.release.external.ui.main.DocumentPositionsListFragment;

/**
 * Shows the positions of one document, using the document passed in by DocumentsListAdapter.
 */
public class DocumentPositionsList extends AppCompatActivity {

    public int documentId;
    public String documentDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_positions_list_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DocumentPositionsListFragment.newInstance())
                    .commitNow();
        }
        Bundle extras = getIntent().getExtras();
        // Without extras documentId stays 0, documentDescription null and the default title is
        // kept.
        if(extras != null) {
            String paramDocumentId = getResources().getString(R.string.param_document_id);
            // getInt returns 0 when the key is absent.
            documentId = extras.getInt(paramDocumentId);

            String paramDocumentDescription = getResources().getString(R.string.param_document_description);
            documentDescription = extras.getString(paramDocumentDescription);

            String paramDocumentNumber = getResources().getString(R.string.param_document_number);
            setTitle(extras.getString(paramDocumentNumber));
        }
    }
}
