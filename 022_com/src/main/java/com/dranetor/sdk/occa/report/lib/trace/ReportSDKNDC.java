/*
 * Declares an empty public class with no fields or methods.
 */
package com.dranetor.sdk.occa.report.lib.trace;

public class ReportSDKNDC {
}
