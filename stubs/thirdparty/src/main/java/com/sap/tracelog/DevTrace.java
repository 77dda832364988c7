// Stand-in for the trace API's developer trace: levels and messages handed on to java.util.logging.
package com.sap.tracelog;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class DevTrace {
    private static final Logger LOG = Logger.getLogger("com.sap.tracelog.DevTrace");

    public static final DevTrace DEBUG = new DevTrace(Level.FINE);

    private final Level level;

    private DevTrace(Level level) {
        this.level = level;
    }

    public boolean wouldTrace() {
        return LOG.isLoggable(level);
    }

    public static void Debug(String message, Object[] args) {
        LOG.log(Level.FINE, message, args);
    }

    public static void Path(String message) {
        LOG.finer(message);
    }

    public static void Info(String message) {
        LOG.info(message);
    }

    public static void Error(Throwable error, String message) {
        LOG.log(Level.SEVERE, message, error);
    }
}
