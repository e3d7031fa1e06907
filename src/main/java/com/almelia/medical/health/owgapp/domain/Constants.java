/*
 * Holds app-wide values: a flag value named INTERNET and a mutable, non-final static APP_ID
 * string.
 */
package com.almelia.medical.health.owgapp.domain;

public class Constants {
    public static final int INTERNET = 0x0001;
    public static String APP_ID = "";
}
