/*
 * Measures as wide as the parent allows and sets its height from the drawable's intrinsic aspect
 * ratio, so that pictures scale without letterboxing.
 */
package jp.obtenor.app.kanahei.memory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width by the picture's aspect ratio.
 */
public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Without a drawable, or with an unknown intrinsic size such as a ColorDrawable's -1, the
        // normal measuring applies; this also rules out dividing by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The width is the spec's size whatever its mode, and heightMeasureSpec is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps precision, and the result is truncated: a width of 300
        // and a 400 by 200 picture give 300 * 200 / 400 = 150.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
