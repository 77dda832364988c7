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
 * Enterprise plugin that resolves repository objects to CUIDs and URIs for a security session.
 */
class SessionEnterprisePlugin implements IEnterprisePlugin {
    
    /**
     * May be null; getObjectURI then returns null for anything without a CUID.
     */
    private ISecuritySession session;
    
    SessionEnterprisePlugin(ISecuritySession secSession) {
        this.session = secSession;        
    }

    /**
     * @see com.dranetor.sdk.occa.report.application.IEnterprisePlugin#getBusinessViewCuid(java.lang.Object, java.util.Locale)
     */
    public String getBusinessViewCuid(Object view, Locale locale) throws ReportSDKException {
        String cuid = null;
        
        // getCuid
        try {
            // This only handles cuid of a BusinessView IInfoObject right now
            if( view instanceof IInfoObject) {
                IInfoObject info = (IInfoObject)view;
                
                // Objects without SI_PROGID, or whose value is not a String, pass this check and
                // go straight to the CUID check.
                IProperty iprop = info.properties().getProperty("SI_PROGID");
                if (iprop != null) {
                    Object propData = iprop.getValue();
                    if (propData != null && propData instanceof String) {
                        String progID = (String)propData;

                        // Only the exact BusinessView prog ID is accepted; any other String value
                        // is rejected.
                        if( !progID.equals("CrystalEnterprise.MetaData.BusinessView")) {
                            // Not a BusinessView
                            ReportSDKException.throwReportSDKException(-2147213272, SDKResourceManager.getString("Error_AddDataSourceNotBusinessView", locale));
                        }
                    }
                }

                // Get the CUID 
                cuid = info.getCUID();
                // A business view without a CUID is an error, not a null result.
                if (cuid == null) {
                    ReportSDKException.throwReportSDKException(-2147213272, SDKResourceManager.getString("Error_AddDataSourceReturnsBusinessViewNoCuid", locale));                           
                }

            } // end of handing view
            
        } catch (SDKException exp) {
            // SDK failures such as a missing property are rethrown as ReportSDKException.
            ReportSDKException.throwReportSDKException(-2147215357, exp.getMessage(locale));
        }
        // Stays null when view is not an IInfoObject.
        return cuid;
    }

    /**
     * @see com.dranetor.sdk.occa.report.application.IEnterprisePlugin#getObjectURI(java.lang.Object, java.util.Locale)
     */
    public String getObjectURI(Object obj, Locale locale) throws ReportSDKException {
        // Returns one of:
        //      cecuid:///{cuid}        for an info object that has a CUID
        //      ceis://@{aps}/#{id}?user={username}&auth={authentication}   otherwise
        String uri = null;
        
        try {
            if ( obj != null && obj instanceof IInfoObject) {
                IInfoObject infoObj = (IInfoObject) obj;
                String cuid = infoObj.getCUID();
                
                if ( cuid != null && cuid.length() > 0 ) {
                    return "cecuid:///" + cuid;
                }
            }
            
            // without a session no Enterprise URI can be formed
            if ( session == null ) {
                return uri;
            }   
            
            // Enterprise case...
            String server = session.getAPSName();
            IUserInfo  usrInfo =  session.getUserInfo();
            String user = null;
            String authen = null;
            if ( usrInfo != null )  {
                user = usrInfo.getUserName();
                authen = usrInfo.getAuthenMethod();
            }
            
            int objID = 0;
            // A Number is taken as the object ID directly; an IInfoObject supplies its ID,
            // and anything else yields no URI.
            if ( obj instanceof Number ) {
                objID = ((Number)obj).intValue();
            } else if ( obj instanceof IInfoObject ) {
                objID = ((IInfoObject)obj).getID();
            } else {
                return uri;
            }
            
            // Add Enterprise URL
            StringBuffer buffer = new StringBuffer();
            buffer.append("ceis:");   
            buffer.append("//@").append(server);
            buffer.append("/#").append(String.valueOf(objID));
            buffer.append("?user=").append(user);                                 
            buffer.append("&auth=").append(authen); 
            
            uri = buffer.toString();
            
        } catch (SDKException exp) {
            ReportSDKException.throwReportSDKException(-2147215357, exp.getMessage(locale));
        }
        
        return uri;
    }
}
