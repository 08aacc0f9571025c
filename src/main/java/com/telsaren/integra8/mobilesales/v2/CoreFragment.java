/*
 * Base fragment for screens that take photos or show simple dialogs. callCamera checks the CAMERA
 * permission first and then WRITE_EXTERNAL_STORAGE on API 23 and up, showing a rationale dialog or
 * requesting the permission. onRequestPermissionsResult calls callCamera again after a grant, so
 * the second permission is checked next. Once both are held, openCamera creates an empty JPEG file
 * and starts the capture activity with request code 1888. The file and its content URI stay in the
 * fields f and uri for subclasses to read when the result arrives.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CoreFragment extends Fragment {

    protected int mBaseFragmentId;
    /**
     * Target file of the latest capture, set by openCamera and overwritten on each call.
     */
    protected File f;
    /**
     * Content URI for f, built by FileProvider and handed to the camera app as the output
     * location.
     */
    protected Uri uri;

    /**
     * Both the CAMERA and the storage requests use this one code, so the result handler cannot
     * tell them apart and simply runs callCamera again.
     */
    private int REQUEST_PERMISSION_CAMERA = 1999;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // Granted only if every entry is PERMISSION_GRANTED. An empty grantResults array
            // leaves this true, and callCamera then re-checks both permissions itself.
            boolean granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // Goes back through callCamera rather than openCamera, so a CAMERA grant leads on
                // to the storage check before any capture.
                callCamera();
            }
        }
    }

    protected void callCamera() {
        // Below API 23, permissions are granted at install time, so the camera opens straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android.Manifest is written in full because this package declares its own Manifest
            // class, which would shadow the platform one.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, only the dialog is shown and no request is made, so the
                // user has to trigger callCamera again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CAMERA)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.please_granted_camera_permission);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.create().show();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                }
            } else {
                // Storage is checked only after CAMERA is already held.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.please_granted_write_external_permission);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.create().show();
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CAMERA);
                    }
                } else {
                    openCamera();
                }
            }
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        // Create Intent for take a picture
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Names are timestamped to the second, so two captures in the same second share one name
        // and the existing file is reused.
        final String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File storageDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The result of mkdirs is only logged. A failure surfaces later, when createNewFile fails
        // silently.
        if (!storageDir.exists()) {
            // force to create in public directory
            Log.i("Create Folder", "Result: " + storageDir.mkdirs());
        }
        f = new File(storageDir, imageFileName);
        // Creates the empty file before its URI is handed out. Any exception here is ignored.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (Exception ignored) {
            }
        }
        // The authority comes from a string resource and must match a FileProvider the app
        // declares, or getUriForFile throws.
        uri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), f);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Also attaches the File object itself under the key "intent"; File is Serializable.
        takePictureIntent.putExtra("intent", f);
        // Subclasses match 1888 in onActivityResult and read f or uri to get the picture.
        startActivityForResult(takePictureIntent, 1888);
    }

    /**
     * One-button dialog built on the alert_dialog_delivery layout; its OK button just cancels the
     * dialog.
     */
    protected void showAlertDialog(String text) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_delivery, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        TextView askingText = (TextView) dialogView.findViewById(R.id.asking);
        askingText.setText(text);

        View okButton = dialogView.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
        // Set after show; outside taps are ignored, but the back key still cancels because
        // cancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Yes/no dialog. Yes cancels the dialog first and then calls the listener with the inflated
     * root view, not the button. No, or a null listener, only closes it.
     */
    protected void showAlertDialog(String text, View.OnClickListener yesButtonClickListener) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        Button yesButton = (Button) dialogView.findViewById(R.id.dialog_yes);
        Button noButton = (Button) dialogView.findViewById(R.id.dialog_no);
        TextView askingText = (TextView) dialogView.findViewById(R.id.asking);
        askingText.setText(text);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                if (yesButtonClickListener != null) {
                    yesButtonClickListener.onClick(dialogView);
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * True only for strings with at least one letter, at least one digit and nothing else: "abc1"
     * is true, while "abc", "ab-1" and "" are false. A null argument throws NullPointerException.
     */
    protected boolean isAlphaNumeric(String s) {
        String pattern = "^[a-zA-Z0-9]*$";
        return s.matches(".*[A-Za-z].*") && s.matches(".*[0-9].*") && s.matches(pattern);
    }

    protected boolean isSpecialCharacter(String s) {
        // The leading '-' and the non-leading '^' are literals inside the brackets, so "@#" is
        // true, while "a@" and "" are false.
        String pattern = "[" + "-/@#$%^&_+=()" + "]+";
        return s.matches(pattern);
    }
}
