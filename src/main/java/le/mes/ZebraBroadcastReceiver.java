/*
 * Receives scanner broadcasts through a single shared receiver constant. It filters them by an
 * action string taken from resources and passes the extracted scan text to a hook that discards
 * it.
 */
package le.mes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

interface ZebraBroadcastReceiver {
    BroadcastReceiver zebraBroadcastReceiver = new BroadcastReceiver() {

        //The BroadcastReceiver that listens for intents from DataWedge
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                // Intents with a null action or any other action are ignored. The resource string
                // is looked up again on every broadcast.
                if (action.equals(context.getResources().getString(R.string.activity_intent_filter_action))) {
                    String decodedStuff = GetDecodedData(intent, context);
                    onReceiveStuff(decodedStuff);
                }
            }
        }
    };

    //does nothing
    static void onReceiveStuff(final String decodedStuff) {}

    static String GetDecodedData(Intent initiatingIntent, Context context) {
        String decodedSource = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_source));
        String decodedData = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_data));

        // Without a source, read the data from the legacy data key
        if (decodedSource == null) {
            // The legacy value replaces the earlier read, so a missing source yields the legacy
            // extra, which may itself be null.
            decodedData = initiatingIntent.getStringExtra(context.getResources().getString(R.string.datawedge_intent_key_data_legacy));
        }

        return decodedData;
    }
}
