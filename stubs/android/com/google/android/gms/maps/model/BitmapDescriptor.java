// Stand-in for the Google Maps SDK's BitmapDescriptor: the image of a marker (a bitmap, a drawable resource or a coloured default pin).
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** Used by the stand-in map (not SDK API): the drawable that shows this image. */
    public Drawable toDrawable(Context context) {
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        if (resourceId != 0) {
            return context.getResources().getDrawable(resourceId, context.getTheme());
        }
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        GradientDrawable pin = new GradientDrawable();
        pin.setShape(GradientDrawable.OVAL);
        pin.setColor(Color.HSVToColor(new float[]{hue, 1f, 0.9f}));
        pin.setStroke(Math.max(1, size / 12), Color.DKGRAY);
        pin.setSize(size, size);
        return pin;
    }
}
