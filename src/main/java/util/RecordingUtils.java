/*
 * Helpers for the recordings screen. getDuration reads a file's length from its WAV header alone,
 * and openRecording loads a file into the activity's MediaPlayer and starts it. Both resolve names
 * against the same private folder that AudioService writes into.
 */
package util;

import android.content.Context;
import android.widget.ImageButton;

import app.ui.DurationUpdater;

import hearingaid.app.R;
import hearingaid.app.RecordingsActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Recordings are WAV files, named relative to the app's recordings folder.
 */
public final class RecordingUtils {
    private RecordingUtils() {
    }

    /**
     * The length from the header's data size and byte rate, as [HH:]MM:SS; empty when the file
     * can't be read.
     */
    public static String getDuration(Context context, String name) {
        byte[] header = new byte[44];
        long seconds;
        try (RandomAccessFile wav = new RandomAccessFile(
                new File(context.getDir("recordings", Context.MODE_PRIVATE), name), "r")) {
            // A file shorter than 44 bytes throws here and gives empty text.
            wav.readFully(header);
            ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            // The data size at offset 40 is read unsigned through the mask and divided by the byte
            // rate at offset 28; integer division drops the fraction. For example, 5,733,000 /
            // 88,200 = 65 s. A byte rate of 0 throws ArithmeticException, which the catch also
            // turns into empty text.
            seconds = (fields.getInt(40) & 0xFFFFFFFFL) / fields.getInt(28);
        } catch (Exception e) {
            return "";
        }

        // For example, 3725 s gives 01:02:05, while 65 s gives 01:05 with no hour field.
        if (seconds >= 3600)
            return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Plays the recording from the start, with the seek bar in milliseconds and one DurationUpdater
     * following it.
     */
    public static void openRecording(RecordingsActivity activity, String name) {
        try {
            // reset lets the same player take a new source, whatever state an earlier tap left it
            // in.
            activity.mediaPlayer.reset();
            activity.mediaPlayer.setDataSource(
                    new File(activity.getDir("recordings", Context.MODE_PRIVATE), name).getPath());
            // Prepares synchronously. On any failure the method returns with the UI untouched.
            activity.mediaPlayer.prepare();
        } catch (Exception e) {
            return;
        }
        // The duration is in milliseconds, so the seek bar counts in milliseconds too.
        activity.seekBar.setMax(activity.mediaPlayer.getDuration());
        activity.mediaPlayer.start();
        ((ImageButton) activity.findViewById(R.id.playImageButton)).setImageResource(
                R.mipmap.ic_pause);

        // Without this, each tap would add another updater beside the earlier ones.
        activity.handler.removeCallbacksAndMessages(null);
        activity.handler.post(new DurationUpdater(activity));
    }
}
