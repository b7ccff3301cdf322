package com.gallarel.FreeVideoCallSoftware.GCM;

public class GCM_Config {

	// Google Project Number
	public static final String SENDER_ID = "YOUR_SENDER_ID";
	// Base URL of the app server
	public static final String BASE_URL = "http://www.push-server.example/gcmtestbym/";

	/**
	 * File name only, with no host; BASE_URL above holds the server address.
	 */
	public static final String REGISTRATION_URL = "registerGCM.php";
	public static final String APP_TYPE = "VIDEOCHAT";
}
