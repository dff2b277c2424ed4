package com.telsarel.smarthomewater;

/**
 * Shared static values; no field is final, so each can be reassigned.
 */
public class AppConstants {
	 public static String name = "ExampleVendor";
	 public static int timeout = 2500;
	 // heater power in watts, shown on the smart mode screen until one is saved
	 public static int DEFAULT_POWER = 2000;
}
