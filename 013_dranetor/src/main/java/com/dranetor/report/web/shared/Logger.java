/*
 * Logs text to the servlet context when one was given, and otherwise to standard output.
 */
package com.dranetor.report.web.shared;

import javax.servlet.ServletContext;

/**
 * Simple logger class.
 */
public class Logger
{
    private ServletContext servletContext = null;

    public Logger()
    {
    }

    public Logger(ServletContext servletContext)
    {
        this.servletContext = servletContext;
    }

    public void log(String data)
    {
        // Null messages are dropped and nothing is written for them.
        if (data != null)
        {
            if (servletContext != null)
            {
                servletContext.log(data);
            }
            else
            {
                System.out.println(data);
            }
        }
    }
}
