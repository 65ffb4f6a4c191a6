package com.galvelia.videotomp3converter.dialog;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galvelia.videotomp3converter.R;
import com.galvelia.videotomp3converter.activity.MainActivity;

/**
 * Shows the folder for converted files and closes on OK. It only displays the path and changes no
 * shared state.
 */
public class SettingDialog extends Dialog {

    private MainActivity main;
    private TextView tvPath;
    private Button btnOk;
    /**
     * Computed locally for display, separate from MainActivity.absolutePath.
     */
    private String absolutePath;

    public SettingDialog(MainActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setting);
        main = activity;

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        // Uses the public Music folder; if that lookup throws anything, it falls back to the
        // external storage root with /Music appended.
        try {
            absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        } catch (Exception e) {
            absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/Music";
        }

        tvPath = findViewById(R.id.tvPath);
        btnOk = findViewById(R.id.btn_ok);
        tvPath.setText(absolutePath);
        btnOk.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_ok:
                    SettingDialog.this.dismiss();
                    break;
            }
        }
    };
}
