/*
 * Lets the user request a password reset by email. A button click reads the email field and, when
 * it is not empty, calls reset_api_call, which posts the address to the reset endpoint through the
 * shared Volley queue while a spinner shows and the window ignores touches. A reply is parsed for
 * a "success" message and a "user" object: on success the message is toasted and touches are
 * restored, and on a parse failure the stored message is toasted and the screen closes. Volley
 * failures record the HTTP status, or 0 when there is none, and hand it to
 * CheckNetwork.Check_errors_in_API.
 */
package com.galvadex.www.newfcl.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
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
import com.galvadex.www.newfcl.R;
import com.galvadex.www.newfcl.utils.Constants;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassword extends AppCompatActivity {
    /**
     * Input field read once per button press; its text is copied into send_email at click time.
     */
    EditText text_email;

    /**
     * send_email is the address that getParams sends, so a request carries the text as it was at
     * the last click. messege keeps the last parsed "success" string across requests, so the catch
     * path can toast an earlier reply's message, or "null" if none was ever parsed.
     */
    String send_email,messege;
    ProgressBar progressBar;
    String email;

    /**
     * The HTTP status of the last failure; 0 when it carried no network response.
     */
    int statusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        progressBar = findViewById(R.id.progressBar);

        setTitle("");
        text_email = findViewById(R.id.editTextEmail);


        findViewById(R.id.buttonRegister).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Read on every click so that edits between presses are picked up.
                send_email = text_email.getText().toString();

                // isEmpty is true only for a zero-length string, so whitespace such as " " passes
                // and is sent as the address.
                if (TextUtils.isEmpty(send_email)) {
                    text_email.setError("Please enter your Email.");
                    text_email.requestFocus();
                } else {
                    reset_api_call();
                }
            }
        });

    }


    /**
     * Queues one new POST per call. The touch block it sets stops the button from starting a
     * second request until a callback clears the block.
     */
    public void reset_api_call()


    {

        progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches until clearFlags runs in a
        // callback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


        //Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app-backend.example/password/email",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            //converting response to json object
                            JSONObject obj1 = new JSONObject(response);
                            // The same text is parsed into two separate objects: "success" is read
                            // from obj and "user" from obj1.
                            JSONObject obj = new JSONObject(response);
                            // getString throws JSONException when "success" is absent, which skips
                            // straight to the catch block and leaves messege at its previous
                            // value.
                            messege = obj.getString("success");
                            Log.d("Response ", "" + response);

                            //if no error in response
                            JSONObject userJson = obj1.getJSONObject("user");
                            // The request is over: hide the spinner and let touches through again.
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // The empty-string prefix turns messege into text, so a null shows as
                            // "null" rather than throwing.
                            Toast.makeText(ResetPassword.this, "" + messege, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // Reached when "success" or "user" is missing or the body is not JSON.
                            // For example, a reply {"success":"sent"} with no "user" sets messege
                            // to "sent", fails at getJSONObject, and toasts "sent" here.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ResetPassword.this, "" + messege, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            // Closes the screen after any parse failure, including a reply that
                            // carried a message but no user object.
                            finish();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // 0 = no HTTP reply, so a failure without one does not report an earlier
                        // failure's status.
                        statusCode = 0;
                        try {
                            // networkResponse is null for timeouts and lost connections; the
                            // resulting exception is swallowed and statusCode stays 0.
                            statusCode = error.networkResponse.statusCode;
                            //inserting response to variable for future use
                            Log.d("", "" + statusCode);
                        } catch (Exception e) {
                        }

                        // Cleanup runs for every error type before the type checks, so the UI is
                        // restored even for error classes not listed below; the error is reported
                        // once, by the branch for its type (the last one takes any other type).
                        progressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // Every branch makes the same calls with the same statusCode; the
                        // instanceof chain only decides which branch runs.
                        if (error instanceof TimeoutError) {

                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);


                        } else if (error instanceof AuthFailureError) {
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);


                        } else if (error instanceof ServerError) {
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);
                        } else if (error instanceof NetworkError) {
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);
                        } else if (error instanceof ParseError) {
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);
                        } else { // any other VolleyError, such as an error status without a body

                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);
                        }

                    }


                }){
            @Override
            protected Map<String, String> getParams() {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the POST body and form-encodes this map,
                // so the body is email=<send_email>.
                params.put("email", send_email);

                //returning parameter
                return params;
            }
        };


        // time_out_time = 30000 ms initial timeout per attempt, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.time_out_time,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding the string request to the queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }



    /**
     * Builds a dialog offering to resend the request or to close the activity.
     */
    public void on_error_team_submission(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ResetPassword.this);
        builder.setTitle("Info");
        builder.setMessage("Please Try again later.");

        builder.setPositiveButton("Retry now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resends with the send_email captured at the last click; the email field is not
                // read again.
                reset_api_call();
            }
        });

        builder.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }






    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the action-bar up button. There is no break, but as the only case
        // nothing follows it, and super's result is returned after finish.
        switch(item.getItemId()){
            case android.R.id.home:
                //handle click here
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
