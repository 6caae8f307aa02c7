/*
 * Replaces Camera.takePicture under Robolectric: it fills a 64x48 ARGB bitmap with PHOTO,
 * compresses it to JPEG at quality 90 and passes those bytes at once to the jpeg callback, without
 * calling the shutter or raw callbacks.
 */
package com.syvero.baby.support;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** The phone's camera (Robolectric's hands back no picture): every picture is a plain blue 64x48 JPEG. */
@Implements(Camera.class)
public class PhotoCamera extends ShadowCamera {
	public static final int PHOTO = 0xFF3366CC;

	/**
	 * Robolectric fills this with the Camera being shadowed, so the callback receives the same
	 * object the app holds.
	 */
	@RealObject
	private Camera camera;

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		jpeg.onPictureTaken(out.toByteArray(), camera);
	}
}
