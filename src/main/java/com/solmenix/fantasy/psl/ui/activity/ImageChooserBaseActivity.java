/*
 * Lets a subclass get an image from the gallery or the camera, and delivers each image twice:
 * first as a Bitmap, then as a Base64 PNG string built off the main thread. openImageDialog routes
 * to the gallery, the camera, or a chooser dialog for either. Camera use first checks the CAMERA
 * permission; if it is missing, the permission is requested with code 11111, and the camera is
 * opened once it is granted. onActivityResult decodes the returned image, calls
 * onImageReceived(Bitmap) at once, and starts BitmapToBase64Convertor, whose onPostExecute calls
 * onImageReceived(String).
 */
package com.solmenix.fantasy.psl.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This abstract class provides convenient method to choose and image
 * from gallery or take photo from camera. This class implements activity result
 * also. Simple subclass any of your activity with this class and call method
 * "openImageDialog" and handle result on implemented method "onImageReceived".
 */
public abstract class ImageChooserBaseActivity extends AppCompatActivity
{
    /**
     * These request codes tell the two kinds of result apart in onActivityResult.
     */
    private final int GALLERY_REQUEST = 100;
    private final int CAMERA_REQUEST = 101;

    public void openImageDialog(Type type)
    {
        switch (type)
        {
            case BOTH:
                openDialog();
                break;
            case GALLERY:
                openGallery();
                break;
            case CAMERA:
                openCamera();
                break;
        }
    }

    private void openGallery()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST);
    }

    private void openCamera()
    {
        try
        {
            // The permission is checked for this app's own package name.
            if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no installed app handles the capture intent, nothing is started and the user
                // gets no message.
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivityForResult(intent, CAMERA_REQUEST);
            }
            else
            {
                // When the result is granted, onRequestPermissionsResult calls this method again,
                // and the check above then passes.
                checkRunTimePermission();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
        }
    }

    private void openDialog()
    {
        // The click handler compares the tapped text with these literals, so renaming an option
        // means changing the matching comparison too.
        final CharSequence options[] = new CharSequence[]{"Take Photo", "Choose From Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (options[which].equals("Take Photo"))
                {
                    dialog.dismiss();
                    openCamera();
                }
                else if (options[which].equals("Choose From Gallery"))
                {
                    dialog.dismiss();
                    openGallery();
                }
                else if (options[which].equals("Cancel"))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (RESULT_OK == resultCode)
        {
            switch (requestCode)
            {
                case GALLERY_REQUEST:
                    if (data == null)
                    {
                        return;
                    }

                    InputStream stream = null;
                    try
                    {
                        // A Uri that cannot be opened throws FileNotFoundException, an
                        // IOException, which the catch below turns into a toast.
                        stream = getContentResolver().openInputStream(data.getData());
                        // decodeStream returns null if the content is not a decodable image; then
                        // nothing is delivered and the current picture stays.
                        Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(stream));
                        stream.close();
                        if (bitmap != null)
                        {
                            onImageReceived(bitmap);
                            new BitmapToBase64Convertor(bitmap).execute();
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Without EXTRA_OUTPUT, the camera app returns only a small thumbnail Bitmap in
                // the "data" extra.
                case CAMERA_REQUEST:
                    if (data != null && data.getExtras() != null)
                    {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        onImageReceived(bitmap);
                        new BitmapToBase64Convertor(bitmap).execute();
                    }
                    break;
            }
        }
    }

    private void checkRunTimePermission()
    {
        String[] permissionArrays = new String[]{Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The code 11111 must match the check in onRequestPermissionsResult, or the answer is
            // ignored.
            requestPermissions(permissionArrays, 11111);
        }
        else
        {
            // Before Android 6.0 there are no runtime requests, so opening the camera is tried
            // directly.
            openCamera();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11111)
        {
            boolean openCamera = false;
            for (int i = 0; i < grantResults.length; i++)
            {
                // the last result decides whether the camera is opened
                openCamera = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // A denial that may still be asked again shows alertView. A denial marked as never
                // ask again shows nothing, and the camera stays closed.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                {
                    String permission = permissions[i];
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (showRationale)
                    {
                        // denied, but the request can still be shown again
                        alertView();
                    }
                }
            }
            // openCamera checks the permission again before it starts the capture intent.
            if (openCamera)
            {
                openCamera();
            }
        }

    }

    /**
     * RE-TRY sends the permission request again, while I'M SURE only closes the dialog.
     */
    private void alertView()
    {
// define the alert dialog
        new android.app.AlertDialog.Builder(this)
                // set the title
                .setTitle("Permission Denied")
                .setInverseBackgroundForced(true)

                // set the message text
                .setMessage("Without those permission the app is unable to save your profile. App needs " +
                        "to save profile image in your external storage and also need to get profile image from " +
                        "camera or external storage.Are you sure you want to deny this permission?")
                .setNegativeButton("I'M SURE", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // close dialog
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("RE-TRY", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // ReTry to show permission request popup
                        dialog.dismiss();
                        checkRunTimePermission();
                    }
                }).show();
    }

    /**
     * Called on the main thread with the decoded Bitmap, before any Base64 work starts.
     */
    public abstract void onImageReceived(Bitmap bitmap);
    /**
     * Called later on the main thread, from onPostExecute, once the PNG encoding has finished.
     */
    public abstract void onImageReceived(String base64Image);

    /**
     * Chooses what openImageDialog opens: BOTH shows the chooser dialog, the others go straight to
     * one source.
     */
    public enum Type
    {
        GALLERY,
        CAMERA,
        BOTH,
    }

    /**
     * An inner, non-static class, so onPostExecute can call the activity's onImageReceived; it
     * keeps a reference to the activity until the task ends.
     */
    class BitmapToBase64Convertor extends AsyncTask
    {
        private Bitmap image;

        private String base64Image;

        public BitmapToBase64Convertor(Bitmap image)
        {
            this.image = image;
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality of 100 for this format.
            image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, so the string contains newline
            // characters.
            base64Image = Base64.encodeToString(byteArray, Base64.DEFAULT);
            return null;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            // Runs on the main thread after doInBackground, passing the string it stored.
            onImageReceived(base64Image);
        }
    }
}
