/*
 * Shows six fixed bitrate choices in a list. A tap writes the chosen label onto MainActivity's
 * bitrate button, stores the row's index in the static position field, and closes the dialog.
 */
package com.galvelia.videotomp3converter.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.galvelia.videotomp3converter.R;
import com.galvelia.videotomp3converter.activity.MainActivity;

public class BitrateDialog extends Dialog {

    private MainActivity main;
    private ArrayAdapter<String> adapter;
    private ListView lvBitrate;
    private Button btnBitrate;
    /**
     * Index into listContent, from 0 to 5. It is static so it outlives the dialog and other
     * classes can read the last choice; it defaults to 0 before any tap.
     */
    public static int position;
    final String[] listContent = {"245 kb/s (VBR)","190 kb/s (VBR)","130 kb/s (VBR)","256 kbps/s (CBR)","192 kbps/s (CBR)",
            "128 kbps/s (CBR)"};

    public BitrateDialog(MainActivity activity) {
        super(activity);
        main = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bitrate);

        lvBitrate = findViewById(R.id.lvBitrate);
        // Looked up on the activity rather than the dialog, because the button lives in the main
        // screen's layout.
        btnBitrate = activity.findViewById(R.id.btn_bitrate);

        adapter = new ArrayAdapter<String>(main , android.R.layout.simple_list_item_1, listContent);
        lvBitrate.setAdapter(adapter);
        lvBitrate.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            btnBitrate.setText(listContent[position]);
            BitrateDialog.position = position;
            BitrateDialog.this.dismiss();
        }
    };

}
