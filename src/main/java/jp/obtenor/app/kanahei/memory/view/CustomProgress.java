/*
 * Draws a horizontal progress bar from two resource bitmaps: the "off" image is drawn in full, and
 * the "on" image is drawn over it, cut from the left to the fraction mProgress / mMax. onMeasure
 * takes the width it is given, derives the height from the off image's aspect ratio and fills the
 * scale and destination rects. onDraw reads those rects, so it relies on a measure pass having run
 * first. Both bitmaps are loaded on first use and then cached.
 */
package jp.obtenor.app.kanahei.memory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import jp.obtenor.app.kanahei.memory.R;

public class CustomProgress extends View {

    public int mMax = 255;
    public int mProgress = 0;

    private float mScale = 1.0f;
    private Rect mOffRect = new Rect();
    private Rect mOnSrcRect = new Rect();
    private Rect mOnRect = new Rect();
    private Bitmap mOffBitmap = null;
    private Bitmap mOnBitmap = null;

    public CustomProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProgress(Context context) {
        super(context);
    }

    public void setProgress(int progress) {
        // Clamps into 0..mMax before redrawing, so with mMax 255 an input of 300 stores 255 and -5
        // stores 0. Assigning mMax directly later does not re-clamp mProgress.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the off image's aspect ratio: an off image of 400×40 measured at width
        // 1080 gives 1080 × 0.1 = 108.
        int h = (int) (w * ((float) getOffBitmap().getHeight() / getOffBitmap().getWidth()));

        setMeasuredDimension(w, h);

        // One scale factor (108 / 40 = 2.7 in the example) sizes both images, so the on image
        // grows by the off image's factor rather than to its own fit.
        mScale = (float) h / getOffBitmap().getHeight();
        mOffRect.set(0, 0, (int) (getOffBitmap().getWidth() * mScale), (int) (getOffBitmap().getHeight() * mScale));
        mOnRect.set(0, 0, (int) (getOnBitmap().getWidth() * mScale), (int) (getOnBitmap().getHeight() * mScale));
        // The source rect starts as the whole on image; onDraw only moves its right edge.
        mOnSrcRect.set(0, 0, getOnBitmap().getWidth(), getOnBitmap().getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(getOffBitmap(), null, mOffRect, null);

        // The source and destination right edges shrink by the same fraction, so the on image is
        // cropped, not squeezed. With an on image 400 wide, scale 2.7 and progress 128 of 255, the
        // source right is (int)(400 × 0.502) = 200 and the destination right is (int)(1080 ×
        // 0.502) = 542.
        mOnSrcRect.right = (int) (getOnBitmap().getWidth() * ((float) mProgress / mMax));
        mOnRect.right = (int) (getOnBitmap().getWidth() * mScale * ((float) mProgress / mMax));

        canvas.drawBitmap(getOnBitmap(), mOnSrcRect, mOnRect, null);
    }

    private Bitmap getOffBitmap() {
        if (mOffBitmap == null) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.sakusaku_bar_off);
            mOffBitmap = drawable.getBitmap();
        }
        return mOffBitmap;
    }
    
    private Bitmap getOnBitmap() {
        if (mOnBitmap == null) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.sakusaku_bar_on);
            mOnBitmap = drawable.getBitmap();
        }
        return mOnBitmap;
    }
}
