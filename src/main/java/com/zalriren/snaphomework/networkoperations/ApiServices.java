/*
 * Declares Retrofit endpoints that each return an RxJava Single, which emits once with the parsed
 * response or signals an error. Every method takes its full target address per call through @Url,
 * so one service instance can reach different hosts. Three methods post form-encoded field maps
 * with Token, X-Token and X-DID headers and get back raw Gson JsonObjects. The search methods send
 * an Authorization header and receive typed models, either by posting a JSON body or, in one
 * overload, by passing q, size and from as query parameters.
 */
package com.zalriren.snaphomework.networkoperations;

import com.google.gson.JsonObject;
import com.zalriren.snaphomework.models.AwsSearchModel;
import com.zalriren.snaphomework.registration.selectschool.model.AwsSchoolSearch;
import com.zalriren.snaphomework.social.model.AwsUserModel;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiServices {

    @FormUrlEncoded
    @POST
    Single<JsonObject> callApi(@Url String url, @FieldMap Map<String, String> fieldMap,
                            @Header("Token") String authorization, @Header("X-Token") String authtoken,
                            @Header("X-DID") String X_DID);

    @FormUrlEncoded
    @POST
    Single<JsonObject> captureUserSearchKeyword(@Url String url, @FieldMap Map<String, String> fieldMap,
                                             @Header("Token") String Token, @Header("X-Token") String PrivateToken, @Header("X-DID") String DeviceToken);

    @FormUrlEncoded
    @POST
    Single<JsonObject> socialUserInvite(@Url String url, @FieldMap Map<String, String> fieldMap,
                                     @Header("Token") String authorization, @Header("X-Token") String authtoken,
                                     @Header("X-DID") String X_DID);


    @POST
    Single<AwsSchoolSearch> searchSchool(@Url String url, @Body JsonObject studentmodel,
                                      @Header("Authorization") String authorization);

    @POST
    Single<AwsSearchModel> searchAWS(@Url String url, @Body JsonObject studentmodel,
                                  @Header("Authorization") String authorization);

    @POST
    Single<AwsUserModel> searchCompaignUser(@Url String url, @Body JsonObject studentmodel,
                                      @Header("Authorization") String authorization);

    /**
     * Shares the name searchAWS with the POST method above but differs in parameters; this form
     * sends a GET whose search terms go in the query string instead of a body.
     */
    @GET
    Single<AwsSearchModel> searchAWS(@Url String url, @Query("q") String values,
                                  @Query("size") String size, @Query("from") String from,
                                  @Header("Authorization") String authorization);
}
