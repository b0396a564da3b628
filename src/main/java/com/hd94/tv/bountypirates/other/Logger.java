/*
 * Static wrappers around android.util.Log that write under one shared tag. Each method drops its
 * message when its own level constant is below the current level.
 */
package com.hd94.tv.bountypirates.other;

import android.util.Log;

/**
 * 日志打印类
 */

public class Logger {
	// VERBOSE < INFO < DEBUG < WARN < ERROR < NONE
	public final static int VERBOSE = 0;
	public final static int DEBUG = 2;
	public final static int INFO = 1;
	public final static int ERROR = 4;
	public final static int WARN = 3;
	public final static int NONE = 5;
	/**
	 * Setting level to NONE (5) silences all five methods, since every other constant is below 5.
	 */
	public static int level = Logger.VERBOSE; // default level

	public static String tag = "hd94";

	public static void v(String msg) {
		if(level <= VERBOSE)
			Log.v(tag, msg);
	}

	public static void i(String msg) {
		if(level <= INFO)
			Log.i(tag, msg);

	}

	public static void w(String msg) {
		if(level <= WARN)
			Log.w(tag, msg);
	}

	public static void e(String msg) {
		if(level <= ERROR)
			Log.e(tag, msg);
	}

	public static void d(String msg) {
		if(level <= DEBUG)
			Log.d(tag, msg);
	}
}
