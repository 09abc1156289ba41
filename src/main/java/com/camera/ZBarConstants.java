/*
 * Intent extra keys that MainActivity uses to request scan modes and to read back the scanned
 * text, its type and any error text.
 */
package com.camera;

public interface ZBarConstants {
    public static final String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";
    public static final String SCAN_MODES = "SCAN_MODES";
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String ERROR_INFO = "ERROR_INFO";
}
