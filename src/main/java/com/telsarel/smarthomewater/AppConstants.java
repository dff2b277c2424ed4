package com.telsarel.smarthomewater;

/**
 * Shared static values; neither field is final, so both can be reassigned.
 */
public class AppConstants {
	 public static String name = "ExampleVendor";
	 public static int timeout = 2500;
}
