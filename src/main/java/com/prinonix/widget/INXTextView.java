/*
 * A text view that sets its typeface from the asset path held in the fontAsset XML attribute. Each
 * constructor that takes attributes reads that attribute and calls setTypeface(String) only when
 * it is present, then recycles the TypedArray. The one-argument constructor keeps the default
 * font. setTypeface(String) loads the path straight from assets, with no prefix and no error
 * handling of its own.
 */
package com.prinonix.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.prinonix.R;

public class INXTextView extends AppCompatTextView {

    public INXTextView(Context context) {
        super(context);
    }

    public INXTextView(Context context, AttributeSet attrs){
        super(context, attrs);


        // The fontAsset attribute holds the font asset path. Unlike INXButton, no "fonts/" prefix is
        // added, so the attribute must hold the full path inside assets.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.INXTextView);

        String customFont = array.getString(R.styleable.INXTextView_fontAsset);

        if (customFont != null) {
            setTypeface(customFont);
        }

        array.recycle();
    }


    /**
     * Follows the same font steps as the two-argument constructor, using the given default style
     * attribute.
     */
    public INXTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Log.e("call::", "called");

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.INXTextView);

        String customFont = array.getString(R.styleable.INXTextView_fontAsset);

        if (customFont != null) {
            setTypeface(customFont);
        }

        array.recycle();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public INXTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.INXTextView);
        String customFont = array.getString(R.styleable.INXTextView_fontAsset);

        if (customFont != null) {
            setTypeface(customFont);
        }


        array.recycle();
    }

    /**
     * This overloads the platform setTypeface(Typeface). Because it is protected, a subclass can
     * change how a path becomes a typeface.
     */
    protected void setTypeface(String typeface) {

        setTypeface(Typeface.createFromAsset(getContext().getAssets(), typeface));


    }
}
