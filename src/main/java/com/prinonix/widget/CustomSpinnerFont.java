/*
 * Loads the OPTIMA.TTF typeface from the fonts folder of the assets, making a new Typeface on
 * every call.
 */
package com.prinonix.widget;

import android.content.Context;
import android.graphics.Typeface;

public class CustomSpinnerFont {

    public static Typeface sTypeFace(Context context){
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + "OPTIMA.TTF");

    }
}
