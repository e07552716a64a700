/*
 * Handles a web page's request to download a file; only PDF is accepted. A PDF already on the
 * sdcard is opened directly, and otherwise a download is started through FileDownloader with this
 * object as its listener. The request fields and the activity are kept in fields so that the
 * listener callbacks can reach them, and those callbacks do their UI work through runOnUiThread.
 * mEQSiteInfoBean and the loading dialog mark a download in flight: handlePDF sets them, and the
 * finish and error callbacks and onInterfaceRemoved clear them. The page gets its answer through
 * callBack as a JSON object of responsecode and responsemsg.
 */
package com.evtanix.android.component.webjs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.DownloadTask;
import com.evtanix.optimize.FileDownloadListener;
import com.evtanix.optimize.FileDownloader;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import cx.hell.android.pdfview.HexinStockOpenPDFFileActivity;

import java.io.File;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载
 */
public class HXDownloadFile extends BaseJavaScriptInterface implements FileDownloadListener
{
	
	/**
	 * FOLDER names the sub-directory the PDFs are kept in. FILETYPE_PDF is both the accepted
	 * request type, matched case-insensitively, and the source of the ".PDF" suffix passed to
	 * getFileNameFromUrl.
	 */
	private static String FOLDER = "PDF";
	private static String FILETYPE_PDF = "PDF";
	/**
	 * JSON keys read from the page's request; both are required.
	 */
	private static String FILETYPE = "filetype";
	private static String URL = "url";
	/**
	 * 错误
	 */
	private static final int RESPONSE_VALUE_ERROR = -1;
	/**
	 * 成功
	 */
	private static final int RESPONSE_VALUE_OK = 0;
	/**
	 * 不支持的文件类型
	 */
	private static final int RESPONSE_FILETYPE_NOTSUPPORT = -2;
	/**
	 * 下载中
	 */
	private static final int RESPONSE_IN_DOWNLOADING = -3;
	/**
	 * 返回码字段
	 * */
	private static final String RESPONSE_CODE = "responsecode";
	/**
	 * 返回错误说明字段
	 */
	private static final String RESPONSE_MSG = "responsemsg";
	/**
	 * 请求成功返回说明
	 */
	private static final String RESPONSE_MSG_OK = "请求成功";
	/**
	 * 不支持的文件类型返回信息
	 */
	private static final String RESPONSE_MSG_NOT_SUPPORT = "不支持的文件类型";
	/**
	 * 请求失败返回信息
	 */
	private static final String RESPONSE_MSG_ERROR = "请求失败";
	/**
	 * 下载中返回信息
	 */
	private static final String RESPONSE_MSG_IN_DOWNLOADING = "下载中";

	/**
	 * Each request overwrites these, and handleException and handlePDF read them afterwards.
	 */
	private String mUrl;
	private String mFileType;
	/**
	 * Set only when the web view's context is an Activity; otherwise the value from an earlier
	 * request is kept.
	 */
	private Activity mActivity;
	
	/**
	 * A showing loading dialog or a kept task is how handlePDF tells that a download is already running.
	 */
	public Dialog mLoadDialog;
	/**
	 * The task handed to FileDownloader. It is also the handle onInterfaceRemoved uses to cancel
	 * the download.
	 */
	public DownloadTask mEQSiteInfoBean;

