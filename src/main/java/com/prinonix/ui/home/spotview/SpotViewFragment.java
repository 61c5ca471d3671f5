package com.prinonix.ui.home.spotview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.ui.home.spotview.utils.PaintUtils;

import java.io.IOException;

/**
 * Camera view of the nearby properties: the back camera's preview fills the screen, DataView lays
 * a marker over it for each property by its bearing against the heading read from the sensors, and
 * paints the radar on a drawing view between the two.
 */
public class SpotViewFragment extends Fragment implements SensorEventListener, SurfaceHolder.Callback {

    private static final String TAG = "SpotViewFragment";
    private static final int REQUEST_CAMERA = 31;

    /**
     * The root layout; DataView inflates the property panel against it and hands the panel back
     * through addPropertyDetail.
     */
    ViewGroup view;
    private RelativeLayout rlMarkers;
    private View drawView;
    private SurfaceHolder surfaceHolder;
    private boolean isSurfaceReady;

    private GetListingResp listingResp;
    private DataView dataView;
    private Camera camera;
    private SensorManager sensorManager;
    private float[] gravity, geomagnetic;
    private float yaw, pitch, roll;

    public SpotViewFragment() {

    }

    /**
     * The system recreates fragments through the no-arg constructor, so the listing passed here is
     * lost on recreation and no markers are shown then.
     */
    public SpotViewFragment(String strGetListing) {
        listingResp = new Gson().fromJson(strGetListing, GetListingResp.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (ViewGroup) inflater.inflate(R.layout.fragment_spot_view, container, false);
        SurfaceView surfaceView = view.findViewById(R.id.sv_spot_view_camera);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        rlMarkers = view.findViewById(R.id.rl_spot_view_markers);

        // Painted between the preview and the markers, so it takes no taps from them.
        drawView = new View(getActivity()) {
            @Override
            protected void onDraw(Canvas canvas) {
                if (dataView.isInited()) {
                    PaintUtils dw = new PaintUtils(canvas);
                    dataView.draw(dw, yaw, pitch, roll);
                    dataView.drawPOI(dw, 1f);
                }
            }
        };
        view.addView(drawView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dataView = new DataView(getActivity(), this);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && isResumed()) {
            openCamera();
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            startPreview();
        } catch (Exception e) {
            Log.e(TAG, "openCamera: ", e);
        }
    }

    private void startPreview() {
        if (camera == null || !isSurfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "startPreview: ", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceReady = false;
    }

    /**
     * Yaw is the back camera's heading in degrees east of north, pitch its angle from straight
     * down (90 when the phone is held upright) and roll the turn about it, from the rotation
     * matrix of the last gravity and magnetic readings.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] r = new float[9];
        if (gravity == null || geomagnetic == null || !SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            return;
        }
        // The back camera looks along the device's -z axis, which is the third column of r negated.
        yaw = (float) ((Math.toDegrees(Math.atan2(-r[2], -r[5])) + 360) % 360);
        pitch = (float) Math.toDegrees(Math.acos(r[8]));
        roll = (float) Math.toDegrees(SensorManager.getOrientation(r, new float[3])[2]);

        if (!dataView.isInited() && listingResp != null && camera != null && rlMarkers.getWidth() > 0) {
            dataView.init(listingResp, rlMarkers.getWidth(), rlMarkers.getHeight(), camera, getResources().getDisplayMetrics(), rlMarkers);
        }
        drawView.invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    void addPropertyDetail(View propertyDetail) {
        view.addView(propertyDetail);
    }

    void removePropertyDetail(View propertyDetail) {
        view.removeView(propertyDetail);
    }
}
