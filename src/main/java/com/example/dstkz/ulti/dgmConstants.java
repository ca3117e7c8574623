/*
 * Holds the server base address and the version-info endpoint built from it.
 */
package com.example.dstkz.ulti;

public class dgmConstants {
	public static final String DGMURL="http://c.updates.example";
	
	public static final String GET_VERSION_INFO=DGMURL+"/Common/GetXmlValue";
	
}
