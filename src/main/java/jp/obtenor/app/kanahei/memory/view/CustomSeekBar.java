/*
 * Provides a slider drawn from a background bitmap and a thumb bitmap. Touches map the finger's x
 * position to a progress value in 0..mMax, which is passed to a Listener. While disabled, a touch
 * instead triggers the listener's disabled callback and leaves the progress unchanged. As in
 * CustomProgress, onMeasure sizes the view from the background image's aspect ratio and prepares
 * the rects that onDraw uses.
 */
package jp.obtenor.app.kanahei.memory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jp.obtenor.app.kanahei.memory.R;

public class CustomSeekBar extends View {

    /**
     * Callbacks for the owner: each accepted touch reports the clamped progress, and touches while
     * disabled report that the touch was ignored.
     */
    public interface Listener {
        public void onProgressChanged(int progress);
        public void onTouchWhenDisabled();
    }

    public int mMax = 255;
    public int mProgress = 255;

    private boolean mEnabled = true;
    private float mScale = 1.0f;
    private Listener mListener;
    private Rect mBgRect = new Rect();
    private Rect mThumbRect = new Rect();
    private Bitmap mThumbBitmap = null;
    private Bitmap mBgBitmap = null;

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context) {
        super(context);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    /**
     * The flag is kept here and read by onTouchEvent; super.setEnabled is not called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = (int) (w * ((float) getBgBitmap().getHeight() / getBgBitmap().getWidth()));

        setMeasuredDimension(w, h);

        // Background and thumb share the scale that fits the background's height to the measured
        // height.
        mScale = (float) h / getBgBitmap().getHeight();
        mBgRect.set(0, 0, (int) (getBgBitmap().getWidth() * mScale), (int) (getBgBitmap().getHeight() * mScale));
        mThumbRect.set(0, 0, (int) (getThumbBitmap().getWidth() * mScale), (int) (getThumbBitmap().getHeight() * mScale));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            if (mListener != null) mListener.onTouchWhenDisabled();
        } else {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Maps x across the view width to 0..mMax. For example, width 1000 and x 250 give
                // (int)(255 × 0.25) = 63. Drags past either edge are clamped by setProgress, and
                // the listener gets that clamped value. ACTION_UP is included so the release point
                // also counts.
                setProgress((int) (mMax * (event.getX() / getWidth())));
                if (mListener != null) mListener.onProgressChanged(mProgress);
                break;
            }
        }
        // Returning true for every event, disabled or not, keeps the MOVE and UP events of the
        // gesture coming to this view. Other actions, such as cancel, change nothing.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb's left edge runs from 0 to width minus thumb width, so at full progress its
        // right edge meets the view's right edge. For example, width 1000, thumb 80 and progress
        // 255 give a left edge of 920.
        mThumbRect.offsetTo((int) ((getWidth() - mThumbRect.width()) * ((float) mProgress / mMax)), 0);

        canvas.drawBitmap(getBgBitmap(), null, mBgRect, null);
        canvas.drawBitmap(getThumbBitmap(), null, mThumbRect, null);
    }

    private Bitmap getThumbBitmap() {
        if (mThumbBitmap == null) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.brightness_slidebutton);
            mThumbBitmap = drawable.getBitmap();
        }
        return mThumbBitmap;
    }

    private Bitmap getBgBitmap() {
        if (mBgBitmap == null) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.brightness_slidebar);
            mBgBitmap = drawable.getBitmap();
        }
        return mBgBitmap;
    }
}
