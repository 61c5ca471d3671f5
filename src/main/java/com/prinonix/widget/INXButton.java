/*
 * A button that takes its font from the app's assets when it is built from XML. The two
 * constructors that take attributes read the buttonFont name and pass it to the public
 * setCustomFont, which adds the "fonts/" prefix. If the typeface cannot be loaded, setCustomFont
 * logs the error and returns false. The one-argument constructor keeps the default font.
 */
package com.prinonix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;

import com.prinonix.R;

public class INXButton extends AppCompatButton {


    private final static String TAG = INXButton.class.getSimpleName();

    public INXButton(Context context) {
        super(context);
    }

    public INXButton(Context context, AttributeSet attrs){
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public INXButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    /**
     * The buttonFont attribute holds the font file name. The TypedArray is recycled only after the
     * value is read.
     */
    private void setCustomFont(Context context, AttributeSet attrs ){

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.INXButton);

        String customFont = array.getString(R.styleable.INXButton_buttonFont);


        setCustomFont(context, customFont);


        array.recycle();
    }
    /**
     * Returns true only when the typeface was created and applied; on any failure the current
     * typeface stays. Callers can also use it after construction to change the font.
     */
    public boolean setCustomFont(Context context, String asset) {

        Typeface tf ;

        try {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + asset);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: "+e.getMessage());
            return false;
        }

        setTypeface(tf);

        return true;
    }


}
