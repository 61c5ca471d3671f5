package com.prinonix.ui.home.spotview;

import android.graphics.Color;

import com.prinonix.model.response.GetListingResp;
import com.prinonix.ui.home.spotview.utils.PaintUtils;

/**
 * The radar in the spot view's corner: a disc with one point per nearby property at its bearing,
 * north up. PaintUtils.paintObj turns it against the heading.
 */
public class RadarView {

    public static final float RADIUS = 60;

    public DataView view;
    private double[] bearings;

    public RadarView(GetListingResp listingResp, DataView view, double[] bearings) {
        this.view = view;
        this.bearings = bearings;
    }

    /**
     * Paints about the radar centre at (0, 0); a bearing of b degrees lies b degrees clockwise
     * from the top.
     */
    public void paint(PaintUtils dw) {
        dw.setFill(true);
        dw.setColor(Color.argb(100, 0, 0, 200));
        dw.paintCircle(0, 0, RADIUS);
        dw.setColor(Color.rgb(255, 255, 255));
        for (double bearing : bearings) {
            double angle = Math.toRadians(bearing);
            dw.paintCircle((float) (Math.sin(angle) * RADIUS * 0.8), (float) (-Math.cos(angle) * RADIUS * 0.8), 3);
        }
    }
}
