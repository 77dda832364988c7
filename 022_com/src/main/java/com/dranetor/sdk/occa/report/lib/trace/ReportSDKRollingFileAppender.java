/*
 * Holds a settable date pattern and builds file names from a base name, a time stamp, an index and
 * a suffix.
 */
package com.dranetor.sdk.occa.report.lib.trace;

import java.util.TimeZone;

public class ReportSDKRollingFileAppender {

    private String m_datePattern;
    private String m_pureName;
    private String m_suffix;
    private static final TimeZone s_timeZone = TimeZone.getTimeZone("GMT");

    public String getDatePattern() {
        return m_datePattern;
    }

    public void setDatePattern(String datePattern) {
        m_datePattern = datePattern;
    }

    private String getIndexedFileName(int index, String timeStamp) {
        // Example: base "trace", stamp "_a", index 2 and suffix ".log" give "trace_a.2.log".
        return m_pureName + timeStamp + "." + index + m_suffix;
    }

}
