/*
 * Sends a getPropertyById request for one property through the shared Retrofit service and returns
 * the result to the presenter. The call is queued asynchronously. Only a 200 response with
 * non-null data is passed on through getImages. Other codes, null data and network failures are
 * just logged, so the screen gets no callback in those cases.
 */
package com.prinonix.ui.home.properties.propertyImages;

import android.util.Log;

import com.google.gson.Gson;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetPropertyByIdReq;
import com.prinonix.model.response.GetPropertyByIdResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PropertyImagesAsync {

    private IPropertyImagesPresenterView presenterView;
    private static final String TAG = "PropertyImagesAsync";

    /**
     * Takes the concrete presenter but keeps only its callback interface.
     */
    PropertyImagesAsync(PropertyImagesPresenter propertyImagesPresenterView){
        this.presenterView = propertyImagesPresenterView;
    }

    void callGetImagesService(String propertyId){
        Log.e("callGetIma: ", " " + propertyId);
        GetPropertyByIdReq getPropertyByIdReq = new GetPropertyByIdReq();
        getPropertyByIdReq.methodName = "getPropertyById";
        getPropertyByIdReq.property_id = propertyId;

        Call<GetPropertyByIdResp> getPropertyByIdRespCall = ServiceGenerator.createService().getPropertybyId(getPropertyByIdReq);
        // Retrofit's enqueue runs the request off the calling thread and, on Android, delivers
        // callbacks on the main thread, so the view can update widgets directly.
        getPropertyByIdRespCall.enqueue(new Callback<GetPropertyByIdResp>() {
            @Override
            public void onResponse(Call<GetPropertyByIdResp> call, Response<GetPropertyByIdResp> response) {
                Log.e("onResponse:", "test" + new Gson().toJson(response.body()));
                if (response.code() == 200) {
                    if (response.body().getData() != null){
                        Log.e("onResponse:", "test" + response.body().getData());
                        presenterView.getImages(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetPropertyByIdResp> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }
}
