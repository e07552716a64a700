/*
 * Plays back a recorded video file whose path comes in the launching intent, then lets the user
 * either leave with RESULT_CANCELED or confirm and upload it. The upload is a multipart request
 * carrying the file and a cookie store, sent through FileUploadUtil to a URL held on
 * SingleVideo2Activity, and its outcome arrives through the upload callbacks this class overrides.
 * A failed upload is retried automatically until uploadAttempts reaches 2, and after that the user
 * is asked whether to try again. Each outcome is passed to the web page by calling the JavaScript
 * function finishSVideo through MainActivity.getA(), and the activity then finishes with
 * RESULT_OK.
 */
package com.torvora.app.sjkh.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.resource.ResourceUtil;
import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.util.FileUploadUtil;
import com.torvora.app.sjkh.util.LogUtil;
import com.torvora.app.sjkh.util.ViewUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.client.CookieStore;

/**
 * 视频预览界面
 */
public class SingleViewoPreivewActivity extends BaseFileUploadCallbackActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	VideoView videoView;
	String videoPath;
	private ViewUtil viewUtil;
	private ImageView backImage;
	private ImageView useImage;
	private Context context;
	/**
	 * Read from the "fromZT" extra and passed unchanged to every upload call.
	 */
	private boolean fromZt = false;
	private FileUploadUtil uploadHelper;

	private void initViews() {
		backImage = (ImageView) findViewById(ResourceUtil.getResourceId("id", "imageView_back"));
		useImage = (ImageView) findViewById(ResourceUtil.getResourceId("id", "imageView_use"));

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback is stopped before the screen closes, so the video does not keep playing
				// while the activity finishes.
				videoView.stopPlayback();
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		useImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback stays stopped if the user then dismisses the confirm dialog.
				videoView.stopPlayback();
				showConfirmUploadDialog();
			}
		});
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_KEEP_SCREEN_ON stops the display from sleeping while the preview plays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(ResourceUtil.getResourceId("layout", "activity_single_viewo_preivew"));
		uploadHelper = new FileUploadUtil(this);

		context = this;

		// The click handlers read videoView only when clicked, so they can be set here before
		// videoView is assigned below.
		initViews();

		fromZt = getIntent().getBooleanExtra("fromZT", false);
		this.viewUtil = new ViewUtil(this);
		videoPath = getIntent().getStringExtra("videoFilePath");

		videoView = (VideoView) this.findViewById(ResourceUtil.getResourceId("id", "videoView_preview"));
		videoView.setVideoPath(videoPath);
		MediaController mc = new MediaController(this);
		// The controller is attached but hidden, so no playback controls appear, and the video
		// starts at once.
		mc.setVisibility(View.GONE);
		videoView.setMediaController(mc);
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();
		if (videoWidth != 0 && videoHeight != 0) {
			surfaceHolder.setFixedSize(videoWidth, videoHeight);
			mediaPlayer.start();
		}
		surfaceHolder.setFixedSize(300, 400);
		mediaPlayer.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Keeps the latest holder so onPrepared can size the surface through it.
		surfaceHolder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int position) {
			// Only the positive button starts an upload; "取消" falls to default and simply lets the
			// dialog close.
			switch (position) {
			case DialogInterface.BUTTON_POSITIVE:
				uploadVideo();
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Shows a progress dialog, adds the file under the "myFiles" field, and resets uploadAttempts
	 * so that each user-confirmed upload gets its own retries.
	 */
	final void uploadVideo() {
		viewUtil.showProgressDialog("正在上传视频，由于视频文件较大，请耐心等待");
		RequestParams params = new RequestParams();
		File file = new File(videoPath);
		try {
			params.put("myFiles", file);
		} catch (FileNotFoundException e) {
			// If the file is missing, the exception is only printed, and the request is sent
			// without the myFiles part.
			e.printStackTrace();
		}
		// The cookie store is built from SingleVideo2Activity's cookie domain and name with path
		// "/".
		CookieStore cookie =  FileUploadUtil.parseCookie(this, SingleVideo2Activity.cookieDomain, "/", SingleVideo2Activity.cookieName);
		uploadAttempts = 0;
		uploadHelper.uploadFileStrengthen(this, SingleVideo2Activity.uploadUrl, params,cookie,fromZt);
	}
	
	int uploadAttempts = 0;
	
	/**
	 * Repeats the request built in uploadVideo and counts the try; the progress dialog from the
	 * first attempt stays open.
	 */
	private void retryUpload(){
		uploadAttempts ++;
		LogUtil.d("重新上传 -->第"+uploadAttempts+"次");
		File file = new File(videoPath);
		RequestParams params = new RequestParams();
		try {
			params.put("myFiles", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		CookieStore cookie =  FileUploadUtil.parseCookie(this, SingleVideo2Activity.cookieDomain, "/", SingleVideo2Activity.cookieName);
		uploadHelper.uploadFileStrengthen(this, SingleVideo2Activity.uploadUrl, params,cookie,fromZt);
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	static String jsString(String value) {
		// Backslashes are escaped first so the backslashes added for quotes and newlines are not
		// doubled; for example, a'b becomes a\'b, and a null value becomes the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public void onUploadSucceeded(int statusCode, String strResult) {
		viewUtil.dismissProgressDialog();

		// Calls the four-argument form, for example finishSVideo(200,'resp','/path/v.mp4',''),
		// passing the status, the escaped response, the escaped path and an empty string.
		MainActivity.getA().callJSFunc("finishSVideo(" + statusCode + ",'" + jsString(strResult) + "','" + jsString(videoPath) + "','')");

		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void onUploadSucceededWithResult(String result) {
		viewUtil.dismissProgressDialog();

		// Uses the one-argument form of finishSVideo and also returns the result in the intent's
		// "result" extra.
		MainActivity.getA().callJSFunc("finishSVideo('" + jsString(result) + "')");

		Intent intent = getIntent();
		intent.putExtra("result", result);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void showConfirmUploadDialog() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("温馨提示");
		alert.setMessage("上传后将不能再重新录制，你确定已经录制好并开始上传吗？");

		alert.setButton("确定", dialogListener);
		alert.setButton2("取消", dialogListener);
		// Touching outside does not close the dialog, so the user has to pick one of the two
		// buttons.
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	@Override
	public void onUploadFailed(final int statusCode, final String strResult) {
		//增强重新上传机制
		if(uploadAttempts < 2){
			retryUpload();
		}else{
			viewUtil.dismissProgressDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("上传失败");
			builder.setMessage(strResult + "\n是否重新上传？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Choosing "确定" goes back through the confirm dialog, and confirming calls
					// uploadVideo, which resets the counter for three more tries.
					showConfirmUploadDialog();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Even after giving up, the failure is reported to the page in the same
					// four-argument form, and the activity still returns RESULT_OK.
					MainActivity.getA().callJSFunc(
							"finishSVideo(" + statusCode + ",'" + jsString(strResult) + "','" + jsString(videoPath) + "','')");
					setResult(RESULT_OK, getIntent());
					finish();
				}
			});
			builder.create().show();
		}
	}

	@Override
	public void onUploadFailedWithMessage(final String errorMsg) {
		// Uses the same retry limit as onUploadFailed, but the dialog does not show the error
		// text.
		if(uploadAttempts < 2){
			retryUpload();
		}else{
			viewUtil.dismissProgressDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("上传失败");
			builder.setMessage("是否重新上传？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showConfirmUploadDialog();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The error message goes to the page through the one-argument form of
					// finishSVideo.
					MainActivity.getA().callJSFunc("finishSVideo('" + jsString(errorMsg) + "')");
					setResult(RESULT_OK, getIntent());
					finish();
				}
			});

			builder.create().show();
		}
	}
}
