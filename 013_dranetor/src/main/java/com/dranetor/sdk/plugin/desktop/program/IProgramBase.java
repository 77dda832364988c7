package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * A Java program run by the program job: it gets the session it runs in, the repository and the
 * program's arguments.
 */
public interface IProgramBase
{
    public void run(IEnterpriseSession session, IInfoStore infoStore, String[] args) throws SDKException;
}
