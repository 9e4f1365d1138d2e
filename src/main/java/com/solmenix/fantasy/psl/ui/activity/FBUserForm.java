/*
 * Collects the remaining sign-up details for a user who arrives with a Facebook id, email, token
 * and first name in the launching intent's extras, and posts them to the server. The details are a
 * space-free username, a country from a spinner and, when the Facebook email is the text "null", a
 * typed email. onCreate reads the extras and builds the form. The register button goes through
 * check_wifi, which calls registerUser only when the network check passes. registerUser validates
 * the fields, blocks touches while a Volley POST runs, and its listeners either show the server's
 * field errors or save the returned user in SharedPreferences and SharedPrefManager before opening
 * Home. Whether fb_email equals "null" decides which email is sent, saved and forwarded.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solmenix.fantasy.psl.DataModel.User;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.SharedPrefManager;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.solmenix.fantasy.psl.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener so the country spinner can report each choice straight into
 * countryname.
 */
public class FBUserForm extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Holds the "errors" object of the most recent server reply that carried one.
     */
    JSONObject userJson_1;
    /**
     * countryname is written only by onItemSelected and read once per registerUser call.
     */
    String fb_first, response, already_exit, countryname;
    /**
     * The four key constants below name entries in the "MyPrefs" preferences file, which is
     * written only after a successful registration.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String shared_user_id = "user_id";
    public static final String shared_email = "email";
    public static final String shared_name = "name";
    public static final String share_token = "token";
    TextView signingup;
    Spinner country_spinner;
    ProgressBar progressBar;
    SharedPreferences sharedpreferences;
    EditText editTextUsername, editTextPassword, edit_text_con_password, country_text, editTextEmail, edittext_name;
    RadioGroup radioGroupGender;
    /**
     * HTTP status of the most recent failed request, or 0 when the failure had no HTTP reply.
     */
    int statusCode;

    /**
     * The fb_ fields come from the intent extras. email is read from the form in registerUser.
     * token is taken from the server's success reply.
     */
    String fb_token, fb_user_id, fb_email, email, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout pass already covers
        // the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fb_user_form);
        progressBar = findViewById(R.id.progressBar);
        signingup = findViewById(R.id.signingup);


        // The same preferences file is filled in the success branch of registerUser's response
        // listener.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // This check at start only prompts the user to turn on a connection; check_wifi checks
        // again before anything is sent.
        if (CheckNetwork.isInternetAvailable(FBUserForm.this)) {

        } else {
            CheckNetwork.on_off_wifi(FBUserForm.this);
        }

        // If the activity was started without extras, all four fb_ fields stay null.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            fb_user_id = extra.getString("fb_user_id");
            fb_email = extra.getString("fb_email");
            fb_token = extra.getString("fb_token");
            fb_first = extra.getString("fb_first");
        }

        editTextEmail = findViewById(R.id.editTextemail);
        editTextUsername = findViewById(R.id.editTextUsername);
        // String concatenation turns a missing first name into the text "null", which the user can
        // then edit.
        editTextUsername.setText("" + fb_first);
        country_spinner = findViewById(R.id.country);


        // The email field is shown only when fb_email contains the text "null"; otherwise it stays
        // hidden and the Facebook email is used.
        if (fb_email.contains("null")) {
            editTextEmail.setVisibility(View.VISIBLE);
        } else {
            editTextEmail.setVisibility(View.GONE);
        }
        // Spinner entries come from R.array.countries; registerUser treats the entry "Select
        // Country" as no choice.
        ArrayAdapter<String> country_adapter = new ArrayAdapter<>(this, R.layout.spinner_list, getResources().getStringArray(R.array.countries));
        country_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        country_spinner.setAdapter(country_adapter);


        // Each tap checks connectivity again, so a dropped connection leads to a prompt instead of
        // a request.
        findViewById(R.id.buttonRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_wifi();
            }
        });
        // A Spinner also reports its initial selection, so countryname normally holds the first
        // entry before the user touches it.
        country_spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the entry's display text, which is both sent as "country" and compared with the
        // placeholder text.
        countryname = adapterView.getItemAtPosition(i).toString();


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Without a connection, on_off_wifi is called instead and no request is queued.
     */
    public void check_wifi() {
        if (CheckNetwork.isInternetAvailable(FBUserForm.this)) {
            registerUser();
        } else {
            CheckNetwork.on_off_wifi(FBUserForm.this);
        }
    }

    /**
     * The checks run in order (empty username, space in username, placeholder country), and each
     * failed check returns before any UI is locked or a request is built.
     */
    private void registerUser() {
        final String username = editTextUsername.getText().toString().trim();
        // Stored in a field rather than a local because getParams reads it later, when Volley
        // builds the body.
        email = editTextEmail.getText().toString().trim();
        final String country = countryname;

        if (TextUtils.isEmpty(username)) {
            editTextUsername.setError(getResources().getString(R.string.for_empty_username));
            editTextUsername.requestFocus();
            return;
        }
        // trim has already removed outer spaces, so only inner ones count here: "ali khan" is
        // rejected, while " ali " becomes "ali" and passes.
        if (username.length() > 0 && username.contains(" ")) {
            editTextUsername.setError(getResources().getString(R.string.for_spaces_username));
            editTextUsername.requestFocus();
            return;
        }
        // Registration stops here while the spinner still shows the placeholder entry.
        if (country.equals("Select Country")) {
            Toast.makeText(FBUserForm.this, "" + getResources().getString(R.string.select_country), Toast.LENGTH_SHORT).show();
            return;
        }
        // From here on the window ignores touches; each branch of both listeners below hides the
        // progress views and clears this flag again.
        progressBar.setVisibility(View.VISIBLE);
        signingup.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


        // POSTs to BASE_URL plus Fb_User_Form; the form body comes from getParams in the anonymous
        // subclass below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.Fb_User_Form,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {
                            //converting response to json object
                            JSONObject jsonObject = new JSONObject(s);
                            // A missing "status_code" key throws JSONException and goes to the
                            // catch block. A value of "200" only shows a toast; the branches below
                            // decide what happens next.
                            String checkstatus = jsonObject.getString("status_code");
                            if (checkstatus.equals("200")) {
                                Toast.makeText(FBUserForm.this, "Welcome", Toast.LENGTH_SHORT).show();
                            }

                            // A reply with an "errors" object (status 422) lists the rejected
                            // fields by key.
                            if (jsonObject.has("errors")) {
                                userJson_1 = jsonObject.getJSONObject("errors");



                                // The first two branches take one rejected field; the third takes
                                // both.
                                if (userJson_1.has("email") && !userJson_1.has("username")) {
                                    String message = userJson_1.getString("email");
                                    // \p{P} strips all punctuation. If the value is a JSON array
                                    // such as ["Taken."], getString returns its text, and
                                    // stripping leaves Taken.
                                    message = message.replaceAll("\\p{P}", "");
                                    Toast.makeText(FBUserForm.this, message+"  From WEB API", Toast.LENGTH_SHORT).show();
                                } else if (userJson_1.has("username") && !userJson_1.has("email")) {
                                    String message = userJson_1.getString("username");
                                    message = message.replaceAll("\\p{P}", "");
                                    Toast.makeText(FBUserForm.this, message + " From WEB API", Toast.LENGTH_SHORT).show();
                                } else if (userJson_1.has("username") && (userJson_1.has("email"))) {
                                    String email = userJson_1.getString("email").replaceAll("\\p{P}", "");
                                    String username = userJson_1.getString("username");
                                    username = username.replaceAll("\\p{P}", "");
                                    // When both fields were rejected, both stripped messages are
                                    // shown in one toast on separate lines.
                                    Toast.makeText(FBUserForm.this, email + " \n " + username, Toast.LENGTH_SHORT).show();
                                }
                                // After an errors reply the form is unlocked so the user can
                                // correct the fields and tap again.
                                progressBar.setVisibility(View.GONE);
                                signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams
                                        .FLAG_NOT_TOUCHABLE);
                            } else if (jsonObject.toString().contains("user")) {
                                //getting the user from the response
                                JSONObject jsonObject1 = jsonObject.getJSONObject("user");
                                // This branch is reached when the reply has no "errors" key but
                                // its text contains "user" anywhere, which includes a key like
                                // "username". A missing "user" object or "token" key throws and is
                                // handled by the catch block.
                                JSONObject jsonObject2 = new JSONObject(s);
                                JSONObject user = new JSONObject(s);
                                JSONObject user2 = user.getJSONObject("user");

                                // The token sits at the top level of the reply, next to the "user"
                                // object rather than inside it.
                                token = jsonObject2.getString("token");
                                User u = new User(
                                        user2.getInt("id_user"),
                                        user2.getString("username"),
                                        user2.getString("email"),
                                        user2.getString("username")
                                );
                                // userLogin receives the session built from the server's id,
                                // username and email.
                                SharedPrefManager.getInstance(getApplicationContext()).userLogin(u);
                                final int id_user = user2.getInt("id_user");
                                String email = user2.getString("email");
                                String username = user2.getString("username");
                                SharedPreferences.Editor editor = sharedpreferences.edit();

                                // If fb_email is "null", the email returned by the server is
                                // saved; otherwise the Facebook email is saved. The other three
                                // values are the same in both branches.
                                if (fb_email.equals("null")) {
                                    editor.putInt(shared_user_id, id_user);
                                    editor.putString(shared_email, email);
                                    editor.putString(shared_name, username);
                                    editor.putString(share_token, token);
                                    editor.commit();
                                    editor.apply();
                                } else {
                                    editor.putInt(shared_user_id, id_user);
                                    editor.putString(shared_email, fb_email);
                                    editor.putString(shared_name, username);
                                    editor.putString(share_token, token);
                                    editor.commit();
                                    editor.apply();
                                }
                                // Home receives the same id, email, name and token that were just
                                // saved, plus how_to_play set to 1.
                                Intent in = new Intent(FBUserForm.this, Home.class);
                                in.putExtra("user_id", id_user);
                                if (fb_email.equals("null")) {
                                    in.putExtra("email", email);
                                } else {
                                    in.putExtra("email", fb_email);
                                }

                                in.putExtra("user_name", username);
                                in.putExtra("token", token);
                                in.putExtra("how_to_play", 1);
                                startActivity(in);
                                // finish removes this form from the back stack, so Back from Home
                                // does not return to it.
                                finish();
                                progressBar.setVisibility(View.GONE);
                                signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams
                                        .FLAG_NOT_TOUCHABLE);

                            } else {
                                // A reply with neither "errors" nor "user" in it only unlocks the
                                // form.
                                progressBar.setVisibility(View.GONE);
                                signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams
                                        .FLAG_NOT_TOUCHABLE);
                            }
                        } catch (JSONException e) {
                            // Reached on a body that is not JSON or lacks a key read with get…;
                            // the user sees no message, but the form is unlocked.
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            signingup.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams
                                    .FLAG_NOT_TOUCHABLE);
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reset first so a code from an earlier failure cannot carry over to this
                        // one.
                        statusCode = 0;
                        try {
                            // networkResponse is null for timeouts and connection failures, which
                            // is why the exception is swallowed here. In that case statusCode
                            // stays 0 (no HTTP reply).
                            statusCode = error.networkResponse.statusCode;
                            Log.d("", "" + statusCode);
                        } catch (Exception e) {

                        }
                        // A 500 reply also shows a dialog. Try again calls registerUser, which
                        // reads the form anew, and Cancel closes the activity. Because there is no
                        // return here, one of the branches below also runs for the same error.
                        if (statusCode == 500) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FBUserForm.this);
                            builder.setTitle(getResources().getString(R.string.info_title));
                            builder.setMessage(getResources().getString(R.string.server_error_msg));
                            builder.setPositiveButton(getResources().getString(R.string.try_again_alert_btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    registerUser();
                                }
                            });
                            builder.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                        // Every branch unlocks the form and hands statusCode to
                        // Check_errors_in_API. In Volley, NoConnectionError is a subclass of
                        // NetworkError and lands in that branch.
                        if (error instanceof TimeoutError) {
                            progressBar.setVisibility(View.GONE);
                            signingup.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams
                                    .FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(FBUserForm.this, statusCode);
                        } else if (error instanceof AuthFailureError) {
                            progressBar.setVisibility(View.GONE);
                            signingup.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams
                                    .FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(FBUserForm.this, statusCode);
                        } else if (error instanceof ServerError) {
                            progressBar.setVisibility(View.GONE);
                            signingup.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams
                                    .FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(FBUserForm.this, statusCode);
                        } else if (error instanceof NetworkError) {
                            progressBar.setVisibility(View.GONE);
                            signingup.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams
                                    .FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(FBUserForm.this, statusCode);
                        } else if (error instanceof ParseError) {
                            progressBar.setVisibility(View.GONE);
                            signingup.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams
                                    .FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(FBUserForm.this, statusCode);
                        } else { // any other VolleyError, such as an error status without a body
                            progressBar.setVisibility(View.GONE);
                            signingup.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams
                                    .FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(FBUserForm.this, statusCode);
                        }

                    }

                })

        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // If fb_email equals "null", the typed email is sent; otherwise the Facebook email
                // is sent. The other four parameters are the same in both branches.
                if (fb_email.equals("null")
                        ) {
                    Log.d("Req Email ", email);
                    params.put("username", username);

                    params.put("country", country);
                    params.put("email", email);
                    params.put("fb_id", fb_user_id);
                    params.put("fb_token", fb_token);
                } else {
                    Log.d("Req Email from FB null ", email);
                    params.put("username", username);

                    params.put("country", country);
                    params.put("email", fb_email + "");
                    params.put("fb_id", fb_user_id);
                    params.put("fb_token", fb_token);
                }
                //returning parameters
                return params;
            }
        };
        // The timeout comes from Constants.time_out_time, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both listeners on the main thread, so they can update views directly.
        VolleySingleton.getInstance(FBUserForm.this).addToRequestQueue(stringRequest);
    }
}
