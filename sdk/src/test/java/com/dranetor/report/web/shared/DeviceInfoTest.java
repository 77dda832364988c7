/*
 * Classifies user agents through DeviceInfo, given a proxy request whose only non-null answer is
 * the User-Agent header.
 */
package com.dranetor.report.web.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class DeviceInfoTest
{
    private static int browserType(String userAgent)
    {
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(DeviceInfoTest.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class},
            (proxy, method, args) -> "getHeader".equals(method.getName()) && "User-Agent".equals(args[0]) ? userAgent : null);
        return new DeviceInfo(request, null).getBrowserType();
    }

    /** User agents without the usual terminators or with a word for a version are still classified. */
    @Test
    void userAgentsWithoutTerminatorOrNumericVersionAreClassified()
    {
        assertEquals(DeviceInfo.BrowserIE55, browserType("Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)"));
        // No ; or ) after the version still yields BrowserIE6Up.
        assertEquals(DeviceInfo.BrowserIE6Up, browserType("MSIE 6.0"));
        // A word where the version number should be falls back to BrowserIE3.
        assertEquals(DeviceInfo.BrowserIE3, browserType("MSIE beta; Windows"));
        // "like Gecko" without an rv: value is classed BrowserMozilla1.
        assertEquals(DeviceInfo.BrowserMozilla1,
            browserType("Mozilla/5.0 (compatible; Konqueror/3.5; Linux) KHTML/3.5.10 (like Gecko)"));
        // rv:1.7 with no closing bracket is still read as 1.7 and classed BrowserMozilla1_4Up.
        assertEquals(DeviceInfo.BrowserMozilla1_4Up, browserType("Gecko rv:1.7"));
        assertEquals(DeviceInfo.BrowserUnidentified, browserType("Apache-HttpClient/UNAVAILABLE (java 1.4)"));
    }
}
