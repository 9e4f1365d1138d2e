/*
 * Shows the signed-in user's profile and lets them edit it. The stored token is read from the
 * "MyPrefs" preferences before each server call. The details are loaded from the server into
 * read-only fields. The edit button's label holds the mode: in save mode, the name fields unlock,
 * and the picture and country become tappable. Saving validates the fields and builds a request
 * from the views and any base64 image delivered through the ImageChooserBaseActivity callbacks.
 * After the update, the returned token and user fields are written back to preferences and Home is
 * reopened. While a request runs, a spinner shows and the window ignores touches; every callback
 * path in the shown code clears this.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.Retrofit.ApiWrapper;
import com.solmenix.fantasy.psl.Retrofit.requests.UpdateUserDetailRequest;
import com.solmenix.fantasy.psl.Retrofit.responses.ShowUserResponse;
import com.solmenix.fantasy.psl.Retrofit.responses.UpdateUserDetailResponse;
import com.solmenix.fantasy.psl.interfaces.ApiCallback;
import com.solmenix.fantasy.psl.utils.Utils;
import com.solmenix.fantasy.psl.utils.ValidationManager;
import com.solmenix.fantasy.psl.utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyProfile extends ImageChooserBaseActivity {
    AdView adView;
    private TextView mToolbartitle;
    private CircleImageView mProfileImage;
    private EditText mProfileName;
    private EditText mProfileUsername;
    private TextView mProfileEmail;
    private CardView mCountryLayout;
    private TextView mProfileCountry;
    private Button mButtonEdit;
    private ProgressDialog pDialog;
    /**
     * Reread from preferences just before each server call, and replaced by the token an update
     * reply returns.
     */
    private String token;
    ProgressBar progressBar;
    private SharedPreferences prefs;
    /**
     * Null until the image chooser delivers an encoded picture; while null, the update request
     * carries an empty picture and picture name.
     */
    private String base64Image;
    /**
     * Set from the profile reply: true when it carries a non-null fb token. When true, tapping the
     * picture in save mode does nothing.
     */
    private boolean isFbUser;

    TextView edit_profile_text;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and when it opens the window pans instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_my__profile);

        //Admob Code Starts Here

        MobileAds.initialize(this,getResources().getString(R.string.admob_app_id));

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //Admob Code Ends Here

        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = findViewById(R.id.profile_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button_orange);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = findViewById(R.id.toolbartitle);
        textView.setText("Profile");

        setTitle("");

        pDialog = new ProgressDialog(this);

        initView();
        setToolbar();
        bindEvents();


        // The fields start read-only and unlock only after the user taps the edit button.
        isUpdateEnabled(false);

        getDataFromServer();
    }

    private void getDataFromServer() {
        // With no connection reported, a toast is shown and no request starts, so the fields stay
        // empty and the spinner never appears.
        if (Utils.isInternetConnectedWifi(this)) {
            showProgressDialog();
            getUserDetailFromServer();
        } else {
            Utils.showToast(getString(R.string.no_internet_connection), false);
        }
    }

    private void showProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the whole window ignore taps, so the user cannot start a second
        // request or edit mid-request. hideProgressDialog must run on every outcome, or the screen
        // stays frozen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    private void hideProgressDialog() {
        progressBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    private void initView() {
        mToolbartitle = findViewById(R.id.toolbartitle);
        mProfileImage = findViewById(R.id.profile_image);
        mProfileName = findViewById(R.id.profile_name);
        mProfileUsername = findViewById(R.id.profile_username);
        mProfileEmail = findViewById(R.id.profile_email);
        mCountryLayout = findViewById(R.id.countryLayout);
        mProfileCountry = findViewById(R.id.profile_country);
        mButtonEdit = findViewById(R.id.buttonEdit);
        edit_profile_text=findViewById(R.id.edit_profile_text);
        progressBar = findViewById(R.id.progressBar);

    }


    private void setToolbar() {
        mToolbartitle.setText(R.string.user_profile);
        setTitle("");

    }

    private void bindEvents() {
        mButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the only mode state. If it reads edit, the tap switches to save
                // mode and unlocks the fields. Any other label makes the tap a save attempt.
                if (mButtonEdit.getText().equals(getString(R.string.edit))) {
                    mButtonEdit.setText(getString(R.string.save));
                    isUpdateEnabled(true);
                } else {
                    // Checks run in this order: empty name, empty username, then
                    // ValidationManager.isValidUserName. The first failure shows its toast,
                    // focuses that field and returns without a request, so the screen stays in
                    // save mode for correction.
                    if (ValidationManager.isTextEmpty(mProfileName.getText().toString().trim())) {
                        Utils.showToast(getString(R.string.name_not_blank), false);
                        mProfileName.requestFocus();
                        return;
                    } else if (ValidationManager.isTextEmpty(mProfileUsername.getText().toString().trim())) {
                        Utils.showToast(getString(R.string.user_name_not_blank), false);
                        mProfileUsername.requestFocus();
                        return;
                    } else if (!ValidationManager.isValidUserName(mProfileUsername.getText().toString().trim())) {
                        Utils.showToast(getString(R.string.user_name_space_msg), false);
                        mProfileUsername.requestFocus();
                        return;
                    } else if (Utils.isInternetConnectedWifi(MyProfile.this)) {
                        showProgressDialog();
                        setUpdateUserRequest();
                    } else {
                        Utils.showToast(getString(R.string.no_internet_connection), false);
                    }

                }
            }
        });

        mProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture is pickable only in save mode and only for users without an fb
                // token. The chosen image comes back through both onImageReceived overloads.
                if (mButtonEdit.getText().equals(getString(R.string.save))) {
                    if (!isFbUser) {
                        openImageDialog(Type.BOTH);
                    }
                }
            }
        });
        mCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonEdit.getText().equals(getString(R.string.save))) {
                    openCountryDialog();
                }
            }
        });
        mProfileName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field restores a white hint prompt, so the empty field still shows
                // what to type.
                if (s.toString().length() == 0){
                    mProfileName.setHintTextColor(Color.WHITE);
                    mProfileName.setHint(R.string.edit_your_name);
                }

            }
        });
        mProfileUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0){
                    mProfileUsername.setHintTextColor(Color.WHITE);
                    mProfileUsername.setHint(R.string.edit_your_user_name);
                }


            }
        });



    }


    private void setUpdateUserRequest() {
        UpdateUserDetailRequest request = new UpdateUserDetailRequest();
        // Every value is taken from the views as they are now, trimmed. The country comes from the
        // label the country dialog sets.
        request.setCountry(mProfileCountry.getText().toString().trim());
        // No new picture chosen: empty picture and picture name are sent.
        if(base64Image == null) {
            request.setPic("");
            request.setPicName("");
        } else {
            // The encoded image gets a PNG data-URI prefix. The file name is built from the
            // current time in milliseconds, e.g. 12345 gives "Image12345.png".
            request.setPic("data:image/png;base64," + base64Image);
            request.setPicName("Image" + System.currentTimeMillis() + ".png");
        }
        request.setUsername(mProfileUsername.getText().toString().trim());
        request.setYourName(mProfileName.getText().toString().trim());

        updateUserToServer(request);
    }

    /**
     * method to open alert dialog for getting country list from string array
     */
    private void openCountryDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);

        final String[] countries = getResources().getStringArray(R.array.countries);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String >(this, android.R.layout.select_dialog_singlechoice);

        arrayAdapter.addAll(countries);

        builderSingle.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String country = arrayAdapter.getItem(which);
                // Picking the first entry leaves the shown country as it was. Any other pick
                // replaces it, and the list dialog closes on the tap.
                if (which != 0) {
                    mProfileCountry.setText(country);
                }
            }
        });
        builderSingle.show();

    }

    private void getUserDetailFromServer() {
        // An empty string is sent when no token has been stored.
        token = prefs.getString("token", "");
        ApiWrapper.getInstance().getUserDetail(token, new ApiCallback() {
            @Override
            public void onApiResponse(Object response) {
                ShowUserResponse res = (ShowUserResponse) response;
                // A reply with a status code is treated as an error reply. A toast shows its
                // message only when the code differs from the _200 string resource, and the fields
                // are left as they are. A reply with no status code is treated as the user's data.
                if (res.getStatusCode() != null) {
                    if (!res.getStatusCode().equalsIgnoreCase(getString(R.string._200))) {
                        Utils.showToast(res.getMessage(), false);
                    }
                } else {

                    mProfileUsername.setText(res.getUsername());
                    mProfileCountry.setText(res.getCountry());
                    mProfileEmail.setText(res.getEmail());
                    mProfileName.setText(res.getName());
                    if (res.getImage() != null) {
                        // The image path in the reply is appended to
                        // Constants.BASE_URL_WITHOUT_API. Picasso shows the default user drawable
                        // while loading and on failure, and scales the picture to 120 by 120.
                        Picasso.get().load(Constants.BASE_URL_WITHOUT_API + res.getImage())
                                .resize(120, 120)
                                .error(R.drawable.user)
                                .placeholder(R.drawable.user)
                                .into(mProfileImage);
                    }
                    // A missing name shows the white hint in the empty field, the same as clearing
                    // it by hand.
                    if (res.getName() == null){
                        mProfileName.setHintTextColor(Color.WHITE);
                        mProfileName.setHint(R.string.edit_your_name);
                    }

                    isFbUser = res.getFbToken() != null;
                }
                // Reached on both reply shapes, so the touch block is lifted even when only a
                // toast was shown.
                hideProgressDialog();
            }

            @Override
            public void onApiErrorResponse(Throwable error) {
                hideProgressDialog();
            }
        });
    }


    private void updateUserToServer(UpdateUserDetailRequest request) {
        token = prefs.getString("token", "");
        ApiWrapper.getInstance().updateUserDetail(request, token, new ApiCallback() {
            @Override
            public void onApiResponse(Object response) {
                UpdateUserDetailResponse res = (UpdateUserDetailResponse) response;
                SharedPreferences.Editor editor = prefs.edit();
                // A returned token means the save went through. The screen drops back to read-only
                // mode and the new token is stored at once.
                if(res.getToken() != null) {
                    mButtonEdit.setText(R.string.edit);
                    isUpdateEnabled(false);
                    token = res.getToken();
                    editor.putString("token",token);
                    editor.apply();

                }
                // With user data in the reply, the profile fields and token are stored. Home is
                // then started with CLEAR_TOP and this screen finishes.
                if(res.getUser() != null) {

                    // A reply without a token keeps the stored one.
                    token = res.getToken() != null ? res.getToken() : token;
                    editor.putString("name",res.getUser().getUsername());
                    editor.putString("user_pic",res.getUser().getProfilePic());
                    editor.putString("country",res.getUser().getCountry());
                    editor.putString("your_name",res.getUser().getYourName());
                    editor.putString("token",token);
                    editor.commit();
                    editor.apply();

                    Intent intent = new Intent(MyProfile.this, Home.class);
                    intent.putExtra("user_id", res.getUser().getIdUser());
                    intent.putExtra("email", res.getUser().getEmail());
                    intent.putExtra("user_name", res.getUser().getUsername());
                    intent.putExtra("token", token);
                    intent.putExtra("pic_url", res.getUser().getProfilePic());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else if (res.getStatusCode() != null &&
                        !res.getStatusCode().equalsIgnoreCase(getString(R.string._200))) {
                    // Neither user data nor a _200 status: the server_error text is shown with the
                    // status code appended.
                    Utils.showToast(getString(R.string.server_error) + res.getStatusCode(), false);
                }
                // Runs after every branch above, including the one that finishes the activity.
                hideProgressDialog();
            }

            @Override
            public void onApiErrorResponse(Throwable error) {
                // The error's message is appended to the server_error text. Save mode is kept, so
                // the user can retry.
                hideProgressDialog();
                Utils.showToast(getString(R.string.server_error) + error.getMessage(), false);
            }
        });

    }
    /**
     * Only the two text fields are toggled. The picture and country stay gated by the button-label
     * checks in bindEvents.
     */
    private void isUpdateEnabled(boolean enable) {
        mProfileName.setEnabled(enable);
        mProfileUsername.setEnabled(enable);
    }

    @Override
    public void onImageReceived(Bitmap bitmap) {
        // Only updates the preview; the upload uses the base64 form received in the other
        // overload.
        mProfileImage.setImageBitmap(bitmap);
    }

    @Override
    public void onImageReceived(String base64EncodedImage) {
        // Kept until the next save builds its request; a later pick replaces it.
        this.base64Image = base64EncodedImage;
    }
}
