package com.zalriren.snaphomework;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The host's part for the app's sounds, under Robolectric (the tests and the start): its media
 * player plays only media it is told about, so before each run it learns the app's own sounds
 * (res/raw), opened as the app opens them by id (MediaPlayer.create(context, R.raw.x) reads
 * android.resource://package/id), each as long as the sound itself; a sound it is given by
 * address or path (a recording on the storage or the device) is read from there, as a device's
 * player streams it. Robolectric loads this through META-INF/services.
 */
public class AppSounds implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowMediaPlayer.setMediaInfoProvider(AppSounds::sound);
    }

    private static MediaInfo sound(DataSource source) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (Field raw : R.raw.class.getFields()) {
                int id = raw.getInt(null);
                if (source.equals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id))) {
                    try (AudioInputStream in = AudioSystem.getAudioInputStream(
                            new BufferedInputStream(app.getResources().openRawResource(id)))) {
                        return new MediaInfo((int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate()), 0);
                    }
                }
            }
            // a sound the app plays from an address or a file (a recording): as long as it is there
            String at = ReflectionHelpers.getField(source, "dataSource");
            try (AudioInputStream in = AudioSystem.getAudioInputStream(
                    new BufferedInputStream(at.contains("://") ? new URL(at).openStream() : new FileInputStream(at)))) {
                return new MediaInfo((int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate()), 0);
            }
        } catch (Exception e) {
            throw new IllegalStateException("the app's sound " + source, e);
        }
    }
}
