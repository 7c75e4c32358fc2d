/*
 * Passes each waveform captured by the visualizer to the activity's waveform view and asks it to
 * redraw. FFT captures are ignored.
 */
package app.ui;

import android.media.audiofx.Visualizer;

import hearingaid.app.MainActivity;

public final class WaveformListener
        implements Visualizer.OnDataCaptureListener {
    private final MainActivity activity;

    public WaveformListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWaveFormDataCapture(Visualizer visualizer,
                                            byte[] bytes, int samplingRate) {
        // invalidate only schedules a redraw, so the view draws whichever array is stored when the
        // redraw runs.
        activity.visualizerView.waveform = bytes;
        activity.visualizerView.invalidate();
    }

    @Override
    public final void onFftDataCapture(Visualizer visualizer,
                                       byte[] bytes, int samplingRate) {
    }
}
