/*
 * Records a short video of the user reading prompt text, then uploads it and reports the result to
 * the page through MainActivity's callJSFunc. initViews opens a camera, preferring the front one,
 * and sets up the views; the surface callbacks attach the camera preview. The start button drives
 * a state machine held in recordState: from 0 it calls startRecording, from 1 it calls
 * stopRecording, and from 2 it opens a confirmation dialog that leads to uploadVideo. The static
 * fields must be set before the activity starts, because initViews and the upload methods read
 * them. Upload failures are retried twice before the user is offered a choice between uploading
 * again and giving up.
 */
package com.torvora.app.sjkh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.resource.ResourceUtil;
import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.util.FileUploadUtil;
import com.torvora.app.sjkh.util.PermissionUitl;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.client.CookieStore;

/**
 * 视频录制
 */
@SuppressLint("NewApi")
public class SingleVideoActivity extends BaseFileUploadCallbackActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	public static String uploadTag = "";
	public static String pathSuffix = "";
	public static String cookieDomain = "";
	public static String cookieName = "";
	/**
	 * Read by uploadVideo and retryUpload on each upload: the target URL, plus the cookie domain
	 * and name handed to FileUploadUtil.parseCookie.
	 */
	public static String uploadUrl = "";
	/**
	 * Sets both the text shown and the time limit: initViews swaps null or empty for one
	 * placeholder entry, and recording stops after length times 5 seconds, e.g. 3 texts give 15 s.
	 */
	public static String[] readingTexts = null;
	/**
	 * Set once in onCreate; only its loading-dialog methods are called, from the upload code and
	 * the upload callbacks.
	 */
	private SingleVideoActivity instance;
	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	Camera camera;
	private MediaRecorder mediaRecorder;
	Chronometer chronometer;
	private FileUploadUtil uploadUtil;
	private ImageView startImage ;
	ImageView timeBgImage;
	private ImageView promptImage;
	private ImageView promptImage2 ;
	private ImageView switchCameraImage ;
	
	TextView reRecordText;
	private TextView readingText;
	private FrameLayout textLayout;

	private int previewState = 0;
	private boolean finished = false;


	/**
	 * 重新录制
	 */
	final class ReRecordClickListener implements View.OnClickListener {
		/**
		 * Records again into the same temporary file, because createVideoFile always uses one
		 * fixed file name, so the previous take is overwritten.
		 */
		public void onClick(View v) {
			reRecordText.setVisibility(View.GONE);
			startRecording();
		}
	}

	/**
	 * True only while a recording is running; the chronometer tick listener checks it so
	 * stopRecording is not called again after recording has already ended.
	 */
	boolean isRecording = false;

	// 0：当前为前置摄像头，1：当前为后置摄像头
	int cameraFacing = 0;
	private long startTime = 0;
	public final Handler handler = new Handler();
	/**
	 * Filled in by createVideoFile, then passed to the preview activity, the upload request and
	 * the finishSVideo JS call.
	 */
	String videoFilePath = "";
	/**
	 * 0 means nothing recorded or the last start failed, 1 means recording, and 2 means a finished
	 * recording is waiting to be uploaded.
	 */
	int recordState = 0;
	/**
	 * Only retryUpload increments this, so after two retries every later failure goes straight to
	 * the failure dialog.
	 */
	int retryCount = 0;
	
	/**
	 * 打开指定相机，type为CAMERA_FACING_FRONT时优先打开前置摄像头，否则优先打开后置摄像头
	 * 
	 * @return
	 */
	private Camera openCamera(int type) {
		Camera camera = null;
		try {
			// A front request tries the front camera first and falls back to the back one when
			// findFrontCameraId returns -1; any other type does the reverse.
			if (type == Camera.CameraInfo.CAMERA_FACING_FRONT) {

				cameraFacing = 0;
				cameraId = findFrontCameraId();
				if (cameraId == -1) {
					cameraFacing = 1;
					cameraId = findBackCameraId();
				}
			} else {
				cameraFacing = 1;
				cameraId = findBackCameraId();
				if (cameraId == -1) {
					cameraFacing = 0;
					cameraId = findFrontCameraId();
				}
			}
			camera = Camera.open(cameraId);
			// 取消自动对焦
			camera.cancelAutoFocus();
			setCameraDisplayOrientation(SingleVideoActivity.this, cameraId, camera);
			return camera;
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Reached after any exception above, e.g. Camera.open failing because the camera is busy
		// or access is denied; it makes one more attempt with the back camera and skips
		// cancelAutoFocus.
		try {
			cameraFacing = 1;
			cameraId = findBackCameraId();
			camera = Camera.open(cameraId);// 得到的是后置摄像头
			setCameraDisplayOrientation(SingleVideoActivity.this, cameraId, camera);
			return camera;
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Both attempts failed, so the user is told to grant camera access and null is returned;
        // the surface callbacks check for a null camera.
        PermissionUitl.showInitPermissonsFail(SingleVideoActivity.this,"您未允许系统访问您的相机，视频操作无法继续进行，请到手机设置中打开相关设置进行视频");
		return camera;
	}



	/**
	 * 创建一个视频文件
	 * 
	 * @param type
	 * @return
	 */
	private File createVideoFile(int type) {
		// Returns null when external storage is not mounted; prepareRecorder treats null as a
		// storage failure and aborts.
		File mediaFile = null;
		// 外接存储设备
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File storageDir = Environment.getExternalStorageDirectory();
			String path = storageDir.getPath() + "/" + "SJKH_VIDEO";
			File mediaStorageDir = new File(path);
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}
			Log.i("TAG-SingleVideoActivity", ">>>>>>>>>>>>>>>>>path>>>>>>>>>>>>>>>>>>>" + videoFilePath);
			// The file name is fixed, so each recording replaces the previous file in the
			// SJKH_VIDEO folder.
			mediaFile = new File(path, "svideo_temp.mp4");

			videoFilePath = mediaFile.getAbsolutePath();
		}
		return mediaFile;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The camera is opened before any view is looked up and may be null if both open attempts
		// failed.
		camera = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
		promptImage = (ImageView) findViewById(ResourceUtil.getResourceId("id", "imageView_video_prompt"));
		promptImage2 = (ImageView) findViewById(ResourceUtil.getResourceId("id", "imageView_video_prompt2"));
		timeBgImage = (ImageView) findViewById(ResourceUtil.getResourceId("id", "imageView_timebg"));
		startImage = (ImageView) findViewById(ResourceUtil.getResourceId("id", "imageView_start"));
		switchCameraImage = (ImageView) findViewById(ResourceUtil.getResourceId("id", "imageView_overturn"));
		chronometer = (Chronometer) findViewById(ResourceUtil.getResourceId("id", "chronometer1"));
		reRecordText = (TextView) findViewById(ResourceUtil.getResourceId("id", "textView_reRecord"));
		readingText = (TextView) findViewById(ResourceUtil.getResourceId("id", "video_one_textView1"));
		textLayout=(FrameLayout) findViewById(ResourceUtil.getResourceId("id", "linearLayoutText"));

		surfaceView = (SurfaceView) findViewById(ResourceUtil.getResourceId("id", "surfaceView1"));
		SurfaceHolder holder = surfaceView.getHolder();// 取得holder
		holder.addCallback(this); // holder加入回调接口
		// Older Android versions need this type for a camera preview surface; newer versions set
		// it on their own.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		if(SingleVideoActivity.readingTexts == null || SingleVideoActivity.readingTexts.length == 0){
			SingleVideoActivity.readingTexts = new String[1];
			SingleVideoActivity.readingTexts[0] = "无阅读文字";
		}
		//初始化计时器
		chronometer.setFormat(SingleVideoActivity.readingTexts.length*5+"秒计时：%s");

		//拼装要阅读的语句
		String merge = "";
		// The texts are joined with no separator, e.g. {"A","B"} is shown as "AB".
		for(String s : SingleVideoActivity.readingTexts){
			merge += s;
		}

		readingText.setText(merge);
		startImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(recordState == 0){
					startRecording();

				}else if(recordState == 1){
					// Stop taps are ignored during the first 5 seconds: startRecording resets the
					// chronometer base, so at least 5000 ms must have passed since then.
					if(SystemClock.elapsedRealtime() -chronometer.getBase() >= 5*1000){

						stopRecording();
						chronometer.stop();
					}

				} else if(recordState == 2){
					confirmReRecord();
				}
			}
		});


		switchCameraImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the play overlay that stopRecording shows over the frozen preview.
				timeBgImage.setVisibility(View.GONE);
				int numberOfCameras = 0;
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				numberOfCameras = Camera.getNumberOfCameras();

				// Scans for a camera facing the other way; if there is none, the loop matches
				// nothing and the current camera keeps running.
				if (cameraFacing == 0) {
					// 当前为前置摄像头，切换到后置摄像头
					for (int i = 0; i < numberOfCameras; ++i) {
						Camera.getCameraInfo(i, cameraInfo);
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							// The old camera must be released before another is opened, since a
							// camera can be held by only one client at a time; the new preview
							// reuses the holder stored by the surface callbacks.
							camera.stopPreview();
							camera.release();
							camera = null;
							camera = openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);

							try {
								camera.setPreviewDisplay(surfaceHolder);
							} catch (IOException e) {
								e.printStackTrace();
							}
							camera.startPreview();
							break;
						}
					}
				} else {
					// 当前为后置摄像头，切换到前置摄像头
					for (int i = 0; i < numberOfCameras; ++i) {
						Camera.getCameraInfo(i, cameraInfo);
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							camera.stopPreview();
							camera.release();
							camera = null;
							camera = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
							try {
								camera.setPreviewDisplay(surfaceHolder);
							} catch (IOException e) {
								e.printStackTrace();
							}
							camera.startPreview();
							break;
						}
					}
				}
			}
		});


		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Automatic stop at 5 seconds per reading text, e.g. 2 texts stop at 10000 ms; the
				// isRecording check keeps later ticks from stopping twice.
				if(SystemClock.elapsedRealtime() -chronometer.getBase() >= SingleVideoActivity.readingTexts.length * 5* 1000){
					if( isRecording){
						chronometer.stop();
						stopRecording();
					}
				}
			}
		});
		reRecordText.setOnClickListener(new ReRecordClickListener());
	}
	
	/**
	 * 开始视频录制
	 */
	final void startRecording() {
		// The state is set before the recorder is prepared; both failure branches below reset it
		// to 0 so the next tap tries again.
		recordState = 1;
		isRecording = true;
		textLayout.setVisibility(View.GONE);
		switchCameraImage.setVisibility(View.GONE);
		promptImage.setVisibility(View.GONE);
		promptImage2.setVisibility(View.GONE);
		timeBgImage.setVisibility(View.GONE);
		chronometer.setVisibility(View.VISIBLE);
		chronometer.animate();
		// Resetting the base makes elapsed time count from now; both the 5-second minimum and the
		// automatic stop measure from this value.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		if (prepareRecorder()) {
			try {
				Log.i("TAG-SingleVideoActivity", ">>>>>>>>>>>>>>>>>>>> 开始录制视频 >>>>>>>>>>>>>>>>>>>>>>>>>>");
				mediaRecorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				// prepareRecorder has already shown its own message on failure; releaseRecorder
				// does nothing once mediaRecorder is null.
				releaseRecorder();
				isRecording = false;
				recordState = 0;
				chronometer.stop();
				return;
			}
			startImage.setImageResource(ResourceUtil.getResourceId("drawable", "crh_end"));
			isRecording = true;
		} else {
			releaseRecorder();
			isRecording = false;
			recordState = 0;
			chronometer.stop();
		}
	}
	
	/**
	 * 停止录制
	 */
	final void stopRecording() {
		// State 2 makes the next tap on the start button open the upload confirmation instead of
		// recording.
		recordState = 2;
		isRecording = false;
		mediaRecorder.stop();
		releaseRecorder();
		// Takes back the camera that prepareRecorder unlocked for MediaRecorder; this comes after
		// the recorder is released, then the preview is stopped to leave the last frame on screen.
		camera.lock();
		startImage.setImageResource(ResourceUtil.getResourceId("drawable","crh_upload"));
		camera.stopPreview();
		timeBgImage.setImageResource(ResourceUtil.getResourceId("drawable", "crh_video_play"));
		timeBgImage.setVisibility(View.VISIBLE);
		// The play overlay opens the preview activity with the file path and the fromZT flag.
		timeBgImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseRecorder();
				Intent intent = new Intent();
				intent.putExtra("fromZT",fromZt);
				intent.setClass(SingleVideoActivity.this, SingleViewoPreivewActivity.class);
				intent.putExtra("videoFilePath", videoFilePath);
				startActivity(intent);

			}
		});
		reRecordText.setVisibility(View.VISIBLE);

	}

	/**
	 * 释放MediaRecorder
	 */
	final void releaseRecorder() {
		// The null check makes repeated calls no-ops; reset comes before release to return the
		// recorder to its idle state first.
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * 设置MediaRecorder
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	private boolean prepareRecorder() {
		try {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.reset();
			WindowManager windowManager = (WindowManager) SingleVideoActivity.this.getSystemService(Context.WINDOW_SERVICE);
			int rotation = windowManager.getDefaultDisplay().getRotation();

            // Front camera: hint 270 in the natural orientation (ROTATION_0) and 180 in any other
            // rotation; back camera: 90, except 180 at ROTATION_180.
            if (cameraFacing == 0) {
                if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
                    mediaRecorder.setOrientationHint(180);
                } else {
                    mediaRecorder.setOrientationHint(270);
                }
            } else {
                if (rotation == Surface.ROTATION_180 ) {
                    mediaRecorder.setOrientationHint(180);
                }else {
                    mediaRecorder.setOrientationHint(90);
                }
            }

			// MediaRecorder can use the camera only after the app unlocks it, so this must come
			// before setCamera.
			camera.unlock();
			mediaRecorder.setCamera(camera);
			// Caps a recording at 60000 ms, well above the 5-seconds-per-text limit enforced by
			// the chronometer.
			mediaRecorder.setMaxDuration(60000 * 1); // 设置最大录制的时间
			// MediaRecorder requires this order: sources, then output format, then size, bit rate
			// and encoders, then the output file, then prepare.
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 视频源
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 音频源
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 视频输出格式
			// A small 320x240 frame at 100000 bits per second keeps the uploaded file small.
			mediaRecorder.setVideoSize(320,240);
			mediaRecorder.setVideoEncodingBitRate(100000);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 音频格式
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);// 视频录制格式
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			File videoFile = createVideoFile(2);
			if (videoFile == null) {
				releaseRecorder();
				PermissionUitl.showInitPermissonsFail(SingleVideoActivity.this,"存储卡不可用，视频操作无法继续进行，请检查手机存储后重新录制");
				return false;
			}
			mediaRecorder.setOutputFile(videoFile.toString());
			// 准备
			mediaRecorder.prepare();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TAG-SingleVideoActivity", "IllegalStateException preparing MediaRecorder: "
					+ e.getMessage());
			releaseRecorder();
			PermissionUitl.showInitPermissonsFail(SingleVideoActivity.this,"您未允许系统访问您的麦克风，视频操作无法继续进行，请到手机设置中打开相关设置进行视频");
			try {
				return false;
			} catch (Exception ee) {
				e.printStackTrace();
			}
			return false;
		}
	}


	/**
	 * 寻找前置摄像头
	 * 
	 * @return
	 */
	private int findFrontCameraId() {
		// Returns the index of the first front-facing camera, or -1 if the device has none.
		int cameraId = -1;
		// Search for the front facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * 寻找后置摄像头
	 * 
	 * @return
	 */
	private int findBackCameraId() {
		// Returns the index of the first back-facing camera, or -1 if the device has none.
		int cameraId = -1;
		// Search for the back facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * 上传视频
	 */
	final void uploadVideo() {
		// The loading dialog stays up through retries and is dismissed only by a success callback
		// or by the final failure branch.
		instance.showLoadingDialog(SingleVideoActivity.this, "正在上传视频，由于视频文件较大，请耐心等待");
		String url = SingleVideoActivity.uploadUrl;
		RequestParams params = new RequestParams();
		File file = new File(videoFilePath);
		try {
			// The file goes in form field "myFiles"; if the file is missing, the error is only
			// logged and the request is still sent.
			params.put("myFiles", file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		CookieStore bcs = FileUploadUtil.parseCookie(SingleVideoActivity.this,
				cookieDomain, "/", cookieName);
		// The result comes back through the onUploadSuccess and onUploadFailed overrides in this
		// class.
		uploadUtil.uploadFileStrengthen(SingleVideoActivity.this, url, params, bcs,fromZt);
	}


	/**
	 * 重新上传
	 */
	private void retryUpload() {
		// Sends the same request as uploadVideo, without showing the loading dialog again.
		retryCount++;
		Log.i("FaceVerify", "重新上传 -->第"+retryCount+"次");
		String url = SingleVideoActivity.uploadUrl;
		File file = new File(videoFilePath);
		RequestParams params = new RequestParams();
		try {
			params.put("myFiles", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		CookieStore bcs = FileUploadUtil.parseCookie(SingleVideoActivity.this, cookieDomain, "/", cookieName);
		uploadUtil.uploadFileStrengthen(SingleVideoActivity.this, url, params, bcs,fromZt);
	}

	@Override
	public void onUploadSuccess(int errorNo, String errorMsg) {
		instance.dismissLoadingDialog();
		MainActivity.getA().callJSFunc(
				"finishSVideo(" + errorNo + ",'" + SingleViewoPreivewActivity.jsString(errorMsg) + "','" + videoFilePath
						+ "','')");
		finish();
	}

	/**
	 * 设置相机预览方向
	 *
	 * @param activity
	 * @param cameraId
	 * @param camera
	 */
	public void setCameraDisplayOrientation(Activity activity, int cameraId,
			android.hardware.Camera camera) {
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		int degrees = 0;
		// Maps the display rotation constant to degrees; with any other value, degrees stays 0.
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		int result;
		// The front camera is mirrored, hence the extra step: with sensor orientation 270 and
		// rotation 0, (270+0)%360 = 270, then (360-270)%360 = 90. For a back camera with
		// orientation 90 at rotation 90, (90-90+360)%360 = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // 镜像显示补偿
		} else { // 后置摄像头
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);// 方向变换
	}

	@Override
	public void onUploadSuccess(String msg) {
		instance.dismissLoadingDialog();
		// This single-message variant passes only the escaped message to finishSVideo.
		MainActivity.getA().callJSFunc("finishSVideo('" + SingleViewoPreivewActivity.jsString(msg) + "')");
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent intent = getIntent();
		// The fromZT flag is passed on to the preview activity and to every upload call.
		fromZt=intent.getBooleanExtra("fromZT",false);
		setContentView(ResourceUtil.getResourceId("layout", "svideo_activity_main"));
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// initViews runs before uploadUtil is created; nothing can be uploaded until a recording
		// has finished, so uploadUtil is ready by then.
		initViews();
		uploadUtil = new FileUploadUtil(this);
		if (instance == null) {
			instance = new SingleVideoActivity();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onPause();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen for any reason, including opening the preview activity, releases the
		// recorder and finishes this activity.
		releaseRecorder();
		finish();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Stores the holder for the camera-switch code and prepareRecorder, then runs one
		// autofocus pass and cancels it once focus succeeds.
		surfaceHolder = holder;
		if (camera == null) {
			return;
		}
		camera.autoFocus(new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				if (success) {
					camera.cancelAutoFocus();
				}
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Attaches the preview to the new surface; a null camera, left by a failed open, simply
		// shows no preview.
		surfaceHolder = holder;
		try {
			if (camera != null) {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// Releases the camera when the preview surface goes away and clears the surface
			// references.
			camera.release();
		}
		surfaceView = null;
		surfaceHolder = null;
	}

	int cameraId = 0;
	boolean fromZt = false;
	/**
	 * Handles the upload confirmation: the positive button starts uploadVideo, and the negative
	 * one only closes the dialog, leaving recordState at 2.
	 */
	DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case AlertDialog.BUTTON_POSITIVE:

					// 开始上传视频
					uploadVideo();
					break;
				case AlertDialog.BUTTON_NEGATIVE:

					break;
			}
		}
	};

	public void confirmReRecord()
	{
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		// 对话框标题
		isExit.setTitle("温馨提示");
		// 对话框消息
		isExit.setMessage("上传后将不能再重新录制，你确定已经录制好并开始上传吗？");
		// 实例化对话框的按钮为确定按钮
		isExit.setButton("确定", confirmListener);
		// 实例化对话框的按钮为取消按钮
		isExit.setButton2("取消", confirmListener);
		// The dialog cannot be dismissed by tapping outside it, so the user must pick one of the
		// two buttons.
		isExit.setCanceledOnTouchOutside(false);
		isExit.show();
	}

	@Override
	public void onUploadFailed(final int errorNo, final String errorMsg) {
		// Failures are retried twice: retryCount goes 0 to 1 and then 1 to 2, and the third
		// failure shows this dialog.
		if (retryCount < 2) {
			retryUpload();
		} else {
			instance.dismissLoadingDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("上传失败");
			builder.setMessage(new StringBuilder(String.valueOf(errorMsg))
					.append("\n是否重新上传？").toString());
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens the upload confirmation again, so confirming there starts a fresh
					// upload.
					confirmReRecord();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Giving up reports the failure to the page with the same arguments as a
					// success, then closes the activity.
					MainActivity.getA().callJSFunc(
							"finishSVideo(" + errorNo + ",'" + SingleViewoPreivewActivity.jsString(errorMsg) + "','"+videoFilePath+"','')");
					finish();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			
		}

	}

	@Override
	public void onUploadFailed(final String msg) {
		
		// Same retry rule as the two-argument variant; giving up passes only the message to
		// finishSVideo.
		if (retryCount < 2) {
			retryUpload();
		} else {
			instance.dismissLoadingDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("上传失败");
			builder.setMessage("是否重新上传？");
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					confirmReRecord();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MainActivity.getA().callJSFunc(
							"finishSVideo('" + SingleViewoPreivewActivity.jsString(msg) + "')");
					finish();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}


	@Override
	protected void onStop() {
		super.onStop();



	}
}
