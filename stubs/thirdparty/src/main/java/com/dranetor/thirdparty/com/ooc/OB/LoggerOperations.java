// Stand-in for the ORB extension API's logger operations: info, warning, error and trace messages.
package com.dranetor.thirdparty.com.ooc.OB;

public interface LoggerOperations {
    void info(String msg);

    void error(String msg);

    void warning(String msg);

    void trace(String category, String msg);
}
