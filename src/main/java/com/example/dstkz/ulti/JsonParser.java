/*
 * Reads the version record out of a JSON reply nested as root, then AndroidAppVersions, into a
 * Version object.
 */
package com.example.dstkz.ulti;

import com.example.dstkz.model.Version;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public static Version parseVersion(String result) {		
		Version mVersion = null;
		try {
			// Malformed or empty input, such as the empty string HttpUtils returns on failure,
			// throws here and yields null, as does a missing root or AndroidAppVersions.
			JSONObject jObject = new JSONObject(result);
			if (jObject != null) {
				JSONObject dRoot = jObject.optJSONObject("root");
				if (dRoot != null) {
					JSONObject dAndroidAppVersions = dRoot.optJSONObject("AndroidAppVersions");
					if (dAndroidAppVersions != null) {
						mVersion = new Version();
						mVersion.setPackagePath(dAndroidAppVersions.optString("PackagePath"));
						mVersion.setVersionInfo(dAndroidAppVersions.optString("VersionInfo"));
						mVersion.setVersionName(dAndroidAppVersions.optString("VersionName"));
						mVersion.setVersionType(dAndroidAppVersions.optString("VersionType"));
						// Absent fields become empty strings, and an absent VersionNum becomes
						// NaN.
						mVersion.setVersionNum(dAndroidAppVersions.optDouble("VersionNum"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return mVersion;
	}
}
