/*
 * Lets the user rename the output file. The edit box starts with MainActivity's current name. OK
 * stores the new name, rebuilds the displayed output path, and writes the name back to
 * MainActivity so later codec changes use it.
 */
package com.galvelia.videotomp3converter.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvelia.videotomp3converter.R;
import com.galvelia.videotomp3converter.activity.MainActivity;

public class ChangeDialog extends Dialog {

    private MainActivity main;
    private EditText editFileName;
    private Button btnOk;
    private TextView tvOutput;
    public static String chFileNameWithoutExtension;

    public ChangeDialog(MainActivity activity) {
        super(activity);
        main = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_change);

        editFileName = findViewById(R.id.editFileName);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(onClickListener);

        editFileName.setText(MainActivity.fileNameWithoutExtension);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_ok:
                    chFileNameWithoutExtension = editFileName.getText().toString();
                    String extension = "";
                    // The extension follows the codec chosen in CodecDialog: 0 gives .m4a, 1 gives
                    // .mp3, and any other value leaves it empty. With absolutePath /sdcard/Music,
                    // the name song and position 1, the label reads /sdcard/Music/song.mp3.
                    switch (CodecDialog.position){
                        case 0:
                            extension = ".m4a";
                            break;
                        case 1:
                            extension = ".mp3";
                            break;
                    }
                    MainActivity.tvChange.setText(MainActivity.absolutePath + "/" + chFileNameWithoutExtension + extension);
                    // Written back so CodecDialog builds its paths from the new name.
                    MainActivity.fileNameWithoutExtension = chFileNameWithoutExtension;
                    ChangeDialog.this.dismiss();
                    break;
            }
        }
    };
}
