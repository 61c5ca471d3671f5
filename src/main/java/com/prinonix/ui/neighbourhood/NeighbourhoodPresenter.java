/*
 * Turns the neighbourhood screen's requests into asynchronous Retrofit calls on the location
 * service and passes each result back through this class's own interface methods to
 * INeighbourhoodView. setSchools records the property position that getNearByPlaces reuses, so
 * setSchools must run first; otherwise the places search is sent a null location. Each callback
 * either passes a non-empty result on or falls back to a no-result path that tells the user. The
 * no-result path covers a missing body, a missing or empty list, and a network failure.
 */
package com.prinonix.ui.neighbourhood;

import android.graphics.Color;
import android.util.Log;

import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.response.DirectionResp;
import com.prinonix.model.response.GetNearBySchoolsResp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relays between ActNeighbourhood and the Google web services: schools and places near the
 * property (Places nearby search) and the route to it (Directions).
 */
public class NeighbourhoodPresenter implements INeighbourhoodPresenterView {

    private static final String TAG = "NeighbourhoodPresenter";
    private static final String API_KEY = "YOUR_PLACES_API_KEY";
    /**
     * Search radius in metres, sent as text with both nearby searches.
     */
    private static final String RADIUS = "5000";

    /**
     * The activity, seen only through its view interface. Every outcome leaves this class through
     * it.
     */
    private INeighbourhoodView neighbourhoodView;

    /**
     * "lat,lng" of the property, kept from setSchools for getNearByPlaces.
     */
    private String propertyLocation;

    public NeighbourhoodPresenter(ActNeighbourhood actNeighbourhood) {
        this.neighbourhoodView = actNeighbourhood;
    }

    public void setSchools(String lat, String lng) {
        // For example, lat "12.9" and lng "77.6" give "12.9,77.6", the "lat,lng" form both nearby
        // searches send.
        propertyLocation = lat + "," + lng;
        // The "school" value limits this search, while getNearByPlaces sends no such value and so
        // gets places of any kind.
        ServiceGenerator.createLocationService().getSchools(propertyLocation, RADIUS, API_KEY, "school", "false")
                .enqueue(new Callback<GetNearBySchoolsResp>() {
                    @Override
                    public void onResponse(Call<GetNearBySchoolsResp> call, Response<GetNearBySchoolsResp> response) {
                        // A null body, a null results list or an empty one all lead to
                        // NoSchoolResult, so the view always gets exactly one of the two calls.
                        if (response.body() != null && response.body().getResults() != null
                                && response.body().getResults().size() > 0) {
                            setNearBySchools(response.body().getResults());
                        } else {
                            NoSchoolResult();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetNearBySchoolsResp> call, Throwable t) {
                        Log.e(TAG, "onFailure: schools " + t.getMessage());
                        // A network failure ends the same way as an empty result.
                        NoSchoolResult();
                    }
                });
    }

    public void setDirections(double originLat, double originLng, double destLat, double destLng) {
        // Each pair of doubles is joined into "lat,lng" text; for example, 12.9 and 77.6 give
        // "12.9,77.6".
        ServiceGenerator.createLocationService().getdirection(originLat + "," + originLng, destLat + "," + destLng, API_KEY, "false")
                .enqueue(new Callback<DirectionResp>() {
                    @Override
                    public void onResponse(Call<DirectionResp> call, Response<DirectionResp> response) {
                        if (response.body() != null && response.body().getRoutes() != null
                                && response.body().getRoutes().size() > 0) {
                            // Only the first route is drawn. Its overview polyline is an encoded
                            // string that PolyUtil.decode turns into the list of LatLng points for
                            // the map.
                            String points = response.body().getRoutes().get(0).getOverview_polyline().getPoints();
                            // Drawn blue and 10 pixels wide, then handed through addPolylines to
                            // showRoute.
                            addPolylines(new PolylineOptions().addAll(PolyUtil.decode(points)).color(Color.BLUE).width(10f));
                        } else {
                            setNoRoute();
                        }
                    }

                    @Override
                    public void onFailure(Call<DirectionResp> call, Throwable t) {
                        Log.e(TAG, "onFailure: directions " + t.getMessage());
                        setNoRoute();
                    }
                });
    }

    public void getNearByPlaces() {
        // Sends the location saved by the last setSchools call; before any such call it is null.
        ServiceGenerator.createLocationService().getNearByPlaces(propertyLocation, RADIUS, API_KEY)
                .enqueue(new Callback<GetNearBySchoolsResp>() {
                    @Override
                    public void onResponse(Call<GetNearBySchoolsResp> call, Response<GetNearBySchoolsResp> response) {
                        // The view fits the camera to the places, which needs at least one.
                        if (response.body() != null && response.body().getResults() != null
                                && response.body().getResults().size() > 0) {
                            setNearbyPlaces(response.body().getResults());
                        } else {
                            // The dialog is dismissed here because showNearByPlaces, the success
                            // path, is not reached.
                            neighbourhoodView.dismissProgressDialog();
                            neighbourhoodView.doToast("No places found nearby");
                        }
                    }

                    @Override
                    public void onFailure(Call<GetNearBySchoolsResp> call, Throwable t) {
                        Log.e(TAG, "onFailure: nearby " + t.getMessage());
                        neighbourhoodView.dismissProgressDialog();
                        neighbourhoodView.doToast("Server not reachable");
                    }
                });
    }

    /**
     * These three duration setters hand the text to the view unchanged.
     */
    @Override
    public void setWalkduration(String walkduration) {
        neighbourhoodView.setWalktime(walkduration);
    }

    @Override
    public void settransitduration(String transitduration) {
        neighbourhoodView.setTransittime(transitduration);
    }

    @Override
    public void setbicycleduration(String bycycleduration) {
        neighbourhoodView.setBicycletime(bycycleduration);
    }

    @Override
    public void addPolylines(PolylineOptions polyLine) {
        neighbourhoodView.showRoute(polyLine);
    }

    @Override
    public void setNearBySchools(List<GetNearBySchoolsResp.ResultsBean> results) {
        neighbourhoodView.setschoolAdapter(results);
    }

    @Override
    public void NoSchoolResult() {
        neighbourhoodView.ShowNoSchoolsNearby();
    }

    @Override
    public void setNearbyPlaces(List<GetNearBySchoolsResp.ResultsBean> results) {
        neighbourhoodView.showNearByPlaces(results);
    }

    @Override
    public void setNoRoute() {
        // showRoute, which dismisses the dialog, is not reached.
        neighbourhoodView.dismissProgressDialog();
        // Shown after the dialog is gone, so the message is not hidden behind it.
        neighbourhoodView.doToast("No route found");
    }
}
