package com.dortelix.mygeodiary;

public final class BuildConfig {

	/**
	 * This field is set to true if the APK is a DEBUG build
	 */
	public final static boolean DEBUG = false;

}
