/*
 * Dagger module that lets Convert be injected with an FFmpeg object, fetched through
 * FFmpeg.getInstance with the Context given to the constructor.
 */
package com.galvelia.videotomp3converter.activity;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.Module;
import dagger.Provides;

@Module(injects = Convert.class)
public class DaggerModule {

    private final Context context;

    public DaggerModule(Context context) {
        this.context = context;
    }

    @Provides FFmpeg provideFFmpeg() {
        return FFmpeg.getInstance(context);
    }
}
