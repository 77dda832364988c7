package com.dranetor.sdk.plugin.authentication.sap.internal;

import java.net.URL;

public class SapTrace {

    public URL getURL() {

        // Any exception during lookup, such as a null class loader, yields null instead of
        // propagating.
        try {
            return this.getClass().getClassLoader().getResource("com/dranetor/sap/trace.txt");
        } catch (RuntimeException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // Tracing is on when the marker resource can be found on the classpath.
    public static boolean isTraceOn() {
        // Nothing is cached, so every call repeats the classpath lookup.
        SapTrace trace = new SapTrace();
        return trace.getURL() != null;
    }
}
