package com.galvelia.videotomp3converter.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galvelia.videotomp3converter.R;
import com.galvelia.videotomp3converter.activity.MainActivity;

/**
 * Offers two output codecs, Copy and MP3. A tap records the index in the static position field and
 * labels MainActivity's codec button. Once a file name is known, it also rewrites the output path
 * in tvChange with the matching extension. The bitrate button is enabled only for MP3 and disabled
 * for Copy.
 */
public class CodecDialog extends Dialog {

    private MainActivity main;
    private ArrayAdapter<String> adapter;
    private ListView lvCodec;
    private Button btnCodec;
    private TextView tvChange;
    /**
     * 0 means Copy (.m4a) and 1 means MP3 (.mp3). ChangeDialog reads it to pick the extension, and
     * it defaults to 0 before any tap.
     */
    public static int position;
    public static String fileName;
    final String[] listContent = {"Copy","MP3"};

    public CodecDialog(MainActivity activity) {
        super(activity);
        main = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_codec);

        lvCodec = findViewById(R.id.lvCodec);
        // Both views belong to the activity's layout, so they are looked up there rather than in
        // the dialog.
        btnCodec = activity.findViewById(R.id.btn_codec);
        tvChange = activity.findViewById(R.id.tvChange);

        adapter = new ArrayAdapter<String>(main , android.R.layout.simple_list_item_1, listContent);
        lvCodec.setAdapter(adapter);
        lvCodec.setOnItemClickListener(onItemClickListener);

    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            btnCodec.setText(listContent[position]);
            CodecDialog.position = position;

            switch (position){
                case 0:
                    // With no file name yet, only the button label and position change; the path
                    // text and the bitrate button stay as they were.
                    if(MainActivity.fileNameWithoutExtension !=null){
                        tvChange.setText(MainActivity.absolutePath.concat("/").concat(MainActivity.fileNameWithoutExtension).concat(".m4a"));
                        MainActivity.btnBitrate.setEnabled(false);
                    }
                    break;
                case 1:
                    if(MainActivity.fileNameWithoutExtension !=null){
                        tvChange.setText(MainActivity.absolutePath.concat("/").concat(MainActivity.fileNameWithoutExtension).concat(".mp3"));
                        MainActivity.btnBitrate.setEnabled(true);
                    }
                    break;
            }

            CodecDialog.this.dismiss();
        }
    };
}
