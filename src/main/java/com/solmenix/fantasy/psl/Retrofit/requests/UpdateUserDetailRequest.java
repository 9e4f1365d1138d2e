package com.solmenix.fantasy.psl.Retrofit.requests;

/**
 * Values for the profile-update form; ApiWrapper sends each one as the form field named in
 * ApiInterface.updateUser (country, pic_name, username, your_name, pic).
 */
public class UpdateUserDetailRequest {

    /**
     * Every field stays null until its setter runs.
     */
    private String country;
    private String pic;
    /**
     * This is sent as the form field pic_name; the Java name differs from the wire name.
     */
    private String picName;
    private String username;
    /**
     * This is sent as the form field your_name.
     */
    private String yourName;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getYourName() {
        return yourName;
    }

    public void setYourName(String yourName) {
        this.yourName = yourName;
    }
}
