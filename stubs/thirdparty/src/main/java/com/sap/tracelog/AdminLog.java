// Stand-in for the trace API's administrator log: hands the messages on to java.util.logging.
package com.sap.tracelog;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class AdminLog {
    private static final Logger LOG = Logger.getLogger("com.sap.tracelog.AdminLog");

    private AdminLog() {
    }

    public static void Warning(String message) {
        LOG.warning(message);
    }

    public static void Warning(String format, Object[] args) {
        if (LOG.isLoggable(Level.WARNING)) {
            LOG.warning(String.format(format, args));
        }
    }
}
