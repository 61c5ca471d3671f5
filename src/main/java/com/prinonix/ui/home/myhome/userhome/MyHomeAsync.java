/*
 * Runs the save-home, quote-request and home-lookup calls asynchronously through the Retrofit
 * service from ServiceGenerator, and turns each reply into one callback on the presenter that
 * created it. No state is kept between calls beyond that presenter reference, so calls may be
 * issued in any order and their replies arrive independently.
 */
package com.prinonix.ui.home.myhome.userhome;

import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetMyHomeUserReq;
import com.prinonix.model.request.RequestQuoteforUserReq;
import com.prinonix.model.request.SaveMyHomeReq;
import com.prinonix.model.response.GetUserHomeResp;
import com.prinonix.model.response.RequestQuoteforUserResp;
import com.prinonix.model.response.SaveMyHomeResp;
import com.prinonix.util.CommonMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MyHomeAsync
{
    /**
     * Held as the callback interface; the constructor accepts only a MyHomePresenter, which
     * implements it.
     */
    private IMyHomePresenterView presenterView;
    private static final String TAG = "MyHomeAsync";


    MyHomeAsync(MyHomePresenter presenter)
    {
        this.presenterView = presenter;
    }

    void callsaveHomeService(SaveMyHomeReq request)
    {
        ServiceGenerator.createService().saveMyHome(request).enqueue(new Callback<SaveMyHomeResp>() {
            @Override
            public void onResponse(Call<SaveMyHomeResp> call, Response<SaveMyHomeResp> response) {

                // Only HTTP 200 counts as a reply to inspect; any other code, like a network
                // failure below, reports a failed save.
                if (response.code() == 200) {

                    if (response.body().getData() != null)
                    {
                        // The presenter forwards getData().getId() to updateUI as its homeId
                        // argument.
                        presenterView.onSuccessHomeSaved(response.body().getMessage(), response.body().getData().getId());
                    }

                } else {

                    presenterView.onFailedHomeSaved();

                }

            }

            @Override
            public void onFailure(Call<SaveMyHomeResp> call, Throwable t) {

                presenterView.onFailedHomeSaved();
            }
        });
    }


    void callRequestQuote(RequestQuoteforUserReq request)
    {
        ServiceGenerator.createService().requestQuoteService(request).enqueue(new Callback<RequestQuoteforUserResp>() {
            @Override
            public void onResponse(Call<RequestQuoteforUserResp> call, Response<RequestQuoteforUserResp> response) {

                // A quote counts as requested only for HTTP 200 with status 1 and non-null data.
                // Any non-200 code or a network failure reports a failure.
                if (response.code() == 200) {

                    if (response.body().getStatus() == 1) {

                        if (response.body().getData() != null)
                        {
                            presenterView.OnSuccessQuoteRequested();
                        }

                    }

                } else {

                    presenterView.onFailedQuoteRequested();
                }

            }

            @Override
            public void onFailure(Call<RequestQuoteforUserResp> call, Throwable t) {

                presenterView.onFailedQuoteRequested();
            }
        });

    }


    void callGetHomeUserService()
    {
        // The request names its server method in methodName and carries the current user's id as a
        // string.
        GetMyHomeUserReq request=new GetMyHomeUserReq();
        request.methodName="getUserHome";
        // Precondition: CommonMethods.getUser_resp() must return a response with data, because its
        // id is read without checks; for example id 42 becomes user_id "42".
        request.user_id=String.valueOf(CommonMethods.getUser_resp().getData().getId());

        ServiceGenerator.createService().getMyHomeforUser(request).enqueue(new Callback<GetUserHomeResp>() {
            @Override
            public void onResponse(Call<GetUserHomeResp> call, Response<GetUserHomeResp> response) {

                if (response.code() == 200) {

                    // The view hears back here only for status 1, and the list size then chooses
                    // between the homes list and the no-home state.
                    if (response.body().getStatus() == 1) {


                        // One or more homes are passed on unchanged; an empty list selects the
                        // no-home state.
                        if (response.body().getData().size() > 0)
                        {
                            presenterView.isUserAddedHome(response.body().getData());

                        }
                        else
                        {
                            presenterView.NoHomeAdded();
                        }



                    }

                }

            }

            @Override
            public void onFailure(Call<GetUserHomeResp> call, Throwable t) {
                // A network failure also selects the no-home state, so the view cannot tell it
                // apart from an empty list.
                presenterView.NoHomeAdded();


            }
        });
    }




}
