/*
 * Robolectric tests of the Convert activity, run against a real ffmpeg program. Each test puts a
 * command in MainActivity.cmd, builds Convert and checks the toast or dialog it ends with. run and
 * video also serve MainActivityTest for making input clips and reading output. runToEnd drives the
 * main looper until a toast appears. One test points the ffmpeg.binary property at a missing
 * program, and tearDown clears it for later tests.
 */
package com.galvelia.videotomp3converter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.galvelia.videotomp3converter.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    /**
     * Output is read in full before waitFor, so a chatty process can't stall on a full pipe; a
     * non-zero exit fails the test with the output as its message.
     */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /** Makes a one-second video with AAC audio, clip.mp4, in the folder. */
    static File video(File folder) throws Exception {
        File video = new File(folder, "clip.mp4");
        // Two lavfi sources, a 1 s 440 Hz sine and 1 s of 64x64 blue, are muxed with AAC audio;
        // -shortest ends the file at the shorter stream.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-f", "lavfi",
                "-i", "color=c=blue:s=64x64:d=1", "-c:a", "aac", "-shortest", video.getPath());
        return video;
    }

    /** Idles the main looper until Convert shows a toast, for 30 seconds at the most. */
    static <T extends Activity> T runToEnd(T activity) throws InterruptedException {
        // Posted work runs only when the test idles the main looper, so the loop idles it
        // repeatedly and sleeps briefly to let background work go on. On timeout it simply
        // returns, and the caller's asserts then fail.
        long end = System.currentTimeMillis() + 30000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    private Convert start(String command) throws InterruptedException {
        MainActivity.cmd = command;
        return runToEnd(Robolectric.buildActivity(Convert.class).setup().get());
    }

    @After
    public void tearDown() {
        System.clearProperty("ffmpeg.binary");
    }

    @Test
    public void emptyCommandShowsToast() throws Exception {
        // A command made only of spaces counts as empty.
        Convert convert = start("  ");
        assertEquals(convert.getString(R.string.empty_command_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingProgramShowsNotSupportedDialog() throws Exception {
        System.setProperty("ffmpeg.binary", "/nonexistent/ffmpeg");
        MainActivity.cmd = "-version";
        Convert convert = Robolectric.buildActivity(Convert.class).setup().get();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(convert.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(convert.getString(R.string.device_not_supported), shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(convert.isFinishing());
    }

    @Test
    public void conversionWhileOneRunsShowsFailureToast() throws Exception {
        // -re reads the 2 s sine at its own pace, so the first run is still busy when the second
        // starts, and the second is refused.
        MainActivity.cmd = "-re -f lavfi -i sine=duration=2 -f null -";
        Convert first = Robolectric.buildActivity(Convert.class).setup().get();
        Convert second = start("-version");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Convert failure\nError: "));
        assertTrue(second.isFinishing());
        // Cleared so that the earlier failure toast doesn't end runToEnd at once.
        ShadowToast.reset();
        runToEnd(first);
        assertEquals("Convert success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ffmpegErrorShowsFailureToast() throws Exception {
        Convert convert = start("-i /nonexistent/clip.mp4 out.mp3");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Convert failure\nError: "));
        assertTrue(convert.isFinishing());
    }
}
