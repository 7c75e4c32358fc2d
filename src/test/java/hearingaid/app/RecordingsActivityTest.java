/*
 * Robolectric tests that place WAV headers directly in the recordings folder, then check the list,
 * the lengths derived from those headers, and playback. The files hold no audio, so
 * ShadowMediaPlayer is told a file's duration in advance. The main looper is advanced in virtual
 * time so that the position updates run.
 */
package hearingaid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordingsActivityTest {
    /** A WAV header whose data lasts the given seconds at 88200 bytes a second. */
    private static File writeWav(String name, int seconds) throws Exception {
        // The same folder that AudioService and RecordingUtils use.
        File file = new File(RuntimeEnvironment.getApplication().getDir("recordings", 0), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the byte rate (offset 28) and the data size (offset 40) are set, which is all
            // getDuration reads. For 65 s, this writes 5,733,000.
            out.write(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(28, 88200).putInt(40, 88200 * seconds).array());
        }
        return file;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithAnEmptyList() {
        RecordingsActivity activity = Robolectric.setupActivity(RecordingsActivity.class);
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_recordings)).getCount());
    }

    @Test
    public void listsRecordingsWithTheirLengths() throws Exception {
        writeWav("a.wav", 65);
        // 3725 s crosses the hour and exercises the HH:MM:SS form: 1 h, 2 min, 5 s.
        writeWav("b.wav", 3725);
        RecordingsActivity activity = Robolectric.setupActivity(RecordingsActivity.class);
        ListView list = activity.findViewById(R.id.list_recordings);
        assertEquals(2, list.getCount());
        // Rows follow the sorted names, so a.wav is row 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("a.wav", text(row, R.id.titleView));
        assertEquals("01:05", text(row, R.id.durationView));
        assertEquals("01:02:05", text(list.getAdapter().getView(1, null, list), R.id.durationView));
    }

    @Test
    public void tappedRecordingPlaysPausesAndShowsItsPosition() throws Exception {
        File file = writeWav("a.wav", 65);
        // A duration of 65000 ms with no preparation delay, keyed by the same path that
        // openRecording passes to setDataSource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        RecordingsActivity activity = Robolectric.setupActivity(RecordingsActivity.class);
        ListView list = activity.findViewById(R.id.list_recordings);
        ImageButton button = activity.findViewById(R.id.playImageButton);

        // Clicks row 0 through the list's item listener, which opens a.wav.
        list.performItemClick(null, 0, 0);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(65000, activity.seekBar.getMax());
        assertEquals(R.mipmap.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        // After 3.5 virtual seconds, the shown position and the seek progress must both round down
        // to 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", text(activity.getWindow().getDecorView(), R.id.currentDurationView));
        assertEquals(3, activity.seekBar.getProgress() / 1000);

        // The play button toggles between pause and play and swaps the icon each time.
        button.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
    }
}
