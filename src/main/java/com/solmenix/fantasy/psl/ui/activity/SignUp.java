/*
 * Collects the registration fields, checks them on the device, and posts them to the register
 * endpoint through the shared Volley queue. The Register button goes through check_wifi, which
 * calls registerUser only when CheckNetwork reports a connection and otherwise hands off to
 * CheckNetwork.on_off_wifi. registerUser validates the fields in a fixed order and stops at the
 * first failure. Once all checks pass, it shows a progress indicator and makes the window
 * untouchable until a reply or an error arrives. A successful reply is stored through
 * SharedPrefManager and in the "MyPrefs" preferences before Home opens. The country comes from the
 * spinner listener through the countryname field, not from a view read at submit time.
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
import android.util.Patterns;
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
 * The activity is its own spinner listener, so each country choice is written into countryname
 * before registerUser reads it.
 */
public class SignUp extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    ProgressBar progressBar;
    RadioGroup radioGroupGender;
    EditText editTextPassword,edit_text_con_password;
    EditText editTextUsername;
    EditText edittext_name;
    EditText country_text;
    EditText editTextEmail;
    Spinner country_spinner;
    /**
     * Session token copied from the top level of a successful registration reply; it is saved to
     * preferences and passed to Home.
     */
    String token;
    /**
     * Set only by onItemSelected; registerUser captures it as the country value to send.
     */
    String countryname;
    TextView signingup;
    String already_exit;
    /**
     * The preference file name and the key constants below match the ones SplashScreen reads, so
     * whatever is stored here decides where the next launch goes.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String shared_user_id = "user_id";
    SharedPreferences sharedpreferences;
    public static final String shared_name  = "name";
    String response;
    /**
     * HTTP status of the last failed request, reset to 0 at the start of each error callback; 0
     * means no HTTP reply was received.
     */
    int statusCode;
    /**
     * Holds the "errors" object of the last rejected reply; the success branch declares its own
     * local of the same name instead.
     */
    JSONObject userJson;
    public static final String share_token = "token";
    public static final String shared_email= "email";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_up);

        //initializing views
        progressBar  = findViewById(R.id.progressBar);
        signingup  = findViewById(R.id.signingup);
        // Opened here so the response callback can write the logged-in user into the same file
        // SplashScreen reads.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); // 0 - for private mode)
        //Checking Internet Connectivity
        boolean check_internet = CheckNetwork.isInternetAvailable(SignUp.this);
        // Being offline only triggers a prompt here; the form still loads, and the check is
        // repeated on every submit by check_wifi.
        if (check_internet){

        }
        else {
            CheckNetwork.on_off_wifi(SignUp.this);
        }
        edittext_name = findViewById(R.id.editText_first_name);
        editTextUsername = findViewById(R.id.editTextUsername);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);
        country_spinner = findViewById(R.id.country);
        edit_text_con_password = findViewById(R.id.sign_up_con_password);

        // Entries come from R.array.countries, and whichever one is selected becomes the country
        // value sent to the server.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_list,getResources().getStringArray(R.array.countries));
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
        country_spinner.setAdapter(adapter);

        //adding click listener to button
        findViewById(R.id.buttonRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_wifi();
            }
        });
        // Registered after the adapter is set; each selection overwrites countryname with the
        // chosen entry's text.
        country_spinner.setOnItemSelectedListener(this);
    }
    /**
     * Entry point for the Register button: registration is attempted only when CheckNetwork
     * reports a connection at the moment of the tap.
     */
    public  void check_wifi(){
        boolean check_internet = CheckNetwork.isInternetAvailable(SignUp.this);
        if (check_internet){
            registerUser();
        }
        else{
            CheckNetwork.on_off_wifi(SignUp.this);
        }
    }
    /**
     * Reads and trims every field, then validates username, email, password, name, confirmation,
     * country and finally whether the passwords match, in that order. Each failure sets an error
     * or shows a toast and returns before any network work. For example, username "ab c" stops at
     * the space check even if every other field is empty, so the user sees one problem at a time.
     */
    private void registerUser() {

        final String username = editTextUsername.getText().toString().trim();
        final String useremail = editTextEmail.getText().toString().trim();
        final String password = editTextPassword.getText().toString().trim();
        // Captured into a final local so the request built below keeps the country chosen at
        // submit time.
        final String country = countryname;
        final String name = edittext_name.getText().toString().trim();
        final String confirmpassword = edit_text_con_password.getText().toString().trim();
        if(TextUtils.isEmpty(username)){
            editTextUsername.setError(getResources().getString(R.string.for_empty_username));
            editTextUsername.requestFocus();
            return;
        }
        // trim has already removed leading and trailing spaces, so only spaces inside the username
        // reach this check; the length test is always true here because the empty case returned
        // above.
        if (username.length() > 0 && username.contains(" ")) {
            editTextUsername.setError(getResources().getString(R.string.for_spaces_username));
            editTextUsername.requestFocus();

            return;
        }
        if(TextUtils.isEmpty(useremail)){
            editTextEmail.setError(getResources().getString(R.string.for_empty_email));
            editTextEmail.requestFocus();
            return;
        }
        else if(!Patterns.EMAIL_ADDRESS.matcher(useremail).matches()){
            editTextEmail.setError(getResources().getString(R.string.for_invalid_email));
            editTextEmail.requestFocus();
            return;
        }

        if(TextUtils.isEmpty(password)){
            editTextPassword.setError(getResources().getString(R.string.for_empty_password));
            editTextPassword.requestFocus();
            return;
        }
        else if (password.length() < 6){
            Toast.makeText(SignUp.this, "password contain min 6 digits", Toast.LENGTH_SHORT).show();
            editTextPassword.setError(getResources().getString(R.string.for_password_greater_6));
            editTextPassword.requestFocus();
            return;
        }

        if(TextUtils.isEmpty(name)){
            edittext_name.setError(getResources().getString(R.string.for_empty_name));
            edittext_name.requestFocus();
            return;
        }
        // The confirmation gets the same empty and 6-character checks as the password, before the
        // two values are compared at the end.
        if(TextUtils.isEmpty(confirmpassword)){
            edit_text_con_password.setError(getResources().getString(R.string.for_empty_password));
            edit_text_con_password.requestFocus();
            return;
        }
        else if (confirmpassword.length() < 6){
            Toast.makeText(SignUp.this, "password contain min 6 digits", Toast.LENGTH_SHORT).show();
            edit_text_con_password.setError(getResources().getString(R.string.for_password_greater_6));
            edit_text_con_password.requestFocus();
            return;
        }
        // Compares against the literal text "Select Country", so that entry is treated as no
        // choice and blocks the request.
        if (country.equals("Select Country")){
            Toast.makeText(SignUp.this, ""+getResources().getString(R.string.select_country), Toast.LENGTH_SHORT).show();

            return;
        }

        // Exact, case-sensitive comparison of the two trimmed values; a mismatch skips the request
        // entirely and only shows a toast.
        if (password.equals(""+confirmpassword)) {
            // The progress bar, the signing-up label and the touch block are undone together in
            // each branch of both callbacks below.
            progressBar.setVisibility(View.VISIBLE);
            signingup.setVisibility(View.VISIBLE);
            //block touches while the request is running
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // POST to Constants.BASE_URL joined with Constants.URL_REGISTER; the body fields come
            // from getParams, and the reply is handled as raw text.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.URL_REGISTER,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // A body that is not JSON, or one without status_code, throws
                                // JSONException and goes to the catch at the end.
                                JSONObject obj = new JSONObject(response);
                                // A non-"200" status_code is not handled on its own. Routing
                                // depends on whether the body has an "errors" object or its text
                                // contains "user"; any other reply only unblocks the form.
                                if (obj.getString("status_code").equals("200")) {
                                    Toast.makeText(SignUp.this, "Welcome", Toast.LENGTH_SHORT).show();

                                }
                                // A reply with an "errors" object (status 422) lists the rejected
                                // fields by key.
                                if (obj.has("errors")) {
                                    userJson = obj.getJSONObject("errors");
                                    // Three cases by which keys are present: email only, username
                                    // only, or both, joined by a newline. An errors object with
                                    // neither key shows no toast but still unblocks the form.
                                    if (userJson.has("email") && !userJson.has("username")) {
                                        String get_error = userJson.getString("email");
                                        // \p{P} strips all punctuation, so an error value that is
                                        // a JSON array such as ["Value is taken."] is shown as
                                        // Value is taken.
                                        String display_error = get_error.replaceAll("\\p{P}","");
                                        Toast.makeText(SignUp.this, display_error, Toast.LENGTH_SHORT).show();
                                    }
                                    else if (userJson.has("username") && !userJson.has("email")){
                                        String get_error = userJson.getString("username");
                                        String display_error = get_error.replaceAll("\\p{P}","");

                                        Toast.makeText(SignUp.this, display_error, Toast.LENGTH_SHORT).show();

                                    }
                                    else if (userJson.has("username") && userJson.has("email")){
                                        String get_email_error = userJson.getString("email");
                                        String display_email_error = get_email_error.replaceAll("\\p{P}","");
                                        String get_user_error = userJson.getString("username");
                                        String display_user_error = get_user_error.replaceAll("\\p{P}","");

                                        Toast.makeText(SignUp.this, display_email_error +" \n "+display_user_error, Toast.LENGTH_SHORT).show();

                                    }

                                    progressBar.setVisibility(View.GONE);
                                    signingup.setVisibility(View.GONE);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                }
                            else  if(obj.toString().contains("user")){

                                JSONObject userJson = obj.getJSONObject("user");
                                    // The token sits at the top level of the reply beside the
                                    // "user" object, so it is read from a fresh parse of the raw
                                    // text.
                                    JSONObject userJson_auth = new JSONObject(response);

                              token = userJson_auth.getString("token");

                                // Built from the nested "user" object; a missing id_user,
                                // your_name, email or username throws before anything is stored.
                                User user = new User(
                                            userJson.getInt("id_user"),
                                            userJson.getString("your_name"),
                                            userJson.getString("email"),
                                            userJson.getString("username")
                                    );

                                    //storing the user in shared preferences
                                    SharedPrefManager.getInstance(getApplicationContext()).userLogin(user);
                                    int user_id = userJson.getInt("id_user");
                                    String  email = userJson.getString("email");
                                    String user_name =  userJson.getString("username");
                                    String  country =  userJson.getString("country");

                                    // Writes the keys SplashScreen checks on the next launch, so a
                                    // saved non-zero id or non-empty values send later launches
                                    // straight to Home; the "name" key receives the username, not
                                    // your_name.
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putInt(shared_user_id, user_id);
                                    editor.putString(shared_email, email);
                                    editor.putString(shared_name, user_name);
                                    editor.putString(share_token, token);
                                    editor.putString("country",country);
                                    editor.commit();
                                    editor.apply();

                            // The extras repeat the stored values; unlike the SplashScreen route
                            // to Home, this one also sets how_to_play to 1 and passes no picture
                            // URL.
                            Intent PSL = new Intent(SignUp.this, Home.class);
                            PSL.putExtra("user_id",user_id);
                            PSL.putExtra("email",email);
                            PSL.putExtra("user_name",user_name);
                                    PSL.putExtra("token",token);
                                    PSL.putExtra("how_to_play",1);

                                    startActivity(PSL);
                            // Removes sign-up from the back stack; the view updates after it still
                            // run on the finishing activity.
                            finish();
                                    progressBar.setVisibility(View.GONE);
                                    signingup.setVisibility(View.GONE);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);



                                    }
                            else {
                                progressBar.setVisibility(View.GONE);
                                signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Reset first so a failure without an HTTP reply reports 0 rather than
                            // the status left over from an earlier attempt.
                            statusCode = 0;
                            try {
                                // networkResponse is null for timeouts and connection failures.
                                // The exception is swallowed, so statusCode stays 0 (no HTTP
                                // reply).
                                statusCode = error.networkResponse.statusCode;

                                // The log line carries an empty tag and only the status number.
                                Log.d("", "" + statusCode);
                            }catch (Exception e){

                            }

                           /*
                            * if the server code is 500,
                            * offer to retry the registration or close the screen
                            * */
                            if (statusCode == 500){
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SignUp.this);

                                // set title
                                alertDialogBuilder.setTitle(getResources().getString(R.string.info_title));

                                // set dialog message
                                alertDialogBuilder
                                        .setMessage(getResources().getString(R.string.server_error_msg))
                                        .setPositiveButton(getResources().getString(R.string.try_again_alert_btn),new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // if this button is clicked, retry the registration
                                                registerUser();

                                            }
                                        })
                                        .setNegativeButton(getResources().getString(R.string.cancel_alert_btn),new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // if this button is clicked, close
                                                // current activity
                                                finish();

                                            }
                                        });

                                // create alert dialog
                                AlertDialog alertDialog = alertDialogBuilder.create();

                                // show it
                                alertDialog.show();
                            }
                            // Every error type gets the same handling: restore the form, then pass
                            // statusCode to CheckNetwork.Check_errors_in_API. In Volley,
                            // NoConnectionError extends NetworkError, so a failed connection takes
                            // the NetworkError branch with statusCode 0.
                            if (error instanceof TimeoutError) {
                                progressBar.setVisibility(View.GONE);
                                signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                CheckNetwork.Check_errors_in_API(SignUp.this,statusCode);
                            } else if (error instanceof AuthFailureError) {
                                progressBar.setVisibility(View.GONE);
                                 signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                CheckNetwork.Check_errors_in_API(SignUp.this,statusCode);
                            } else if (error instanceof ServerError) {
                                progressBar.setVisibility(View.GONE);
                                signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                CheckNetwork.Check_errors_in_API(SignUp.this,statusCode);
                            } else if (error instanceof NetworkError) {
                                progressBar.setVisibility(View.GONE);
                                signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                CheckNetwork.Check_errors_in_API(SignUp.this,statusCode);
                            } else if (error instanceof ParseError) {
                                progressBar.setVisibility(View.GONE);
                                signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                CheckNetwork.Check_errors_in_API(SignUp.this,statusCode);
                            } else { // any other VolleyError, such as an error status without a body
                                progressBar.setVisibility(View.GONE);
                               signingup.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                CheckNetwork.Check_errors_in_API(SignUp.this,statusCode);
                            }


                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("username", username);
                    params.put("country", country);
                    params.put("your_name", name);
                    params.put("email", useremail);
                        params.put("password", password);
                    return params;
                }
            };
            // Initial timeout from Constants.time_out_time, with Volley's default retry count and
            // backoff multiplier applied between attempts.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            //adding the request to volley
            VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

        } else

        {
            // A mismatch leaves the form editable because the touch block has not been set on this
            // path.
            Toast.makeText(SignUp.this, ""+getResources().getString(R.string.password_doesnt_match),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the adapter's entry text, which is the same string that the "Select Country"
        // check and the request use.
        countryname = parent.getItemAtPosition(position).toString();
    }

    /**
     * Left empty, so countryname keeps whatever value the last selection set.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Public with a single View parameter, the shape Android needs for a click handler named in a
     * layout; finishing returns to the activity beneath sign-up.
     */
    public void open_sign_in(View view) {
        finish();
    }
}
