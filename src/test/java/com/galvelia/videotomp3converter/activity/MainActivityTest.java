/*
 * Robolectric tests that drive the main screen through its buttons and dialogs. In two cases they
 * also run a whole conversion with the machine's ffmpeg and check the output file with ffprobe.
 * setUp resets the static choices of MainActivity and the dialogs, which outlive each activity,
 * and then builds a fresh MainActivity. The helpers chain together: click opens a dialog, choose
 * picks a list row in one, pick fakes the video picker's reply, setTags fills the info dialog and
 * convert runs Convert from the intent MainActivity started. VideoProvider answers content URIs
 * with a fixed path.
 */
package com.galvelia.videotomp3converter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvelia.videotomp3converter.R;
import com.galvelia.videotomp3converter.dialog.BitrateDialog;
import com.galvelia.videotomp3converter.dialog.CodecDialog;
import com.galvelia.videotomp3converter.dialog.InfoDialog;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Holds the generated clip; JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Without this reset, a codec or tag set by an earlier test would change the extension or
        // the command here.
        MainActivity.fileNameWithoutExtension = null;
        CodecDialog.position = 0;
        BitrateDialog.position = 0;
        InfoDialog.title = InfoDialog.artist = InfoDialog.album = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dialog click(int id) {
        activity.findViewById(id).performClick();
        // The newest dialog shown, which for buttons that open one is the dialog just opened.
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void choose(int button, int list, int position) {
        // Opens the dialog behind the button and clicks the list row at the given position, as a
        // user would.
        shadowOf((ListView) click(button).findViewById(list)).performItemClick(position);
    }

    private void pick(Uri video) {
        click(R.id.btn_select);
        // Checks the picker request, then hands back RESULT_OK with the URI, which runs
        // MainActivity.onActivityResult.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("video/*", request.getType());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(video));
    }

    private void setTags(String title, String artist, String album) {
        Dialog dialog = click(R.id.btn_info);
        ((EditText) dialog.findViewById(R.id.editTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.editArtist)).setText(artist);
        ((EditText) dialog.findViewById(R.id.editAlbum)).setText(album);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    private String convert(String output) throws Exception {
        activity.findViewById(R.id.btn_convert).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Convert is built from the very intent MainActivity started and run until its toast. It
        // must then be finishing and have reported success, and the latest dialog, a
        // ProgressDialog, must be hidden.
        assertTrue(ConvertTest.runToEnd(Robolectric.buildActivity(Convert.class, intent).setup().get()).isFinishing());
        assertEquals("Convert success", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // ffprobe prints one key=value line per field, for example codec_name=mp3, bit_rate=192000
        // and TAG:title=Song; nw=1 drops the section wrappers.
        return ConvertTest.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,bit_rate:format_tags=title",
                "-of", "default=nw=1", output);
    }

    @Test
    public void startShowsMainScreen() {
        for (int id : new int[]{R.id.btn_select, R.id.btn_codec, R.id.tvChange, R.id.btn_info, R.id.btn_setting}) {
            assertTrue(activity.findViewById(id).isEnabled());
        }
        // Bitrate stays disabled until MP3 is chosen, and convert until a video is picked.
        assertFalse(activity.findViewById(R.id.btn_bitrate).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_convert).isEnabled());
        assertTrue(new File(MainActivity.absolutePath).isDirectory());
    }

    @Test
    public void pickFileSetsOutputPath() {
        // Only the last extension is removed, and the default codec, Copy, gives .m4a.
        pick(Uri.fromFile(new File("/videos/holiday.clip.mp4")));
        assertEquals("holiday.clip", MainActivity.fileNameWithoutExtension);
        assertEquals(MainActivity.absolutePath + "/holiday.clip.m4a", text(R.id.tvChange));
        assertTrue(activity.findViewById(R.id.btn_convert).isEnabled());
    }

    @Test
    public void pickContentUriReadsDataColumn() {
        Robolectric.setupContentProvider(VideoProvider.class, "videos");
        CodecDialog.position = 1;
        pick(Uri.parse("content://videos/7"));
        assertEquals("movie", MainActivity.fileNameWithoutExtension);
        assertEquals(MainActivity.absolutePath + "/movie.mp3", text(R.id.tvChange));
    }

    @Test
    public void codecBeforePickChangesOnlyLabel() {
        choose(R.id.btn_codec, R.id.lvCodec, 1);
        assertEquals("MP3", text(R.id.btn_codec));
        assertEquals(1, CodecDialog.position);
        // Before a pick there is no output path to update.
        assertEquals("", text(R.id.tvChange));
        assertFalse(activity.findViewById(R.id.btn_bitrate).isEnabled());
    }

    @Test
    public void codecSetsExtensionAndBitrateButton() {
        pick(Uri.fromFile(new File("/videos/clip.mp4")));
        // After a pick, MP3 switches the extension and enables bitrate; Copy switches both back.
        choose(R.id.btn_codec, R.id.lvCodec, 1);
        assertEquals(MainActivity.absolutePath + "/clip.mp3", text(R.id.tvChange));
        assertTrue(activity.findViewById(R.id.btn_bitrate).isEnabled());
        choose(R.id.btn_codec, R.id.lvCodec, 0);
        assertEquals("Copy", text(R.id.btn_codec));
        assertEquals(MainActivity.absolutePath + "/clip.m4a", text(R.id.tvChange));
        assertFalse(activity.findViewById(R.id.btn_bitrate).isEnabled());
    }

    @Test
    public void renameSetsOutputPath() {
        pick(Uri.fromFile(new File("/videos/clip.mp4")));
        Dialog dialog = click(R.id.tvChange);
        EditText name = dialog.findViewById(R.id.editFileName);
        // The rename dialog starts with the current base name; OK rebuilds the path with the new
        // name and the codec's extension.
        assertEquals("clip", name.getText().toString());
        name.setText("song");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.absolutePath + "/song.m4a", text(R.id.tvChange));
        assertEquals("song", MainActivity.fileNameWithoutExtension);
    }

    @Test
    public void tagsAreKeptAndShownAgain() {
        setTags("Title", "", "Album");
        // An empty field is stored as "" rather than null, and tag() leaves it out of the command.
        assertEquals("", InfoDialog.artist);
        EditText title = click(R.id.btn_info).findViewById(R.id.editTitle);
        assertEquals("Title", title.getText().toString());
    }

    @Test
    public void settingsShowMusicFolder() {
        TextView path = click(R.id.btn_setting).findViewById(R.id.tvPath);
        assertEquals(MainActivity.absolutePath, path.getText().toString());
    }

    @Test
    public void convertCopiesAudioToM4a() throws Exception {
        pick(Uri.fromFile(ConvertTest.video(tmp.getRoot())));
        // Copy keeps the AAC stream, and with no tags the command has no -metadata options.
        assertTrue(convert(text(R.id.tvChange)).startsWith("codec_name=aac\n"));
        assertEquals("-y -i " + tmp.getRoot() + "/clip.mp4 -vn -acodec copy " + MainActivity.absolutePath + "/clip.m4a",
                MainActivity.cmd);
    }

    @Test
    public void convertWritesMp3WithBitrateAndTitle() throws Exception {
        pick(Uri.fromFile(ConvertTest.video(tmp.getRoot())));
        choose(R.id.btn_codec, R.id.lvCodec, 1);
        // Row 4 maps to BITRATES[4], "-b:a 192k", which ffprobe reports as 192000 bit/s.
        choose(R.id.btn_bitrate, R.id.lvBitrate, 4);
        assertEquals("192 kbps/s (CBR)", text(R.id.btn_bitrate));
        // Only the title is set, so the empty artist and album add nothing.
        setTags("Song", "", "");
        assertEquals("codec_name=mp3\nbit_rate=192000\nTAG:title=Song\n", convert(text(R.id.tvChange)));
        // contains is used rather than equals because the temp folder path changes from run to
        // run.
        assertTrue(MainActivity.cmd.contains(".mp4 -metadata title=Song -vn -acodec libmp3lame -b:a 192k /"));
    }

    /** Answers a query with one row whose single column is the picked video's path. */
    public static class VideoProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and selection; the projection MainActivity passes has one column, so the
         * single value fills it.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/videos/movie.mkv"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
