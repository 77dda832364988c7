package com.dranetor.report.web.shared;

import java.util.Hashtable;

/**
 * Base of {@link DeviceInfo}: the table that maps user agent names (lowercase, without version)
 * and accepted MIME types to the MIME type the viewer renders for. The values are the interned
 * MIME type literals, so callers may compare them by identity.
 */
public class DeviceInfoBase
{
    protected static final Hashtable mimeTypeMap = new Hashtable();

    static
    {
        // HTML user agents
        mimeTypeMap.put("mozilla", "text/html");
        mimeTypeMap.put("opera", "text/html");
        mimeTypeMap.put("text/html", "text/html");
        mimeTypeMap.put("application/xhtml+xml", "text/html");
        // compact HTML (i-mode and similar handsets)
        mimeTypeMap.put("docomo", "text/chtml");
        mimeTypeMap.put("text/chtml", "text/chtml");
        // WML handsets
        mimeTypeMap.put("up.browser", "text/vnd.wap.wml");
        mimeTypeMap.put("nokia", "text/vnd.wap.wml");
        mimeTypeMap.put("text/vnd.wap.wml", "text/vnd.wap.wml");
        // smart tag clients
        mimeTypeMap.put("crsmarttag", "text/crsmarttag");
        mimeTypeMap.put("text/crsmarttag", "text/crsmarttag");
    }
}
