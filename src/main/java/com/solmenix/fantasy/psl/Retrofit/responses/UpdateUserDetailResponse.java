package com.solmenix.fantasy.psl.Retrofit.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to POST v2/update: a fresh token and the saved user on success, or a status_code.
 */
public class UpdateUserDetailResponse {

    /**
     * null on success, when the key is absent.
     */
    @SerializedName("status_code")
    @Expose
    private String statusCode;
    private String token;
    /**
     * This User is the nested class below, not DataModel.User; the two have different fields.
     */
    private User user;

    public String getStatusCode() {
        return statusCode;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    /**
     * The user record with the same keys as the login response's "user".
     */
    public static class User {

        /**
         * A missing id_user key leaves 0.
         */
        @SerializedName("id_user")
        @Expose
        private int idUser;
        private String username;
        private String email;
        private String country;
        @SerializedName("your_name")
        @Expose
        private String yourName;
        /**
         * The key is profile_pic, while ShowUserResponse reads the picture from image.
         */
        @SerializedName("profile_pic")
        @Expose
        private String profilePic;

        public int getIdUser() {
            return idUser;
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

        public String getYourName() {
            return yourName;
        }

        public String getProfilePic() {
            return profilePic;
        }
    }
}
