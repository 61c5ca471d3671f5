/*
 * Places a tappable marker for each nearby property over a camera preview and draws a small radar
 * with a compass heading. init reads the stored current location and keeps each listing property
 * whose converted distance is under 4827. It inflates one marker view per kept property into the
 * given RelativeLayout and computes each property's bearing and the camera's pixels per degree.
 * draw is then called with fresh yaw, pitch and roll: it paints the radar, its two edge lines and
 * the heading text, and drawTextBlock moves each marker to the screen column that matches its
 * bearing relative to yaw. All per-marker arrays share one index, which is also each marker view's
 * id, so a tap maps straight back to nearByProperties.
 */
package com.prinonix.ui.home.spotview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.prinonix.R;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;
import com.prinonix.ui.home.spotview.utils.PaintUtils;
import com.prinonix.ui.home.spotview.utils.RadarLines;
import com.prinonix.util.PrefKey;

import java.util.ArrayList;
import java.util.List;

public class DataView {

    /**
     * Degrees between the current property's bearing and yaw, recomputed for each marker in
     * drawTextBlock.
     */
    float angleToShift;
    /**
     * Last result of meterConversiontoMiles.
     */
    private double miles;
    private double meters;

    /**
     * Listing properties kept by init. Index i here matches index i of bearings, the marker view
     * arrays, nextXofText and coordinateArray.
     */
    private List<PropertyBean> nearByProperties;
    private LatLng propertyMarker;
    private LatLng currentLatLng;

    private String curLat;
    private String curLong;

    private SharedPreferences sharedPreferences;

    /**
     * Height of the parent layout, read by a posted runnable after layout. It stays 0 until that
     * runs and serves as the vertical centre in drawTextBlock.
     */
    private int heightMainRealtive;
    private GetListingResp listingResp;
    /**
     * Bearing in degrees, in [0, 360), from the current location to each nearby property.
     */
    double[] bearings;
    public float bearing;
    public float pixelstodp;
    /**
     * Screen pixels per degree of camera view angle. For example, 1080 px across a 60 degree
     * horizontal angle gives 18 px per degree.
     */
    public float degreetopixelWidth;
    public float degreetopixelHeight;
    public int locationBlockHeight;
    public int locationBlockWidth;
    /**
     * One value is shared by all markers in a frame; radarText separates them vertically by their
     * index.
     */
    float yPosition;
    public float addX=0;
    public float addY=0;
    /**
     * Row i holds the last x and y at which marker i was placed. drawTextBlock compares against it
     * to decide whether to move the marker.
     */
    public int[][] coordinateArray = new int[1000][2];

    /**
     * The x that each marker would move to in the current frame.
     */
    int[] nextXofText;
    boolean isFirstEntry;
    ArrayList<Integer> nextYofText = new ArrayList<>();

    /**
     * Wrapper layout per marker, added to the parent layout and positioned through the margins in
     * layoutParams.
     */
    RelativeLayout[] locationMarkerView;
    RelativeLayout.LayoutParams[] layoutParams;
    /**
     * Inflated marker content inside each wrapper; it carries the click listener that opens the
     * detail panel.
     */
    View[] spotMarkerView;
    /**
     * Index of the marker whose detail panel is showing; used to reset that marker's highlight.
     */
    private int selectedId;
    /**
     * Detail panel currently handed to the fragment; null until the first marker tap.
     */
    private View spotViewPropertyDetail;
    /**
     * Both Location objects are reused for every bearingTo call in init.
     */
    Location currentLocation = new Location("provider");
    Location destinedLocation = new Location("provider");

    SpotViewFragment spotViewFragment;

    Context _context;
    int width;
    int height;
    /**
     * Becomes true only at the very end of init.
     */
    boolean isInit;

