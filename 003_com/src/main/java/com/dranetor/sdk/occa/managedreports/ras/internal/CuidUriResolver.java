/*
 * Turns repository info objects into identifiers for report data sources. getBusinessViewCuid
 * checks that an info object's SI_PROGID names a business view and returns its CUID. getObjectURI
 * returns a cecuid URI for an object with a non-empty CUID; otherwise it builds a ceis URI from
 * the session's server name, user name, authentication method and a numeric object ID. Any
 * SDKException is rethrown as a ReportSDKException carrying a message in the caller's locale.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.report.application.IEnterprisePlugin;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;

import java.util.Locale;

/**
 * Plugin that extracts a business view CUID from an infoobject and builds object URIs.
 */
class CuidUriResolver implements IEnterprisePlugin
{
    
    /**
     * May be null; getObjectURI then returns null for objects that have no CUID.
     */
    private ISecuritySession securitySession;

    CuidUriResolver(ISecuritySession securitySession)
    {
        this.securitySession = securitySession;
    }

    /**
     * Input that is not an IInfoObject returns null without error; a missing or non-string
     * SI_PROGID skips the type check.
     */
    public String getBusinessViewCuid(Object businessViewObject, Locale locale) throws ReportSDKException
    {
        String cuid = null;
        try
        {
            if(businessViewObject instanceof IInfoObject)
            {
                IInfoObject infoObject = (IInfoObject)businessViewObject;
                IProperty progIDProperty = infoObject.properties().getProperty("SI_PROGID");
                if(progIDProperty != null)
                {
                    Object progID = progIDProperty.getValue();
                    if(progID != null && progID instanceof String)
                    {
                        // The comparison is exact and case-sensitive; any other prog id throws.
                        if(!((String)progID).equals("CrystalEnterprise.MetaData.BusinessView"))
                        {
                            ReportSDKException.throwReportSDKException(-2147213272,
                                                                       SDKResourceManager.getString("Error_AddDataSourceNotBusinessView", locale));
                        }
                    }
                } 
                cuid =  infoObject.getCUID(); 
                // Only a null CUID is rejected, so an empty one is returned.
                if(cuid == null)
                {
                    ReportSDKException.throwReportSDKException(-2147213272,
                                                               SDKResourceManager.getString("Error_AddDataSourceReturnsBusinessViewNoCuid", locale));
                }
            }
        }
        catch(SDKException e)
        {
            ReportSDKException.throwReportSDKException(-2147215357, e.getMessage(locale));
        }
        return cuid;
    }

    public String getObjectURI(Object instanceObject, Locale locale) throws ReportSDKException
    {
        try
        {
            String getObjectByCuid = null;
            if(instanceObject != null && instanceObject instanceof IInfoObject)
            {
                getObjectByCuid = ((IInfoObject)instanceObject).getCUID(); 
            }
            // a non-empty cuid is available, so build a cuid objectUri and return 
            if(getObjectByCuid != null && getObjectByCuid.length() > 0)
            {
                StringBuffer sb = new StringBuffer();
                sb.append("cecuid:///");
                sb.append(getObjectByCuid);
                return sb.toString();
            }
            // no cuid: build a ceis URI from the session and the object id
            if (securitySession == null)
            {
                return null;
            }
            String serverName = securitySession.getAPSName();
            String authMethod = null;
            String userName = null;
            IUserInfo userInfo = securitySession.getUserInfo();
            if (userInfo != null)
            {
                userName = userInfo.getUserName();
                authMethod = userInfo.getAuthenMethod();
            }
            int objectID = 0;
            if(instanceObject instanceof java.lang.Number)
            {
                // intValue drops any fraction, so 42.9 gives ID 42.
                objectID = ((Number)instanceObject).intValue();
            }
            else if(instanceObject instanceof IInfoObject)
            {
                objectID = ((IInfoObject)instanceObject).getID();
            } 
            else
            {
                // Objects that are neither numbers nor info objects have no ID, so no URI is
                // built.
                return null;
            }
            StringBuffer sb = new StringBuffer();                

            sb.append("ceis://@");  
            sb.append(serverName);
            sb.append("/");
            sb.append("#");
            sb.append(String.valueOf(objectID));
            sb.append("?user=");
            sb.append(userName);
            sb.append("&auth=");
            sb.append(authMethod);
            return sb.toString();
        }
        catch(SDKException e)
        {
            ReportSDKException.throwReportSDKException(-2147215357, e.getMessage(locale));
        }
        return null;
    }
}
