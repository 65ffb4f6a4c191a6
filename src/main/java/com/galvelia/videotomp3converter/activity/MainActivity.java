/*
 * Main screen where the user picks a video, its path is resolved and an output path in the Music
 * folder is shown. The convert button turns the current choices into one ffmpeg command string,
 * stores it in cmd and then starts Convert. Choices are read from static fields of the dialogs and
 * of this class, so they outlast any one dialog. The convert button is enabled only in
 * onActivityResult, after inputPath has been set.
 */
package com.galvelia.videotomp3converter.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvelia.videotomp3converter.R;
import com.galvelia.videotomp3converter.dialog.BitrateDialog;
import com.galvelia.videotomp3converter.dialog.ChangeDialog;
import com.galvelia.videotomp3converter.dialog.CodecDialog;
import com.galvelia.videotomp3converter.dialog.InfoDialog;
import com.galvelia.videotomp3converter.dialog.SettingDialog;

import java.io.File;

public class MainActivity extends Activity {

    /**
     * Request code sent with the picker intent; replies carrying any other code are ignored.
     */
    private static final int REQUEST_VIDEO = 1;
    /** ffmpeg's arguments for each BitrateDialog.position: three VBR qualities, then three CBR rates. */
    private static final String[] BITRATES = {"-q:a 0", "-q:a 2", "-q:a 5", "-b:a 256k", "-b:a 192k", "-b:a 128k"};

    /**
     * Static, so other classes can read them; they outlive this activity instance.
     */
    public static String cmd, fileNameWithoutExtension, absolutePath;
    public static TextView tvChange;
    public static Button btnBitrate;
    private Button btnConvert;
    private String inputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // If looking up the public Music folder throws, fall back to a Music folder under the
            // external storage root.
            absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        } catch (Exception e) {
            absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/Music";
        }
        // The mkdirs result is not checked, so a folder that already exists is fine.
        new File(absolutePath).mkdirs();

        tvChange = findViewById(R.id.tvChange);
        btnBitrate = findViewById(R.id.btn_bitrate);
        btnConvert = findViewById(R.id.btn_convert);
        for (int id : new int[]{R.id.btn_select, R.id.btn_codec, R.id.btn_bitrate, R.id.tvChange,
                R.id.btn_info, R.id.btn_setting, R.id.btn_convert}) {
            findViewById(id).setOnClickListener(onClickListener);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_select:
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(intent, REQUEST_VIDEO);
                    break;
                case R.id.btn_codec:
                    new CodecDialog(MainActivity.this).show();
                    break;
                case R.id.btn_bitrate:
                    new BitrateDialog(MainActivity.this).show();
                    break;
                case R.id.tvChange:
                    new ChangeDialog(MainActivity.this).show();
                    break;
                case R.id.btn_info:
                    new InfoDialog(MainActivity.this).show();
                    break;
                case R.id.btn_setting:
                    new SettingDialog(MainActivity.this).show();
                    break;
                case R.id.btn_convert:
                    // Example: Copy, no tags and input /v/clip.mp4 give "-y -i /v/clip.mp4 -vn
                    // -acodec copy OUT". MP3, BitrateDialog.position 4 and title Song give "...
                    // -metadata title=Song -vn -acodec libmp3lame -b:a 192k OUT". -y lets ffmpeg
                    // overwrite the output, and -vn drops the video.
                    cmd = "-y -i " + inputPath + tag("title", InfoDialog.title) + tag("artist", InfoDialog.artist)
                            + tag("album", InfoDialog.album) + " -vn -acodec "
                            + (CodecDialog.position == 0 ? "copy" : "libmp3lame " + BITRATES[BitrateDialog.position])
                            + " " + tvChange.getText();
                    startActivity(new Intent(MainActivity.this, Convert.class));
                    break;
            }
        }
    };

    /** A metadata option, or nothing when the tag is not set or empty. */
    private static String tag(String key, String value) {
        // The leading space lets the pieces be joined directly: tag("title", "Song") gives "
        // -metadata title=Song".
        return value == null || value.isEmpty() ? "" : " -metadata " + key + "=" + value;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips other requests, a cancelled picker and replies without data.
        if (requestCode != REQUEST_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // A file URI already holds the path; any other URI is resolved through the media DATA
        // column of the first row the resolver returns.
        if ("file".equals(uri.getScheme())) {
            inputPath = uri.getPath();
        } else {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            inputPath = cursor.getString(0);
            cursor.close();
        }
        String name = new File(inputPath).getName();
        int dot = name.lastIndexOf('.');
        // lastIndexOf strips only the last extension, so holiday.clip.mp4 gives holiday.clip; dot
        // > 0 keeps a name like .mp4 whole.
        fileNameWithoutExtension = dot > 0 ? name.substring(0, dot) : name;
        // Codec position 1 gives .mp3, and any other position gives .m4a.
        tvChange.setText(absolutePath + "/" + fileNameWithoutExtension + (CodecDialog.position == 1 ? ".mp3" : ".m4a"));
        btnConvert.setEnabled(true);
    }
}
