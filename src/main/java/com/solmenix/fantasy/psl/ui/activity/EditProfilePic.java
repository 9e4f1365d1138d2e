/*
 * An activity that only shows the activity_edit_profile_pic layout, with no behaviour of its own.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solmenix.fantasy.psl.R;

public class EditProfilePic extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_pic);
    }
}
