/*
 * Downloads an update APK in the background and then hands the saved file to the system installer.
 * Depending on versionType, progress shows either in a notification or in a modal dialog.
 * onPreExecute builds the chosen progress UI, doInBackground streams the response into a file and
 * publishes percentages, and onPostExecute removes the UI and either starts the install or shows
 * an error toast. The static flagStop is shared by all instances: each constructor clears it, and
 * once true it ends the read loop and skips all post-download UI work.
 */
package com.example.dstkz.ulti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.dstkz.R;
import com.example.dstkz.receiver.NotificationDeleteReceiver;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

@SuppressLint("SimpleDateFormat")
public class DownLoader extends AsyncTask<String, Integer, String> {
	/**
	 * A versionType of "1" gives a non-cancelable progress dialog and "0" a notification; any
	 * other value shows no progress UI at all.
	 */
	private static final String UPDATE_FORCE = "1";
	private static final String UPDATE_FORCE_NOT = "0";
	
	/**
	 * Marks a failed result; the empty string returned by doInBackground means success.
	 */
	private static final String DOWNLOAD_WRONG = "downloadWrong";
	private  static final int ID_NOTIFICATION=1;
	private NotificationManager nm;
	private Notification notification;
	
	private String strUrl;
	private File saveFile;
	private ProgressDialog pd;
	private Context context;
	private String versionType;
	private int curSize;
	private long length;
	public static boolean  flagStop;
	
	public DownLoader(String strUrl, String fileName, Context context, String versionType) {
		flagStop = false;
		this.strUrl = strUrl;
		saveFile = new File(SDCardHelper.getAppDirectory(), fileName);
		// Created for every instance but shown only when versionType is "1".
		pd = new ProgressDialog(context);
		this.context = context;	
		this.versionType = versionType;
	}

	@Override
	protected void onPreExecute() {
		if(UPDATE_FORCE_NOT.equals(versionType)){
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			//实例化Notification对象
			notification = new Notification();
			//设置图标
			notification.icon = R.drawable.ic_launcher;
			//设置标题
			notification.tickerText =context.getString(R.string.app_name)+"更新";
			//设置notification view		
			notification.contentView = new RemoteViews(context.getPackageName(),R.layout.update_version);
			//设置进度条属性
			notification.contentView.setProgressBar(R.id.p,100, 0, false);
			//设置可消除
			notification.flags=Notification.FLAG_AUTO_CANCEL;
			//单击通知图标只是取消通知
			Intent intent=new Intent();
			// Tapping the notification broadcasts the notificationDelete action to
			// NotificationDeleteReceiver instead of opening an activity.
			intent.setClass(context, NotificationDeleteReceiver.class);
			intent.setAction(context.getString(R.string.notificationDelete));
			notification.contentIntent=PendingIntent.getBroadcast(context, 0, intent, 0);
			//滑动通知
			Intent intentDelete=new Intent();
			intentDelete.setClass(context, NotificationDeleteReceiver.class);
			intentDelete.setAction(context.getString(R.string.notificationDelete));
			notification.deleteIntent=PendingIntent.getBroadcast(context, 0, intentDelete, 0);
			
			// Progress updates reuse this ID, so they replace this notification rather than adding
			// new ones.
			nm.notify(ID_NOTIFICATION, notification);
		}else if(UPDATE_FORCE.equals(versionType)){
			pd.setTitle("正在更新");
			pd.setCancelable(false);
			pd.setMax(100);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.show();
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (UPDATE_FORCE_NOT.equals(versionType)) {
			// 设置更新进度条
			notification.contentView.setProgressBar(R.id.p, 100, values[0], false);
			notification.contentView.setTextViewText(R.id.updateText, "已下载" + values[0] + "%");
			nm.notify(ID_NOTIFICATION, notification);
		}else if(UPDATE_FORCE.equals(versionType)){
			pd.setProgress(values[0]);
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(String... params) {
		// Removes any earlier file so the new download starts from an empty file.
		if (saveFile.exists()) {
			saveFile.delete();
		}
		int times = 0;
		URL url;
		RandomAccessFile localFile = null;
		InputStream inputStream = null;
		HttpURLConnection httpURLConnection = null;
		int responseCode;
		try {
			url = new URL(strUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestMethod("GET");
			responseCode = httpURLConnection.getResponseCode();
			Log.d("TAG", " responseCode: "+responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// The length is -1 when the server sends no Content-Length; then the file is not
				// presized, progress stays 0, and the loop ends only at end of stream.
				length = httpURLConnection.getContentLength();
				inputStream = httpURLConnection.getInputStream();
				localFile = new RandomAccessFile(saveFile, "rw");
				if (length > 0) {
					localFile.setLength(length);
				}
				localFile.seek(0);
				byte[] buffer = new byte[1024 * 100];
				int readSize = 0;
				curSize=0;
				while (!flagStop) {
					readSize = inputStream.read(buffer);
					if (readSize == -1) {
						break;
					}
					localFile.write(buffer, 0, readSize);
					curSize += readSize;
					// Long arithmetic keeps curSize*100 from overflowing int for files over about
					// 21 MB; for example, 512000 of 1024000 bytes gives 51200000/1024000 = 50.
					int progress = length > 0 ? (int) ((curSize * 100L) / length) : 0;
					// 每读取100次刷新一次进度
					if(times==100){
						publishProgress(progress);
						times = 0;
					}
					// Stops as soon as the declared length is reached, without waiting for the
					// stream to report its end.
					if (curSize == length) {
						break;
					}
					times++;
				}
				inputStream.close();
				localFile.close();
				httpURLConnection.disconnect();
				// The APK is kept only if its package name matches this app and its signatures
				// equal the installed ones; otherwise it is deleted and the download is reported
				// as failed.
				if (!isSignedLikeThisApp(saveFile)) {
					Log.d("TAG", "-------------package signature mismatch----");
					saveFile.delete();
					return DOWNLOAD_WRONG;
				}
			}else{
				Log.d("TAG", "-------------return wrong----");
				return DOWNLOAD_WRONG;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TAG", "----Exception wrong----");
			return DOWNLOAD_WRONG;
		} finally {
			try {
				if (inputStream != null) {					
					inputStream.close();
				}
				if (localFile != null) {
					localFile.close();
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * getPackageArchiveInfo returns null for a file that is not a parsable APK, which counts as a
	 * mismatch; Arrays.equals needs the same signatures in the same order.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// When flagStop is set, none of the UI teardown, install or toast happens.
		if(!flagStop){
			if(UPDATE_FORCE_NOT.equals(versionType)){
				nm.cancel(ID_NOTIFICATION);
			}else if(UPDATE_FORCE.equals(versionType)){
				pd.cancel();
			}
			if (!DOWNLOAD_WRONG.equals(result)) {
				String type = "application/vnd.android.package-archive";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// 下载好的安装包的保存目录
				Uri mUri = Uri.parse("file://" + saveFile);
				// 执行动作
				intent.setDataAndType(mUri, type);
				context.startActivity(intent);
				((Activity) context).finish();
			} else {
				// 弹出一个Toast
				Toast.makeText(context, "下载出错,请检查网络是否连接，SD卡是否有足够空间；更新成功后再使用", Toast.LENGTH_SHORT).show();
			}
		}		
		super.onPostExecute(result);
	}
}