    /**
     * Stores only the context and the fragment; data and views come later from init.
     */
    public DataView(Context context, SpotViewFragment spotViewFragment) {

        isInit = false;
        _context = context;
        this.spotViewFragment = spotViewFragment;
        nearByProperties = new ArrayList<>();

    }
    /**
     * Divides by the density ratio to the default density. For example, 960 px at 320 dpi gives
     * 960 / (320 / 160) = 480 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        float dpi = context.getResources().getDisplayMetrics().densityDpi;
        return px / (dpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public boolean isInited() {
        return isInit;
    }

    Bitmap bmp;


    /**
     * width and height are kept for the pitch == 90 case in drawTextBlock. The camera supplies the
     * view angles, displayMetrics the screen size, and rel receives the marker views. Any
     * exception ends init early, leaving isInit false.
     */
    public void init(final GetListingResp listingResp, int width, final int height, final Camera camera, DisplayMetrics displayMetrics, final RelativeLayout rel) {
        try {
            this.listingResp = listingResp;
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);
            // Both are read as strings and are null when no location has been stored.
            curLat = sharedPreferences.getString(PrefKey.currentLat, null);
            curLong = sharedPreferences.getString(PrefKey.currentLong, null);

            if (curLat != null && curLong != null) {
                currentLatLng = new LatLng(Double.parseDouble(curLat), Double.parseDouble(curLong));
            }

            // Parsing of the coordinates sits outside the inner try, so a bad coordinate ends the
            // whole loop through the outer catch.
            for (int i = 0; i < listingResp.getData().getProperty().size(); i++) {
                double lati = Double.parseDouble(listingResp.getData().getProperty().get(i).getLMDMPLatitude());
                double longi = Double.parseDouble(listingResp.getData().getProperty().get(i).getLMDMPLongitude());
                propertyMarker = new LatLng(lati, longi);

                try {
                    // Only the distance step is guarded here, so a failure skips just this
                    // property.
                    meters = SphericalUtil.computeDistanceBetween(propertyMarker, currentLatLng);
                    // The converted distance must be under 4827 for the property to be kept.
                    if (meterConversiontoMiles(meters) < 4827.0) {
                        nearByProperties.add(listingResp.getData().getProperty().get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Sized to the kept count so that every array shares the index of nearByProperties.
            locationMarkerView = new RelativeLayout[nearByProperties.size()];
            layoutParams = new RelativeLayout.LayoutParams[nearByProperties.size()];
            spotMarkerView = new View[nearByProperties.size()];

            nextXofText = new int[nearByProperties.size()];

            for (int index = 0; index < nearByProperties.size(); index++) {

                layoutParams[index] = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Inflated with no parent, so its layout comes from the wrapper it is added to.
                spotMarkerView[index] = LayoutInflater.from(_context).inflate(R.layout.spot_view_marker, null, false);
                locationMarkerView[index] = new RelativeLayout(_context);

                TextView locTextView = (TextView) spotMarkerView[index].findViewById(R.id.tvAddress_spotview);
                TextView priceTextView = (TextView) spotMarkerView[index].findViewById(R.id.tvPrice);
                TextView sizeTextView = (TextView) spotMarkerView[index].findViewById(R.id.tvSqfeet);
                locTextView.setText(checkTextToDisplay(nearByProperties.get(index).getLAddress()));
                // The "$" is added before truncation, so it counts toward the 20-character limit
                // here but not in the detail panel.
                priceTextView.setText(checkTextToDisplay("$" + nearByProperties.get(index).getLAskingPrice()));

                // The id equals the array index; the click listeners use getId() to index every
                // array.
                locationMarkerView[index].setId(index);
                spotMarkerView[index].setId(index);
                locationMarkerView[index].setLayoutParams(layoutParams[index]);
                locationMarkerView[index].addView(spotMarkerView[index]);
                rel.addView(locationMarkerView[index]);

                // One runnable is posted per marker; each stores the same parent height once
                // layout has run.
                rel.post(new Runnable() {
                    @Override
                    public void run() {
                        heightMainRealtive = rel.getHeight();
                        Log.d("TAG", "run: heightRelMain" + heightMainRealtive);
                    }
                });


                spotMarkerView[index].setClickable(true);
                // A tap closes any open detail panel, highlights this marker and builds a new
                // panel for its property.
                spotMarkerView[index].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A view without an index id is ignored.
                        if (v.getId() != View.NO_ID) {
                            if (spotViewPropertyDetail != null) {
                                //already preview is showing
                                Log.e("spotviewproperty: ", "not null ");
                                spotViewFragment.removePropertyDetail(spotViewPropertyDetail);
                                spotMarkerView[selectedId].setBackgroundResource(R.drawable.spot_view_marker_bg);

                            }

                            selectedId = v.getId();


                            RelativeLayout.LayoutParams mainParam = ((RelativeLayout.LayoutParams) locationMarkerView[v.getId()].getLayoutParams());
                            //first rect
                            Rect bounds = new Rect(mainParam.leftMargin,
                                    mainParam.topMargin,
                                    mainParam.leftMargin + mainParam.width,
                                    mainParam.topMargin + mainParam.height
                            );

                            //other rects
                            ArrayList<Integer> indexesOfIntersectingRects = new ArrayList<>();

                            int i = 0;
                            Rect otherBounds = new Rect();
                            for (RelativeLayout.LayoutParams param : layoutParams) {
                                otherBounds.set(param.leftMargin,
                                        param.topMargin,
                                        param.leftMargin + param.width,
                                        param.topMargin + param.height
                                );
                                // Rect.intersect overwrites otherBounds with the overlap when they
                                // intersect. otherBounds is reset from the next params each pass.
                                if (otherBounds.intersect(bounds)) {
                                    indexesOfIntersectingRects.add(i);
                                }
                                i++;
                            }


                            spotMarkerView[v.getId()].setBackgroundResource(R.color.colorAccent);

                            // Inflated against the fragment's view only for layout params; it is
                            // attached later through addPropertyDetail.
                            spotViewPropertyDetail = LayoutInflater.from(_context).inflate(R.layout.row_property_spotview, spotViewFragment.view, false);

                            View spotPropertyLL = spotViewPropertyDetail.findViewById(R.id.ll_spot_property_detail);
                            final TextView textViewAddress = spotViewPropertyDetail.findViewById(R.id.tv_spotview_property_detail_address);
                            final TextView priceBean_PropType = spotViewPropertyDetail.findViewById(R.id.tv_spotview_property_detail_price);
                            final TextView prop_Country = spotViewPropertyDetail.findViewById(R.id.tv_spotview_property_detail_state);
                            final TextView prop_AddStatus = spotViewPropertyDetail.findViewById(R.id.tv_spotview_property_detail_status);
                            final TextView prop_Year = spotViewPropertyDetail.findViewById(R.id.tv_spotview_property_detail_year);
                            final TextView prop_NoOf_BR = spotViewPropertyDetail.findViewById(R.id.tv_spotview_property_detail_no_of_BR);
                            final TextView prop_NoOf_BA = spotViewPropertyDetail.findViewById(R.id.tv_no_of_BA);
                            final ImageView prop_iv_poster = spotViewPropertyDetail.findViewById(R.id.iv_property_detail_spotview);

                            textViewAddress.setText(checkTextToDisplay(nearByProperties.get(v.getId()).getLAddress()));
                            priceBean_PropType.setText("$" + checkTextToDisplay(nearByProperties.get(v.getId()).getLAskingPrice()));


                            // Glide loads the image asynchronously and shows the placeholder until
                            // it arrives.
                            Glide.with(_context)

                                    .load(nearByProperties.get(v.getId()).getPath())
                                    .placeholder(R.drawable.placeholder_property)
                                    .centerCrop()
                                    .crossFade()
                                    .into(prop_iv_poster);



                            // Each optional field is set only when non-empty; otherwise the
                            // layout's own text stays.
                            if (!TextUtils.isEmpty(nearByProperties.get(v.getId()).getLMInt11())) {
                                prop_NoOf_BR.setText(nearByProperties.get(v.getId()).getLMInt11());
                            }
                            if (!TextUtils.isEmpty(nearByProperties.get(v.getId()).getLMInt114())) {
                                prop_NoOf_BA.setText(nearByProperties.get(v.getId()).getLMInt114());
                            }
                            if (!TextUtils.isEmpty(nearByProperties.get(v.getId()).getLListingDate())) {
                                // The year shown is the text before the first "-"; a value with no
                                // dash is shown whole.
                                String[] dateParts=nearByProperties.get(v.getId()).getLListingDate().split("-");
                                if (dateParts.length>0) {
                                    prop_Year.setText(dateParts[0]);
                                }

                            }
                            if (!TextUtils.isEmpty(nearByProperties.get(v.getId()).getLStatus())) {
                                prop_AddStatus.setText(nearByProperties.get(v.getId()).getLStatus());
                            }



                            spotPropertyLL.setClickable(true);
                            // Serializes the selected property with Gson and opens
                            // PropertyDetailActivity with it under "propertyData". selectedId is
                            // read at tap time, not when the listener was made.
                            spotPropertyLL.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    String prop = new Gson().toJson(nearByProperties.get(selectedId));
                                    _context.startActivity(new Intent(_context, PropertyDetailActivity.class).putExtra("propertyData", prop));

                                    spotMarkerView[selectedId].setBackgroundResource(R.drawable.spot_view_marker_bg);
                                }
                            });


                            spotViewFragment.addPropertyDetail(spotViewPropertyDetail);
                            // Raises the highlighted marker above any markers that overlap it.
                            locationMarkerView[v.getId()].bringToFront();


                        }


                    }
                });
                // A tap on the wrapper only brings that marker to the front; it opens no detail
                // panel.
                locationMarkerView[index].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (v.getId() != View.NO_ID) {


                            RelativeLayout.LayoutParams mainParam = ((RelativeLayout.LayoutParams) locationMarkerView[v.getId()].getLayoutParams());
                            //first rect
                            Rect bounds = new Rect(mainParam.leftMargin,
                                    mainParam.topMargin,
                                    mainParam.leftMargin + mainParam.width,
                                    mainParam.topMargin + mainParam.height
                            );

                            //other rects
                            ArrayList<Integer> indexesOfIntersectingRects = new ArrayList<>();

                            int i = 0;
                            Rect otherBounds = new Rect();
                            for (RelativeLayout.LayoutParams param : layoutParams) {
                                otherBounds.set(param.leftMargin,
                                        param.topMargin,
                                        param.leftMargin + param.width,
                                        param.topMargin + param.height
                                );
                                if (otherBounds.intersect(bounds)) {
                                    indexesOfIntersectingRects.add(i);
                                }
                                i++;
                            }

                            locationMarkerView[v.getId()].bringToFront();


                        }


                    }
                });

            }










            bmp = BitmapFactory.decodeResource(_context.getResources(), R.drawable.icon);
            this.displayMetrics = displayMetrics;
            // Both scale factors divide the screen size by the camera's view angle in that
            // direction.
            degreetopixelWidth=displayMetrics.widthPixels/camera.getParameters().getHorizontalViewAngle();
            degreetopixelHeight=displayMetrics.heightPixels/camera.getParameters().getVerticalViewAngle();
            System.out.println("camera.getParameters().getHorizontalViewAngle()=="+camera.getParameters().getHorizontalViewAngle());
            bearings = new double[nearByProperties.size()];
            // If no location was stored, curLat is null and parsing throws here. The outer catch
            // swallows it, so radarPoints, camera and the radar lines stay unset and isInit stays
            // false.
            currentLocation.setLatitude(Double.parseDouble(curLat));
            currentLocation.setLongitude(Double.parseDouble(curLong));
            if (bearing < 0) {
                bearing = 360 + bearing;
            }
            for (int k = 0; k < nearByProperties.size(); k++) {

                destinedLocation.setLatitude(Double.parseDouble(nearByProperties.get(k).getLMDMPLatitude()));
                destinedLocation.setLongitude(Double.parseDouble(nearByProperties.get(k).getLMDMPLongitude()));
                // bearingTo gives values in (-180, 180]; adding 360 to a negative value maps it
                // into [0, 360), so -90 becomes 270.
                bearing = currentLocation.bearingTo(destinedLocation);
                if (bearing < 0) {
                    bearing = 360 + bearing;
                }
                bearings[k] = bearing;
            }
            // The radar is built from the full listing response, this view and the per-property
            // bearings.
            this.radarPoints= new RadarView(listingResp,this,bearings);
            Log.d("TAG", "init: "+ this.radarPoints);
            this.camera = camera;
            this.width = width;
            this.height = height;
            // Each edge line starts at the top of the radar circle, (0, -RADIUS), is rotated by
            // half the default view angle to one side, then shifted to the circle's centre at (rx
            // + RADIUS, ry + RADIUS).
            lrl.set(0, -RadarView.RADIUS);
            lrl.rotate(com.prinonix.ui.home.spotview.utils.Camera.DEFAULT_VIEW_ANGLE / 2f);
            lrl.add(rx + RadarView.RADIUS, ry + RadarView.RADIUS);
            rrl.set(0, -RadarView.RADIUS);
            rrl.rotate(-com.prinonix.ui.home.spotview.utils.Camera.DEFAULT_VIEW_ANGLE / 2f);
            rrl.add(rx + RadarView.RADIUS, ry + RadarView.RADIUS);
            // Set only when init ran to the end, so draw() never runs without radarPoints and the
            // caller tries again on the next reading, for example once a location is stored.
            isInit = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows buildUp, prefixed with preValue when that is non-empty; if buildUp is empty it shows
     * valueTobeDisplay instead.
     */
    private void setProperDetail(TextView textView, String buildUp, String valueTobeDisplay, String preValue) {

        if (!TextUtils.isEmpty(buildUp)) {
            if (!TextUtils.isEmpty(preValue)) {
                textView.setText(preValue + buildUp);
            } else {
                textView.setText(buildUp);
            }
        } else {
            textView.setText(valueTobeDisplay);
        }


    }

    /**
     * Divides by 1609 and also stores the result in miles. For example, 3218 m gives 2.0.
     */
    private double meterConversiontoMiles(double meter) {
        miles = (meter / 1609);
        return miles;
    }


    /**
     * Text longer than 20 characters becomes its first 15 plus "...". Text of 16 to 20 characters
     * is kept whole, and null input throws.
     */
    String checkTextToDisplay(String txt) {
        String displayText = txt;
        if (txt.length() > 20) {
            displayText = txt.substring(0, 15) + "...";
        }
        return displayText;
    }

    public float deltaX;
    public float deltaY;

    float yawPrevious;
    RadarView radarPoints;

    /**
     * Set when drawTextBlock moves a marker. drawPOI repaints the radar only while it is set and
     * then clears it.
     */
    boolean isDrawing=true;

    float yaw = 0, pitch = 0, roll = 0;
    DisplayMetrics displayMetrics;

    RadarLines lrl = new RadarLines();
    RadarLines rrl = new RadarLines();
    /**
     * Top-left offset of the radar; the radar centre sits at (rx + RADIUS, ry + RADIUS).
     */
    float rx = 10, ry = 20;
    Camera camera;

    /**
     * Needs radarPoints from a finished init. It is called with new orientation angles for each
     * frame.
     */
    public void draw(PaintUtils dw, float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;

        int heading = (int) this.yaw;
        // Each sector spans 22.5 degrees and pairs of sectors share a label, so yaw 100 gives
        // sector 4, "E". A yaw of 360 or more gives sector 16 or above, which matches no case and
        // leaves place empty.
        int sector=(int)(this.yaw/22.5f);
        String place = "";
        switch (sector){
            case 0:
            case 15:
                place="N";
                break;
            case 1:
            case 2:
                place="NE";
                break;
            case 3:
            case 4:
                place="E";
                break;
            case 5:
            case 6:
                place="SE";
                break;
            case 7:
            case 8:
                place="S";
                break;
            case 9:
            case 10:
                place="SW";
                break;
            case 11:
            case 12:
                place="W";
                break;
            case 13:
            case 14:
                place="NW";
                break;
        }

        Log.d("TAG", "draw: "+this.radarPoints.view);

        // Points the radar back at this DataView before it is painted.
        radarPoints.view = this;
        // The radar is painted at its offset origin, rotated by -yaw.
        dw.paintObj(radarPoints, rx + PaintUtils.XPADDING, ry + PaintUtils.YPADDING, -this.yaw, 1f, this.yaw);



        dw.setFill(false);
        dw.setColor(Color.argb(100, 220, 0, 0));
        // Both edge lines run from the fixed points computed in init to the radar centre, so they
        // stay put while the radar turns.
        dw.paintLine(lrl.x, lrl.y, rx + RadarView.RADIUS, ry + RadarView.RADIUS);
        dw.paintLine(rrl.x, rrl.y, rx + RadarView.RADIUS, ry + RadarView.RADIUS);

        dw.setColor(Color.rgb(255, 255, 255));
        dw.setFontSize(12);
        // Draws the heading, such as "100° E", centred above the radar on a black box.
        radarText(dw, "" + heading + "° "+place, rx + RadarView.RADIUS, ry - 5, true, false, -1, 1);


        drawTextBlock(dw);

    }


    /**
     * In location-block mode it moves marker view count by changing its layout margins. Otherwise
     * it paints a black box with white text centred on (x, y).
     */
    void radarText(PaintUtils dw, String txt, float x, float y, boolean bg, boolean isLocationBlock, int count, int markerCount) {

        Log.d("Temp", "radarText() called with: dw = [" + dw + "], txt = [" + txt + "], x = [" + x + "], y = [" + y + "], bg = [" + bg + "], isLocationBlock = [" + isLocationBlock + "], count = [" + count + "]");

        float w, h;
        // Adds 8 px of horizontal padding; the height adds 4 px, plus 10 more for a marker's
        // margin.
        w = dw.getTextWidth(txt) + 8;
        //calculate height taking into account marker margin as well
        if (isLocationBlock) {
            h = dw.getTextAsc() + dw.getTextDesc() + 4 + 10;
        } else {
            h = dw.getTextAsc() + dw.getTextDesc() + 4;
        }


        if (bg) {
            if (isLocationBlock) {

                // Stacks the markers vertically around y. Index count sits count × (marker height
                // + 30) lower, and the whole stack is shifted up by half of markerCount × height.
                // For example, y=400, height 100, count 2, markerCount 5 gives 400+200+60-250 = 410.
                // The arithmetic after y is int, so the halving truncates.
                int topMargin = (int) (y + (locationMarkerView[count].getHeight()) * count + 30 * count - markerCount * locationMarkerView[count].getHeight() / 2);
                // The left margin centres the marker on x by half the text width, less a further
                // 10 px.
                layoutParams[count].setMargins((int) (x - w / 2 - 10), topMargin, 9999, 9999);
                // The marker keeps its own size while the margins place it.
                layoutParams[count].height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams[count].width = ViewGroup.LayoutParams.WRAP_CONTENT;
                locationMarkerView[count].setLayoutParams(layoutParams[count]);


            } else {
                dw.setColor(Color.rgb(0, 0, 0));
                dw.setFill(true);
                // The box is centred on (x, y), then shifted by the paint padding.
                dw.paintRect(x - w / 2 + PaintUtils.XPADDING, y - h / 2 + PaintUtils.YPADDING, w, h);
                float xCoordinateText = x + 4 - w / 2;
                pixelstodp=xCoordinateText/( displayMetrics.density/ DisplayMetrics.DENSITY_DEFAULT);
                dw.setColor(Color.rgb(255, 255, 255));
                dw.setFill(false);
                xCoordinateText += PaintUtils.XPADDING;
                // Places the baseline so the ascent starts 2 px below the top of the box.
                dw.paintText(xCoordinateText, y + 2 + dw.getTextAsc() - h / 2 + PaintUtils.YPADDING, txt);

            }
        }
    }


    /**
     * Groups the arguments of one radarText call as public fields.
     */
    class Temp {

        public PaintUtils dw;
        public String text;
        public int x;
        public int y;
        public boolean bg;
        public boolean isLocationBlock;
    }

    /**
     * For each bearing it computes a y from pitch and an x from the angle between bearing and yaw,
     * then repositions that marker through radarText.
     */
    void drawTextBlock(final PaintUtils dw) {

        for (int i = 0; i < bearings.length; i++) {


            // The paint surface height in dp; half of it is subtracted when computing yPosition.
            float viewHeight =convertPixelsToDp(dw.getHeight(),_context);
            Log.d("TAG", "drawTextBlock: view height-->"+viewHeight);

            float xCoordinate = 0;

            // For a negative bearing the stored value becomes 360 minus it. The marker is then
            // placed at degreetopixelWidth times the raw difference from yaw, with no
            // screen-centre offset, wrap or rounding.
            if (bearings[i] < 0) {
                if (pitch!=90)
                {

                    yPosition=(heightMainRealtive/2)+degreetopixelHeight*(pitch-90)-(viewHeight/2f);

                }
                else
                    yPosition=height/2f;

                bearings[i] = 360 - bearings[i];
                angleToShift=(float)bearings[i]-yaw;

                xCoordinate=degreetopixelWidth*angleToShift;

                nextXofText[i] = (int) xCoordinate;
                yawPrevious = yaw;

                isDrawing=true;

                radarText(dw, nearByProperties.get(i).getLAddress(), (int) (xCoordinate), yPosition, true, true, i,bearings.length);

                coordinateArray[i][0] = (int) (xCoordinate);
                coordinateArray[i][1] = (int) (yPosition);

            } else {
                // Taken the short way round, into [-180, 180), so a bearing of 5 at heading 355 is
                // 10 degrees right, not 350 left.
                angleToShift=(((float)bearings[i]-yaw)%360+540)%360-180;
                if (pitch!=90)
                {
                    // Uses the layout's vertical centre plus pixels per degree times (pitch - 90),
                    // minus half the view height. For example, 1600 / 2 + 20 × (80 - 90) - 400 / 2
                    // = 400. The halving of heightMainRealtive is integer division.
                    yPosition=(heightMainRealtive/2)+degreetopixelHeight*(pitch-90)-(viewHeight/2f);
                }
                else
                    yPosition=height/2f;
                Log.d("Temp", "drawTextBlock: y: "+i+" : "+yPosition);
                // snap the vertical position to steps of 50 px
                yPosition=(float) (Math.round(yPosition/50.0)*50.0);
                // Screen centre plus the angle in pixels. For example, 1080 / 2 + 18 × 10 = 720.
                nextXofText[i]=(int) ((displayMetrics.widthPixels/2)+degreetopixelWidth*angleToShift);

                // The marker moves only when the new x differs from its last x by more than 50 px.
                // Otherwise it stays at its old x, takes the new y, and isDrawing is cleared. Rows
                // start at 0, so the first frame moves any marker whose x is not within 50 of 0.
                if(Math.abs(coordinateArray[i][0]-nextXofText[i])>50) {
                    radarText(dw, nearByProperties.get(i).getLAddress(), nextXofText[i], yPosition, true, true, i,bearings.length);

                    coordinateArray[i][0] = (int)((displayMetrics.widthPixels/2)+degreetopixelWidth*angleToShift);
                    coordinateArray[i][1] = (int) (yPosition);
                    isDrawing=true;
                }
                else {
                    radarText(dw, nearByProperties.get(i).getLAddress(), coordinateArray[i][0], yPosition, true, true, i,bearings.length);
                    isDrawing=false;
                }

            }
        }
    }

    /**
     * Repaints the radar at the same place and rotation as draw, but only after drawTextBlock has
     * moved a marker.
     */
    void  drawPOI(PaintUtils dw, float scale) {
        if (isDrawing) {
            dw.paintObj(radarPoints, rx + PaintUtils.XPADDING, ry + PaintUtils.YPADDING, -this.yaw, 1f, this.yaw);
            isDrawing=false;}



    }
    }
