/*
 * Lets Dagger build a Convert and fill its ffmpeg field. attach asks the linker for the FFmpeg
 * binding, and getDependencies reports that binding as a members-injection dependency. get and
 * injectMembers then copy the binding's value into the activity. attach must run before
 * injectMembers, because the ffmpeg binding field stays null until then.
 */
package com.galvelia.videotomp3converter.activity;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link Convert}'s members.
 */
public final class Convert$$InjectAdapter extends Binding<Convert>
  {
  private Binding<FFmpeg> ffmpeg;

  public Convert$$InjectAdapter() {
    super(
      "com.galvelia.videotomp3converter.activity.Convert",
      "members/com.galvelia.videotomp3converter.activity.Convert",
      false,
      Convert.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
      ffmpeg = (Binding<FFmpeg>) linker.requestBinding(
        "com.github.hiteshsondhi88.libffmpeg.FFmpeg",
        Convert.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(
    Set<Binding<?>> getBindings,
    Set<Binding<?>> injectMembersBindings) {

      injectMembersBindings.add(ffmpeg);
  }

  @Override
  public Convert get() {
    Convert  result = new Convert();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Convert  object) {

      object.ffmpeg = ffmpeg.get();
  }
  }
