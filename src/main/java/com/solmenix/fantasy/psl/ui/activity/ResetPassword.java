/*
 * Sends a password-reset request for an email address typed by the user. A click with an empty
 * field puts an error on the field; otherwise reset_api_call posts the address as the "email" form
 * field to Constants.reset_password. While the request is pending, a progress bar is shown and the
 * window ignores touches. On success the "success" text from the JSON reply is shown in a toast.
 * On an error, the HTTP status (0 when there was no reply) is passed to
 * CheckNetwork.Check_errors_in_API.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.solmenix.fantasy.psl.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassword extends AppCompatActivity {

    /**
     * HTTP status of the latest failed request, or 0 when the failure brought no HTTP reply.
     */
    int statusCode;
    EditText text_email;
    ProgressBar progressBar;
    /**
     * send_email is captured on click and read later by getParams; messege keeps the last
     * "success" text that was parsed.
     */
    String send_email, messege, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        progressBar = findViewById(R.id.progressBar);
        setTitle("");
        text_email = findViewById(R.id.editTextEmail);
        Button resetPassword = findViewById(R.id.buttonRegister);
        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in a field because getParams reads it only when Volley builds the request
                // body.
                send_email = text_email.getText().toString();
                // isEmpty is true only for a zero-length string, so an entry such as " " passes
                // and is sent as typed.
                if (TextUtils.isEmpty(send_email)) {
                    text_email.setError("Please enter your Email.");
                    text_email.requestFocus();
                } else  {
                    reset_api_call();
                }
            }
        });
    }

    public void reset_api_call () {
        progressBar.setVisibility(View.VISIBLE);
        // Blocks all touches so a second submit can't start while this one is pending; the success
        // path and the error listener clear the flag again.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.reset_password,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj;
                        try {
                            // Both objects parse the same reply text: "success" is read from one
                            // and "user" from the other.
                            obj = new JSONObject(response);
                            JSONObject obj1 = new JSONObject(response);

                            messege = obj1.getString("success");
                            Log.d("Response ", "" + response);
                            // getJSONObject throws when "user" is absent, so {"success":"Mail
                            // sent"} sets messege to "Mail sent" and then jumps to the catch,
                            // which toasts that text and finishes the activity.
                            JSONObject userJson = obj.getJSONObject("user");
                            Toast.makeText(ResetPassword.this, "" + messege, Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } catch (JSONException e) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ResetPassword.this, "" + messege, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reset first so that a failure without a reply can't report the status
                        // left by an earlier error.
                        statusCode = 0;
                        try {
                            // networkResponse is null for timeouts and connection failures; the
                            // catch then leaves statusCode at 0 (no HTTP reply).
                            statusCode = error.networkResponse.statusCode;
                            Log.d("", "" + statusCode);
                        } catch (Exception e) {

                        }
                        // Loader and touch block are cleared before the type checks; each branch
                        // below then repeats these steps, so Check_errors_in_API receives the same
                        // statusCode twice for one error.
                        progressBar.setVisibility(View.GONE);
                        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);
                        if (error instanceof TimeoutError) {
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);
                        } else if (error instanceof AuthFailureError) {
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);
                        } else if (error instanceof ServerError) {
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);
                        } else if (error instanceof NetworkError) {
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);
                        } else if (error instanceof ParseError) {
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);
                        } else { // any other VolleyError, such as an error status without a body
                            progressBar.setVisibility(View.GONE);
                            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            CheckNetwork.Check_errors_in_API(ResetPassword.this, statusCode);}
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", send_email);
                return params;
            }
        };
        // Each attempt times out after Constants.time_out_time milliseconds, using Volley's
        // default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared app-wide queue; Volley delivers both listeners on the main thread,
        // so they may touch views directly.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Builds an info dialog: "Retry now" calls reset_api_call again with the current send_email,
     * and "Cancel" closes the activity.
     */
    public void on_error_team_submission(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ResetPassword.this);
        builder.setTitle("Info");
        builder.setMessage("Please Try again later.");
        builder.setPositiveButton("Retry now", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        reset_api_call();
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the action bar's up button; after finishing, the item is still
        // passed on to super, whose result is returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
