// Stand-in for the Google Maps SDK's GoogleMap: keeps markers, lines, areas, camera, settings and listeners, and shows them in a plain view.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The view is a plain coloured panel (by map type) that draws lines and areas and holds one
 * image view per marker (its content description is the marker's title; a click is a marker tap)
 * and the info window (a click on it is an info-window click). Dragging the panel pans the camera,
 * a long press reports its position. Camera changes made in code are reported on the main looper.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    final FrameLayout view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final Map<Marker, View> markerViews = new HashMap<>();
    private final Map<Polyline, PolylineOptions> polylines = new LinkedHashMap<>();
    private final Map<Polygon, PolygonOptions> polygons = new LinkedHashMap<>();

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private float minZoom = MIN_ZOOM;
    private float maxZoom = MAX_ZOOM;
    private LatLngBounds targetBounds;
    private boolean dragging;
    private Marker infoWindowMarker;
    private View infoWindow;

    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                placeChildren();
            }

            @Override
            protected void onDraw(Canvas canvas) {
                drawShapes(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return touch(event);
            }
        };
        view.setWillNotDraw(false);
        view.setBackgroundColor(background(MAP_TYPE_NORMAL));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (infoWindowMarker != null) showInfoWindow(infoWindowMarker, false);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!dragging) {
                    dragging = true;
                    if (onCameraMoveStartedListener != null) {
                        onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                    }
                }
                setCamera(new CameraPosition(getProjection().at(view.getWidth() / 2.0 + dx, view.getHeight() / 2.0 + dy),
                        camera.zoom, camera.tilt, camera.bearing));
                if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onMapLongClickListener != null) {
                    onMapLongClickListener.onMapLongClick(getProjection().at(e.getX(), e.getY()));
                }
            }
        });
    }

    // ---- content

    public Marker addMarker(MarkerOptions options) {
        MarkerOptions copy = new MarkerOptions().position(options.getPosition()).title(options.getTitle())
                .snippet(options.getSnippet()).icon(options.getIcon()).alpha(options.getAlpha())
                .anchor(options.getAnchorU(), options.getAnchorV())
                .infoWindowAnchor(options.getInfoWindowAnchorU(), options.getInfoWindowAnchorV())
                .rotation(options.getRotation()).draggable(options.isDraggable()).flat(options.isFlat())
                .visible(options.isVisible());
        final Marker marker = new Marker(this, copy);
        ImageView icon = new ImageView(view.getContext());
        icon.setImageDrawable((copy.getIcon() != null ? copy.getIcon()
                : BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).toDrawable(view.getContext()));
        int minimum = dp(24);
        icon.setMinimumWidth(minimum);
        icon.setMinimumHeight(minimum);
        icon.setOnClickListener(v -> tapMarker(marker));
        markers.put(marker, copy);
        markerViews.put(marker, icon);
        view.addView(icon, infoWindow == null ? -1 : view.indexOfChild(infoWindow),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        update(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this);
        polylines.put(polyline, new PolylineOptions().addAll(options.getPoints()).color(options.getColor())
                .width(options.getWidth()).zIndex(options.getZIndex()).clickable(options.isClickable())
                .geodesic(options.isGeodesic()).visible(options.isVisible()));
        view.invalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        PolygonOptions copy = new PolygonOptions().addAll(options.getPoints()).fillColor(options.getFillColor())
                .strokeColor(options.getStrokeColor()).strokeWidth(options.getStrokeWidth())
                .zIndex(options.getZIndex()).geodesic(options.isGeodesic()).visible(options.isVisible());
        for (List<LatLng> hole : options.getHoles()) copy.addHole(hole);
        Polygon polygon = new Polygon(this);
        polygons.put(polygon, copy);
        view.invalidate();
        return polygon;
    }

    /** Removes every marker, line and area. */
    public void clear() {
        if (infoWindowMarker != null) showInfoWindow(infoWindowMarker, false);
        for (View icon : markerViews.values()) view.removeView(icon);
        markerViews.clear();
        markers.clear();
        polylines.clear();
        polygons.clear();
        view.invalidate();
    }

    // ---- hooks for the stand-in's Marker, Polyline and Polygon (not SDK API)

    /** A marker's options changed: show them. */
    public void update(Object shape) {
        View icon = markerViews.get(shape);
        if (icon != null) {
            MarkerOptions options = markers.get(shape);
            icon.setContentDescription(options.getTitle());
            icon.setVisibility(options.isVisible() ? View.VISIBLE : View.GONE);
            icon.setAlpha(options.getAlpha());
            // View rotation turns the image about its centre, whereas the SDK turns a marker about
            // its anchor point.
            icon.setRotation(options.getRotation());
        }
        view.requestLayout();
        view.invalidate();
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker == infoWindowMarker;
    }

    public void remove(Object shape) {
        if (shape == infoWindowMarker) showInfoWindow(infoWindowMarker, false);
        View icon = markerViews.remove(shape);
        if (icon != null) view.removeView(icon);
        markers.remove(shape);
        polylines.remove(shape);
        polygons.remove(shape);
        view.invalidate();
    }

    /**
     * Shows the marker's info window: the adapter's window, else its contents in a frame, else
     * a frame with the title and snippet (none without a title); hides it when {@code show} is false.
     */
    public void showInfoWindow(final Marker marker, boolean show) {
        if (!show || !markers.containsKey(marker)) {
            if (marker == infoWindowMarker) {
                view.removeView(infoWindow);
                infoWindow = null;
                infoWindowMarker = null;
            }
            return;
        }
        if (infoWindowMarker != null) showInfoWindow(infoWindowMarker, false);
        View content = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        boolean framed = content == null;
        if (content == null && infoWindowAdapter != null) content = infoWindowAdapter.getInfoContents(marker);
        if (content == null && marker.getTitle() != null) content = defaultContents(marker);
        if (content == null) return;
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        FrameLayout window = new FrameLayout(view.getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return true;
            }
        };
        if (framed) {
            window.setBackgroundColor(Color.WHITE);
            window.setPadding(dp(8), dp(8), dp(8), dp(8));
        }
        window.addView(content, content.getLayoutParams() != null ? new FrameLayout.LayoutParams(content.getLayoutParams())
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setOnClickListener(v -> {
            if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
        });
        infoWindow = window;
        infoWindowMarker = marker;
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // ---- camera

    public void moveCamera(CameraUpdate update) {
        setCamera(resolve(update));
        reportMove(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateCamera(CameraUpdate update) {
        // Unlike the SDK, which animates the camera over time, this jumps at once and reports the
        // move just as moveCamera does.
        setCamera(resolve(update));
        reportMove(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density());
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetBounds = bounds;
    }

    // ---- settings

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Shows the type as the panel's colour. */
    public void setMapType(int type) {
        view.setBackgroundColor(background(type));
    }

    /** The stand-in knows no location, so it shows no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    // ---- listeners

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Nothing here takes this listener and marker images have no drag gesture, so draggable
     * markers cannot be moved, unlike with the SDK.
     */
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    // ---- inside

    /** A tap on a marker: the listener, else (when it returns false) info window and centring. */
    private void tapMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
        showInfoWindow(marker, true);
        setCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing));
        reportMove(OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    private CameraPosition resolve(CameraUpdate update) {
        if (update.position != null) return update.position;
        if (update.bounds == null) {
            return new CameraPosition(update.target != null ? update.target : camera.target,
                    Float.isNaN(update.zoom) ? camera.zoom : update.zoom, camera.tilt, camera.bearing);
        }
        LatLngBounds bounds = update.bounds;
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        if (east < west) east += 1;
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        LatLng centre = new LatLng(Projection.latitude((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
        int width = (update.width > 0 ? update.width : view.getWidth()) - 2 * update.padding;
        int height = (update.height > 0 ? update.height : view.getHeight()) - 2 * update.padding;
        float zoom = camera.zoom;
        // With no size given and a map not yet laid out, width goes negative and the zoom stays
        // unchanged, where the SDK throws an IllegalStateException for this bounds update.
        if (width > 0 && height > 0) {
            double worldWidth = 256.0 * density();
            double fit = Math.min(width / (worldWidth * Math.max(east - west, 1e-12)),
                    height / (worldWidth * Math.max(south - north, 1e-12)));
            zoom = (float) Math.min(MAX_ZOOM, Math.log(fit) / Math.log(2));
        }
        // The SDK's bounds update gives a bearing and tilt of 0; this keeps the current ones.
        return new CameraPosition(centre, zoom, camera.tilt, camera.bearing);
    }

    /** Takes the position, zoom clamped to the preferences and target kept inside the target bounds. */
    private void setCamera(CameraPosition position) {
        float zoom = Math.max(Math.max(MIN_ZOOM, minZoom), Math.min(Math.min(MAX_ZOOM, maxZoom), position.zoom));
        LatLng target = position.target;
        if (targetBounds != null && !targetBounds.contains(target)) {
            LatLng sw = targetBounds.southwest;
            LatLng ne = targetBounds.northeast;
            double latitude = Math.max(sw.latitude, Math.min(ne.latitude, target.latitude));
            double longitude = target.longitude;
            if (!targetBounds.contains(new LatLng(latitude, longitude))) {
                double toWest = (sw.longitude - longitude + 360.0) % 360.0;
                double toEast = (longitude - ne.longitude + 360.0) % 360.0;
                longitude = toWest < toEast ? sw.longitude : ne.longitude;
            }
            target = new LatLng(latitude, longitude);
        }
        camera = new CameraPosition(target, zoom, position.tilt, position.bearing);
        view.requestLayout();
        view.invalidate();
    }

    /** Reports a finished camera move to the listeners, later on the main looper. */
    private void reportMove(final int reason) {
        mainHandler.post(() -> {
            if (onCameraMoveStartedListener != null) onCameraMoveStartedListener.onCameraMoveStarted(reason);
            if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
            if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(camera);
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

    private boolean touch(MotionEvent event) {
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            dragging = false;
            if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(camera);
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        }
        return true;
    }

    /** Puts each marker's image at its position (by its anchor) and the info window above its marker. */
    private void placeChildren() {
        Projection projection = getProjection();
        for (Map.Entry<Marker, View> entry : markerViews.entrySet()) {
            MarkerOptions options = markers.get(entry.getKey());
            if (options.getPosition() == null) continue;
            View icon = entry.getValue();
            Point point = projection.toScreenLocation(options.getPosition());
            int width = icon.getMeasuredWidth();
            int height = icon.getMeasuredHeight();
            int left = Math.round(point.x - options.getAnchorU() * width);
            int top = Math.round(point.y - options.getAnchorV() * height);
            icon.layout(left, top, left + width, top + height);
        }
        if (infoWindow != null) {
            View icon = markerViews.get(infoWindowMarker);
            MarkerOptions options = markers.get(infoWindowMarker);
            int x = icon.getLeft() + Math.round(options.getInfoWindowAnchorU() * icon.getWidth());
            int y = icon.getTop() + Math.round(options.getInfoWindowAnchorV() * icon.getHeight());
            int width = infoWindow.getMeasuredWidth();
            int height = infoWindow.getMeasuredHeight();
            infoWindow.layout(x - width / 2, y - height, x - width / 2 + width, y);
        }
    }

    private void drawShapes(Canvas canvas) {
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // All areas are drawn before all lines, each in insertion order, ignoring zIndex, which
        // the SDK uses to order overlays; geodesic shapes are drawn as straight screen lines, not
        // great circles, and clickable lines take no clicks.
        for (PolygonOptions options : polygons.values()) {
            if (!options.isVisible()) continue;
            Path path = path(projection, options.getPoints(), true);
            for (List<LatLng> hole : options.getHoles()) path.addPath(path(projection, hole, true));
            path.setFillType(Path.FillType.EVEN_ODD);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(options.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(options.getStrokeWidth());
            paint.setColor(options.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions options : polylines.values()) {
            if (!options.isVisible()) continue;
            paint.setStrokeWidth(options.getWidth());
            paint.setColor(options.getColor());
            canvas.drawPath(path(projection, options.getPoints(), false), paint);
        }
    }

    private static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        if (close && !points.isEmpty()) path.close();
        return path;
    }

    private View defaultContents(Marker marker) {
        LinearLayout contents = new LinearLayout(view.getContext());
        contents.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(view.getContext());
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        contents.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(view.getContext());
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            contents.addView(snippet);
        }
        return contents;
    }

    private static int background(int mapType) {
        switch (mapType) {
            case MAP_TYPE_SATELLITE:
                return 0xff2f4030;
            case MAP_TYPE_HYBRID:
                return 0xff3c5040;
            // Any other type, such as the SDK's terrain or none type, gets the normal colour here.
            default:
                return 0xffede8dd;
        }
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private int dp(int value) {
        return Math.round(value * density());
    }
}
