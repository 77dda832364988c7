/*
 * Re-logs a session on to a named CMS during failover, and reads which CMS a failed logon points
 * to. logonWithToken strips the CMS prefix from a stored token and calls the unmanaged Logon
 * service on that CMS with the marked token and the local IP and host name packed as a bag. It
 * then unpacks the returned properties and hands back two results through the holders: a new token
 * of the form aps@failover-token and a session URI. getFailedOverCMS parses the details text of an
 * oca_abuse for the CMS name between its markers.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.holder.StringHolder;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.OcaURI;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonEx4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class FailoverLogonService {
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.FailoverLogonService");
			
	/**
	 * Results come back only through the two holders; an oca_abuse becomes LogonFailover and a
	 * CORBA SystemException becomes CommunicationError, each logged before it is thrown.
	 */
	void logonWithToken(String aps, String token, StringHolder nURI, StringHolder nToken) 
		throws OCAFrameworkException
	{
		LOG.debug("enter: logonWithToken()");
		if (LOG.isDebugEnabled())
		{
			LOG.debug(new StringBuffer().append("logonWithToken(): aps=").append(aps).toString());
		}
				
		// the token has the form <aps>@<token>
		final int idx = token.indexOf('@');
		// With no '@', idx is -1 and substring(0) keeps the whole token; for "cms1@abc" it yields
		// "abc".
		String realToken = token.substring(idx + 1);
		
		try {
			LOG.debug("logonWithToken(): Getting unmanaged logon service");
			// The Logon service is fetched unmanaged, from a spec whose name and APS are both the
			// given CMS.
			LogonEx4 logon = LogonEx4Helper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("Logon",
					new ServerSpec(aps, "aps", aps), ""));
		    
			com.dranetor.thirdparty.org.omg.CORBA.StringHolder nprops =
		    	new com.dranetor.thirdparty.org.omg.CORBA.StringHolder();
		    
			if (LOG.isDebugEnabled())
		    {
		    	LOG.debug("logonWithToken(): logoning with token");
		    }
		    // Stays empty when the local host cannot be resolved, so the logon still goes ahead,
		    // only without address info.
		    String ipInfo = "";
			try {
				InetAddress ia = InetAddress.getLocalHost();
				String ip = ia.getHostAddress();
				String hostname = ia.getCanonicalHostName();
				PropertyBag ipbag = new PropertyBag();
				ipbag.addItem( "SI_FIRST_IP", ip, 0 ); 
				ipbag.addItem( "SI_FIRST_HOSTNAME", hostname, 0 ); 
				IBagPacker packer = new WireOb3Packer();
				// The packed bag is cast to String because the logon call takes the address info
				// as a string argument.
				ipInfo = (String) packer.pack(ipbag, -1, 0, false, 0, 0);
			} catch (UnknownHostException e) {
				// Ignore. Just means we won't have an ip address...
			}
			 
		    // the failover marker is appended to the token
		    logon.LogonWithTokenEx4(1200,
		    						ipInfo,
		    						realToken + "FAILVR",
		    		    			nprops);
		    
		    // Unpack the properties
		    IBagUnpacker unpacker = new WireOb3Unpacker();
		    // nprops is filled by the logon call; its value is the packed reply bag, read back
		    // with the unpacker matching the packer used above.
		    unpacker.initialize(nprops.value);
		    PropertyBag pbh = new PropertyBag();
		    pbh.unpack(unpacker);
		    String sessionID = pbh.getString(PropertyIDs.SESSIONID);
		
		    // The new token keeps the aps@token form that the start of this method strips, so it
		    // can be passed in again on a later failover.
		    nToken.set(new StringBuffer().append(aps).append('@')
                    .append(pbh.getString(PropertyIDs.SI_FAILOVER_TOKEN))
                    .toString());
		    
		    // build the new URI from the session ID
		    OcaURI userURI = new OcaURI(aps, PropertyIDs.SESSIONID, sessionID);
		    nURI.set(userURI.toString());
		    
		    if (LOG.isDebugEnabled())
		    {
		    	LOG.debug("logonWithToken(): new uri and token set");
		    }
		}
		catch (oca_abuse e) 
		{
			LOG.error(new StringBuffer().append("logonWithToken(): Failed to relogon, aps=").append(aps)
					.toString(), e);
			throw new OCAFrameworkException.LogonFailover(aps, e);
		}
		catch (com.dranetor.thirdparty.org.omg.CORBA.SystemException e) 
		{
			LOG.error(new StringBuffer().append("logonWithToken(): Failed to relogon, aps=").append(aps)
					.toString(), e);
			throw new OCAFrameworkException.CommunicationError(aps, e);
		}
		// Reached only on success, since both catch blocks throw.
		LOG.debug("exit: logonWithToken()");
	}	

    private static final String FAILEDOVER_CMS_STARTID = "try <";
    private static final String FAILEDOVER_CMS_ENDID = ">";
    private static final int FAILEDOVER_CMS_STARTID_LENGTH = FAILEDOVER_CMS_STARTID.length();

    /**
     * The CMS a logon failed over to, as the server names it in the details of the oca_abuse
     * ("... try <CMS id>"); "" when the details name none. t must be an oca_abuse.
     */
    public static String getFailedOverCMS(Throwable t)
    {
        // Any other kind of Throwable makes this cast throw ClassCastException.
        oca_abuse e = (oca_abuse)t;
        if (e.details != null)
        {
            // Both markers use their last occurrence.
            int beginIndex = e.details.lastIndexOf(FAILEDOVER_CMS_STARTID);
            int endIndex = e.details.lastIndexOf(FAILEDOVER_CMS_ENDID);

            // Example: details "logon refused, try <cmsB>" give "cmsB"; if the last '>' comes
            // before the last "try <", the result is "".
            if (beginIndex >= 0 &&
                endIndex >= 0 &&
                beginIndex < endIndex)
            {
                return e.details.substring(beginIndex +
                                           FAILEDOVER_CMS_STARTID_LENGTH,
                                           endIndex);
            }
        }
        return "";
    }
}
