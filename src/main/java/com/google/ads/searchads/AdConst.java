/*
 * Holds ad unit identifiers, an analytics identifier, switch and position values and start-app
 * account values as public static strings that are not final, so they can be reassigned at
 * runtime; the banner code reads ADMOB_BANNER when it builds its ad views.
 */
package com.google.ads.searchads;

public class AdConst
{
	public static  String ADMOB_BANNER	= "YOUR_ADMOB_BANNER_ID";
	public static  String ADMOB_FULL	= "YOUR_ADMOB_FULL_ID";
	
	public static String INMOBI_BANNER = "YOUR_INMOBI_ID";
	public static String INMOBI_FULL = "YOUR_INMOBI_ID";

	public static String MOPUB_BANNER = "YOUR_MOPUB_BANNER_ID";
	public static String MOPUB_FULL = "YOUR_MOPUB_FULL_ID";
	
	public static String MMEDIA_BANNER = "YOUR_MMEDIA_BANNER_ID";
	public static String MMEDIA_FULL = "YOUR_MMEDIA_FULL_ID";
	
	public static String MOBILECORE_FULL = "YOUR_MOBILECORE_FULL_ID";
	
	public static String ANALYTICS_ID = "YOUR_ANALYTICS_ID";
	
	/**
	 * The switches and the banner position are stored as text rather than booleans, so code
	 * reading them must compare strings such as "false".
	 */
	public static String BANNER_SWITCH = "false";
	
	public static String FULL_SWITCH = "false";
	
	public static String ANALYTICS_SWITCH = "false";
	
	public static String BANNER_POS = "false";
	
	public static String START_APP_ACCOUND_ID = "YOUR_STARTAPP_ACCOUNT_ID";
	public static String START_APP_APP_ID = "YOUR_STARTAPP_APP_ID";

}
