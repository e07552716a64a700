/*
 * Performs HTTP POSTs on pool threads and reports back through an UploadHandler. uploadFile and
 * postForm check their input on the caller's thread, then queue an UploadTask or PostFormTask,
 * which calls doUploadFile or doPost. Those methods build a multipart or URL-encoded body and send
 * size and progress messages while streaming a file. They report the outcome as an UPLOAD_RESULT
 * message holding a status and text.
 */
package com.evtanix.optimize;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class FileUploader {

	private int readTimeout = 6000;
	private int connectTimeout = 6000;
	/**
	 * One random boundary per process, shared by every multipart body as the separator between its
	 * parts.
	 */
	private static final String boundary = UUID.randomUUID().toString();

	/**
	 * Created together with the instance, so it binds to the Looper of the thread that first calls
	 * getInstance. That thread needs a Looper, or the Handler constructor throws.
	 */
	private UploadHandler handler = new UploadHandler(this);

	/**
	 * UploadHandler reads this for each message; while it is null, progress and results are
	 * dropped.
	 */
	UploadListener listener;

	private FileUploader(){

	}

	private static FileUploader instance = null;

	public static FileUploader getInstance(){
		if(instance == null)
			instance = new FileUploader();
		return instance;
	}


	private static HashMap <String ,String > mimeTypes = null;

	static {

		mimeTypes = new HashMap<String, String>();
		mimeTypes.put("png" , "image/png" );
		mimeTypes.put("gif" , "image/gif" );
		mimeTypes.put("jpe" , "image/jpeg" );
		mimeTypes.put("jpg" , "image/jpeg" );
		mimeTypes.put("jpeg" , "image/jpeg" );
		mimeTypes.put("png" , "image/png" );
		mimeTypes.put("txt" , "text/plain" );

	}




	/**
	 * The suffix is everything after the first dot, lower-cased: photo.JPG gives image/jpeg, but
	 * a.b.png looks up b.png and falls back. Null, missing or unnamed files, and names without a
	 * dot, also fall back.
	 */
	private String getMimeType( File file ){
		String type =  null;
		if(file==null || !file.exists() || "".equals(file.getName())){
			return "application/x-www-form-urlencoded";
		}
		int index = file.getName().indexOf(".");
		if(index == -1){
			return "application/x-www-form-urlencoded";
		}
		String suffix =  file.getName().substring(index+1 );
		type = mimeTypes.get(suffix.toLowerCase()) ;
		if(null == type){
			type = "application/x-www-form-urlencoded";
		}

		return type;
	}

	/**
	 * Hands the status (arg1) and text (obj) to the handler, so the listener receives them on the
	 * handler's thread.
	 */
	private void postResult( int status , String msg ){
		Message message = handler.obtainMessage(UploadHandler.UPLOAD_RESULT);
		message.arg1 = status ;
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * Called on a pool thread by UploadTask. Writes one form-data part per params entry, then the
	 * file part, then the closing boundary, and reads the reply only afterwards. URL and I/O
	 * failures become RESULT_ERROR, and the connection is disconnected in every case.
	 */
	void doUploadFile( File file ,String fileKey , String actionUrl,Map<String, String> params  ){
		HttpURLConnection conn = null;
		try {

			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(readTimeout);
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="
					+boundary );

			/*
			 * 当文件不为空，把文件包装并且上传
			 */
			OutputStream outputSteam=conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(outputSteam);
			String params1 = "";

			if(params != null && params.size() >0 ){
				Iterator<String > keys = params.keySet().iterator();
				while (keys.hasNext()) {
					StringBuffer sb1 = new StringBuffer();
					String key = keys.next();
					String value = params.get(key);
					sb1.append("--").append(boundary).append("\r\n");
					// The blank line ends the part's headers; the value follows, ended by CRLF
					// before the next boundary.
					sb1.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append("\r\n").append("\r\n") ;
					sb1.append(value).append("\r\n");
					params1 = sb1.toString();
					Log.i("FileUploadUtils", key + "=" + params1 + "##");
					dos.write(params1.getBytes());
				}
				dos.flush();

			}
			/* 设置数据类型
			 * 不用把文件读入内存发送更节约时间
			 */

			StringBuffer sb = new StringBuffer();
			sb.append("--").append(boundary).append("\r\n");
			sb.append("Content-Disposition:form-data; name=\""+fileKey+"\"; filename=\"" +file.getName()+ "\"\r\n");
			sb.append("Content-Type:" + getMimeType(file) + "\r\n");
			sb.append("\r\n");
			String fileHeader = sb.toString();
			Log.i("FileUploadUtils", file.getName() + "=" + fileHeader + "##");

			dos.write(fileHeader.getBytes());
			FileInputStream fis = new FileInputStream(file);

			Message message = handler.obtainMessage(UploadHandler.TOTAL_SIZE);
			// Sent once before streaming, so the listener knows the byte total that the
			// CURRENT_SIZE values count toward.
			long totalSize = file.length();
			Bundle  bundle = new Bundle();
			bundle.putLong("totalSize", totalSize );
			message.setData(bundle);
			handler.sendMessage(message);

			// Streams the file in reads of up to 10240 bytes instead of loading it whole.
			// currentSize is cumulative: if each read fills the buffer, a 25600-byte file reports
			// 10240, 20480, then 25600.
			byte[] buffer = new byte[1024 * 10];
			int len = 0;
			long currentSize = 0;
			message = null;
			try {
				while((len=fis.read(buffer)) !=-1){
					currentSize = currentSize + len;
					dos.write(buffer, 0, len);
					message = handler.obtainMessage(UploadHandler.CURRENT_SIZE);
					bundle = new Bundle();
					bundle.putLong("currentSize", currentSize);
					message.setData(bundle);
					handler.sendMessage(message);
				}
			} finally {
				fis.close();
			}

			// CRLF ends the file data, and the boundary with two trailing dashes closes the
			// multipart body.
			dos.write("\r\n".getBytes());
			String end ="--" + boundary + "--\r\n";
			dos.write(end.getBytes());
			dos.flush();
			dos.close();



			// Getting the code completes the exchange. Only 200 counts as success, and its body is
			// decoded as UTF-8, one char at a time.
			int res=conn.getResponseCode();
			Log.e("FileUploadUtils", "response code:"+res);
			if(res==200)
			{
				Log.e("FileUploadUtils", "request success");
				Reader input =new InputStreamReader(conn.getInputStream(), "utf-8");
				StringBuffer sb1= new StringBuffer();
				int ss ;
				while((ss=input.read())!=-1)
				{
					sb1.append((char)ss);
				}
				input.close();
				String result=sb1.toString();
				Log.e("FileUploadUtils", "result : "+ result);
				postResult(UploadHandler.RESULT_SUCCESS, result);
			}
			else{
				Log.e("FileUploadUtils", "request error");
				postResult(UploadHandler.RESULT_ERROR, "上传失败，errorcode=" + res);
			}
		} catch (MalformedURLException e) {
			postResult(UploadHandler.RESULT_ERROR, "上传失败，error=" + e.getCause());
			e.printStackTrace();
		} catch (IOException e) {
			postResult(UploadHandler.RESULT_ERROR, "上传失败，请重试！");
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Called on a pool thread by PostFormTask. Sends params as key=value pairs joined by &, with
	 * values URL-encoded as UTF-8 and keys written as given. A null or empty map sends an empty
	 * body.
	 */
	final void doPost( String actionUrl , HashMap<String,String > params ){
		// "".endsWith(actionUrl) holds only when actionUrl is empty, so a null or empty URL
		// returns with no result message.
		if(actionUrl == null || "".endsWith(actionUrl)){
			return ;
		}

		HttpURLConnection conn = null;
		try {

			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(readTimeout);
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			StringBuffer sb = new StringBuffer();
			if(params != null && params.size() >0 ){
				Iterator<String > keys = params.keySet().iterator();
				while (keys.hasNext()) {

					String key = keys.next();
					String value = params.get(key);
					sb.append(key).append("=")
					.append(URLEncoder.encode(value,"utf-8"))
					.append("&");
				}
				// Drops the trailing &, so a=1&b=2& becomes a=1&b=2.
				if(sb.length() -1 > 0 ){
					sb.deleteCharAt(sb.length() -1);
				}
				Log.i("FileUploadUtils", "request params is :" + sb.toString() );

			}

			conn.setRequestProperty("Content-Length", String.valueOf(sb.length()));
			OutputStream outputSteam=conn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(outputSteam);
			dos.write(sb.toString().getBytes());
			dos.flush();
			dos.close();


			int res=conn.getResponseCode();
			Log.e("FileUploadUtils", "response code:"+res);
			if(res==200)
			{
				Log.e("FileUploadUtils", "request success");
				Reader input =new InputStreamReader(conn.getInputStream(), "utf-8");
				StringBuffer sb1= new StringBuffer();
				int ss ;
				while((ss=input.read())!=-1)
				{
					sb1.append((char)ss);
				}
				input.close();
				String result=sb1.toString();
				Log.e("FileUploadUtils", "result : "+ result);
				postResult(UploadHandler.RESULT_SUCCESS, result);
			}
			else{
				Log.e("FileUploadUtils", "request error");
				postResult(UploadHandler.RESULT_ERROR, "上传失败，errorcode=" + res);
			}
		} catch (MalformedURLException e) {
			postResult(UploadHandler.RESULT_ERROR, "上传失败，error=" + e.getCause());
			e.printStackTrace();
		} catch (IOException e) {
			postResult(UploadHandler.RESULT_ERROR, "上传失败，请重试！");
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

	}




	/**
	 * Replaces any earlier listener. Because the handler reads this field per message, the change
	 * also reaches messages already queued.
	 */
	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * A null path or a missing file is reported at once as RESULT_PARAMS_ERROR. Otherwise the
	 * upload is queued on ThreadPool's executor, and this method returns before any network work.
	 */
	public void uploadFile( String filepath , String fileKey , String actionUrl, Map<String, String> params   ){
		Log.i("FileUploadUtils", "upload file path is :"+filepath);
		if(filepath == null){
			postResult(UploadHandler.RESULT_PARAMS_ERROR, "文件路径为空");
			return ;
		}
		try {
			File file=new File(filepath);
			if(file== null || !file.exists() ){
				postResult(UploadHandler.RESULT_PARAMS_ERROR, "文件不存在");
				return;
			}
			Log.i("FileUploadUtils","URL="+actionUrl);
			Log.i("FileUploadUtils","fileName="+file.getName());
			Log.i("FileUploadUtils","fileKey="+fileKey);
			ThreadPool.getExecutor().execute(new UploadTask(this, file, fileKey, actionUrl, params));
		} catch (Exception e) {
			// Any exception while checking the file or queuing the task is reported as
			// RESULT_PARAMS_ERROR, with the same text as the missing-file case.
			postResult(UploadHandler.RESULT_PARAMS_ERROR, "文件不存在");
			e.printStackTrace();
		}
	}


	/**
	 * Unlike uploadFile, a null or empty URL is dropped without any result message; otherwise
	 * doPost runs through PostFormTask.
	 */
	public void postForm( String actionUrl , HashMap<String,String > params ){
		Log.i("FileUploadUtils","URL="+actionUrl);
		if(actionUrl == null || "".endsWith(actionUrl)){
			return ;
		}
		ThreadPool.getExecutor().execute(new PostFormTask(this, actionUrl, params));
	}


}
