/*
 * Runs the three network calls behind the forum comments screen and turns each outcome into a call
 * on the presenter's callback interface. callCommentService loads a forum's comments,
 * callSaveLikeService records a like, and callAddCommentService posts a comment; each is enqueued
 * and returns at once, with results arriving later through Retrofit callbacks. Comment loading and
 * comment posting route every non-success case to onFailureAddingComments, while the like call
 * reports only success.
 */
package com.prinonix.ui.forum;

import android.util.Log;

import com.google.gson.Gson;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.AddCommentReq;
import com.prinonix.model.request.ForumCommentListingReq;
import com.prinonix.model.request.SaveForumLikesReq;
import com.prinonix.model.response.AddCommentResponse;
import com.prinonix.model.response.ForumCommentListingResp;
import com.prinonix.model.response.SaveForumLikesResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForumCommentAsync {

    /**
     * The presenter is kept only through its callback interface, so these calls reach just the
     * four methods it declares.
     */
    private IAgentCommentPresenterView presenterView;

    public ForumCommentAsync(AgentForumCommentPresenter presenterView) {
        this.presenterView = presenterView;
    }

    /**
     * Builds the listing request from the forum and agent ids plus the fixed method name, then
     * enqueues it.
     */
    public void callCommentService(String forumId, String agent_id) {
        final ForumCommentListingReq forumCommentListingReq = new ForumCommentListingReq();
        forumCommentListingReq.agent_id = agent_id;
        forumCommentListingReq.forum_id = forumId;
        Log.e("callCommentService: ", " " + agent_id + "forumId" + forumId);
        forumCommentListingReq.methodName = "forumCommentListing";
        ServiceGenerator.createService().getforumComments(forumCommentListingReq).enqueue(new Callback<ForumCommentListingResp>() {
            @Override
            public void onResponse(Call<ForumCommentListingResp> call, Response<ForumCommentListingResp> response) {
                // Only HTTP 200 with non-null data yields onSuccess; 200 with null data, any other
                // status, and a network failure all end in onFailureAddingComments.
                if (response.code() == 200) {
                    if (response.body().getData() != null) {
                        Log.e("onResponse: ", " " + new Gson().toJson(response.body()));
                        presenterView.onSuccess(response.body().getData());
                    } else {
                        Log.e("onResponse: ", " " + new Gson().toJson(response.body()));
                        presenterView.onFailureAddingComments();
                    }
                } else {
                    presenterView.onFailureAddingComments();
                }

            }

            @Override
            public void onFailure(Call<ForumCommentListingResp> call, Throwable t) {
                t.printStackTrace();
                presenterView.onFailureAddingComments();

            }
        });

    }

    /**
     * A like is reported through saveLike only for status 200 with non-null data; any other status
     * or a network failure leaves the presenter uncalled.
     */
    public void callSaveLikeService(SaveForumLikesReq likesReq) {
        ServiceGenerator.createService().saveForumLikes(likesReq).enqueue(new Callback<SaveForumLikesResp>() {
            @Override
            public void onResponse(Call<SaveForumLikesResp> call, Response<SaveForumLikesResp> response) {
                if (response.code() == 200 && response.body().getData() != null) {
                    Log.e("onResponse:likes ", new Gson().toJson(response.body()) + "");
                    presenterView.saveLike(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<SaveForumLikesResp> call, Throwable t) {

            }
        });
    }

    public void callAddCommentService(AddCommentReq commentReq) {
        ServiceGenerator.createService().addForumComment(commentReq).enqueue(new Callback<AddCommentResponse>() {
            @Override
            public void onResponse(Call<AddCommentResponse> call, Response<AddCommentResponse> response) {
                // Success here means status 200 with non-null data and is signalled through
                // OnCommentAdded without passing the data on.
                if (response.code() == 200) {
                    if (response.body().getData() != null) {
                        presenterView.OnCommentAdded();
                    } else {
                        presenterView.onFailureAddingComments();
                    }
                } else {
                    presenterView.onFailureAddingComments();
                }
            }

            @Override
            public void onFailure(Call<AddCommentResponse> call, Throwable t) {
                presenterView.onFailureAddingComments();
            }
        });
    }
}
