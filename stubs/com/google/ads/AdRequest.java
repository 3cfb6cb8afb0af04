/*
 * Stand-in for the older Google AdMob SDK's AdRequest, with no ad server behind it. It holds only
 * the ErrorCode type that the project names.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
