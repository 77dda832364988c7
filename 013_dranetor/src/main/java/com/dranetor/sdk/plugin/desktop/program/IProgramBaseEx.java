package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * A Java program run by the program job that also gets the program's own object and its id.
 */
public interface IProgramBaseEx
{
    public void run(IEnterpriseSession session, IInfoStore infoStore, IInfoObject programInfoObject, String objectID, String[] args) throws SDKException;
}