	/**
	 * 数据回调
	 * 
	 * @param code
	 *            状态值
	 * @param msg
	 *            说明
	 */
	private void callBack(int code, String msg) {
		// Builds the reply, e.g. {"responsecode":-3,"responsemsg":"下载中"}; if put throws, no reply
		// is sent.
		JSONObject callBackJsonObj = new JSONObject();
		try {
			callBackJsonObj.put(RESPONSE_CODE, code);
			callBackJsonObj.put(RESPONSE_MSG, msg);
			
			onActionCallBack(callBackJsonObj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEventAction(final WebView p_webview, String action,
			String message) {
		super.onEventAction(p_webview, action, message);
		// A null web view, action or message is answered with -1. A finishing or missing activity
		// gets no reply at all.
		if (p_webview != null && action != null && message != null) {
			if (p_webview.getContext() instanceof Activity) {
				mActivity = (Activity) p_webview.getContext();
			}
			if (mActivity != null && !mActivity.isFinishing()) {
				try {
					// getString throws when either key is absent, so a request lacking url or
					// filetype ends here with -1.
					JSONObject params = new JSONObject(message);
					mUrl = params.getString(URL);
					mFileType = params.getString(FILETYPE);
				} catch (JSONException e) {
					e.printStackTrace();
					callBack(RESPONSE_VALUE_ERROR, RESPONSE_MSG_ERROR);
					return;
				}
				// "pdf", "Pdf" and "PDF" all pass; any other type gets -2.
				if (FILETYPE_PDF.equalsIgnoreCase(mFileType)) {
					handlePDF();
				} else {
					callBack(RESPONSE_FILETYPE_NOTSUPPORT,
							RESPONSE_MSG_NOT_SUPPORT);
				}
			}
		} else {
			callBack(RESPONSE_VALUE_ERROR, RESPONSE_MSG_ERROR);
		}
	}

	private void handlePDF() {
		// This may be null, and handleException turns that into a toast and a -1.
		File ex_file = StringUtils.getSdcardDir();
		
		if (!handleException(ex_file)) {
			// Answer -3 rather than starting a second download while the dialog is up or a task runs.
			if ((mLoadDialog!=null && mLoadDialog.isShowing()) || mEQSiteInfoBean != null) {
				callBack(RESPONSE_IN_DOWNLOADING, RESPONSE_MSG_IN_DOWNLOADING);
			} else {
				StringBuilder filepath_sb = new StringBuilder();
				// The folder is <sdcard>/10jqka/PDF.
				filepath_sb.append(ex_file.getPath()).append(File.separator).append("10jqka").append(File.separator).append(FOLDER);
				
				String filename = StringUtils.getFileNameFromUrl(mUrl, "."+FILETYPE_PDF);
				String fil_path = filepath_sb.toString() + File.separator + filename;
				
				File fileFolder = new File(filepath_sb.toString());
				// The result of mkdirs is not checked; an existing folder is left as it is.
				fileFolder.mkdirs();
				
				File pdf_file = new File(fil_path);
				// An existing non-empty file counts as already downloaded and is opened at once,
				// while a zero-length file is downloaded again.
				if (pdf_file.exists() && pdf_file.isFile() && pdf_file.length() > 0) {
					openPdfFile(fil_path);
				} else {
					// If start throws, the task field is reset to null so a later request is not
					// wrongly answered with -3.
					mEQSiteInfoBean = new DownloadTask(mUrl, filepath_sb.toString(), filename);
					if (!tryStartLoadingPdf(mEQSiteInfoBean, this)) {
						mEQSiteInfoBean = null;
						callBack(RESPONSE_VALUE_ERROR, RESPONSE_MSG_ERROR);
						return;
					}
					// mLoadDialog is assigned only once this runnable runs, so until then the
					// in-progress check depends on mEQSiteInfoBean.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mLoadDialog = createLoaddingDialog();
							mLoadDialog.show();
						}
					});
				}
				// OK is sent both for a cached open and for a started download. How the download
				// ends is shown only through the dialog, a toast or the viewer.
				callBack(RESPONSE_VALUE_OK, RESPONSE_MSG_OK);
			}
		}
	}
	
