/*
 * Declares, as a Retrofit interface, the app's backend calls and its Google Maps web service
 * calls. Backend calls all POST a request object from model.request to the one relative path
 * webservice. Map calls GET absolute Maps URLs with query parameters. Retrofit turns each method
 * into a Call that sends nothing until it is executed or enqueued. Relative paths resolve against
 * the base URL the Retrofit instance is built with. Each response is parsed into the typed class
 * named in the Call.
 */
package com.prinonix.api;

import com.prinonix.model.request.AddCommentReq;
import com.prinonix.model.request.AssignQuotetoAgentReq;
import com.prinonix.model.request.ChangePasswordReq;
import com.prinonix.model.request.CreateForumReq;
import com.prinonix.model.request.FilterSearchReq;
import com.prinonix.model.request.ForgotPasswordReq;
import com.prinonix.model.request.ForumCommentListingReq;
import com.prinonix.model.request.GetAgentAppointmentReq;
import com.prinonix.model.request.GetAgentByLatLngReq;
import com.prinonix.model.request.GetAgentHomeReq;
import com.prinonix.model.request.GetAllAgentReq;
import com.prinonix.model.request.GetAvailableAgentsReq;
import com.prinonix.model.request.GetForumListingReq;
import com.prinonix.model.request.GetListingReq;
import com.prinonix.model.request.GetMyHomeUserReq;
import com.prinonix.model.request.GetPropertyByIdReq;
import com.prinonix.model.request.LoginReq;
import com.prinonix.model.request.ProvideQuoteReq;
import com.prinonix.model.request.RequestQuoteforUserReq;
import com.prinonix.model.request.SaveAppointmentReq;
import com.prinonix.model.request.SaveForumLikesReq;
import com.prinonix.model.request.SaveMyHomeReq;
import com.prinonix.model.request.SearchAgentReq;
import com.prinonix.model.request.SignOutReq;
import com.prinonix.model.request.SignUpReq;
import com.prinonix.model.response.AddCommentResponse;
import com.prinonix.model.response.AuthResp;
import com.prinonix.model.response.CreateForumResp;
import com.prinonix.model.response.DirectionResp;
import com.prinonix.model.response.FilterPropertyResp;
import com.prinonix.model.response.ForgotPasswordResp;
import com.prinonix.model.response.ForumCommentListingResp;
import com.prinonix.model.response.GetAgentAppointmentResp;
import com.prinonix.model.response.GetAgentByLatLngResp;
import com.prinonix.model.response.GetAllAgentsResp;
import com.prinonix.model.response.GetAvailableAgentsResp;
import com.prinonix.model.response.GetForumListingResp;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.model.response.GetMyHomeResp;
import com.prinonix.model.response.GetNearBySchoolsResp;
import com.prinonix.model.response.GetPropertyByIdResp;
import com.prinonix.model.response.GetUserHomeResp;
import com.prinonix.model.response.Place;
import com.prinonix.model.response.PlaceIdResp;
import com.prinonix.model.response.RequestQuoteforUserResp;
import com.prinonix.model.response.SaveAppointmentResp;
import com.prinonix.model.response.SaveForumLikesResp;
import com.prinonix.model.response.SaveMyHomeResp;
import com.prinonix.model.response.SearchAgentAndPropertyResp;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RestApi {


    /**
     * Each shown request class carries a methodName field, and GetAllAgentReq and SignOutReq carry
     * nothing else. Since every one of these calls POSTs to the same path, the calls are told
     * apart only by what the body holds.
     */
    @POST("webservice")
    Call<AuthResp> signUpService(@Body SignUpReq signUpReq);

    @POST("webservice")
    Call<AuthResp> loginService(@Body LoginReq loginReq);

    @POST("webservice")
    Call<CreateForumResp> createforum(@Body CreateForumReq createForumReq);

    @POST("webservice")
    Call<GetAvailableAgentsResp> getAvailableAgentService(@Body GetAvailableAgentsReq getAvailableAgentsReq);

    @POST("webservice")
    Call<SaveMyHomeResp> saveMyHome(@Body SaveMyHomeReq saveMyHomeReq);

    /**
     * Takes the same request type as getMyuserHome below but is parsed into GetUserHomeResp
     * instead of GetMyHomeResp. Swapping the two changes what callers receive.
     */
    @POST("webservice")
    Call<GetUserHomeResp> getMyHomeforUser(@Body GetMyHomeUserReq getMyHomeUserReq);

    @POST("webservice")
    Call<GetMyHomeResp> getMyuserHome(@Body GetMyHomeUserReq getMyHomeUserReq);

    @Multipart
    @POST("webservice")
    Call<AuthResp> editProfileService(
            @QueryMap HashMap<String,String> editProfileReq,
            @Part MultipartBody.Part image);


    @POST("webservice")
    Call<AuthResp> editProfilewithoutPicService(
            @QueryMap HashMap<String,String> editProfileReq);


    @POST("webservice")
    Call<ForgotPasswordResp> forgotPasswordService(@Body ForgotPasswordReq forgotPasswordReq);

    @POST("webservice")
    Call<GetAgentAppointmentResp> getAppointmentlistService(@Body GetAgentAppointmentReq getAgentAppointmentReq);

    @POST("webservice")
    Call<SaveForumLikesResp> saveForumLikes(@Body SaveForumLikesReq saveForumLikesReq);

    @POST("webservice")
    Call<SaveAppointmentResp> saveAppointmentService(@Body SaveAppointmentReq saveAppointmentReq);

    @POST("webservice")
    Call<SearchAgentAndPropertyResp> searchAgentService(@Body SearchAgentReq searchAgentReq);

    @POST("webservice")
    Call<FilterPropertyResp> filterSearchService(@Body FilterSearchReq filterSearchReq);

    /**
     * signOutService and changePasswordService reuse SaveAppointmentResp as their result type, so
     * changes to that class reach these calls too.
     */
    @POST("webservice")
    Call<SaveAppointmentResp> signOutService(@Body SignOutReq signOutReq);

    @POST("webservice")
    Call<SaveAppointmentResp> changePasswordService(@Body ChangePasswordReq changePasswordReq);

    @POST("webservice")
    Call<GetForumListingResp> getForumListing(@Body GetForumListingReq getForumListingReq);

    @POST("webservice")
    Call<ForumCommentListingResp> getforumComments(@Body ForumCommentListingReq forumCommentListingReq);

    @POST("webservice")
    Call<AddCommentResponse>addForumComment(@Body AddCommentReq addCommentReq);

    @POST("webservice")
    Call<GetMyHomeResp> getMyHome(@Body GetAgentHomeReq getAgentHomeReq);

    @POST("webservice")
    Call<GetListingResp> getListingService(@Body GetListingReq getListingReq);

    @POST("webservice")
    Call<GetAgentByLatLngResp> getAgentByLatLng(@Body GetAgentByLatLngReq getAgentByLatLngReq);

    @POST("webservice")
    Call<GetAllAgentsResp> getAllAgents(@Body GetAllAgentReq getAllAgentReq);

    /**
     * The three quote calls share RequestQuoteforUserResp, each sending its own request class.
     */
    @POST("webservice")
    Call<RequestQuoteforUserResp> requestQuoteService(@Body RequestQuoteforUserReq requestQuoteforUserReq);

    @POST("webservice")
    Call<RequestQuoteforUserResp> assignQuoteService(@Body AssignQuotetoAgentReq assignQuotetoAgentReq);

    @POST("webservice")
    Call<RequestQuoteforUserResp> provideQuoteService(@Body ProvideQuoteReq provideQuoteReq);

    @POST("webservice")
    Call<GetPropertyByIdResp> getPropertybyId(@Body GetPropertyByIdReq getPropertyByIdReq);



    /**
     * An absolute URL in the annotation replaces the base URL, so this call goes straight to the
     * Places autocomplete endpoint. The API key is passed on each call as the key query parameter.
     */
    @GET("https://maps.googleapis.com/maps/api/place/autocomplete/json")
    Call<Place> getCityResults(@Query("input") String text, @Query("key") String key);


    /**
     * Fetches Places details for a placeid, such as one taken from getCityResults, into
     * PlaceIdResp.
     */
    @GET("https://maps.googleapis.com/maps/api/place/details/json")
    Call<PlaceIdResp> getLatLng(@Query("placeid") String placeId, @Query("key") String key);

    /**
     * Nearby search expects location as latitude,longitude, for example "40.7,-74.0", and radius
     * in meters. Every value here is a String, so callers must format them. The type parameter
     * narrows the results to one place type.
     */
    @GET("https://maps.googleapis.com/maps/api/place/nearbysearch/json")
    Call<GetNearBySchoolsResp> getSchools(@Query("location") String latLn, @Query("radius") String radius,
                                       @Query("key") String key, @Query("type") String type, @Query("sensor") String sensor);



    /**
     * Sends origin and destination as free strings, such as addresses or lat,lng pairs, plus key
     * and sensor. The result parses into DirectionResp.
     */
    @GET("https://maps.googleapis.com/maps/api/directions/json")
    Call<DirectionResp> getdirection(@Query("origin") String origin, @Query("destination") String destination,
                                     @Query("key") String key, @Query("sensor") String sensor);

    /**
     * Same endpoint as getSchools but without the type and sensor parameters, so results are not
     * narrowed by place type.
     */
    @GET("https://maps.googleapis.com/maps/api/place/nearbysearch/json")
    Call<GetNearBySchoolsResp> getNearByPlaces(@Query("location") String latLn, @Query("radius") String radius,
                                               @Query("key") String key);


    /**
     * Shares the directions endpoint and DirectionResp with getdirection, adding a mode parameter
     * that selects the travel mode.
     */
    @GET("https://maps.googleapis.com/maps/api/directions/json")
    Call<DirectionResp> gettime(@Query("origin") String origin, @Query("destination") String destination,
                                @Query("mode") String mode, @Query("sensor") String sensor);

    /**
     * Reuses DirectionResp as the parsed type for the distance matrix endpoint, sharing it with
     * both directions calls.
     */
    @GET("https://maps.googleapis.com/maps/api/distancematrix/json")
    Call<DirectionResp> getdistance(@Query("origin") String origin, @Query("destination") String destination,
                                    @Query("key") String key);



}
