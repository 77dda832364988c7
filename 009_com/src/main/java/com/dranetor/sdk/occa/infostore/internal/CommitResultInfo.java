/*
 * Holds the outcome of a failed commit, built from either a server oca_abuse error or an
 * SDKException, and exposes the object ID, error code, server message and localized text.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchError;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchErrorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICommitResultInfo;
import com.dranetor.thirdparty.org.omg.CORBA.Any;

import java.util.Locale;

/**
 * @custom.olapsdkprivate
 * @custom.sdkApi
 */
public abstract class CommitResultInfo implements ICommitResultInfo
{

    public CommitResultInfo(oca_abuse abuse)
    {
        // When supplementary error info is present, it is decoded as a BatchError and the first
        // failed item becomes the object ID; otherwise the ID stays 0.
        Any supplErrInfo = abuse.supplErrInfo;
        BatchError batchInfo = null;
        if (supplErrInfo != null)
        {
            batchInfo = BatchErrorHelper.extract(supplErrInfo);
            m_objID = batchInfo.failedItems[0];
        }
        m_errCode = abuse.errCode;
        m_cmsMessage = abuse.details;
        m_sdke = InfoStoreException.map(abuse);
    }

    public CommitResultInfo(SDKException sdke)
    {
        // This path sets no object ID or server message, so getID returns 0 and getCMSMessage
        // returns the field's initial value.
        m_sdke = sdke;
        m_errCode = sdke.getExceptionCode();
    }

    
    public int getID()
    {
        return m_objID;
    }

	
    public String getCMSMessage()
    {
        return m_cmsMessage;
    }

	
    public String getLocalizedMessage(Locale userLocale)
    {
        // The localized text comes from the mapped or given SDKException, not from the stored
        // server message.
        return m_sdke.getMessage(userLocale);
    }

	
    public int getExceptionCode()
    {
        return m_errCode;
    }

    private int m_objID = 0;
    private int m_errCode = 0;
    private String m_cmsMessage = "";
    SDKException m_sdke = null;
}
