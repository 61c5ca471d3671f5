/*
 * Sends the get-by-ID request for one property through Retrofit and passes the result to the
 * presenter. callPropertydetailByIdService builds a request naming the method "getPropertyById"
 * with the given ID and enqueues it. It returns at once, and the outcome arrives later on the
 * callback. Only an HTTP 200 reply whose body carries data reaches onSuccess; a non-200 code, a
 * 200 with no data and a transport failure are only logged.
 */
package com.prinonix.ui.home.properties.propertyDetail;

import android.util.Log;

import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetPropertyByIdReq;
import com.prinonix.model.response.GetPropertyByIdResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PropertydetailAsync {
    private static final String TAG = "PropertydetailAsync";
    private IPropertydetailPresenterView presenterView;

    public PropertydetailAsync(PropertyDetailPresenter presenterView) {
        this.presenterView = presenterView;
    }

    public void callPropertydetailByIdService(String property_id) {
        GetPropertyByIdReq propertyByIdReq = new GetPropertyByIdReq();
        propertyByIdReq.methodName = "getPropertyById";
        propertyByIdReq.property_id = property_id;
        Log.e("callPropertydetail ", " " + property_id);
        Call<GetPropertyByIdResp> getPropertyResponseCall = ServiceGenerator.createService().getPropertybyId(propertyByIdReq);
        getPropertyResponseCall.enqueue(new Callback<GetPropertyByIdResp>() {
            @Override
            public void onResponse(Call<GetPropertyByIdResp> call, Response<GetPropertyByIdResp> response) {
                // Any code other than exactly 200, including other 2xx codes, takes the logging
                // branch.
                if (response.code() == 200) {
                    if (response.body().getData() != null) {
                        Log.e("onResponse:propertyID ", " " + response.body().getData().getLat());
                        presenterView.onSuccess(response.body().getData());
                    } else {
                        Log.e(TAG, "onResponse: " + response);
                    }
                } else {
                    Log.e(TAG, "onResponse: not 200 " + response);
                }
            }


            @Override
            public void onFailure(Call<GetPropertyByIdResp> call, Throwable t) {
                // Network or conversion errors only print the stack trace; the presenter, and so
                // the screen, receives no call.
                t.printStackTrace();
            }
        });
    }
}
