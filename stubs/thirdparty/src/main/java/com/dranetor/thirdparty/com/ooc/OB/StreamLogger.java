// Stand-in for the ORB extension API's default logger: writes each message, with its kind, to a
// java.io.PrintStream (standard error unless one is given).
package com.dranetor.thirdparty.com.ooc.OB;

import java.io.PrintStream;

public class StreamLogger extends com.dranetor.thirdparty.com.ooc.CORBA.LocalObject implements Logger {
    private final PrintStream out;

    public StreamLogger() {
        this(System.err);
    }

    public StreamLogger(PrintStream out) {
        this.out = out;
    }

    public void info(String msg) {
        out.println("[ " + msg + " ]");
    }

    public void error(String msg) {
        out.println("[ error: " + msg + " ]");
    }

    public void warning(String msg) {
        out.println("[ warning: " + msg + " ]");
    }

    public void trace(String category, String msg) {
        out.println("[ " + category + ": " + msg + " ]");
    }
}
