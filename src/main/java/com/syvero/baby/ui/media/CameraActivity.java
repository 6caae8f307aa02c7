/*
 * Takes one photo with the legacy Camera API on a SurfaceView, crops it to the on-screen frame
 * view, saves it as a JPEG and uploads it to the file server. Without a "cardId" extra the
 * uploaded URL becomes the baby's photo through a baby edit request. With one, a card task is
 * created and recorded locally as a MyUploadData. status goes from INIT to COMPLETE after a
 * successful save and back to INIT on a confirmed retake, and it decides whether the take button
 * shoots or uploads. The camera is opened in surfaceCreated and released in surfaceDestroyed.
 */
package com.syvero.baby.ui.media;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.syvero.baby.AppConfig;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.CurrentStage;
import com.syvero.baby.model.MyUploadData;
import com.syvero.baby.model.Stage;
import com.syvero.baby.model.UploadResult;
import com.syvero.baby.net.HttpHandler;
import com.syvero.baby.ui.BaseActivity;
import com.syvero.baby.utils.MD5;
import com.syvero.baby.utils.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback {
	private Camera camera;
	private AlertDialog alertDialog;
	private TextView text_view;
	private View view;
	private SurfaceView surfaceView;
	private ImageView reStartView;
	private ImageView takeView;
	private ImageView returnView;
	/**
	 * INIT means the preview is live; COMPLETE means path names a saved photo waiting to be
	 * uploaded.
	 */
	private CameraStatus status = CameraStatus.INIT;
	/**
	 * Set in the picture callback, and cleared when saving fails or a retake is confirmed.
	 */
	private String path;
	/**
	 * -1 means no card: upload and file naming then follow the baby-photo flow.
	 */
	private int cardId = -1;
	private int stageId = -1;
	// A picture is being taken: the camera takes one at a time.
	private boolean taking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		initView();
		Bundle bundle = getIntent().getExtras();
		// Stage and sort are read only when a card is given; a missing "sort" reads as 0 and skips
		// the unlock check.
		if (bundle != null && bundle.containsKey("cardId")) {
			cardId = bundle.getInt("cardId");
			stageId = bundle.getInt("stageId");
			sort = bundle.getInt("sort");
			// Compares against the sort of the first stored CurrentStage: with sort 5 and a
			// current stage sort of 3 the screen shows a toast and closes, while sort 3 is
			// allowed.
			if (sort > 0) {
				List<CurrentStage> list = MyApp.getDb().queryAll(
						CurrentStage.class);
				if (list != null && !list.isEmpty()) {
					CurrentStage cs = list.get(0);
					Stage s = cs.getCurrentStage();
					if (s != null && sort > s.getSort()) {
						//超出进度
						showTaost("当前任务尚未解锁，先去做其他任务吧");
						finishUI();
						return;
					}
				}
			}
		}
		
		MyLog.d("aaa", "CameraActivity:" + getTaskId());
	}

	/**
	 * Kept in a field so that the success callback records the same bid that was sent.
	 */
	private long bid;
	private int sort;

	private void initView() {
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		reStartView = (ImageView) findViewById(R.id.retake_img);
		takeView = (ImageView) findViewById(R.id.camera_img);
		returnView = (ImageView) findViewById(R.id.return_img);
		text_view = (TextView) findViewById(R.id.text_view);
		view = findViewById(R.id.view);
		reStartView.setOnClickListener(this);
		takeView.setOnClickListener(this);
		returnView.setOnClickListener(this);
		// Push-buffer surfaces are what camera preview needs on older platform versions; newer
		// ones set the type themselves.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().addCallback(this);
	}

	public void updateUI() {
		if (status == CameraStatus.INIT) {
			text_view.setText("点击开始拍照");
			takeView.setImageResource(R.drawable.take_video_init);
		} else {
			takeView.setImageResource(R.drawable.complete);
			text_view.setText("点击上传你的照片");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_img:
			// Asks before leaving only when a saved photo would be lost; confirming deletes the
			// file and finishes.
			if (path != null && status == CameraStatus.COMPLETE) {
				showDialog("退出后拍摄的视频将丢失", true);
			} else {
				setResult(RESULT_CANCELED);
				finishUI();
			}
			break;
		case R.id.camera_img:
			if (status == CameraStatus.INIT) {
				takeCamera();
			} else {
				upload();
			}
			break;
		case R.id.retake_img:
			if (status == CameraStatus.COMPLETE) {
				showDialog("你要放弃拍摄的照片重新拍摄吗", false);
			} else {
				showToast("还没有拍摄");
			}
			break;
		}
	}

	public void upload() {
		if (this.path == null) {
			return;
		}
		showProgress("正在上传图片");
		final RequestParams params = new RequestParams();
		try {
			final File file = new File(path);
			params.put("file", file);
			long uid = MyApp.getInstance().getLoginUser().getUser().getUserId();
			// The uploaded name is the MD5 of "a", the user id, ".", the current millis and "253",
			// plus ".jpg": user 42 at millis 1000 hashes "a42.1000253".
			String str = "a" + uid + "." + System.currentTimeMillis() + "253";
			MD5 md5 = new MD5();
			String idooJpg = md5.getMD5ofStr(str) + ".jpg";
			String requestStr = "http://file-server.appsite.example/file-server/imageupload?accessId="
					+ "YOUR_ACCESS_ID"
					+ "&accessKey="
					+ "YOUR_ACCESS_KEY"
					+ "&idoo=" + idooJpg;
			MyApp.getnet().postReq(requestStr, params, new HttpHandler() {

				@Override
				protected void onReqSuccess(String obj) {
					// Progress stays visible here; the follow-up request hides it when it ends.
					UploadResult result = JSON.parseObject(obj,
							UploadResult.class);
					if (cardId < 0) {
						saveBabyHeadUrl(result.getUrl());
					} else {
						createTask(result.getUrl(), file.getPath());
					}
				}

				@Override
				protected void onReqFail(int code, byte[] err) {
					hideProgress();
					showTaost("上传失败:" + new String(err));
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			hideProgress();
			showTaost("上传失败:照片不存在");
		}

	}

	/**
	 * Resends the baby's current bid, gender, birth time and name with the new photo URL. On
	 * success the "baby" object in the response becomes the only entry in the login user's baby
	 * list, that user is saved to the database, and the screen closes.
	 */
	public void saveBabyHeadUrl(String url) {
		Baby baby = MyApp.getInstance().getBaby();
		RequestParams params = new RequestParams();
		params.put("bid", baby.getBid());
		params.put("gender", baby.getGender());
		params.put("birthTime", baby.getBirthTime());
		params.put("name", baby.getName());
		params.put("photo", url);
		showProgress("正在提交信息");
		MyApp.getnet().postJsonParamsReq("http://api.appsite.example/baby-server/baby/edit", params,
				new HttpHandler() {

					@Override
					protected void onReqSuccess(String data) {
						JSONObject json = JSON.parseObject(data);
						JSONObject j = json.getJSONObject("baby");
						Baby baby = JSON.parseObject(j.toString(), Baby.class);
						List<Baby> bs = new ArrayList<Baby>();
						bs.add(baby);
						if (baby != null) {
							MyApp.getInstance().getLoginUser().setBabys(bs);
							MyApp.getDb().save(
									MyApp.getInstance().getLoginUser());
						}
						finishUI();
						hideProgress();
					}

					@Override
					protected void onReqFail(int code, byte[] err) {
						hideProgress();
						showTaost(new String(err));
					}
				});
	}

	public void createTask(final String url, final String filePath) {
		RequestParams params = new RequestParams();
		Baby baby = MyApp.getInstance().getBaby();
		// Without a loaded baby no task request is sent.
		if (baby != null) {
			bid = baby.getBid();
			params.put("bid", bid);
			params.put("stageId", stageId);
			params.put("cardId", cardId);
			params.put("url", url);
			params.put("img", "");
			MyApp.getnet().postJsonParamsReq("http://api.appsite.example/baby-server/card/task", params,
					new HttpHandler() {

						@Override
						protected void onReqSuccess(String data) {
							hideProgress();
							showTaost("上传成功");
							// The local record keeps the server's taskId next to the local file
							// path and remote URL, with type "img" and an expire value of 24.
							int taskId = JSON.parseObject(data).getIntValue(
									"taskId");
							MyUploadData mud = new MyUploadData();
							mud.setBid(bid);
							mud.setCardId(cardId);
							mud.setTaskId(taskId);
							mud.setTaskType("img");
							mud.setUploadTime(System.currentTimeMillis());
							mud.setUrl(url);
							mud.setFilePath(filePath);
							mud.setExpire(24);
							MyApp.getDb().save(mud);
							finishUI();
						}

						@Override
						protected void onReqFail(int code, byte[] err) {
							hideProgress();
							showTaost("创建任务失败:" + new String(err));
							MyLog.d("aaa", new String(err));
						}
					});
		}
	}

	public void takeCamera() {
		// taking blocks a second tap until the callback runs, because takePicture accepts one shot
		// at a time.
		if (camera != null && !taking) {
			taking = true;
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					taking = false;
					// Baby photos get a timestamp name; card photos are named bid_cardId, so bid 7
					// and card 12 always give "7_12.jpg" and a retake overwrites it.
					if (cardId < 0) {
						path = AppConfig.imgageDir + "/"
								+ System.currentTimeMillis() + ".jpg";
					} else {
						Baby baby = MyApp.getInstance().getBaby();
						String fileName = baby.getBid() + "_" + cardId;
						path = AppConfig.imgageDir + "/" + fileName + ".jpg";
					}
					// takePicture stops the preview, so a failed save restarts it, while a good
					// save leaves the captured frame on screen until the user retakes.
					if (saveImage(path, data, getPreviewDegree())) {
						status = CameraStatus.COMPLETE;
					} else {
						// Nothing to upload: back to the preview for another shot.
						path = null;
						showTaost("照片保存失败");
						camera.startPreview();
					}
					updateUI();
				}
			});
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() opens the first back-facing camera; any failure here shows a toast and
			// closes the screen.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Uses the same angle that saveImage later applies, so the saved photo matches what
			// the preview showed.
			camera.setDisplayOrientation(getPreviewDegree());
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			showTaost("无法连接到照相机");
			finishUI();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(ImageFormat.JPEG);
			camera.setParameters(parameters);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// Resetting taking lets a camera opened on the next surfaceCreated accept a shot
			// again.
			camera.release();
			camera = null;
			taking = false;
		}
	}

	/**
	 * A new dialog is built on every call because the title and action differ. Confirming always
	 * deletes the saved file; flag true then finishes, and false restarts the preview and returns
	 * to INIT. Cancelling changes nothing.
	 */
	public void showDialog(String title, final boolean flag) {
		// 每次按当前的标题和操作重新创建
		alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
				.create();
		alertDialog.setTitle(title);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (path != null) {
							File file = new File(path);
							if (file.exists()) {
								file.delete();
							}
						}
						if (flag) {
							finishUI();
						} else {
							if (camera != null) {
								camera.startPreview();
							}
							path = null;
							status = CameraStatus.INIT;
							updateUI();
						}
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a photo path set, the back key is always consumed, and the dialog appears only in
		// COMPLETE. Without a path the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (path != null)) {
			if (status == CameraStatus.COMPLETE) {
				showDialog("退出后拍摄的视频将丢失", true);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/** Returns whether the photo was written to path. */
	public boolean saveImage(String path, byte[] data, int degrees) {
		// Scales width to screen height and height to screen width, then rotates about the centre.
		// A 1280x720 photo on a 1080x1920 screen scales by 1920/1280 = 1.5 and 1080/720 = 1.5;
		// rotating by 90 gives about 1080x1920. The frame view's rectangle is then cut out of
		// that.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int screenWidth = AppConfig.screenWidth;
		int screenHeight = AppConfig.screenHeight;
		float sw = (float) screenHeight / w;
		float sh = (float) screenWidth / h;
		MyLog.d("aaa", sw + "," + sh);
		Matrix matrix = new Matrix();
		matrix.postScale(sw, sh, w / 2, h / 2);
		matrix.postRotate(degrees, w / 2, h / 2);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		// Each intermediate bitmap is recycled as soon as the next one exists, so only two
		// full-size bitmaps are held at once.
		bitmap.recycle();
		Bitmap newBackBitmap = Bitmap.createBitmap(newBitmap, view.getLeft(),
				view.getTop(), view.getWidth(), view.getHeight());
		newBitmap.recycle();
		FileOutputStream fos = null;
		boolean saved = false;
		File fileFolder = new File(AppConfig.imgageDir);
		// mkdirs creates any missing parent folders of the image directory before the file is
		// opened.
		if (!fileFolder.exists()) {
			fileFolder.mkdirs();
		}
		File jpgFile = new File(path);
		if (jpgFile.exists()) {
			jpgFile.delete();
		}
		try {
			fos = new FileOutputStream(jpgFile);
			// saved stays false when the file cannot be opened or compress fails, and the caller
			// treats that as a failed shot.
			saved = newBackBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} finally {
			if (!newBackBitmap.isRecycled()) {
				newBackBitmap.recycle();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return saved;
	}

	/**
	 * Maps display rotation to the camera angle used for both preview and saving: 0 gives 90, 90
	 * gives 0, 180 gives 270 and 270 gives 180.
	 */
	public int getPreviewDegree() {
		// 获得手机的方向
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}
		return degree;
	}

	public enum CameraStatus {
		INIT, COMPLETE
	}
}
