package com.prinonix.api;

import com.prinonix.MovilApp;
import com.prinonix.R;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the RestApi. The backend base URL is the string resource base_url; the requests RestApi
 * addresses to maps.googleapis.com go to the string resource maps_api_url instead.
 */
public class ServiceGenerator {

    private static final String GOOGLE_MAPS_HOST = "maps.googleapis.com";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    if (GOOGLE_MAPS_HOST.equals(request.url().host())) {
                        HttpUrl mapsUrl = HttpUrl.get(MovilApp.getAppContext().getString(R.string.maps_api_url));
                        request = request.newBuilder().url(request.url().newBuilder()
                                .scheme(mapsUrl.scheme()).host(mapsUrl.host()).port(mapsUrl.port()).build()).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    /**
     * The backend: every call posts to the relative "webservice" path.
     */
    public static RestApi createService() {
        return create(MovilApp.getAppContext().getString(R.string.base_url));
    }

    /**
     * The Google web services the app calls: places autocomplete and details, nearby places and
     * schools, and directions.
     */
    public static RestApi createLocationService() {
        return create(MovilApp.getAppContext().getString(R.string.maps_api_url));
    }

    private static RestApi create(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(RestApi.class);
    }
}
