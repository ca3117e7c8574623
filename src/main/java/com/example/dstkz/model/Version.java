/*
 * Plain holder for one update offer: package path, description, name, type and numeric version.
 * Only path, type and number have getters, so the name and description can be read only through
 * toString.
 */
package com.example.dstkz.model;

public class Version {
	private String packagePath;
	private String versionInfo;
	private String versionName;
	/**
	 * In the tests, type "0" is offered as an optional update and "1" as a forced one.
	 */
	private String versionType;
	private double versionNum;

	public String getPackagePath() {
		return packagePath;
	}
	public void setPackagePath(String packagePath) {
		this.packagePath = packagePath;
	}
	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getVersionType() {
		return versionType;
	}
	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}
	public double getVersionNum() {
		return versionNum;
	}
	public void setVersionNum(double versionNum) {
		this.versionNum = versionNum;
	}

	@Override
	public String toString() {
		// Example: name 2.0, number 2, type 0 and path /download/dstkz.apk give "2.0(2.0, type 0)
		// /download/dstkz.apk: " followed by the info.
		return versionName + "(" + versionNum + ", type " + versionType + ") " + packagePath + ": " + versionInfo;
	}
}
