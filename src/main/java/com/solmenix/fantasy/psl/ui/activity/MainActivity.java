/*
 * Drives the login screen. It takes an email and password, or a Facebook sign-in, posts them to
 * the backend with Volley, and on success stores the returned user fields in the "MyPrefs" shared
 * preferences and opens Home. The email path runs from the login button listener into userLogin.
 * The Facebook path runs from the LoginButton callback through a Graph "me" request and
 * getFacebookData into login_with_fb, which either opens FBUserForm or finishes the login itself.
 * While a request is pending, the progress bar and the signing-in label are shown and the window
 * is made untouchable, and the response and error handlers undo those three steps. The fields id,
 * token, country and the fb_* strings are shared between the Facebook callbacks and request bodies
 * built later, so they must be set before a request's getParams runs.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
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
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.solmenix.fantasy.psl.utils.Constants;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Receives activity results from the Facebook login flow. It is created in onCreate and fed
     * only by onActivityResult, so without that forwarding the LoginButton callback never fires.
     */
    private CallbackManager callbackManager;
    private LoginButton loginButton;
    /**
     * Read permission requested from Facebook so that the Graph "me" response can include the
     * user's email field.
     */
    private static final String EMAIL = "email";
    /**
     * The progress bar, the signingin label and the window's FLAG_NOT_TOUCHABLE flag are switched
     * on together before a request and switched off together inside its handlers.
     */
    ProgressBar progressBar;
    EditText editTextUsername, editTextPassword ;
    SharedPreferences sharedpreferences;
    TextView sigingin;
    /**
     * Name of the private preferences file in which a completed login is stored; the shared_* and
     * share_* constants below are the keys written into it.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;

    public static final String shared_name = "name";
    public static final String shared_email = "email";

    public static final String shared_user_id = "user_id";

    public static final String share_token = "token";
    public static final String share_user_pic = "user_pic";
    public static final String share_fb_user_id = "fb_id";
    /**
     * Only login_with_fb writes this key, always with the value "fb_user". The email path never
     * writes it, so a value from an earlier Facebook login stays until it is overwritten.
     */
    public static final String share_if_fb_user = "fb_check";
    public static final String share_your_name = "your_name";
    public static final String share_user_country = "country";

    /**
     * Facebook values are copied here by the Graph callback and read later by the request bodies
     * and the FBUserForm extras. Only pic_url starts as a single space; the others start null, and
     * the "" + concatenations used later turn a null into the text "null".
     */
    String fb_user_name,fb_email,token, fb_user_id,fb_token,pic_url =" ";
    /**
     * id is filled by getFacebookData and reused by login_with_fb to build the stored picture URL.
     * country is overwritten by each successful login response.
     */
    String id, country;
    /**
     * Holds the fb_id from a login_with_fb response. It is read with getInt, so a value that is
     * not numeric throws and lands in that handler's catch.
     */
    int  fb_user_id_int;
    /**
     * HTTP status of the last failed request, held in a static field shared across instances. Each
     * error handler resets it to 0 first, so a failure that carries no network response reports 0.
     */
    public static int statusCode;

    /**
     * On API 23 and above, collects only the storage and camera permissions not yet granted and
     * asks for them in one request with code 111. For example, if only the camera is already
     * granted, the request carries the two storage permissions. Nothing is requested when the list
     * is empty or on older versions, where permissions are granted at install time.
     */
    public void marshmallow_run_time_permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int write_external_storage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int read_external_storage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int take_photo = checkSelfPermission(Manifest.permission.CAMERA);

            List<String> permissions_list = new ArrayList<>();

            if (write_external_storage != PackageManager.PERMISSION_GRANTED) {
                permissions_list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (read_external_storage != PackageManager.PERMISSION_GRANTED) {
                permissions_list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (take_photo != PackageManager.PERMISSION_GRANTED) {
                permissions_list.add(Manifest.permission.CAMERA);
            }

            if (!permissions_list.isEmpty()) {
                requestPermissions(permissions_list.toArray(new String[permissions_list.size()]), 111);
            }
        }
    }


    /**
     * On API 23 and above, asks for the fixed list of network and storage permissions under
     * request code 11111 without first checking which are already granted. It then checks
     * READ_CONTACTS and queries the rationale flag for it.
     */
    private void checkRunTimePermission() {
        String[] permissionArrays = new String[]{Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // if android api lever is 23 or heigher then we need to ask runtime permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // request all permission
            requestPermissions(permissionArrays, 11111);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // this will return true if user was previously denied the permission
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * Builds the screen and wires both login paths. The Facebook SDK is initialised first, so that
     * it is ready when the layout holding the LoginButton is inflated and configured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // initialize facebook callback manager
        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.login_button);
        // When no connection is found at start, CheckNetwork.on_off_wifi is called with this
        // activity; the rest of the screen is still built either way.
        if (!CheckNetwork.isInternetAvailable(MainActivity.this)) //returns true if internet available
        {
            CheckNetwork.on_off_wifi(this);
        }
        progressBar = findViewById(R.id.progressBar);
        editTextUsername = findViewById(R.id.editTextUsername);
        editTextPassword = findViewById(R.id.editTextPassword);
        sigingin = findViewById(R.id.signingin);
        // Opened once here and reused by every success handler below to store the logged-in user.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // print out the key hash
        try {
            // Hashes each signing certificate of the package with SHA-1 ("SHA" in MessageDigest)
            // and logs the digest as Base64, the key-hash form that Facebook login setup uses. A
            // missing package shows a toast and logs; a missing algorithm only logs.
            PackageInfo info = getPackageManager().getPackageInfo("com.solmenix.fantasy.psl", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash value:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this,"Error1 ",Toast.LENGTH_SHORT).show();
            Log.d("KeyHash:", "Error "+e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.d("KeyHash:", "Error "+e.toString());
        }

        // Check if user is already logged in or not
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        // A cached Facebook token counts as logged in only when it is non-null and not expired.
        // The null check comes first, so isExpired is never called on null.
        boolean isLoggedIn = currentAccessToken != null && !currentAccessToken.isExpired();
        if (isLoggedIn)
        {
            String user_id =  AccessToken.getCurrentAccessToken().getUserId();
        }

        // register callback to get login result from facebook
        loginButton.setReadPermissions(Arrays.asList(EMAIL));
        // Results reach this callback only through callbackManager, which onActivityResult feeds.
        loginButton.registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Captured as final so that the Graph callback below, which runs later, can still
                // read it.
                final String user_id = loginResult.getAccessToken().getUserId();
                // Asks the Graph API for the logged-in user's own profile, limited to the fields
                // set in the Bundle further down. onCompleted runs only after executeAsync
                // finishes the call.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.i("LoginActivity", response.toString());
                                // Get facebook data from login
                                Bundle bFacebookData = getFacebookData(object);
                                // A null bundle covers a null Graph object, a malformed picture
                                // URL and a missing id. In each case the flow stops before any
                                // fb_* field is overwritten or any request is sent.
                                if (bFacebookData == null) {
                                    Toast.makeText(MainActivity.this,"Login FB attempt failed.",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                fb_token = loginResult.getAccessToken().getToken();

                                fb_user_id = user_id;
                                // Bundle.getString returns null for an absent key, so a Facebook
                                // account that shares no email leaves fb_email null, and
                                // first_name behaves the same way.
                                fb_email = bFacebookData.getString("email");

                                fb_token = loginResult.getAccessToken().getToken();
                                fb_user_name = bFacebookData.getString("first_name");

                                // login_with_fb builds its request body from the fb_email and
                                // fb_user_id fields assigned just above, so these assignments must
                                // stay ahead of this call.
                                login_with_fb(fb_email,fb_user_id,"");

                            }
                        });
                loginButton.setReadPermissions(Arrays.asList( "public_profile", "email" ));
                Bundle parameters = new Bundle();
                // Graph returns only the fields listed here; getFacebookData reads id, first_name,
                // last_name and email from them.
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location");
                request.setParameters(parameters);
                // Runs the Graph request asynchronously, so onSuccess returns at once and the
                // login continues in onCompleted.
                request.executeAsync();


                Log.e("user_id", loginResult.getAccessToken().getUserId());
            }

            // A cancelled Facebook login leaves the screen as it was; no message is shown and no
            // request is sent.
            @Override
            public void onCancel() {
            }

            // Shows the exception text in a toast and logs it; the backend is not contacted.
            @Override
            public void onError(FacebookException exception) {

                Toast.makeText(MainActivity.this,"Login FB attempt failed."+exception.toString(),Toast.LENGTH_SHORT).show();
                Log.d("fb_error",exception.toString());
            }
        });

        // Sends the email login only when CheckNetwork reports a connection. Otherwise on_off_wifi
        // is called and userLogin is not reached, so none of the field checks run.
        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(MainActivity.this)){
                    userLogin();
                }
                else
                    {
                    CheckNetwork.on_off_wifi(MainActivity.this);
                }
            }

        });
    }

    /**
     * Forwards every activity result to the Facebook callback manager before the superclass sees
     * it; this is how LoginButton results reach the callback registered in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the Graph user object into a Bundle holding idFacebook and profile_pic, plus whichever
     * of first_name, last_name and email are present. id is required: a missing id throws
     * JSONException and the method returns null. For any id, the picture entry is the Graph
     * picture URL for that id at width 200 and height 150.
     */
    private Bundle getFacebookData(JSONObject object) {
        // A failed Graph request hands over no object.
        if (object == null) return null;

        try {
            Bundle bundle = new Bundle();
            // Assigned to the field before the URL is built, so the id stays set for login_with_fb
            // even if this method then returns null.
            id = object.getString("id");

            try {
                // The URL constructor throws MalformedURLException only for a missing or unknown
                // protocol. With this fixed https prefix, the catch returns null only in that
                // case.
                URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?width=200&height=150");
                Log.i("profile_pic", profile_pic + "");
                bundle.putString("profile_pic", profile_pic.toString());

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            bundle.putString("idFacebook", id);
            // The name and email keys are optional: each is copied only when present, so callers
            // get null from the Bundle for any that are absent.
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            return bundle;
        } catch (JSONException e) {
            Log.d("MainActivity","Error parsing JSON");
        }
        return null;
    }

    /**
     * Returns true when an active network exists and is connected or still connecting.
     * getActiveNetworkInfo gives null when there is no active network, which yields false.
     */
    public boolean isOnline(){
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Checks the fields in order and stops at the first failure, showing an inline error and
     * focusing that field: empty email, then empty password, then a password shorter than 6
     * characters. A 5-character password stops here; a 6-character one passes. It then locks the
     * screen and posts the credentials to the login endpoint.
     */
    private void userLogin() {

        final String username = editTextUsername.getText().toString();
        final String password = editTextPassword.getText().toString();

        if (TextUtils.isEmpty(username)) {
            editTextUsername.setError(getResources().getString(R.string.for_empty_email));
            editTextUsername.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            editTextPassword.setError(getResources().getString(R.string.for_empty_password));
            editTextPassword.requestFocus();
            return;
        }

        if(password.length() < 6){
            editTextPassword.setError(getResources().getString(R.string.for_password_greater_6));
            editTextPassword.requestFocus();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        sigingin.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches until a handler clears it, so the
        // button cannot start a second request while this one is pending.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Volley calls both listeners on the main thread, which is what allows the view and window
        // changes inside them.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.URL_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject user_token = new JSONObject(response);
                    JSONObject error_code = new JSONObject(response);
                    // An error key is logged and its text passed to CheckNetwork.wrong_email, and
                    // any exception from that call is swallowed. If the same body has no user
                    // object, the next getJSONObject throws and the catch below unlocks the
                    // screen.
                    if (obj.has("error")){
                        Log.d("Error code", error_code.getString("error"));
                        try {

                            CheckNetwork.wrong_email(MainActivity.this,error_code.getString("error"));
                        }catch (Exception ex){
                        }
                    }


                    // From here on every read uses a throwing getter. A missing key such as
                    // profile_pic, status_code or fb_id therefore sends the whole path to the
                    // JSONException handler before anything is stored or the screen is left.
                    JSONObject userJson = obj.getJSONObject("user");

                    // Built from id_user, username, email and country; a missing or non-numeric
                    // one also throws into the catch.
                    User user = new User(
                            userJson.getInt("id_user"),
                            userJson.getString("username"),
                            userJson.getString("email"),
                            userJson.getString("country")
                    );

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    String name = userJson.getString("your_name");
                    int user_id = userJson.getInt("id_user");
                    String email = userJson.getString("email");
                    String username = userJson.getString("username");
                    String user_pic = userJson.getString("profile_pic");
                    // The token sits at the top level of the response, not inside user, and is
                    // also kept in the token field.
                    token = user_token.getString("token");
                    String status_code = obj.getString("status_code");
                    String fb_id = userJson.getString("fb_id");
                    country = userJson.getString("country");

                    //storing the user in shared preferences
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt(shared_user_id, user_id);
                    editor.putString(shared_email, email);
                    editor.putString(shared_name, username);
                    editor.putString(share_token, token);
                    editor.putString(share_user_pic, user_pic);
                    editor.putString(share_fb_user_id, fb_id);
                    editor.putString(share_user_country, country);
                    editor.putString(share_your_name, name);
                    editor.commit();
                    editor.apply();

                    // Clears the inputs before leaving, so the views no longer hold the entered
                    // credentials.
                    editTextUsername.setText("");
                    editTextPassword.setText("");

                    // Home receives the same user values as extras, plus how_to_play set to 1.
                    // finish() removes this screen, so Back from Home does not return to the login
                    // form.
                    Intent intent = new Intent(MainActivity.this,Home.class);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("email",email);
                    intent.putExtra("user_name",username);
                    intent.putExtra("token",token);
                    intent.putExtra("pic_url",user_pic);
                    intent.putExtra("how_to_play",1);

                    startActivity(intent);
                    finish();
                }catch (JSONException e1){
                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    try {
                        JSONObject obj = new JSONObject(response);
                        String error = obj.getString("error");
                    }catch (JSONException el){ el.printStackTrace();}
                    e1.printStackTrace();
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // statusCode starts at 0 and is replaced only when the error carries a network
                // response. Without one, the field access throws NullPointerException, which is
                // caught and leaves 0.
                statusCode = 0;
                try {
                    statusCode = error.networkResponse.statusCode;
                    Log.d("",""+statusCode);
                } catch (Exception ex){

                }

                // Each Volley error type gets the same treatment: unlock the screen and pass
                // statusCode to CheckNetwork.Check_errors_in_API. Only the AuthFailureError branch
                // makes that call before unlocking.
                if(error instanceof TimeoutError){

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else if(error instanceof AuthFailureError) {
                    // Error indicating that there was an Authentication Failure while performing the request
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                else if(error instanceof ServerError) {
                    //Indicates that there was an internal server error at the time of making request

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else if(error instanceof NetworkError) {
                    //Indicates that there was network error while performing the request

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else if(error instanceof ParseError) {
                    // Indicates that the server response could not be parsed
                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else { // any other VolleyError, such as an error status without a body

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
            }

        }){
            // Volley calls this when it builds the POST body and form-encodes the map. The key is
            // "email" even though the value comes from the username field.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email",username);
                params.put("password",password);
                return params;
            }
        };

        // Constants.time_out_time is the initial timeout in milliseconds; the retry count and
        // backoff multiplier are Volley's defaults.
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared queue from VolleySingleton. The method returns at once and the
        // listeners above finish the flow.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);


    }

    /**
     * Posts the Facebook email and id, taken from the fields rather than the parameters, to the
     * Mobile_redirect endpoint. A body containing the text "false" anywhere opens FBUserForm with
     * the Facebook values. Any other body is parsed as a login result and, if complete, stored
     * before Home is opened.
     */
    public void  login_with_fb(String fbEmail, String fbUserId, String fbToken){
        StringRequest FB_Config = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.Mobile_redirect,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.equals(null)){


                            // contains is a substring test on the raw body, so "false" appearing
                            // inside any value of a successful reply also takes this branch.
                            if (response.toString().contains("false")){

                                // Each extra is prefixed with "", so a null field arrives as the
                                // string "null". This branch does not finish the activity, so the
                                // login screen stays beneath FBUserForm.
                                Intent intent = new Intent(MainActivity.this,FBUserForm.class);
                                intent.putExtra("fb_user_id",""+fb_user_id);
                                intent.putExtra("fb_email",""+fb_email);
                                intent.putExtra("fb_token",""+fb_token);
                                intent.putExtra("fb_first",""+fb_user_name);
                                startActivity(intent);

                            }else{
                                try{
                                    JSONObject obj = new JSONObject(response);
                                    JSONObject user_token = new JSONObject(response);


                                    // user is required; a body without it throws into the catch
                                    // below, which shows the exception in a toast.
                                    JSONObject userJson = obj.getJSONObject("user");

                                    progressBar.setVisibility(View.GONE);
                                    sigingin.setVisibility(View.GONE);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    String name = userJson.getString("your_name");
                                    int user_id = userJson.getInt("id_user");
                                    String email = userJson.getString("email");
                                    String username = userJson.getString("username");
                                    token = user_token.getString("token");
                                    // fb_id is read as an int here, while userLogin reads it as a
                                    // string. getInt also accepts a numeric string; anything else
                                    // throws.
                                    fb_user_id_int = userJson.getInt("fb_id");
                                    country = userJson.getString("country");
                                    // The stored picture URL is built from the id that
                                    // getFacebookData saved, not from the response, and asks for
                                    // height 120.
                                    pic_url = "https://graph.facebook.com/v2.2/"+id+"/picture?height=120&type=normal";

                                    //storing the user in shared preferences
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putInt(shared_user_id, user_id);
                                    editor.putString(shared_email, email);
                                    editor.putString(shared_name, username);
                                    editor.putString(share_token, token);
                                    editor.putString(share_user_pic, pic_url);
                                    editor.putString(share_if_fb_user, "fb_user");
                                    editor.putString(share_user_country, country);
                                    editor.putString(share_your_name, name);
                                    editor.commit();
                                    editor.apply();

                                    editTextUsername.setText("");
                                    editTextPassword.setText("");

                                    Intent intent = new Intent(MainActivity.this,Home.class);
                                    intent.putExtra("user_id",user_id);
                                    intent.putExtra("email",email);
                                    intent.putExtra("user_name",username);
                                    intent.putExtra("token",token);
                                    intent.putExtra("pic_url",pic_url);
                                    intent.putExtra("how_to_play",1);

                                    startActivity(intent);
                                    finish();
                                }
                                catch (Exception ec){
                                    Toast.makeText(MainActivity.this,"Login FB attempt failed."+ec.toString(),Toast.LENGTH_SHORT).show();
                                }

                            }

                            // Runs after both branches, so the screen is unlocked whether
                            // FBUserForm opened, Home opened or parsing failed.
                            progressBar.setVisibility(View.GONE);
                            sigingin.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        }else{
                            Log.e("Your Array Response","Data Null");
                        }
                    }
                },  new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                Log.e("error is ", "" + error);
                // As in userLogin, an error without a network response leaves statusCode at 0 when
                // it is handed to CheckNetwork.
                statusCode = 0;
                try {
                    statusCode = error.networkResponse.statusCode;
                    Log.d("",""+statusCode);
                } catch (Exception ex){

                }
                // The branches mirror userLogin's: each unlocks the screen and reports statusCode,
                // with AuthFailureError reporting before it unlocks.
                if(error instanceof TimeoutError){

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else if(error instanceof AuthFailureError) {
                    // Error indicating that there was an Authentication Failure while performing the request
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                else if(error instanceof ServerError) {
                    //Indicates that there was an internal server error at the time of making request

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else if(error instanceof NetworkError) {
                    //Indicates that there was network error while performing the request

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else if(error instanceof ParseError) {
                    // Indicates that the server response could not be parsed
                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else { // any other VolleyError, such as an error status without a body

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // The email is sent with one space on each side. fb_id is sent as "" plus the
                // field, so a null id goes out as the text "null".
                Map<String, String> params = new HashMap<String, String>();  //Add the data you'd like to send to the server.
                params.put("email"," "+fb_email+" ");
                params.put("fb_id", ""+fb_user_id);
                return params;
            }
        };
        // Same retry policy as the email login: the time_out_time initial timeout with Volley's
        // default retries and backoff.
        FB_Config.setRetryPolicy(new
                DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(FB_Config);

    }

    /**
     * Picks the endpoint from the flag text. A flag containing "true" selects URL_LOGIN; otherwise
     * one containing "false" selects URL_REGISTER; "true" wins when both appear, and a flag with
     * neither keeps the empty url.
     */
    public void fb_log_in(final String fb_checking){

        String url = "";
        if ( fb_checking.contains("true")){
            url = Constants.BASE_URL + Constants.URL_LOGIN;
        }
        else if (fb_checking.contains("false")){
            url = Constants.BASE_URL + Constants.URL_REGISTER;
        }


        // Locks the screen the same way userLogin does before queuing the request.
        progressBar.setVisibility(View.VISIBLE);
        sigingin.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // On success, stores only id_user, email, token and the Facebook first name. Home receives
        // that first name in place of the server's username and gets no picture or how_to_play
        // extra.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject user_token = new JSONObject(response);


                    JSONObject userJson = obj.getJSONObject("user");

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    int user_id = userJson.getInt("id_user");
                    String email = userJson.getString("email");
                    String username = userJson.getString("username");
                    token = user_token.getString("token");


                    //storing the user in shared preferences
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putInt(shared_user_id, user_id);
                    editor.putString(shared_email, email);
                    editor.putString(shared_name, fb_user_name);
                    editor.putString(share_token, token);
                    editor.commit();
                    editor.apply();

                    editTextUsername.setText("");
                    editTextPassword.setText("");

                    Intent intent = new Intent(MainActivity.this,Home.class);
                    intent.putExtra("user_id",user_id);
                    intent.putExtra("email",email);
                    intent.putExtra("user_name",fb_user_name);
                    intent.putExtra("token",token);

                    startActivity(intent);
                    finish();
                }catch (JSONException e1){
                    // Parses the body again only to look for an error key. The screen is unlocked
                    // here only when that key exists.
                    try {
                        JSONObject obj = new JSONObject(response);
                        String error = obj.getString("error");
                        progressBar.setVisibility(View.GONE);
                        sigingin.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    }catch (JSONException el){ el.printStackTrace();}
                    e1.printStackTrace();
                }

                // These unlock steps follow the try block, so they run after success, after a
                // failed parse and after a body without an error key alike.
                progressBar.setVisibility(View.GONE);
                sigingin.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // statusCode falls back to 0 when the error carries no network response, exactly
                // as in the other two error listeners.
                statusCode = 0;
                try {
                    statusCode = error.networkResponse.statusCode;
                    Log.d("",""+statusCode);
                } catch (Exception ex){

                }
                // Every branch unlocks the screen and passes statusCode to
                // CheckNetwork.Check_errors_in_API; only the order differs in the AuthFailureError
                // branch.
                if(error instanceof TimeoutError){

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else if(error instanceof AuthFailureError) {
                    // Error indicating that there was an Authentication Failure while performing the request
                    CheckNetwork.Check_errors_in_API(MainActivity.this, statusCode);

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                else if(error instanceof ServerError) {
                    //Indicates that there was an internal server error at the time of making request

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else if(error instanceof NetworkError) {
                    //Indicates that there was network error while performing the request

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else if(error instanceof ParseError) {
                    // Indicates that the server response could not be parsed
                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
                else { // any other VolleyError, such as an error status without a body

                    progressBar.setVisibility(View.GONE);
                    sigingin.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(MainActivity.this,statusCode);
                }
            }
        }){
            // All three values come from fields filled by the Graph callback. fb_token is read
            // from the same field that onCompleted assigned.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("fb_id",""+fb_user_id);
                params.put("email",""+fb_email);
                params.put("fb_token",""+fb_token);
                return params;
            }
        };
        // Uses the same timeout, retry count and backoff as the other two requests.
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Takes a View so it can be bound as an onClick handler from the layout. It opens SignUp on
     * top of this screen without finishing it.
     */
    public void open_sign_up(View view){

        Intent intent = new Intent(MainActivity.this,SignUp.class);
        startActivity(intent);
    }

    /**
     * Same pattern as open_sign_up: a layout onClick target that opens ResetPassword and leaves
     * this screen in the back stack.
     */
    public void open_reset_password(View view){

        Intent intent = new Intent(MainActivity.this,ResetPassword.class);
        startActivity(intent);
    }

    /**
     * Builds a two-button dialog. The positive button reruns userLogin, which checks both fields
     * again before sending anything; the negative button finishes this activity.
     */
    public void on_error(){
        AlertDialog.Builder internetalert = new AlertDialog.Builder(this);
        internetalert.setTitle(getResources().getString(R.string.info_title));
        internetalert.setMessage("Please Try again later.");
        internetalert.setPositiveButton(getResources().getString(R.string.try_again_alert_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userLogin();
            }
        });
        internetalert.setNegativeButton(getResources().getString(R.string.cancel_alert_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog alertDialog = internetalert.create();
        alertDialog.show();
    }
}
