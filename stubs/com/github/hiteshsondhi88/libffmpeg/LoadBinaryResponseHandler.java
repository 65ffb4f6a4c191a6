/* Stand-in for the FFmpegAndroid library: the callback of FFmpeg.loadBinary. */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onFailure() {
    }
}
