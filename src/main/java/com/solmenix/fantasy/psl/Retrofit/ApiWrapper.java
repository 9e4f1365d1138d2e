/*
 * Turns the raw Retrofit calls into callback-driven operations for the rest of the app. Each
 * public method prefixes the token with Bearer, builds the Call through ApiInterface, enqueues it
 * and reports to one ApiCallback: a result through onApiResponse or a failure through
 * onApiErrorResponse. All requests share one ApiInterface, created from ApiClient when the single
 * instance is first built.
 */
package com.solmenix.fantasy.psl.Retrofit;

import com.solmenix.fantasy.psl.Retrofit.requests.CreateUserTeamRequest;
import com.solmenix.fantasy.psl.Retrofit.requests.UpdateUserDetailRequest;
import com.solmenix.fantasy.psl.Retrofit.responses.CreateUserTeamResponse;
import com.solmenix.fantasy.psl.Retrofit.responses.ShowUserResponse;
import com.solmenix.fantasy.psl.Retrofit.responses.UpdateUserDetailResponse;
import com.solmenix.fantasy.psl.interfaces.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ApiWrapper {

    private ApiInterface apiInterface;
    /**
     * Package-visible static holding the single instance; the constructor also assigns it.
     */
    static ApiWrapper instance;

    private ApiWrapper() {
        instance = this;
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Builds the instance on first use and returns the same one on every later call.
     */
    public static ApiWrapper getInstance() {
        if (instance == null) {
            instance = new ApiWrapper();
        }
        return instance;
    }


    public void createUserTeam(CreateUserTeamRequest requestBody, String accessToken, final ApiCallback apiCallback) {
        // Expects the bare token: for a token abc the header becomes Bearer abc, so passing a
        // token that already has the prefix would repeat the word.
        String user_token = "Bearer " + accessToken;
        Call<CreateUserTeamResponse> responseCall = apiInterface.createUserTeam(user_token, requestBody);
        // enqueue returns at once; the callback runs later, after the request completes or fails.
        responseCall.enqueue(new Callback<CreateUserTeamResponse>() {
            @Override
            public void onResponse(Call<CreateUserTeamResponse> call, Response<CreateUserTeamResponse> response) {
                // Passes the whole Response, so the callback sees the HTTP code and the error
                // body; the other methods pass only body(), or an HttpException on an error status.
                apiCallback.onApiResponse(response);
            }

            @Override
            public void onFailure(Call<CreateUserTeamResponse> call, Throwable t) {
                // Network errors and failures to convert the response reach this path.
                apiCallback.onApiErrorResponse(t);
            }
        });
    }


    /**
     * Uses the same token handling as createUserTeam, but only a successful reply's body reaches
     * onApiResponse.
     */
    public void getUserDetail(String accessToken, final ApiCallback apiCallback) {
        String user_token = "Bearer " + accessToken;
        Call<ShowUserResponse> responseCall = apiInterface.showUser(user_token);
        responseCall.enqueue(new Callback<ShowUserResponse>() {
            @Override
            public void onResponse(Call<ShowUserResponse> call, Response<ShowUserResponse> response) {
                // body() is null on non-2xx responses, so those go to the error path, with the
                // code and error body kept in the HttpException.
                if (!response.isSuccessful()) {
                    apiCallback.onApiErrorResponse(new HttpException(response));
                    return;
                }
                apiCallback.onApiResponse(response.body());
            }

            @Override
            public void onFailure(Call<ShowUserResponse> call, Throwable t) {
                apiCallback.onApiErrorResponse(t);
            }
        });
    }


    public void updateUserDetail(UpdateUserDetailRequest requestBody, String accessToken, final ApiCallback apiCallback) {
        String user_token = "Bearer " + accessToken;
        // Maps the request's getters onto the form fields one to one, so a null getter result
        // leaves that field out of the request.
        Call<UpdateUserDetailResponse> responseCall = apiInterface.updateUser(
                user_token,
                requestBody.getCountry(),
                requestBody.getPicName(),
                requestBody.getUsername(),
                requestBody.getYourName(),
                requestBody.getPic()
        );
        responseCall.enqueue(new Callback<UpdateUserDetailResponse>() {
            @Override
            public void onResponse(Call<UpdateUserDetailResponse> call, Response<UpdateUserDetailResponse> response) {
                // A non-2xx status goes to onApiErrorResponse as an HttpException, as body() is
                // null then.
                if (!response.isSuccessful()) {
                    apiCallback.onApiErrorResponse(new HttpException(response));
                    return;
                }
                apiCallback.onApiResponse(response.body());
            }

            @Override
            public void onFailure(Call<UpdateUserDetailResponse> call, Throwable t) {
                // Transport failures such as no network or a timeout end up here.
                apiCallback.onApiErrorResponse(t);
            }
        });
    }
}
