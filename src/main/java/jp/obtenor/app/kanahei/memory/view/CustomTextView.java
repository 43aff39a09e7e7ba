/*
 * Shows text in a custom typeface when the boolean resource use_custom_font is true. The typeface
 * is loaded from the asset path given in the view's font attribute. Loaded typefaces go into a
 * static map keyed by path and shared by every instance, so each path is read from assets once per
 * process. The constructors that take attributes read the font before init applies it.
 */
package jp.obtenor.app.kanahei.memory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.obtenor.app.kanahei.memory.R;

public class CustomTextView extends TextView {
    
    /**
     * Created on first lookup and kept for as long as the class stays loaded.
     */
    private static Map<String, Typeface> cache;
    
    private String mFont = "";

    public CustomTextView(Context context) {
        super(context);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getFont must run before init, because init reads the mFont that getFont sets.
        getFont(context, attrs);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFont(context, attrs);
        init();
    }

    private Typeface getTypeface(String font) {
        if (cache == null) {
            cache = new HashMap<String, Typeface>();
        }
        // Only the first lookup of a path creates the typeface from assets; later views with the
        // same path reuse that object.
        if (!cache.containsKey(font)) {
            cache.put(font, Typeface.createFromAsset(getContext().getAssets(), font));
        }
        return cache.get(font);
    }

    private void getFont(Context context, AttributeSet attrs) {
        if (getResources().getBoolean(R.bool.use_custom_font)) {
            // When the flag is false, no attributes are read and mFont stays empty.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // The font attribute's value is used as an asset path.
            mFont = typedArray.getString(R.styleable.CustomTextView_font);
            typedArray.recycle();
        }
    }

    private void init() {
        // A view made in code, or declared without a font, keeps the default typeface.
        if (getResources().getBoolean(R.bool.use_custom_font) && !TextUtils.isEmpty(mFont)) {
            Typeface tf = getTypeface(mFont);
            setTypeface(tf);
        }
    }
}
