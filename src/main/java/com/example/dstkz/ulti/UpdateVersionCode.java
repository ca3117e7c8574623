/*
 * Checks the server for a newer app version as soon as it is constructed, then asks the user or
 * starts the DownLoader directly, depending on the reported version type. The constructor launches
 * UpdateTask. Its background step fetches the version through DataUtil, and its main-thread step
 * compares that with the installed version code, shows dialogs and notifies the optional listener.
 */
package com.example.dstkz.ulti;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.dstkz.MainActivity;
import com.example.dstkz.model.Version;

public class UpdateVersionCode {
	Context mContext;
	public void init(){

	}

	/**
	 * Builds the download URL by appending the server-supplied path to dgmConstants.DGMURL and
	 * always saves to dstkz.apk; versionType selects the DownLoader's progress UI.
	 */
	public void updateVersion(String packagePath, String versionType,Context context) {
		String fileName="dstkz.apk";
		String strUrl=dgmConstants.DGMURL+packagePath;
		DownLoader downLoader = new DownLoader(strUrl, fileName, context,versionType);
		downLoader.execute("");
	}

	public static boolean isWiFiActive(Context inContext) {
		ConnectivityManager cm = (ConnectivityManager) inContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only for an active, connected Wi-Fi network; no network yields false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * onUpdate(true) fires whenever a newer version is found, before the user answers any dialog;
	 * it is not called when the check fails or no update exists.
	 */
	public interface OnCheckVersionListener{
		void onUpdate(boolean found);
	}

	private OnCheckVersionListener mListener;
	public void setOnCheckVersionListener(OnCheckVersionListener mListener) {
		this.mListener = mListener;
	}

	public UpdateVersionCode(Context mContext) {
		this.mContext = mContext;
		// The task starts before setOnCheckVersionListener can be called. A listener set right
		// after construction on the main thread is still seen, because onPostExecute runs later on
		// that thread.
		new UpdateTask().execute("");
	}

	class UpdateTask extends AsyncTask<String, Long,Version>
	{
		@Override
		protected void onPostExecute(Version version) {
			if(version==null){
				Log.d("TAG", "版本请求失败--------------");
			}else{
				// Compares the double VersionNum with the integer version code; for example, 12.0
				// against 11 goes on to offer the update, while 11.0 stops here.
				if(version.getVersionNum() <=getVersionCode()){
					return;
				}
				if("0".equals(version.getVersionType())){
					//非强制性更新
					AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
					builder.setMessage("发现一个新版本，是否更新");
					builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface arg0, int arg1) {						
							// For an optional update, the download starts only if the user agrees
							// and SDCardHelper.isExistSD passes.
							if (SDCardHelper.isExistSD(mContext)) 
							{
								updateVersion(version.getPackagePath(), version.getVersionType(), mContext);
							} else {
								Toast.makeText(mContext, "无SD卡,或则空间不足。", Toast.LENGTH_SHORT).show();
							}
						}					
					});
					builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					builder.setCancelable(false);
					AlertDialog ad=builder.create();
					ad.show();
				}else if("1".equals(version.getVersionType())){
					//强制更新
					if (isWiFiActive(mContext)) {
						// On Wi-Fi, a forced update downloads without asking.
						updateVersion(version.getPackagePath(),version.getVersionType(), mContext);
					} else {
						// Off Wi-Fi, the user is asked first; declining only closes the dialog.
						AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
						builder.setMessage("建议在wifi模式下更新该程序！！");
						builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {						
							@Override
							public void onClick(DialogInterface arg0, int arg1) {				
								updateVersion(version.getPackagePath(),version.getVersionType(), mContext);
							}							
						});
						builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {	
							}
						});
						builder.setCancelable(false);
						AlertDialog ad=builder.create();
						ad.show();
					}
				}else{
					if(mContext.getClass().equals(MainActivity.class)){

					}
				}
				if(mListener!=null){
					mListener.onUpdate(true);
				}
			}
		}

		@Override
		protected Version doInBackground(String... params) {
			Version version = DataUtil.getVersionInfo();
			if(version!=null){
				//可根据本地版本号与版本的比对，自定义是否选择更新
				Log.d("TAG", "version: "+version.toString());
			}
			return version;
		}
	}

	private static int getVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public int getVersionCode() {
		// Stays 0 if the lookup fails, so any positive server VersionNum then counts as newer.
		int versionCode = 0;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = pi.versionCode;	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
