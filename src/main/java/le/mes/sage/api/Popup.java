/*
 * Shows a yellow, full-width, focusable popup built from the batch_ack_popup layout, centred over
 * the window that holds the given view.
 */
package le.mes.sage.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import le.mes.R;

public class Popup extends AppCompatActivity {
    public void PopupInfo(View view, Context context, String popupText) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

            // Inflating with a null parent means the popup window alone supplies the width and
            // height.
            View popupView = inflater.inflate(R.layout.batch_ack_popup, null);

            popupView.setBackgroundColor(Color.YELLOW);

            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            boolean focusable = true;

            final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

            // The view serves only as the anchor whose window token places the popup.
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            TextView popupTextView =  popupView.findViewById(R.id.party_ack_popup_text);
            // The text is set after showing, which works because popupView is the same view the
            // open window displays.
            popupTextView.setText(popupText);
    }
}
