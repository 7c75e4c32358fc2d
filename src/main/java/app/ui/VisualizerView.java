/*
 * Plots one captured waveform as a polyline. Each sample becomes a point, spread evenly across the
 * width and moved up or down from mid-height by its distance from 128. onDraw reads the public
 * waveform field directly each time it runs.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the last captured waveform as a line across the view's width, centred at mid-height.
 * Visualizer samples are unsigned 8-bit, so 128 is silence.
 */
public final class VisualizerView extends View {
    /**
     * Null until a capture is set; while it is null, onDraw draws nothing.
     */
    public byte[] waveform;
    private final Paint paint = new Paint();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (waveform == null)
            return;

        Path path = new Path();
        for (int i = 0; i < waveform.length; i++) {
            // Sample i sits at i/length of the width, so the last point falls just short of the
            // right edge.
            float x = getWidth() * i / (float) waveform.length;
            // Masking with 0xFF turns the signed byte back into 0..255. A byte of -1 reads as 255
            // and lands at h/2 − 127h/256, just below the top; 0 lands at y = h, the bottom edge.
            float y = getHeight() / 2.0f
                    - ((waveform[i] & 0xFF) - 128) * getHeight() / 256.0f;
            if (i == 0) {
                path.moveTo(x, y);
            } else
                path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}
