package com.dranetor.webapp.framework;

/**
 * Gives the application manager that the pages and tags of a web application share.
 */
public class AppMgrFactory
{
    private static final ApplicationMgr s_appMgr = new ApplicationMgr();

    private AppMgrFactory()
    {
    }

    public static ApplicationMgr getApplicationMgr()
    {
        return s_appMgr;
    }
}
