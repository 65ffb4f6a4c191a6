/*
 * Stand-in for the FFmpegAndroid library (not served by any registry here): it runs this machine's
 * ffmpeg program, named by the system property "ffmpeg.binary" (default "ffmpeg").
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    /**
     * The context is ignored in this stub, while the library keeps it to locate the ffmpeg binary
     * it installs in the app's files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static String program() {
        return System.getProperty("ffmpeg.binary", "ffmpeg");
    }

    /** Runs "program -version": throws when the program can't be started, onFailure when it exits non-zero. */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        int exitCode;
        try {
            // Here support is judged by running the machine's program, while the library checks
            // the device's CPU, throwing when it is unsupported, and copies its bundled binary in
            // the background.
            Process process = new ProcessBuilder(program(), "-version").redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            exitCode = process.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new FFmpegNotSupportedException(e.getMessage());
        }
        if (exitCode != 0) {
            handler.onFailure();
        }
    }

    /** Runs the program with the command in the background; the handler is called on the main thread. */
    public void execute(String[] command, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        final List<String> args = new ArrayList<>();
        args.add(program());
        args.addAll(Arrays.asList(command));
        new Thread(() -> {
            mainHandler.post(handler::onStart);
            StringBuilder output = new StringBuilder();
            int exitCode;
            try {
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                process.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                    final String progress = line;
                    mainHandler.post(() -> handler.onProgress(progress));
                }
                exitCode = process.waitFor();
            } catch (IOException | InterruptedException e) {
                output.append(e.getMessage());
                exitCode = -1;
            }
            running = false;
            final String result = output.toString();
            final boolean success = exitCode == 0;
            mainHandler.post(() -> {
                if (success) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }).start();
    }
}
