package com.solmenix.fantasy.psl.DataModel;

/**
 * Login record kept by SharedPrefManager: id, username, email and gender, in that argument order.
 */
public class User {
    private int id;
    private String username, email, gender;

    /**
     * There are only getters, so a changed login means building a new User.
     */
    public User(int id, String username, String email, String gender) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }
}
