/*
 * Gives the report engine enterprise identifiers for data source objects, using info objects and
 * the security session passed at construction. getBusinessViewCuid checks that an IInfoObject's
 * SI_PROGID names a business view and returns its CUID. getObjectURI returns a cecuid URI when the
 * object has a CUID, and otherwise builds a ceis URI from the session's APS name, user name,
 * authentication method and object ID. SDKExceptions raised while reading the object or the
 * session go to ReportSDKException.throwReportSDKException with code -2147215357 and the message
 * localized for the given locale.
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

class ReportPlugin implements IEnterprisePlugin
{

    /**
     * getObjectURI reads the APS name and user info from this session, and returns null when it is
     * null.
     */
    private ISecuritySession securitySession ;


    ReportPlugin(ISecuritySession session)
    {
        securitySession = session;
    }

    /**
     * @see com.dranetor.sdk.occa.report.application.IEnterprisePlugin#getBusinessViewCuid(java.lang.Object, java.util.Locale)
     */
    public String getBusinessViewCuid(Object dsObj, Locale locale) throws ReportSDKException
    {
        // Stays null when dsObj is not an IInfoObject, so any other input gives null without an
        // error.
        String cuid = null;
        try
        {
            //verify the object type is BusinessView
            if (dsObj instanceof IInfoObject)
            {
                IInfoObject infoObj = (IInfoObject)dsObj;

                //we should check something to make sure the infoObj is a BusinessView.
                IProperty prop = infoObj.properties().getProperty("SI_PROGID");
                // The type check applies only when SI_PROGID is present and holds a String;
                // otherwise the CUID is read directly.
                if (prop != null)
                {
                    Object objValue = prop.getValue();
                    if (objValue != null && objValue instanceof String)
                    {
                        String progId = (String)objValue;
                        if (!progId.equals("CrystalEnterprise.MetaData.BusinessView"))
                        {
                            ReportSDKException.throwReportSDKException(-2147213272, SDKResourceManager.getString("Error_AddDataSourceNotBusinessView", locale));
                        }
                    }
                }

                //get the cuid.
                cuid = infoObj.getCUID();
                // A business view without a CUID is reported with code -2147213272, the same code
                // as the wrong-type case.
                if (cuid == null)
                {
                    String  errMsg = SDKResourceManager.getString("Error_AddDataSourceReturnsBusinessViewNoCuid", locale);
                    ReportSDKException.throwReportSDKException(-2147213272, errMsg);
                }
            }
        }
        catch (SDKException e)
        {
            ReportSDKException.throwReportSDKException(-2147215357,e.getMessage(locale));
        }

        return cuid;
    }

    /** 
     * @see com.dranetor.sdk.occa.report.application.IEnterprisePlugin#getObjectURI(java.lang.Object, java.util.Locale)
     */
    public String getObjectURI(Object dsObj, Locale locale) throws ReportSDKException
    {
        try
        {
            if (dsObj != null && (dsObj instanceof IInfoObject))
            {
                IInfoObject infoObj = (IInfoObject)dsObj;
                String cuid = infoObj.getCUID();
                // A null or empty CUID falls through to the ceis form below rather than giving a
                // bare prefix.
                if (cuid != null && cuid.length() > 0)
                    return "cecuid:///" + cuid;
            }
                // Construct the USL string
                // The securitySession is used to extract the APS and user information
            
            		if (this.securitySession == null) return null;
    
                    String apsName = this.securitySession.getAPSName();
                    String userName = null;
                    String authMethod = null;
                    IUserInfo userInfo = this.securitySession.getUserInfo();
                    // Without user info, userName and authMethod stay null, and the concatenation
                    // writes them as the text null.
                    if (userInfo != null)
                    {
                        userName = userInfo.getUserName();
                        authMethod = userInfo.getAuthenMethod();
                    }
            
                    int objectID = 0;
                    
//                  Accommodate to receive either Number(ID) or IInfoObject
                    if (dsObj instanceof Number )    {
                            // Any Number is narrowed with intValue, so a Long 42 gives objectID
                            // 42.
                            objectID = ((Number)dsObj).intValue();
                    } else if (dsObj instanceof IInfoObject) {
                            objectID = ((IInfoObject)dsObj).getID();                            
                    } else {
                            return null;
                    }
            
                    return "ceis://@" 
                        + apsName 
                        + "/#" 
                        + String.valueOf(objectID) 
                        + "?user=" 
                        + userName 
                        + "&auth=" 
                        + authMethod;

        }
        catch (SDKException e)
        {
            ReportSDKException.throwReportSDKException(-2147215357,e.getMessage(locale));
        }
        return null;
    }

}
