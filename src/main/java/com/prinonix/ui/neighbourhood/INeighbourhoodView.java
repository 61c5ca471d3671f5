/*
 * Screen contract the presenter drives, implemented by ActNeighbourhood: travel times, a route to
 * draw, the school list or its empty state, and nearby-place markers.
 */
package com.prinonix.ui.neighbourhood;

import com.google.android.gms.maps.model.PolylineOptions;
import com.prinonix.model.response.GetNearBySchoolsResp;
import com.prinonix.ui.base.iBaseView;

import java.util.List;

public interface INeighbourhoodView extends iBaseView {

    void setWalktime(String walkduration);
    void setTransittime(String transitduration);
    void setBicycletime(String bycycleduration);
    void showRoute(PolylineOptions polyLine);
    void setschoolAdapter(List<GetNearBySchoolsResp.ResultsBean> schools);
    void showNearByPlaces(List<GetNearBySchoolsResp.ResultsBean> places);
    void ShowNoSchoolsNearby();
}
