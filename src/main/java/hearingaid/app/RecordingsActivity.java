/*
 * Shows the files in the private recordings folder and plays them through one MediaPlayer that
 * lives as long as the activity. A tap on a row hands the file name to PlayRecordingClickListener.
 * The handler carries timed updates on the main thread until onDestroy clears it.
 */
package hearingaid.app;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import app.ui.ItemAdapter;
import app.ui.PlayPauseListener;
import app.ui.PlayRecordingClickListener;
import app.ui.RecordingSeekStopListener;

import java.util.Arrays;

/**
 * Lists the recordings by file name and plays the one that is tapped.
 */
public class RecordingsActivity extends Activity {
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordings);
        mediaPlayer = new MediaPlayer();
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new RecordingSeekStopListener(this));
        findViewById(R.id.playImageButton).setOnClickListener(new PlayPauseListener(this));

        String[] names = getDir("recordings", MODE_PRIVATE).list();
        // Sorted by name, so recording_<millis> files appear oldest first while the timestamps
        // have the same number of digits. The adapter and the click lambda share this array, so a
        // row's position indexes the right name.
        Arrays.sort(names);
        ListView list = findViewById(R.id.list_recordings);
        list.setAdapter(new ItemAdapter(this, Arrays.asList(names), 1));
        list.setOnItemClickListener((parent, view, position, id) ->
                new PlayRecordingClickListener(this, names[position]).onClick(view));
    }

    @Override
    protected void onDestroy() {
        // Pending updates are removed before the player is released, so none of them runs against
        // it.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }
}
