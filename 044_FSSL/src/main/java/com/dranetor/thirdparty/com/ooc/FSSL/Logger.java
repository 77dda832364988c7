/*
 * Wraps the ORB logger for FSSL code and adds an FSSL trace level. The constructor scans every
 * property name starting with "ooc.fssl." but acts only on "ooc.fssl.trace". info, error, warning
 * and trace(category, msg) pass messages straight to the ORB logger.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.com.ooc.OB.Assert;

import java.util.Enumeration;
import java.util.Properties;

public final class Logger
{
    //
    // Constructor
    //
    public Logger(com.dranetor.thirdparty.com.ooc.OB.Logger logger, Properties properties)
    {
        logger_ = logger;

        String propRoot = "ooc.fssl.";
        // propertyNames() includes keys from a defaults table, so a trace value set through a
        // defaults-backed Properties object, as FSSL.init does, is still found.
        Enumeration keys = properties.propertyNames();
        while(keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            if(!key.startsWith(propRoot))
                continue;

            String value = properties.getProperty(key);
            Assert.assert_(value != null);

            if(key.equals("ooc.fssl.trace"))
            {
                try
                {
                    // A non-numeric value is reported as a warning and leaves the trace level at
                    // 0.
                    trace_ = Integer.parseInt(value);
                }
                catch(NumberFormatException ex)
                {
                    ((com.dranetor.thirdparty.com.ooc.OB.LoggerOperations)logger_).warning("Invalid value for ooc.fssl.trace");
                }
            }
        }
    }

    //
    // Return the trace level
    //
    public int trace()
    {
        return trace_;
    }

    //
    // Log info
    //
    public void info(String msg)
    {
        ((com.dranetor.thirdparty.com.ooc.OB.LoggerOperations)logger_).info(msg);
    }

    //
    // Log error
    //
    public void error(String msg)
    {
        ((com.dranetor.thirdparty.com.ooc.OB.LoggerOperations)logger_).error(msg);
    }

    //
    // Log warning
    //
    public void warning(String msg)
    {
        ((com.dranetor.thirdparty.com.ooc.OB.LoggerOperations)logger_).warning(msg);
    }

    //
    // Trace message
    //
    public void trace(String category, String msg)
    {
        ((com.dranetor.thirdparty.com.ooc.OB.LoggerOperations)logger_).trace(category, msg);
    }

    //
    // Members
    //
    private com.dranetor.thirdparty.com.ooc.OB.Logger logger_;
    /**
     * Zero unless ooc.fssl.trace holds a valid integer.
     */
    private int trace_ = 0;
}
