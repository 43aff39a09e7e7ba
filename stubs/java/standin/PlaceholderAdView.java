package standin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

/**
 * Stand-in, not an ad SDK: the plain placeholder the stand-in ad views draw instead of an ad,
 * a solid box of the ad's size with the word "AD".
 */
public class PlaceholderAdView extends View {
    private final int mWidthDp;
    private final int mHeightDp;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlaceholderAdView(Context context, String sdk, int widthDp, int heightDp) {
        super(context);
        mWidthDp = widthDp;
        mHeightDp = heightDp;
        Log.i("StandIn", sdk + " ad view " + widthDp + "x" + heightDp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (mWidthDp * density), widthMeasureSpec),
                resolveSize((int) (mHeightDp * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0x54, 0x6E, 0x7A));
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getHeight() * 0.5f);
        canvas.drawText("AD", getWidth() / 2f, getHeight() * 0.68f, mPaint);
    }
}
