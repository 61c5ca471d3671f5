package com.prinonix.ui.home.spotview.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.prinonix.ui.home.spotview.RadarView;

/**
 * Paints on the canvas of the spot view's drawing view with one shared Paint, so colour, fill and
 * font size set by one call hold for the calls after it.
 */
public class PaintUtils {

    /**
     * Added to the positions DataView paints at. Kept at 0 because DataView's field-of-view lines
     * meet at the radar centre without it.
     */
    public static final float XPADDING = 0;
    public static final float YPADDING = 0;

    private Canvas canvas;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintUtils(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Paints the radar with its top-left corner at (x, y), turned by rotation degrees about its
     * centre and scaled by scale.
     */
    public void paintObj(RadarView radar, float x, float y, float rotation, float scale, float yaw) {
        canvas.save();
        canvas.translate(x + RadarView.RADIUS, y + RadarView.RADIUS);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        radar.paint(this);
        canvas.restore();
    }

    public void setFill(boolean fill) {
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setFontSize(float size) {
        paint.setTextSize(size);
    }

    public void paintLine(float x1, float y1, float x2, float y2) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public void paintRect(float x, float y, float width, float height) {
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public void paintCircle(float x, float y, float radius) {
        canvas.drawCircle(x, y, radius, paint);
    }

    public void paintText(float x, float y, String text) {
        canvas.drawText(text, x, y, paint);
    }

    public float getTextWidth(String text) {
        return paint.measureText(text);
    }

    public float getTextAsc() {
        return -paint.ascent();
    }

    public float getTextDesc() {
        return paint.descent();
    }

    public int getHeight() {
        return canvas.getHeight();
    }
}
