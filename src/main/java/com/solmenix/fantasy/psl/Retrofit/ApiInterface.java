/*
 * Declares three Retrofit requests against paths relative to the client's base URL: fetch the
 * user, update the user with form fields, and create a team from a request body. Each returns a
 * Call that does nothing until it is executed or enqueued, which ApiWrapper does.
 */
package com.solmenix.fantasy.psl.Retrofit;

import com.solmenix.fantasy.psl.Retrofit.requests.CreateUserTeamRequest;
import com.solmenix.fantasy.psl.Retrofit.responses.CreateUserTeamResponse;
import com.solmenix.fantasy.psl.Retrofit.responses.ShowUserResponse;
import com.solmenix.fantasy.psl.Retrofit.responses.UpdateUserDetailResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {


    /**
     * The header value is sent exactly as given; ApiWrapper adds the Bearer prefix.
     */
    @GET("v2/show")
    Call<ShowUserResponse> showUser(@Header("Authorization") String accessToken);

    /**
     * Fields are sent as form-encoded pairs, and Retrofit leaves out any field whose value is
     * null.
     */
    @FormUrlEncoded
    @POST("v2/update")
    Call<UpdateUserDetailResponse> updateUser(@Header("Authorization") String accessToken,
                                              @Field("country") String country,
                                              @Field("pic_name") String pic_name,
                                              @Field("username") String username,
                                              @Field("your_name") String your_name,
                                              @Field("pic") String pic
    );

    @POST("v1/user_tournament_player/mobile")
    Call<CreateUserTeamResponse> createUserTeam(@Header("Authorization") String accessToken,
                                                @Body CreateUserTeamRequest body
    );

}
