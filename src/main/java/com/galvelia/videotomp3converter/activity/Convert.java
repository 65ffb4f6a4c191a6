/*
 * Runs one FFmpeg command taken from MainActivity.cmd, shows a progress dialog while it runs, and
 * closes the activity when it ends. onCreate injects the FFmpeg instance, loads its binary and
 * builds the dialog. If the device was not flagged as unsupported, it splits the command on spaces
 * and passes it to execFFmpegBinary. The execute handler drives the dialog through its callbacks,
 * and a toast reports success or failure. The notSupported flag carries the load-failure path back
 * to onCreate.
 */
package com.galvelia.videotomp3converter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.galvelia.videotomp3converter.R;

import dagger.ObjectGraph;

import javax.inject.Inject;

public class Convert extends Activity {

    @Inject FFmpeg ffmpeg;
    private ProgressDialog progressDialog;
    /**
     * Set only by showUnsupportedExceptionDialog; onCreate reads it to skip running the command.
     */
    private boolean notSupported;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before loadFFMpegBinary because it uses the ffmpeg field. initUI must
        // run before execFFmpegBinary because the callbacks use progressDialog. Without a usable
        // binary nothing runs, and the not-supported dialog ends the activity.
        ButterKnife.inject(this);
        ObjectGraph.create(new DaggerModule(this)).inject(this);
        loadFFMpegBinary();
        initUI();
        if (notSupported) {
            return;
        }
        // Splitting on single spaces means an argument cannot contain a space, and "a  b" yields
        // an empty middle argument. A command made only of spaces splits to a zero-length array
        // and reaches the toast branch.
        String[] command = MainActivity.cmd.split(" ");
        if (command.length != 0) {
            execFFmpegBinary(command);
        } else {
            Toast.makeText(this, getString(R.string.empty_command_toast), Toast.LENGTH_LONG)
                .show();
        }
    }

    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override public void onFailure(String s) {
                    Toast.makeText(getApplicationContext(), "Convert failure\nError: " + s, Toast.LENGTH_LONG).show();
                    Convert.this.finish();
                }

                @Override public void onSuccess(String s) {
                    Toast.makeText(getApplicationContext(), "Convert success", Toast.LENGTH_LONG).show();
                    Convert.this.finish();
                }

                // Each progress line replaces the dialog text, so only the latest output line is
                // shown.
                @Override public void onProgress(String s) {
                    progressDialog.setMessage("Processing\n" + s);
                }

                @Override public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                // Dismissing here keeps the dialog from outliving the activity; onSuccess and
                // onFailure also call finish.
                @Override public void onFinish() {
                    progressDialog.dismiss();
                    Convert.this.finish();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            Toast.makeText(getApplicationContext(), "Convert failure\nError: " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void loadFFMpegBinary() {
        try {
            // Load trouble arrives two ways: a thrown FFmpegNotSupportedException, or this
            // handler's onFailure. Both lead to the same dialog.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override public void onFailure() {
                    showUnsupportedExceptionDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        }
    }

    private void initUI() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
    }

    private void showUnsupportedExceptionDialog() {
        notSupported = true;
        // The dialog cannot be cancelled, so OK, which finishes the activity, is the only way out.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getString(R.string.device_not_supported))
            .setMessage(getString(R.string.device_not_supported_message))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    Convert.this.finish();
                }
            })
            .create()
            .show();
    }
}
