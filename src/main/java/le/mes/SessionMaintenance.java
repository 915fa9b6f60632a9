/*
 * Base activity of the session screens (Batch). The callers use only the inherited Activity API.
 */
package le.mes;

import androidx.appcompat.app.AppCompatActivity;

public class SessionMaintenance extends AppCompatActivity {
}
