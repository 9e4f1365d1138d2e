/*
 * Declares three Retrofit endpoints, each sending the caller's token as the Authorization header.
 * One posts a team selection as a request body, one posts profile changes as form fields, and one
 * fetches the user's details. Paths are relative to the base URL of whichever Retrofit instance
 * builds this interface.
 */
package com.galvadex.www.newfcl.Retrofit;

import com.galvadex.www.newfcl.Retrofit.requests.CreateUserTeamRequest;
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

    @POST("v1/user_tournament_player/mobile")
    Call<CreateUserTeamResponse> createUserTeam(@Header("Authorization") String token,
                                                @Body CreateUserTeamRequest createUserTeamRequest);

    /**
     * FormUrlEncoded is required for the Field parameters, and the profile picture travels as a
     * plain string field named pic, next to its name field.
     */
    @FormUrlEncoded
    @POST("v2/update")
    Call<UpdateUserDetailResponse> updateUser(@Header("Authorization") String token,
                                              @Field("country") String countryName,
                                              @Field("pic_name") String profilePicName,
                                              @Field("username") String userName,
                                              @Field("your_name") String name,
                                              @Field("pic") String base64ProfilePic);

    @GET("v2/show")
    Call<ShowUserResponse> showUser(@Header("Authorization") String token);


}
