/*
 * Adds a choose-photo flow to BaseActivity: a dialog starts the camera or the gallery, the
 * returned image is sent to a crop screen, and the cropped image ends up in resultFile. fileUri
 * and cropUri carry the source and the crop target between these steps and are saved in the
 * instance state so they survive recreation.
 */
package com.syvero.baby.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syvero.baby.utils.MyLog;
import com.syvero.baby.utils.Util;

import java.io.File;

public class BasePhotoActivity extends BaseActivity {
	protected Uri fileUri, cropUri;
	protected File resultFile;
	protected AlertDialog selectPhotoDialog;

	private final String TAG = getClass().getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A camera or crop screen may outlive this activity: the Uris it writes to come back here.
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("fileUri");
			cropUri = savedInstanceState.getParcelable("cropUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
		outState.putParcelable("cropUri", cropUri);
	}
	/**
	 * 处理 相册 和照相 返回的 结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, including a cancelled camera, gallery or crop, only logs and leaves
		// resultFile untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 相机
			case Util.REQUEST_CAMERA: {
				// The camera has already written to the fileUri chosen before it started; a fresh
				// cropUri becomes the crop output.
				cropUri = Util.getOutputMediaFileUri();
				Util.cropPic(this, 3, 2, 600, 400, fileUri, cropUri);
			}
				break;
			// 相册
			case Util.REQUEST_GALLERY: {
				if (data == null) {
					MyLog.d(TAG, "相册获取图片失败");
					return;
				}
				// The gallery's own Uri replaces the fileUri prepared by the dialog button, so the
				// crop reads straight from the picked image.
				fileUri = data.getData();
				cropUri = Util.getOutputMediaFileUri();
				Util.cropPic(this, 3, 2, 600, 400, fileUri, cropUri);
			}
				break;
			// 裁剪
			case Util.REQUEST_CROP: {
				// resultFile holds the cropped image once the crop returns OK; nothing else is
				// notified here.
				resultFile = Util.getFileFromUri(this, cropUri);
				MyLog.d(TAG, "切图");
			} 
			break;

			default:
				break;
			}

		} else {
			MyLog.d(TAG, "失败");
		}
	}

	/**
	 * 选择照片
	 */
	protected void selectPhoto() {
		// The dialog and its two buttons are built once and reused on later calls.
		if (selectPhotoDialog == null) {
			selectPhotoDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
			selectPhotoDialog.setTitle("选择图片");
			selectPhotoDialog.setButton(AlertDialog.BUTTON_POSITIVE, "拍照",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 启动相机
							fileUri = Util.getOutputMediaFileUri();
							Util.getPicByCamera(BasePhotoActivity.this, fileUri);
						}
					});

			selectPhotoDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "相册选取",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 启动相册
							fileUri = Util.getOutputMediaFileUri();
							Util.getPicByGallery(BasePhotoActivity.this);
						}
					});
		}
		selectPhotoDialog.show();
	}
}
