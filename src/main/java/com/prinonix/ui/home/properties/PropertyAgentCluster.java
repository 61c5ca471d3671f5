/*
 * Draws map markers for a clustered mix of property and agent items. Single properties get a price
 * bubble and agents a car icon, while groups of two or more are drawn as a ringed circle showing
 * the item count, tinted by whether the map shows agents. Two icon generators are built once in
 * the constructor and reused for every marker, so each render step sets text and background just
 * before making its bitmap.
 */
package com.prinonix.ui.home.properties;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;
import com.prinonix.R;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.home.ICustomRenderer;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXTextView;

public class PropertyAgentCluster<T extends ICustomRenderer> extends DefaultClusterRenderer<ICustomRenderer> {


    private Context context;
    private BitmapDescriptor bitmapDescriptor;
    private INXTextView textView;
    IconGenerator mIconGenerator;
    IconGenerator iconGenerator;

    private ShapeDrawable mColoredCircleBackground;

    private SparseArray<BitmapDescriptor> mIcons = new SparseArray<>();

    private float mDensity;
    private Bitmap carMarker;
    /**
     * Chooses the cluster circle colour: accent for agents, dark blue otherwise.
     */
    private boolean isAgent;

    public PropertyAgentCluster(Context context, GoogleMap map,
                                ClusterManager<ICustomRenderer> clusterManager ,boolean isAgent) {
        super(context, map, clusterManager);
        this.context=context;

        Log.e("called","PropertyAgentCluster: ");

        textView = new INXTextView(context);
        this.isAgent=isAgent;
        textView.setTextColor(ContextCompat.getColor(context,android.R.color.white));
        iconGenerator = new IconGenerator(context);
        // This generator and textView make the single-property price bubbles; their text and
        // background change per item.
        iconGenerator.setContentView(textView);

        iconGenerator.setContentPadding(20, 20, 15, 15);

        textView.setTypeface(Typeface.createFromAsset(context.getAssets()
                , "fonts/OPTIMA.TTF"));
        textView.setGravity(Gravity.CENTER);


        mIconGenerator = new IconGenerator(context);
        mColoredCircleBackground = new ShapeDrawable(new OvalShape());
        Resources res=context.getResources();
        // Display density turns dp sizes into pixels below.
        mDensity = res.getDisplayMetrics().density;

       SquareTextView squareTextView = new SquareTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        squareTextView.setLayoutParams(layoutParams);
        squareTextView.setId(R.id.text);

        // 12 dp padding in pixels; at density 2.0 this is 24.
        int twelveDpi = (int) (12 * mDensity);
        squareTextView.setPadding( twelveDpi, twelveDpi,twelveDpi, twelveDpi);
        mIconGenerator.setContentView(squareTextView);
        mIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);

        ShapeDrawable outline = new ShapeDrawable(new OvalShape());
        outline.getPaint().setColor(Color.parseColor("#FFFFFF"));

        LayerDrawable background = new LayerDrawable(new Drawable[]{ outline, mColoredCircleBackground });
        int strokeWidth = (int) (mDensity * 3);
        // Insets the coloured circle inside the white oval so a ring shows; at density 2.0 the
        // ring is 6 pixels wide.
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        mIconGenerator.setBackground(background);

        BitmapDrawable bitmapdraw = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_car_top);
        // The car bitmap is decoded once here and shared by every agent marker.
        carMarker  = bitmapdraw.getBitmap();

    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<ICustomRenderer> cluster)
    {
        // Any group of two or more items renders as a cluster; only a lone item gets its own
        // marker.
        return cluster.getSize() > 1;
    }


    @Override
    protected void onBeforeClusterItemRendered(ICustomRenderer item, MarkerOptions markerOptions)
    {
        if (item.getClusterType() == PrefKey.PROPERTY)
        {
            // Background comes from the item and the price text is set before makeIcon, since the
            // generator is shared between items.
            iconGenerator.setBackground(ContextCompat.getDrawable(context,item.getItemBackground()));
            // Property items must be PropertyBean instances for this cast.
            textView.setText("$"+((PropertyBean)item).getLAskingPrice());
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()));
            // The snippet carries the item's object string and the title marks the marker kind,
            // property or agent.
            markerOptions.snippet(item.getObject());
            markerOptions.title("property");

        }
        else
        {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(carMarker));
            markerOptions.snippet(item.getObject());
            markerOptions.title("agent");

        }

        super.onBeforeClusterItemRendered(item, markerOptions);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ICustomRenderer> cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);

        int bucket = getBucket(cluster);

        if (isAgent)
            mColoredCircleBackground.getPaint().setColor(ContextCompat.getColor(context, R.color.colorAccent));
        else
            mColoredCircleBackground.getPaint().setColor(ContextCompat.getColor(context,android.R.color.holo_blue_dark));

        // The colour must be set before makeIcon because the circle drawable is a layer of the
        // generator's background; the cluster size, for example 7, is drawn as the text "7".
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon(String.valueOf(cluster.getSize())));
        mIcons.put(bucket, descriptor);
        markerOptions.icon(descriptor);
    }
}
