/*
 * Lets a signed-in user edit their username and display name and replace their profile picture,
 * then posts the changes to the server. onCreate fills the form from intent extras and the
 * "MyPrefs" SharedPreferences and loads the current picture with Picasso. Tapping the image opens
 * the system picker; onActivityResult keeps the decoded bitmap and builds the file extension and
 * upload name in fields that senddata later reads, so a picture should be picked before saving.
 * senddata validates the fields, blocks touches, sends one authorised JSON POST through the shared
 * Volley queue, and every response or error path unblocks the screen again.
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.solmenix.fantasy.psl.R;
import com.solmenix.fantasy.psl.utils.CheckNetwork;
import com.solmenix.fantasy.psl.utils.Constants;
import com.solmenix.fantasy.psl.utils.VolleySingleton;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own spinner listener, so the selected country text lands in countryname
 * through onItemSelected.
 */
public class EditProfile extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    EditText editProfile_first_name_Edit, edit_prof_username;
    Button edit_btn;
    ImageView edit_image;
    /**
     * Request code that links selectimagefromgallary to the image branch of onActivityResult.
     */
    private final int IMG_REQUEST = 1;
    Spinner edit_prof_country;
    String countryname;
    /**
     * Request code shared by the permission request in galleryPermissionDialog and its handler in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Request code used when the app details settings screen is opened so the user can grant
     * storage access by hand.
     */
    protected static final int REQUEST_CODE_MANUAL = 5;
    TextView edit_profile_text;
    ProgressBar progressBar;
    TextView coun;
    String pic_name_with_ext;
    /**
     * Preference file name and key names; the keys written after a successful save (user_id,
     * email, name, token, user_pic) match these constants.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String share_user_pic = "user_pic";
    public static final String shared_user_id = "user_id";
    public static final String shared_name = "name";
    public static final String shared_email = "email";
    public static final String share_token = "token";
    SharedPreferences sharedpreferences;
    Toolbar toolbar;
    String user_text;
    String token;
    String check_fb;
    String fb_user_id;
    String your_name;
    String pic_ext;
    String base;
    String lineEnd = "\r\n";
    /**
     * The boundary is made unique per activity instance by adding the creation time in
     * milliseconds, and mimeType embeds it.
     */
    String boundary = "apiclient-" + System.currentTimeMillis();
    String twoHyphens = "--";
    String mimeType = "multipart/form-data;boundary=" + boundary;
    String pic_url = "";
    String demo_base_64 = "";
    /**
     * Decoded picture from the picker, kept so senddata can Base64-encode it; it stays null until
     * an image has been chosen.
     */
    Bitmap bitmap;
    /**
     * Filled only by the error listener: the HTTP status of a failed request, or 0 when there was
     * no HTTP reply.
     */
    int statusCode;

    /**
     * Resolves a content Uri to a file path by reading the MediaStore DATA column from the first
     * row of the query. On a null cursor, an empty result or a null column value it toasts and
     * returns "Not found" rather than null, so callers can always run string operations on the
     * result.
     */
    public static String getPath(Context context, Uri uri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        // Reached when the cursor was null, had no rows, or held a null path.
        if (result == null) {
            result = "Not found";
            Toast.makeText(context, "" + result, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__profile);

        TextView country = findViewById(R.id.country);
        edit_prof_username = findViewById(R.id.editProfileUsername);
        edit_image = findViewById(R.id.edit_image);
        edit_prof_country = findViewById(R.id.editProfilecountry);
        edit_btn = findViewById(R.id.buttonEdit);
        edit_profile_text = findViewById(R.id.edit_profile_text);
        progressBar = findViewById(R.id.progressBar);
        editProfile_first_name_Edit = findViewById(R.id.editProfile_first_name);

        coun = findViewById(R.id.country);
        toolbar = findViewById(R.id.edit_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backbtnwhite);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView toolbartitle = findViewById(R.id.toolbartitle);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        toolbartitle.setText(R.string.edit_profile);
        setTitle("");

        // Extras are optional; with no bundle user_text, token and pic_url keep their field
        // defaults (null, null and "").
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user_text = bundle.getString("user_text");
            token = bundle.getString("token");
            pic_url = bundle.getString("pic_url");
        }
        // Default "" means a missing flag never equals "fb_user", and a missing id never equals
        // the string "null", which the branches below test for.
        check_fb = sharedpreferences.getString("fb_check", "");
        fb_user_id = sharedpreferences.getString("fb_id", "");
        your_name = sharedpreferences.getString("your_name", "");

        // All three branches load pic_url the same way with the user drawable as error image; when
        // load itself throws (for example on an empty path), the first two fall back to the
        // default drawable and the third leaves the view unchanged.
        if (check_fb.equals("fb_user")) {
            try {
                Picasso.get().load(pic_url).error(R.drawable.user).into(edit_image);

            } catch (Exception e) {
                edit_image.setImageResource(R.drawable.user);
            }
        } else {
            if (fb_user_id.equals("null")) {
                try {
                    Picasso.get().load(pic_url).error(R.drawable.user).into(edit_image);
                } catch (Exception e) {
                    edit_image.setImageResource(R.drawable.user);
                }
            } else {
                try {
                    Picasso.get().load(pic_url).error(R.drawable.user).into(edit_image);
                } catch (Exception e) {
                }
            }
        }

        // The country list comes from the string-array resource; choosing an entry updates
        // countryname through the listener set just below.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_list, getResources().getStringArray(R.array.countries));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        edit_prof_country.setAdapter(arrayAdapter);
        edit_prof_country.setOnItemSelectedListener(this);

        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                senddata();
            }
        });

        // The country line shows the value saved in preferences, not the spinner choice.
        edit_prof_username.setText(user_text);
        editProfile_first_name_Edit.setText("" + your_name);

        String coun_text = sharedpreferences.getString("country", "");
        coun.setText("" + coun_text);

        // Tapping the picture opens the gallery only when the flag is not "fb_user" and the stored
        // id is the literal string "null"; otherwise it reloads pic_url, and with the flag set it
        // does nothing.
        edit_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    URL fb_profile_pic = new URL("https://graph.facebook.com/" + fb_user_id +
                            "/picture?width=200&height=150");
                } catch (Exception e) {

                }
                if (!check_fb.equals("fb_user")) {
                    if (fb_user_id.equals("null")) {
                        selectimagefromgallary();
                    } else {
                        try {
                            Picasso.get().load(pic_url).error(R.drawable.user).into(edit_image);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores the toString of the picked entry, for example the country name shown in the list.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        countryname = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Opens the picker at once when storage read access is already granted; otherwise it asks for
     * it and returns, and onRequestPermissionsResult carries on from the user's answer.
     */
    void galleryPermissionDialog() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
            return;
        }
        selectimagefromgallary();
    }

    /**
     * Builds a permission-to-result map so the check below works whatever order the results arrive
     * in. Granted leads back to galleryPermissionDialog, which rechecks and opens the picker.
     * Denied shows a dialog whose OK either asks again, when the system still allows a rationale,
     * or sends the user to the app settings screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Pre-seeding the entry as granted means an empty permissions array, as when the
                // request is interrupted, is treated as granted; galleryPermissionDialog then
                // checks the real state again.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Below API 23 permissions are granted at install time, so the flow goes straight
                // back to galleryPermissionDialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        galleryPermissionDialog();
                    } else {
                        // A true rationale means the user denied without choosing "don't ask
                        // again", so asking again is still possible.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("Read Storage Permission required for this app ",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            galleryPermissionDialog();
                                        }
                                    });
                        } else {
                            // Here the system will not show the prompt again, so OK opens this
                            // app's details page in system settings instead.
                            showMessageOKCancel("Read Storage Permission required for this app ",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Toast.makeText(EditProfile.this, "Please Enable the Read Storage permission in permission", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, REQUEST_CODE_MANUAL);
                                        }
                                    });
                        }
                    }
                } else {
                    galleryPermissionDialog();
                }
                return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Non-cancelable dialog, so it is only left through OK, which runs okListener, or Cancel,
     * which just closes it.
     */
    public void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(EditProfile.this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * ACTION_GET_CONTENT limited to image types; the chosen Uri comes back in onActivityResult
     * under IMG_REQUEST.
     */
    private void selectimagefromgallary() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQUEST);
    }

    /**
     * Handles only a successful return from the picker that carries data. Decoding failures
     * (IOException) show a toast and leave the earlier bitmap in place; errors while working out
     * the name show a toast after the new bitmap is already displayed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMG_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri path = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                edit_image.setImageBitmap(bitmap);
                File file = new File(String.valueOf(path));
                String picname = file.getName();

                try {
                    Log.d("Last seg", "" + path.getLastPathSegment());

                    Uri selectedFileUri = data.getData();
                    String filePath = getPath(getApplicationContext(), selectedFileUri);
                    Log.d("Picture Path", filePath);
                    // Takes the text after the last dot, for example "/storage/pics/photo.jpg"
                    // gives "jpg". With no dot, lastIndexOf returns -1 and the whole path becomes
                    // the extension, as with "Not found".
                    pic_ext = filePath.substring(filePath.lastIndexOf(".") + 1);
                    // nextInt(15) gives 0 to 14, so rand is 65 to 79; with user_text "ali", rand
                    // 70 and "jpg" the name becomes "ali_70.jpg".
                    int rand = new Random().nextInt(15) + 65;
                    pic_name_with_ext = user_text + "_" + rand + "." + pic_ext;
                } catch (Exception e) {
                    Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses the bitmap to PNG, which is lossless, so the quality argument 100 has no effect
     * on the bytes.
     */
    private String imagetostring(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] imgbyte = outputStream.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks; these stay in the string placed in the
        // request body.
        String encodedimage = Base64.encodeToString(imgbyte, Base64.DEFAULT);
        return encodedimage;
    }

    /**
     * Validation runs in order and stops at the first failure, putting the error and focus on that
     * field: empty username, empty name, then a username with a space. Only after that are the
     * progress views shown and touches blocked, so each failing check leaves the screen usable.
     */
    public void senddata() {
        String username = edit_prof_username.getText().toString();
        String editProfile_first_name = editProfile_first_name_Edit.getText().toString();
        if (TextUtils.isEmpty(username)) {
            edit_prof_username.setError(getResources().getString(R.string.for_empty_username));
            edit_prof_username.requestFocus();
            return;
        }
        // The empty-name check reuses the empty-username message resource.
        if (TextUtils.isEmpty(editProfile_first_name)) {
            editProfile_first_name_Edit.setError(getResources().getString(R.string.for_empty_username));
            editProfile_first_name_Edit.requestFocus();
            return;
        }
        // Spaces are checked only here, so a username made only of spaces passes the isEmpty test
        // above and fails at this point.
        if (username.length() > 0) {
            if (username.contains(" ")) {
                edit_prof_username.setError(getResources().getString(R.string.for_spaces_username));
                edit_prof_username.requestFocus();
                return;
            }
        }
        // From here until a response arrives, the progress views stay visible and the window
        // ignores touches; each listener path below reverses all three.
        progressBar.setVisibility(View.VISIBLE);
        edit_profile_text.setVisibility(View.VISIBLE);

        // block touches while the update request is running
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", username);
            jsonObject.put("your_name", editProfile_first_name);
            // Sent as a data URL, for example "data:image/jpg;base64,...", with pic_ext taken from
            // the picked file's path.
            jsonObject.put("pic", "data:image/" + pic_ext + ";base64," + imagetostring(bitmap));
            jsonObject.put("pic_name", pic_name_with_ext);

        } catch (Exception e) {
            Log.d("Error.Response Params", e.getMessage());
        }

        // POST to the edit-profile endpoint with the JSON body; the success listener works on the
        // server's own status_code field, not the HTTP status.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants.BASE_URL + Constants.edit_profile, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // status_code is compared as a string, ignoring case, with "200" and "422"; a
                    // missing key throws JSONException and is handled by the catch below.
                    if (response.getString("status_code").equalsIgnoreCase("200")) {
                        Toast.makeText(EditProfile.this, "" + response.getString("status"), Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.GONE);
                        edit_profile_text.setVisibility(View.GONE);

                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // The reply is reparsed from its text; token is read from the top level
                        // and the profile values from the nested user object.
                        JSONObject jsonObject_user = new JSONObject(response.toString());
                        JSONObject jsonObject_token = new JSONObject(response.toString());
                        JSONObject jsonObject1 = jsonObject_user.getJSONObject("user");
                        String token = jsonObject_token.getString("token");
                        String userName = jsonObject1.getString("username");
                        int id_user = jsonObject1.getInt("id_user");
                        String email = jsonObject1.getString("email");
                        String country = jsonObject1.getString("country");
                        String user_pic = jsonObject1.getString("profile_pic");
                        String your_name = jsonObject1.getString("your_name");

                        // Home gets the new id, email, username, token and picture URL; CLEAR_TOP
                        // reuses an existing Home in the task and removes the activities above it.
                        Intent intent = new Intent(EditProfile.this, Home.class);
                        intent.putExtra("user_id", id_user);
                        intent.putExtra("email", email);
                        intent.putExtra("user_name", userName);
                        intent.putExtra("token", token);
                        intent.putExtra("pic_url", user_pic);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        // Preferences are written after finish(); the key "name" holds the
                        // username and "your_name" the display name.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putInt("user_id", id_user);
                        editor.putString("email", email);
                        editor.putString("name", userName);
                        editor.putString("token", token);
                        editor.putString("user_pic", user_pic);
                        editor.putString("your_name", your_name);
                        editor.commit();
                        editor.apply();
                    } else if (response.getString("status_code").equalsIgnoreCase("422")) {
                        JSONObject jsonObject_remove_punctuation = new JSONObject(response.toString());
                        JSONObject error_data = jsonObject_remove_punctuation.getJSONObject("errors");
                        // \p{P} removes every punctuation character, for example the text ["abc."]
                        // becomes abc.
                        String username_punc_remover = error_data.getString("username").toString().replaceAll("\\p{P}", "");
                        String errors_punc_remover = error_data.getString("errors").toString().replaceAll("\\p{P}", "");
                        Toast.makeText(EditProfile.this, "" + response.getString("errors"), Toast.LENGTH_SHORT).show();
                        Toast.makeText(EditProfile.this, "" + username_punc_remover + " " + response.getString("errors"), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        edit_profile_text.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    } else {
                        progressBar.setVisibility(View.GONE);
                        edit_profile_text.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    edit_profile_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                edit_profile_text.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                statusCode = 0;
                try {
                    // networkResponse is null for timeouts and no-connection errors. The NPE is
                    // swallowed and statusCode stays 0 (no HTTP reply).
                    statusCode = error.networkResponse.statusCode;
                    Log.d("Status", "" + statusCode);
                    Toast.makeText(EditProfile.this, ""+statusCode, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
                // Each branch resets the same views and passes statusCode, 0 when there was no
                // reply, to CheckNetwork.Check_errors_in_API. NoConnectionError extends
                // NetworkError in Volley, so lost connections reach the NetworkError branch.
                if (error instanceof TimeoutError) {
                    progressBar.setVisibility(View.GONE);
                    edit_profile_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(EditProfile.this,statusCode);
                } else if (error instanceof AuthFailureError) {
                    progressBar.setVisibility(View.GONE);
                    edit_profile_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(EditProfile.this,statusCode);
                } else if (error instanceof ServerError) {
                    progressBar.setVisibility(View.GONE);
                    edit_profile_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(EditProfile.this,statusCode);
                } else if (error instanceof NetworkError) {
                    progressBar.setVisibility(View.GONE);
                    edit_profile_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(EditProfile.this,statusCode);
                } else if (error instanceof ParseError) {
                    progressBar.setVisibility(View.GONE);
                    edit_profile_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(EditProfile.this,statusCode);
                } else { // any other VolleyError, such as an error status without a body
                    progressBar.setVisibility(View.GONE);
                    edit_profile_text.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    CheckNetwork.Check_errors_in_API(EditProfile.this,statusCode);
                }
            }
        }) {
            @Override
            public Map getHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Content-Type", "application/json");
                // Both puts use the same key, so the map holds only the later value,
                // multipart/form-data.
                map.put("Content-Type", "multipart/form-data");
                map.put("Authorization", "Bearer " + token);
                return map;
            }
        };
        // The first attempt waits Constants.time_out_time milliseconds, then Volley's default
        // retry count and backoff multiplier apply.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.time_out_time, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app's shared request queue.
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
