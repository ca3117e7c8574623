/*
 * Fetches the server's version record over HTTP and reads the installed app's version code.
 */
package com.example.dstkz.ulti;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.dstkz.model.Version;

public class DataUtil {
	public static Version getVersionInfo(){
		// This is a blocking network call; a failed request returns an empty string, which
		// parseVersion turns into null.
		String resultStr = HttpUtils.httpGet(dgmConstants.GET_VERSION_INFO);
		Version version = JsonParser.parseVersion(resultStr);
		return version;
	}
	public static int getVersionCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