	/**
	 * Returns true when the request cannot go on, having already sent -1. An empty url or file
	 * type is checked before the sdcard.
	 */
	private boolean handleException(File ex_file) {
		boolean hasExeption = true;
		if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mFileType)) {
			callBack(RESPONSE_VALUE_ERROR, RESPONSE_MSG_ERROR);
		} else if (ex_file == null && mActivity != null) {
			CustomToast.makeText(mActivity, mActivity.getString(R.string.coule_not_find_sdcard), 2000,3).show();
			callBack(RESPONSE_VALUE_ERROR, RESPONSE_MSG_ERROR);
		} else {
			hasExeption = false;
		}
		return hasExeption;
	}

	@Override
	public void onInterfaceRemoved() {
		super.onInterfaceRemoved();
		// Dismisses the dialog and cancels the running download, so that no callbacks act on a
		// removed interface.
		if(mLoadDialog!=null){
			mLoadDialog.dismiss();
		}
		if(mEQSiteInfoBean!=null){
			FileDownloader.getInstance().cancel(mEQSiteInfoBean);
			mEQSiteInfoBean = null;
		}
	}
	
	// 加载下载中提示框
	public final Dialog createLoaddingDialog() {
		// The dialog can be closed with the back key or the close view, but not by touching
		// outside it.
		Dialog loaddingDialog = new Dialog(mActivity,R.style.PriceDialog);
		View textExit ;
		
		loaddingDialog.setCanceledOnTouchOutside(false);
		loaddingDialog.setCancelable(true);
		loaddingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 从xml实例化加载框view
		View content = LayoutInflater.from(mActivity).
				inflate(R.layout.alert_dialog_download_loadding, null);
		// 点击关闭加载框
		textExit = content.findViewById(R.id.close);
		if (textExit!=null) {
			textExit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loaddingDialog.dismiss();
				}
			});
		}
		
		ImageView progress = (ImageView) content.findViewById(R.id.progress);
		// The repeat count is set to INFINITE so the progress icon keeps spinning until the dialog
		// goes.
		RotateAnimation roteAnimation = (RotateAnimation)AnimationUtils.loadAnimation(mActivity, R.anim.progress_rotate_download);
	    progress.startAnimation(roteAnimation);
	    roteAnimation.setRepeatCount(Animation.INFINITE);
	    
		// 设置布局参数
		WindowManager.LayoutParams attributes = loaddingDialog.getWindow().getAttributes();
		// The width is 76% of the screen; e.g. 1080 * 0.76 = 820.8, which the cast truncates to
		// 820.
		attributes.width = (int) (StringUtils.getScreenWidth() * 0.76);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.gravity = Gravity.CENTER;
		
		// 去掉Dialog灰色背景
		attributes.dimAmount = 0.0f;
		loaddingDialog.getWindow().setAttributes(attributes);
		
		// The content is added to the dialog after its window attributes have been set.
		loaddingDialog.addContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		return loaddingDialog;
	}
	
	@Override
	public void onNotifyProgress(String guid, boolean stopped, long wirteSize,
			long totalSize) {
		// The ratio of bytes written to the total size; e.g. 512 of 1024 gives 0.5, which the
		// percent format shows as "50%".
		final double downProgress = wirteSize * 1.0 / totalSize;
		
		final NumberFormat format = NumberFormat.getPercentInstance();
		// The text is updated only while a dialog exists and the activity is alive.
		if (mLoadDialog!=null && mActivity!=null && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView progressTV = (TextView)mLoadDialog.
							findViewById(R.id.progress_tv);
					progressTV.setText(format.format(downProgress));
				}
			});
		}
	}
	
	@Override
	public void onNotifyDownLoadError(int errorCode, DownloadTask bean) {
		// The task is cleared first so a new request is accepted. The toast appears only if the
		// dialog is still showing.
		mEQSiteInfoBean = null;
		
		if (mLoadDialog!=null && mLoadDialog.isShowing() && mActivity!=null && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CustomToast.makeText(mActivity, mActivity.getString(R.string.download_faild), 2000,3).show();
					mLoadDialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onNotifyfinish(DownloadTask bean) {
		// Clears the task, dismisses the dialog on the UI thread and opens savePath/fileName. The
		// file is opened on the calling thread, not posted.
		mEQSiteInfoBean = null;
		if (bean!=null && mActivity!=null && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoadDialog.dismiss();
				}
			});
			openPdfFile(bean.getSavePath() + File.separator + bean.getFileName());
		}
	}

	/**
	 * Returns false on any exception from start, so that handlePDF can roll back the task and
	 * answer -1.
	 */
	private boolean tryStartLoadingPdf(DownloadTask infoBean, FileDownloadListener loadListener) {
		try {
			FileDownloader.getInstance().start(infoBean, loadListener);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Starts a download like tryStartLoadingPdf, but does not report whether it started.
	 */
	public void startLoadingPdf(DownloadTask infoBean, FileDownloadListener loadListener) {
		try {
			FileDownloader.getInstance().start(infoBean, loadListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onNotifyStoped(boolean stopped) {

	}

	/**
	 * Opens the file in HexinStockOpenPDFFileActivity through an explicit class and a file Uri of
	 * type application/pdf. It returns false when the file is missing or no activity is known.
	 */
	public boolean openPdfFile(String filePath) {
		boolean flag = false;
		File file = new File(filePath);
		if (file.exists() && mActivity != null) {
			Intent intent = new Intent();
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			intent.setClass(mActivity, HexinStockOpenPDFFileActivity.class);
			mActivity.startActivity(intent);
			flag = true;
		}
		return flag;
	}
}
