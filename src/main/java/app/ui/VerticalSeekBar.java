/*
 * Turns a horizontal seek bar upright. Measuring and sizing swap width and height, drawing rotates
 * the canvas, and touches map vertical position to progress with the top as the maximum. After
 * each progress change, the swapped size is passed to the base sizing again so the thumb is placed
 * at the new value.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

// Seek bar drawn rotated by -90 degrees, with width and height swapped.
public final class VerticalSeekBar extends AppCompatSeekBar {
    @Override
    public final synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The view's height holds the bar's length, so the sizes are swapped before the base
        // sizing call.
        int height = getWidth();
        int width = getHeight();
        super.onSizeChanged(width, height, 0, 0);
    }

    public VerticalSeekBar(Context context) {
        super(context, null);
    }

    @Override
    protected final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped so the base measures a horizontal bar across the available
        // height; the result is then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected final void onDraw(Canvas c) {
        // Rotating by -90 degrees moves the bar above the origin, so shifting by minus the height
        // brings it back into view with its start at the bottom.
        c.rotate(-90.0F);
        c.translate(-getHeight(), 0.0F);
        super.onDraw(c);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    int max = this.getMax();
                    // Touch y is scaled to the range and then flipped. With max 100 and height
                    // 400, y = 100 gives 25, so progress becomes 75.
                    float yScroll = this.getMax() * event.getY();
                    int scrollTo = (int) (yScroll / this.getHeight());
                    this.setProgress(max - scrollTo);
                    int height = this.getWidth();
                    int width = this.getHeight();
                    super.onSizeChanged(width, height, 0, 0);
            }

            // Every handled event is consumed while the bar is enabled; a disabled bar returns
            // false and ignores touches.
            return true;
        }
    }
}
