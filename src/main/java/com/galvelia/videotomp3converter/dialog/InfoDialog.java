package com.galvelia.videotomp3converter.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.galvelia.videotomp3converter.R;
import com.galvelia.videotomp3converter.activity.MainActivity;

/**
 * Edits title, artist and album text kept in static fields, so the values survive between dialog
 * instances and other classes can read them.
 */
public class InfoDialog extends Dialog {

    private MainActivity main;
    private EditText editTitle, editArtist, editAlbum;
    private Button btnOk;
    public static String title, artist, album;

    public InfoDialog(MainActivity activity) {
        super(activity);
        main = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_info);

        editTitle = findViewById(R.id.editTitle);
        editArtist = findViewById(R.id.editArtist);
        editAlbum = findViewById(R.id.editAlbum);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(onClickListener);

        // Prefilled from the static fields, which hold the last values saved with OK.
        editTitle.setText(title);
        editArtist.setText(artist);
        editAlbum.setText(album);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Only OK saves. The dialog is cancelable, so Back or a touch outside closes it
                // and discards the edits.
                case R.id.btn_ok:
                    title = editTitle.getText().toString();
                    artist = editArtist.getText().toString();
                    album = editAlbum.getText().toString();
                    InfoDialog.this.dismiss();
                    break;
            }
        }
    };
}
