/*
 * Static helpers for picking and cropping photos, resolving a Uri to a file, checking a phone
 * number or the network, and starting activities. The photo helpers start activities for a result
 * with REQUEST_GALLERY, REQUEST_CAMERA or REQUEST_CROP, so the caller's onActivityResult tells the
 * answers apart by those codes. A camera or crop result is written to the Uri the caller passed
 * in.
 */
package com.syvero.baby.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.syvero.baby.AppConfig;
import com.syvero.baby.R;

import java.io.File;

public class Util {

    /** Request codes seen by BasePhotoActivity.onActivityResult. */
    public static final int REQUEST_GALLERY = 8;
    public static final int REQUEST_CROP = 9;
    public static final int REQUEST_CAMERA = 10;

    /** A Uri for a new jpg file in the app's image dir. */
    public static Uri getOutputMediaFileUri() {
        File dir = new File(AppConfig.imgageDir);
        // Creates any missing dirs; the jpg itself is only named here and is written by whichever
        // app receives the Uri.
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    public static void getPicByCamera(Activity activity, Uri out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the photo is written to out, so the caller keeps out to find the
        // picture when REQUEST_CAMERA comes back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void getPicByGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void cropPic(Activity activity, int aspectX, int aspectY, int outX, int outY,
            Uri in, Uri out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        // Lets the crop app read in when it is a content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        // return-data false asks for the cropped image in out rather than as a bitmap inside the
        // result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The file behind a file: Uri, or the DATA column of a content: Uri; null if unknown. */
    public static File getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        // A null cursor or a cursor with no row leaves path null, so the method returns null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path == null ? null : new File(path);
    }

    /** A mainland China mobile number: 11 digits starting with 13-19. */
    public static boolean isMobile(String phone) {
        // matches() needs the whole string to fit: 11 digits starting 13 passes, while a number
        // starting 12 or one with 10 digits fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Starts cls with the bundle under the extra "extra" (read back with getBundleExtra("extra")).
     * isFinish finishes the caller; isAnim plays the enter/exit animation.
     */
    public static void intentActivity(Activity activity, Class<?> cls, Bundle bundle,
            boolean isFinish, boolean isAnim) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtra("extra", bundle);
        }
        activity.startActivity(intent);
        if (isAnim) {
            // This must follow startActivity so that it applies to that transition.
            activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
        if (isFinish) {
            activity.finish();
        }
    }
}
