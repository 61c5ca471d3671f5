/*
 * Declares the results a neighbourhood data source reports back: walk, transit and cycling
 * durations, a route polyline, nearby schools or places, and the no-school and no-route cases.
 */
package com.prinonix.ui.neighbourhood;

import com.google.android.gms.maps.model.PolylineOptions;
import com.prinonix.model.response.GetNearBySchoolsResp;

import java.util.List;

public interface INeighbourhoodPresenterView {

    void setWalkduration(String walkduration);
    void settransitduration(String transitduration);
    void setbicycleduration(String bycycleduration);
    void addPolylines(PolylineOptions polyLine);
    void setNearBySchools(List<GetNearBySchoolsResp.ResultsBean> results);
    void NoSchoolResult();
    void setNearbyPlaces(List<GetNearBySchoolsResp.ResultsBean> results);
    void setNoRoute();

}
