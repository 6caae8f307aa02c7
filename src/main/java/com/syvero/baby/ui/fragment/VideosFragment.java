/*
 * Plays one video on a SurfaceView through a MediaPlayer, and can first download an http video
 * into a local movie folder and then play that copy. A caller sets the path, description, looping
 * and cache flags with setPath before the view is created, because onCreateView chooses there
 * between cached file, download or direct playback. playVideo builds each player, and onPause,
 * videoPause, surfaceDestroyed and setPath release it. It plays only while isVisibleToUser is true
 * and a surface exists. Spinner, replay mask and description are pushed to the VideosPM bound to
 * the layout.
 */
package com.syvero.baby.ui.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.syvero.baby.AppConfig;
import com.syvero.baby.MyApp;
import com.syvero.baby.R;
import com.syvero.baby.interfaces.OneInterface;
import com.syvero.baby.pm.fragment.VideosPM;
import com.syvero.baby.utils.MyLog;
import com.syvero.baby.widget.MediaCountDownView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 视屏播放器
 */
public class VideosFragment extends BaseFragment implements OneInterface, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, SurfaceHolder.Callback {

	public static final String LOG_TAG = VideosFragment.class.getSimpleName();
	private boolean isLooping;
	private String description;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private VideosPM pm;
	private String pathString;
	private SurfaceView surfaceView;
	private RequestHandle requestHandle;
	private boolean isCache;
	/**
	 * Set from outside this code; while false, playVideo builds no player.
	 */
	public boolean isVisibleToUser;
	/**
	 * True once a local copy of the video exists, so resume paths may play it; a cached video
	 * still downloading must not start from the remote path.
	 */
	private boolean isDownComplete;
	private MediaCountDownView downCountDownView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pm = new VideosPM(this);
		View inflateAndBind = MyApp.getViewBinder(getActivity()).inflateAndBind(R.layout.fragment_videos, pm);
		surfaceView = (SurfaceView) inflateAndBind.findViewById(R.id.surface_view);
		downCountDownView = (MediaCountDownView) inflateAndBind.findViewById(R.id.down_count_down);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		// With isCache set, pathString must already be non-null here.
		if (isCache) {
			if (pathString.startsWith("http")) {
				// The file name is the text after the last slash, so a path ending in
				// "/v/clip.mp4" is cached as "clip.mp4" in the movie folder.
				String name = pathString.substring(pathString.lastIndexOf('/') + 1, pathString.length());
				String downFilePath = AppConfig.downMovieDir + "/" + name;
				File file = new File(downFilePath);
				// An earlier download is reused, so the network is skipped and the local file
				// plays at once.
				if (file.exists()) {
					pathString = downFilePath;
					isDownComplete = true;
					playVideo();
				} else {
					downCountDownView.setVisibility(View.VISIBLE);
					String[] allowedTypes = new String[] { "video/mp4" };
					// Only responses of type video/mp4 are accepted; the handle is kept so
					// onDestroyView can cancel the download.
					requestHandle = MyApp.getnet().getReq(pathString, new BinaryHttpResponseHandler(allowedTypes) {
						private int curProgress = 0;

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							super.onProgress(bytesWritten, totalSize);
							// Float division keeps the fraction, so 512 of 2048 bytes gives 25;
							// the view is only updated when the percent rises.
							int progressPercent = (int) ((bytesWritten / (float) totalSize) * 100);
							if (progressPercent > curProgress) {
								curProgress = progressPercent;
								downCountDownView.setProgress(curProgress);
							}
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
							String name = pathString.substring(pathString.lastIndexOf('/') + 1, pathString.length());
							File filedir = new File(AppConfig.downMovieDir);
							if (!filedir.exists()) {
								filedir.mkdirs();
							}
							String downPath = AppConfig.downMovieDir + "/" + name;
							// The whole body is held in memory as binaryData and written in one
							// go.
							boolean produceFile = produceFile(binaryData, downPath);
							MyLog.d("aaa", produceFile + "");
							downCountDownView.setVisibility(View.GONE);
							// If writing fails, the countdown is hidden and nothing plays.
							if (produceFile) {
								isDownComplete = true;
								pathString = downPath;
								playVideo();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
							downCountDownView.setVisibility(View.GONE);
						}
					});
				}
			}
		} else {
			playVideo();
		}
		return inflateAndBind;
	}

	/**
	 * 文件生成
	 */
	public boolean produceFile(byte[] bfile, String filePath) {
		boolean produced = false;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bfile);
			produced = true;
		} catch (Exception e) {
			produced = false;
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return produced;
	}

	@Override
	public void reStart() {
		if (mediaPlayer != null) {
			updateMask(false);
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.seekTo(0);
				mediaPlayer.start();
			}
		} else {
			playVideo();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// For a non-looping video, the end of playback shows the replay mask.
		if (!isLooping) {
			updateMask(true);
		}
	}

	/**
	 * Passing true shows the replay icon, restart control and description, and passing false only
	 * hides the restart control.
	 */
	public void updateMask(boolean isVisble) {
		if (isVisble) {
			pm.setVideo_status_mark(R.drawable.replay);
			pm.setRestartvisibility(View.VISIBLE);
			pm.setDescription(description);
		} else {
			pm.setRestartvisibility(View.GONE);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion; the spinner goes and the replay mask shows instead.
		updateProgressBar(false);
		updateMask(true);
		return true;
	}

	@Override
	public void onDestroyView() {
		// Cancelling stops the download callbacks from touching this fragment's views after they
		// are gone.
		if (requestHandle != null && !requestHandle.isCancelled() && !requestHandle.isFinished()) {
			requestHandle.cancel(true);
		}
		super.onDestroyView();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The display is attached after start. The mask and spinner are hidden even if the player
		// was released meanwhile.
		if (mediaPlayer != null && surfaceHolder != null) {
			mediaPlayer.start();
			mediaPlayer.setDisplay(surfaceHolder);
		}
		updateMask(false);
		updateProgressBar(false);
	}

	public void playVideo() {
		// Does nothing while the surface is gone or the fragment is not visible. Each call builds
		// a new player, in place of the one an earlier call built.
		if (surfaceHolder != null && isVisibleToUser) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			// Looping is read from isLooping only when the player is built. A later change takes
			// effect on the next playVideo.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setLooping(isLooping);
			mediaPlayer.setOnBufferingUpdateListener(this);
			try {
				// With an empty path the player is built but never prepared, so no spinner is
				// shown and nothing plays.
				if (!TextUtils.isEmpty(pathString)) {
					mediaPlayer.setDataSource(pathString);
					updateProgressBar(true);
					updateMask(false);
					mediaPlayer.prepareAsync();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateProgressBar(boolean isVisble) {
		if (isVisble) {
			pm.setProgressbar_visibility(View.VISIBLE);
		} else {
			pm.setProgressbar_visibility(View.GONE);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A surface back after surfaceDestroyed: keep it and play again, as a resume does.
		if (surfaceHolder == null) {
			surfaceHolder = holder;
			videoResume();
		}
	}

	@Override
	public void onResume() {
		MyLog.d("aaa", "onResume:");
		super.onResume();
		if (isVisibleToUser) {
			// A cached video plays here only after its download is done; otherwise the download's
			// onSuccess starts it.
			if (isCache && isDownComplete) {
				playVideo();
			} else if (!isCache) {
				playVideo();
			}
		}
	}

	@Override
	public void onPause() {
		MyLog.d("aaa", "onPause:");
		super.onPause();
		// stop can throw IllegalStateException in states that do not allow it, such as before
		// preparation. The catch still lets onPause finish.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same cache rule as onResume without checking visibility here; playVideo still
	 * refuses while the fragment is not visible.
	 */
	public void videoResume() {
		MyLog.d("aaa", "videoFragment:videoResume" + isVisibleToUser);
		if (isCache && isDownComplete) {
			playVideo();
		} else if (!isCache) {
			playVideo();
		}
	}

	/**
	 * Releases the player just as onPause does, for callers outside the lifecycle.
	 */
	public void videoPause() {
		MyLog.d("aaa", "videoFragment:videoPause" + isVisibleToUser);
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The display surface is gone, so the player is released. playVideo does nothing while
		// surfaceHolder is null, until surfaceCreated brings a surface back.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		surfaceHolder = null;
	}

	/**
	 * Releases the current player so the next playVideo uses the new path; it does not start
	 * playback itself.
	 */
	public void setPath(String path) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		this.pathString = path;
	}

	public void setPath(String path, String description) {
		this.description = description;
		setPath(path);
	}

	public void setPath(String path, boolean isLooping) {
		this.isLooping = isLooping;
		setPath(path);
	}

	/**
	 * isCache only matters if set before onCreateView, where the download decision is made.
	 */
	public void setPath(String path, String description, boolean isCache) {
		this.description = description;
		this.isCache = isCache;
		setPath(path);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	/**
	 * @return the pathString
	 */
	public String getPathString() {
		return pathString;
	}

	/**
	 * @param pathString
	 *            the pathString to set
	 */
	public void setPathString(String pathString) {
		this.pathString = pathString;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Only buffering start and end are handled, toggling the spinner and returning true; other
		// info codes return false.
		boolean value = false;
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			updateProgressBar(true);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			updateProgressBar(false);
		}
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			value = true;
		}
		return value;
	}
}
