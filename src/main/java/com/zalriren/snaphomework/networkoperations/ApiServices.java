package com.zalriren.snaphomework.networkoperations;

import com.google.gson.JsonObject;
import com.zalriren.snaphomework.models.AwsSearchModel;
import com.zalriren.snaphomework.registration.selectschool.model.AwsSchoolSearch;
import com.zalriren.snaphomework.social.model.AwsUserModel;

import j4.r_2;

import java.util.Map;

import s6.a_2;
import s6.d_2;
import s6.e_2;
import s6.f_2;
import s6.i;
import s6.o_2;
import s6.t_2;
import s6.y_2;

/**
 * Every method takes the full target url per call rather than a fixed path.
 */
public interface ApiServices {

    /**
     * callApi, captureUserSearchKeyword and socialUserInvite send the field map with the same
     * three headers: Token, X-Token and X-DID.
     */
    @e_2
    @o_2
    r_2<JsonObject> callApi(@y_2 String url, @d_2 Map<String, String> fieldMap,
                            @i("Token") String authorization, @i("X-Token") String authtoken,
                            @i("X-DID") String X_DID);

    @e_2
    @o_2
    r_2<JsonObject> captureUserSearchKeyword(@y_2 String url, @d_2 Map<String, String> fieldMap,
                                             @i("Token") String Token, @i("X-Token") String PrivateToken, @i("X-DID") String DeviceToken);

    @e_2
    @o_2
    r_2<JsonObject> socialUserInvite(@y_2 String url, @d_2 Map<String, String> fieldMap,
                                     @i("Token") String authorization, @i("X-Token") String authtoken,
                                     @i("X-DID") String X_DID);


    /**
     * These search calls send a JSON body and carry only an Authorization header.
     */
    @o_2
    r_2<AwsSchoolSearch> searchSchool(@y_2 String url, @a_2 JsonObject studentmodel,
                                      @i("Authorization") String authorization);

    @o_2
    r_2<AwsSearchModel> searchAWS(@y_2 String url, @a_2 JsonObject studentmodel,
                                  @i("Authorization") String authorization);

    @o_2
    r_2<AwsUserModel> searchCompaignUser(@y_2 String url, @a_2 JsonObject studentmodel,
                                      @i("Authorization") String authorization);

    /**
     * This overload of searchAWS sends q, size and from as query values instead of a body. All
     * three are strings, so numbers must be passed already formatted.
     */
    @f_2
    r_2<AwsSearchModel> searchAWS(@y_2 String url, @t_2("q") String values,
                                  @t_2("size") String size, @t_2("from") String from,
                                  @i("Authorization") String authorization);
}
