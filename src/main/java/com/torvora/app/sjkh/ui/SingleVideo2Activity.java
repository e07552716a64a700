/*
 * Records a short camera video while on-screen reading text is shown, then lets the user preview
 * it or upload it, and reports the result to the web layer through MainActivity.getA().callJSFunc.
 * Callers set the static fields (upload URL, cookie settings, reading texts) before this activity
 * starts. onCreate lays out the screen, opens a camera (front preferred) and registers for surface
 * events; surfaceCreated then starts the live preview. One button toggles startRecording and
 * stopRecording, with a one-second Timer counting down to an automatic stop. Submitting goes
 * through a confirmation dialog to uploadVideo, whose callbacks retry twice and then ask the user
 * what to do.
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
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.resource.ResourceUtil;
import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.util.FileUploadUtil;
import com.torvora.app.sjkh.util.LogUtil;
import com.torvora.app.sjkh.util.ViewUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.CookieStore;

public class SingleVideo2Activity extends BaseFileUploadCallbackActivity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	public static String defaultText = "";
	public static String cookieSource = "";
	/**
	 * cookieDomain and cookieName go to FileUploadUtil.parseCookie, with path "/", to build the
	 * CookieStore sent with every upload attempt.
	 */
	public static String cookieDomain = "";
	public static String cookieName = "";

	/**
	 * 业务系统中的视频上传到后台的接口地址
	 */
	public static String uploadUrl = "";

	/**
	 * 阅读材料文字
	 */
	public static String[] readingTexts = null;

	private SurfaceView cameraSurfaceView;// 预览视图

	private SurfaceHolder surfaceHolder;// 获得当前预览视图的Holder

	private Camera camera;// 表示Android设备中的相机，调用默认相机，使用系统相机的相关属性

	private MediaRecorder mediaRecorder;// 在多媒体应用程序中执行音频/视频录制

	private FileUploadUtil fileUploader;

	private ViewUtil viewUtil;

	private LinearLayout recordLayout;

	private LinearLayout previewLayoutButton;

	private LinearLayout submitLayout;

	private TextView tipText;

	private ImageView startIcon;

	private TextView alertText;

	private ImageView recordButton;

	private TextView backButton;

	TextView timerText;

	View previewLayout;

	private Timer timer;
	
	Handler  handler = new Handler();

	private boolean isRecording = false;// 用来表示是否在录制

	/**
	 * 0 means the front camera is in use and 1 the back one, as set by openCamera; prepareRecorder
	 * picks the orientation hint from it.
	 */
	private int cameraFacingFlag = 0;

	/**
	 * Filled in by createVideoFile during the first recorder preparation. The preview screen, the
	 * uploads and the JS result calls all read it.
	 */
	String videoPath = "";
	
	/**
	 * uploadVideo resets this to 0 and retryUpload increments it. The failure callbacks retry only
	 * while it is below 2, so one upload makes at most three attempts.
	 */
	int uploadRetries = 0;

	int cameraId = 0;

	private int maxDuration = 0;

	/**
	 * maxDuration is still 0 here. startRecording, stopRecording and onRestart reset the countdown
	 * to the computed limit before it is used. The timer thread decrements it, while the main
	 * thread reads it.
	 */
	int countdown = maxDuration;

	private boolean unusedFlag = false;
	
	/**
	 * Read from the "fromZT" intent extra and passed on to the preview activity and to the
	 * uploader.
	 */
	boolean fromZt = false;

	/**
	 * 打开前、后置摄像头
	 * 
	 * @param faceFront
	 *            1=前置摄像头
	 * @return
	 */
	private Camera openCamera(int faceFront) {
		// With faceFront == 1 the front camera is tried first, falling back to the back camera
		// when none exists; any other value tries the back camera first. cameraFacingFlag and
		// cameraId must describe the camera actually opened, because prepareRecorder relies on
		// them.
		Camera mCamera = null;
		if (faceFront == 1) {// 前置摄像头
			try {
				cameraFacingFlag = 0;// 记录使用的视频源-前置
				// findFrontCameraId returns -1 when the device has no front camera, so the flag
				// and id switch to the back camera before opening.
				cameraId = findFrontCameraId();
				if (cameraId == -1) {
					cameraFacingFlag = 1;// 记录使用的视频源
					cameraId = findBackCameraId();
				}
				mCamera = Camera.open(cameraId);
				mCamera.cancelAutoFocus();
				setCameraDisplayOrientation(SingleVideo2Activity.this, cameraId, mCamera);

			} catch (Exception e1) {
				e1.printStackTrace();
				// Whatever failed above, the back-camera id is tried again. If this also throws,
				// the method returns mCamera as it stands, which is null when no open succeeded.
				try {
					cameraFacingFlag = 1;// 记录使用的视频源-后置
					cameraId = findBackCameraId();
					
					mCamera = Camera.open(cameraId);
					setCameraDisplayOrientation(SingleVideo2Activity.this, cameraId, mCamera);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} else {// 后置摄像头
			try {
				cameraFacingFlag = 1;// 记录使用的视频源-后置
				cameraId = findBackCameraId();
				// Mirror of the front branch: with no back camera, the front camera is used and
				// the flag is set to 0.
				if (cameraId == -1) {
					cameraFacingFlag = 0;// 记录使用的视频源
					cameraId = findFrontCameraId();
				}
				mCamera = Camera.open(cameraId);// 打开默认的摄像头
				mCamera.cancelAutoFocus();
				setCameraDisplayOrientation(SingleVideo2Activity.this, cameraId, mCamera);

			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					cameraFacingFlag = 1;// 记录使用的视频源-后置
					cameraId = findBackCameraId();
					
					mCamera = Camera.open(cameraId);
					setCameraDisplayOrientation(SingleVideo2Activity.this, cameraId, mCamera);

				} catch (Exception e2) {
					e2.printStackTrace();

				}
			}
		}

		return mCamera;
	}

	/**
	 * The file is always SJKH_VIDEO/svideo_temp.mp4 under the external storage root, so each
	 * recording overwrites the last one. Returns null when storage is not mounted;
	 * prepareRecorder's toString() on that null then throws, and its catch turns this into false.
	 */
	private File createVideoFile(int facingflag) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			String path = sdDir.getPath() + "/" + "SJKH_VIDEO";
			File dir = new File(path);
			if (!dir.exists())
				dir.mkdirs();
			LogUtil.d(">>>>>>>>>>>>>>>>>path>>>>>>>>>>>>>>>>>>>" + videoPath);
			File videoFile = new File(path, "svideo_temp.mp4");
			videoPath = videoFile.getAbsolutePath();
			return videoFile;
		}
		return null;
	}

	/**
	 * 设置监听、回调
	 */
	private void bindClickListeners() {
		// The button's view id is swapped between start_record and stop_record by startRecording,
		// stopRecording and onRestart. The id therefore acts as the recording state, and one
		// button both starts and stops.
		recordButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == ResourceUtil.getResId("id", "start_record")) {
					startRecording();
				} else if (v.getId() == ResourceUtil.getResId("id", "stop_record")) {
					stopRecording();
				}

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera and recorder are released before finish so the hardware is freed at
				// once. Both release methods are null-guarded, so the later calls in onDestroy do
				// nothing.
				setResult(RESULT_CANCELED);
				releaseCamera();
				releaseRecorder();
				finish();
			}
		});

		submitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting only opens the confirmation dialog; the upload starts from its
				// positive button.
				showOverwriteWarning();
			}
		});

		recordLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the overlay and returns to the recording screen. The next recording
				// overwrites the same file.
				previewLayout.setVisibility(View.GONE);
			}
		});

		previewLayoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 matters: onActivityResult finishes this activity when the preview
				// returns RESULT_OK for that code.
				Intent i = new Intent(SingleVideo2Activity.this, SingleViewoPreivewActivity.class);
				i.putExtra("videoFilePath", videoPath);
				i.putExtra("fromZT", fromZt);
				startActivityForResult(i, 1);

			}
		});
	}

	/**
	 * 初实例化服务
	 */
	private void initViews() {
		// Ids are looked up at runtime by type and name through ResourceUtil.getResId, so this
		// must run after setContentView has inflated the layout.
		cameraSurfaceView = (SurfaceView) this.findViewById(ResourceUtil.getResId("id", "cameraSurfaceView1"));

		startIcon = (ImageView) findViewById(ResourceUtil.getResId("id", "iv_start_txt"));
		alertText = (TextView) findViewById(ResourceUtil.getResId("id", "tv_alert_txt"));
		tipText = (TextView) findViewById(ResourceUtil.getResId("id", "tip_text_begin"));
		backButton = (TextView) findViewById(ResourceUtil.getResId("id", "imgbtn_back"));
		recordButton = (ImageView) findViewById(ResourceUtil.getResId("id", "start_record"));
		timerText = (TextView) findViewById(ResourceUtil.getResId("id", "timer_txt"));
		timerText.setVisibility(View.GONE);

		previewLayout = findViewById(ResourceUtil.getResId("id", "layout_preview"));
		previewLayout.setVisibility(View.GONE);

		previewLayoutButton = (LinearLayout) findViewById(ResourceUtil.getResId("id", "layout_preview_"));
		recordLayout = (LinearLayout) findViewById(ResourceUtil.getResId("id", "layout_record"));

		submitLayout = (LinearLayout) findViewById(ResourceUtil.getResId("id", "layout_submit"));

		viewUtil = new ViewUtil(SingleVideo2Activity.this);

		// The camera is opened before the surface exists; surfaceCreated attaches the preview
		// later.
		camera = openCamera(1);// 前置摄像头

		surfaceHolder = cameraSurfaceView.getHolder();// 获得SurfaceHolder对象
		surfaceHolder.addCallback(this);
		// Older Android versions need this for camera preview; newer ones set the type
		// automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 指定Surface自己不进行维护

		// stopRecording cancels this timer and sets it to null, because a cancelled Timer cannot
		// schedule again. startRecording creates a new one when needed.
		timer = new Timer();

		// A missing or empty list becomes one placeholder entry. Later reads of
		// readingTexts.length in startRecording, stopRecording and onRestart then never meet null.
		if (readingTexts == null || readingTexts.length == 0) {
			readingTexts = new String[1];
			readingTexts[0] = "无阅读文字";
		}
		String atext = "";
		// Entries are joined with no separator between them.
		for (String s : readingTexts) {
			atext += s;
		}
		alertText.setText(atext);
		alertText.setTextSize(18);
		// ARGB 0xffffffff is opaque white.
		alertText.setTextColor(0xffffffff);
	}

	/**
	 * 开始录制视频
	 */
	@SuppressWarnings("deprecation")
	final void startRecording() {
		// The limit is 5 seconds per reading entry, with a minimum of 10. For example, 1 entry
		// gives 5, which is raised to 10; 3 entries give 15.
		maxDuration = readingTexts.length * 5;
		if (maxDuration < 10)
			maxDuration = 10;
		countdown = maxDuration;
		tipText.setVisibility(View.VISIBLE);
		timerText.setVisibility(View.VISIBLE);
		timerText.setText("00:00");

		startIcon.setImageResource(ResourceUtil.getResId("drawable", "ic_stop_txt"));

		if(timer==null){
			timer = new Timer();
		}
		if (timer != null) {
			// Runs on the Timer's own thread, first after 1 s and then every second. UI work is
			// posted to handler, which was created on the main thread. A countdown of 9 shows
			// "00:09"; 15 shows "00:15".
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					countdown--;
					handler.post(new Runnable(){
						public void run(){
							if (countdown < 10)
								timerText.setText("00:0" + countdown);
							else
								timerText.setText("00:" + countdown);
						}
					});
					
					// The stop is posted to the main thread. Its timer.cancel ends further ticks.
					if (countdown <= 0) {
						handler.post(new Runnable(){
							public void run(){
								stopRecording();
							}
						});
						
					}
				}
			}, 1000, 1000);
		}
		// The UI switches to the recording state before the recorder is prepared; the failure
		// paths below call stopRecording to switch it back.
		isRecording = true;
		recordButton.setId(ResourceUtil.getResId("id", "stop_record"));
		recordButton.setImageResource(ResourceUtil.getResId("drawable", "ic_pause"));
		tipText.setVisibility(View.GONE);

		// On failure, prepareRecorder has already released the recorder. stopRecording then only
		// resets the timer and UI, since it returns early when mediaRecorder is null.
		if (prepareRecorder()) {
			try {
				LogUtil.d(">>>>>>>>>>>>>>>>>>>> 开始录制视频 >>>>>>>>>>>>>>>>>>>>>>>>>>");
				mediaRecorder.start();// 开始录制
			} catch (Exception e) {
				e.printStackTrace();
				// The recorder is released first so stopRecording sees null and never calls stop
				// on a recorder that did not start.
				releaseRecorder();
				stopRecording();
				return;
			}
			isRecording = true;
		} else {
			releaseRecorder();
			stopRecording();
		}
	}

	/**
	 * 停止录制视频
	 */
	final void stopRecording() {
		// Resets the timer, UI and countdown even when nothing was recording; the recorder steps
		// below run only when a recorder exists.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timerText.setVisibility(View.GONE);

		startIcon.setImageResource(ResourceUtil.getResId("drawable", "ic_satrt_record_txt"));

		isRecording = false;

		recordButton.setId(ResourceUtil.getResId("id", "start_record"));
		recordButton.setImageResource(ResourceUtil.getResId("drawable", "ic_start"));
		tipText.setVisibility(View.VISIBLE);

		maxDuration = readingTexts.length * 5;
		if (maxDuration < 10)
			maxDuration = 10;
		countdown = maxDuration;

		if (mediaRecorder == null) {
			return;
		}
		// stop finalises the MP4 at videoPath. The camera is then locked back, because
		// prepareRecorder unlocked it for the recorder.
		mediaRecorder.stop(); // stop the recording
		releaseRecorder();

		camera.lock();// take camera access back from MediaRecorder
		// The overlay offers preview, re-record and submit.
		showPreview();

	}

	private void showPreview() {
		previewLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The null check and reset make repeated calls harmless, for example from the back button and
	 * then onDestroy.
	 */
	final void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release(); // release the camera for other applications
			camera = null;
		}
		
	}
	
	/**
	 * Null-guarded and idempotent, like releaseCamera.
	 */
	final void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		
	}

	/*
	 * 配置media recorder
	 */

	@SuppressLint("NewApi")
	private boolean prepareRecorder() {

		// A fresh recorder is built for each recording. The calls follow MediaRecorder's required
		// order: camera and sources, then output format, then size, bitrate and encoders, then
		// output file and preview, then prepare. Calls out of order throw, and the catch below
		// turns that into false.
		try {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.reset();

			WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int rotation = winManager.getDefaultDisplay().getRotation();
			// Front camera: hint 270 in ROTATION_0 and 180 in any other rotation. Back camera: 180
			// in ROTATION_180 and 90 otherwise. The hint only tags the file so players rotate it;
			// frames are not rotated.
			if (cameraFacingFlag == 0) {
				if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90
						|| rotation == Surface.ROTATION_180) {
					mediaRecorder.setOrientationHint(180);
				} else {
					mediaRecorder.setOrientationHint(270);
				}
			} else {
				if (rotation == Surface.ROTATION_180) {
					mediaRecorder.setOrientationHint(180);
				} else {
					mediaRecorder.setOrientationHint(90);
				}
			}
			// The camera must be unlocked before setCamera so the recorder can take it over;
			// stopRecording locks it again.
			camera.unlock();
			mediaRecorder.setCamera(camera);

			// Step 2:设置视频文件的最长录制时间60s
			mediaRecorder.setMaxDuration(60 * 1000);
			

			// Step 3: 设置视频或音频的源.
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// The 60-second cap above is separate from the countdown in startRecording; both
			// limits apply.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

			// Step 4: 设置视频文件的输出格式
			// 必须在设置声音编码格式、图像编码格式之前设置
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			// 设置视频录制时的分辨率。
			mediaRecorder.setVideoSize(320, 240);
			// 320x240 at 100,000 bits/s is about 12.5 KB of video per second, so a 10-second
			// recording is about 125 KB before audio. The camera must support this size or prepare
			// or start fails.
			mediaRecorder.setVideoEncodingBitRate(100000);

			// Step 5: 设置音频编码与视频编码.设置所录制的声音和图像的编码格式.
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

			// Step 6: 设置视频预览，作用于SurfaceView
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

			// Step 7: 设置视频保存的路径.
			mediaRecorder.setOutputFile(createVideoFile(2).toString());
			// prepare throws IOException or IllegalStateException when the configuration cannot be
			// used; both are caught below.
			mediaRecorder.prepare();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("IllegalStateException preparing MediaRecorder: " + e.getMessage());
			// Released here so the caller's own releaseRecorder finds null and does nothing.
			releaseRecorder();
			try {
				return false;
			} catch (Exception e1) {
				return false;
			}
		}
	}

    /**
     * 查找前置摄像头的id，没有时返回-1
     *
     * @return
     */
    private int findFrontCameraId() {
        // Scans ids 0 to count-1 with one reused CameraInfo and returns the first front-facing id,
        // or -1 when there is none.
        int cameraId = -1;
        // 获取摄像头个数
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = camIdx;
                break;
            }
        }
        return cameraId;
    }


    /**
     * Same scan as findFrontCameraId, but for a back-facing camera.
     */
    private int findBackCameraId() {
        int cameraId = -1;
        //获取摄像头个数
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = camIdx;
                break;
            }
        }
        return cameraId;
    }
	

	/**
	 * The progress dialog stays up until an upload callback dismisses it, including across
	 * automatic retries. If the file is missing, FileNotFoundException is only logged and the
	 * request goes out without the "myFiles" part.
	 */
	final void uploadVideo() {
		viewUtil.showProgressDialog("正在上传视频，由于视频文件较大，请耐心等待");
		RequestParams params = new RequestParams();
		File videoFile = new File(videoPath);
		try {
			params.put("myFiles", videoFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		CookieStore cookieStore = FileUploadUtil.parseCookie(this, cookieDomain, "/", cookieName);
		// Reset here because this is the entry point the user reaches again through the dialogs,
		// so each user-started upload gets a fresh set of retries.
		uploadRetries = 0;
		// This activity is the callback, so the result arrives in onUploadSuccess,
		// onUploadFinished, onUploadFailed or onUploadFailedSimple.
		fileUploader.uploadFileStrengthen(SingleVideo2Activity.this, uploadUrl, params, cookieStore, fromZt);
	}

	/**
	 * 重试上传
	 */
	private void retryUpload() {
		// Rebuilds the request parameters and cookie like uploadVideo, but does not reset the
		// counter.
		uploadRetries++;
		LogUtil.d("重新上传 -->第" + uploadRetries + "次");
		String uUrl = uploadUrl;
		File fileParams = new File(videoPath);
		RequestParams params = new RequestParams();
		try {
			params.put("myFiles", fileParams);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		CookieStore cookieStore = FileUploadUtil.parseCookie(this, cookieDomain, "/", cookieName);
		fileUploader.uploadFileStrengthen(SingleVideo2Activity.this, uUrl, params, cookieStore, fromZt);
	}

	@Override
	public void onUploadFinished(int resultCode, String message) {
		viewUtil.dismissProgressDialog();
		// Calls finishSVideo(code, 'message', 'path', ''). The message goes through jsString
		// before being placed inside a single-quoted JS literal; videoPath is inserted unchanged.
		MainActivity.getA().callJSFunc(
				"finishSVideo(" + resultCode + ",'" + SingleViewoPreivewActivity.jsString(message) + "','" + videoPath + "','')");
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, which is why these calls come
		// first. FLAG_KEEP_SCREEN_ON stops the screen sleeping during recording.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, // 点亮屏幕
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Read before initViews so the click handlers and uploads see it.
		fromZt = getIntent().getBooleanExtra("fromZT", false);
		// 显示界面
		setContentView(ResourceUtil.getResId("layout", "activity_singlevieo2"));
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// 初始化组件
		initViews();
		// 设置总体监听
		bindClickListeners();
		// 初始化上传
		fileUploader = new FileUploadUtil(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the hardware and stops any running countdown timer.
		super.onDestroy();
		releaseCamera();
		releaseRecorder();
		if (timer != null)
			timer.cancel();
	}

	// 实现MediaPlayer.OnPreparedListener接口的方法
	@Override
	public void onPrepared(MediaPlayer mp) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	// 实现SurfaceHolder.Callback接口的几个方法
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Preview starts only when a camera was opened; otherwise the surface stays blank.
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
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Focuses once each time the surface changes. On success the callback cancels autofocus,
		// leaving the lens where it focused.
		surfaceHolder = holder;

		if (camera != null) {

			/* 自动调整清晰度 */
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success)// success表示对焦成功
					{
						camera.cancelAutoFocus();
					}
				}
			});
		}

	}

	/**
	 * Combines the sensor mounting angle with the screen rotation. Front camera with orientation
	 * 270 at ROTATION_0: (270+0)%360 = 270, then (360-270)%360 = 90, which undoes the mirror. Back
	 * camera with orientation 90 at ROTATION_90: (90-90+360)%360 = 0.
	 */
	public void setCameraDisplayOrientation(Activity activity, int cameraId, android.hardware.Camera camera) {

		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();

		android.hardware.Camera.getCameraInfo(cameraId, info);

		int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

		int degrees = 0;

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

		default:
			degrees = 0;
			break;

		}

		int result;
		
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror

		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		
		camera.setDisplayOrientation(result);

	}

	// Surface销毁时释放摄像头
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Removes the callback and releases the camera. onRestart reopens the camera and registers
		// the callback again, so the next surfaceCreated restarts the preview.
		if (camera != null) {
			holder.removeCallback(this);
			camera.setPreviewCallback(null);
			camera.release(); // release the camera for other applications
			camera = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer moiveCompletePlayer) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Recomputes the limit and puts the screen back into its start state, matching
		// stopRecording.
		maxDuration = readingTexts.length * 5;
		if (maxDuration < 10)
			maxDuration = 10;
		countdown = maxDuration;
		
		// The camera is null here when surfaceDestroyed released it while the activity was
		// stopped.
		if (camera == null) {
			camera = openCamera(1);// 前置摄像头
			surfaceHolder.addCallback(this);
		}
		if(camera != null){
			camera.startPreview();
		}
		
		startIcon.setImageResource(ResourceUtil.getResId("drawable", "ic_satrt_record_txt"));
		timerText.setVisibility(View.GONE);
		previewLayout.setVisibility(View.GONE);

		recordButton.setId(ResourceUtil.getResId("id", "start_record"));
		recordButton.setImageResource(ResourceUtil.getResId("drawable", "ic_start"));
		tipText.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onUploadSuccess(String retMsg) {
		viewUtil.dismissProgressDialog();
		LogUtil.d(">>>>>upload single video success and value is " + retMsg);
		// Success calls finishSVideo with the message as its only argument, unlike the
		// four-argument failure calls.
		MainActivity.getA().callJSFunc("finishSVideo('" + SingleViewoPreivewActivity.jsString(retMsg) + "')");
		finish();
	}

	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button starts the upload; the negative button just closes the
			// dialog.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				uploadVideo();
				break;
			}
		}
	};

	public void showOverwriteWarning() {
		// setButton and setButton2 are the older ways to add the positive and negative buttons.
		// The dialog cannot be dismissed by touching outside it.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("温馨提示");
		alertDialog.setMessage("上传后将不能再重新录制，你确定已经录制好并开始上传吗？");
		alertDialog.setButton("确定", dialogClickListener);
		alertDialog.setButton2("取消", dialogClickListener);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: with request code 1 the activity finishes, and other request
		// codes go to super. Any other result code is ignored.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				finish();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
			}

		}
	}

	@Override
	public void onUploadFailed(final int errorCode, final String errorMsg) {
		// The first attempt runs with the counter at 0 and the retries at 1 and 2, so this dialog
		// appears after the third failure. Choosing OK goes back through showOverwriteWarning to
		// uploadVideo, which resets the counter. Cancel reports the error code, message and path
		// to JS and finishes.
		if (uploadRetries < 2) {
			retryUpload();
		} else {
			viewUtil.dismissProgressDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("上传失败");
			builder.setMessage(errorMsg + "\n是否重新上传？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					showOverwriteWarning();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					MainActivity.getA().callJSFunc(
							"finishSVideo(" + errorCode + ",'" + SingleViewoPreivewActivity.jsString(errorMsg) + "','" + videoPath + "','')");
					finish();
				}
			});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	@Override
	public void onUploadFailedSimple(final String message) {
		// Same retry rule as onUploadFailed, but no error code is available, so cancelling sends
		// only the message to finishSVideo.
		if (uploadRetries < 2) {
			retryUpload();
		} else {
			viewUtil.dismissProgressDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("上传失败");
			builder.setMessage("是否重新上传？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					showOverwriteWarning();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					MainActivity.getA().callJSFunc("finishSVideo('" + SingleViewoPreivewActivity.jsString(message) + "')");
					finish();
				}
			});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

}
