package com.solmenix.fantasy.psl.Retrofit.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The profile from GET v2/show, as one flat object. status_code and message are present only when
 * the server reports a problem; image is a path relative to the image host.
 */
public class ShowUserResponse {

    /**
     * This is a String, so a numeric code from the server arrives as text. It is null when the key
     * is absent.
     */
    @SerializedName("status_code")
    @Expose
    private String statusCode;
    private String message;
    private String username;
    private String email;
    private String country;
    /**
     * The JSON key your_name fills this field.
     */
    @SerializedName("your_name")
    @Expose
    private String name;
    private String image;
    @SerializedName("fb_token")
    @Expose
    private String fbToken;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getFbToken() {
        return fbToken;
    }
}
