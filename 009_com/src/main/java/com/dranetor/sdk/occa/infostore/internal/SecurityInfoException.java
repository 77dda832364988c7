package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionCode;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo2;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;

import java.util.Locale;

/**
 * This is a custom exception for the SecurityInfo classes.
 */
public class SecurityInfoException extends SDKException
{
    /**
     * Integer codes stored in the exception's error code.
     */
    public static class ErrorCode
    {
        /**
         * Unknown error.
         */
        public final static int Error_Unknown = 0;
        /**
         * When the object does not have the required right for the operation.
         */
        public final static int Error_NoRight = 1;
    }

    /**
     * The top level constructor.
     *
     * @param errorCode the error code.
     */
    public SecurityInfoException(final String msgName, final String msgNumber, final String[] params, final Exception cause,
            final int errorCode)
    {
        super(msgName, msgNumber, params, cause, errorCode);
    }

    public SecurityInfoException(final String[] params, final Exception cause, final int errorCode)
    {
        super(params, cause, errorCode);
    }

    /**
     * Checks to see if the specified SecurityInfo has the provided right, and if it doesn't it throws an exception with the correct error code indicating
     * the right that wasn't found. This method is to be used for the plugin specific rights.
     *
     * @param securityInfo The SecurityInfo to check
     * @param rightID The ID of the right to confirm
     * @exception SDKException If the right is not granted
     */
    public static void checkThrow(final ISecurityInfo securityInfo, final int rightID) throws SDKException
    {
        // The cast throws ClassCastException if the argument is not a SecurityInfo.
        final SecurityInfo secInfo = (SecurityInfo)securityInfo;
        if (!secInfo.checkPluginRight(rightID)) {
        	SecurityInfoException.throwNoRightException(securityInfo.getKnownRights(), ((SecurityInfo)securityInfo).getObject(), rightID);
        }
    }

    /**
     * Checks to see if the specified SecurityInfo has the provided right, and if it doesn't it throws an exception with the correct error code indicating
     * the right that wasn't found
     *
     * @param securityInfo The SecurityInfo to check
     * @param rightID The ID of the right to confirm
     * @param objtype The type of the object that the SecurityInfo was derived from (required for custom rights)
     * @exception SDKException If the right is not granted
     */
    public static void checkThrow(final ISecurityInfo securityInfo, final int rightID, final int objtype) throws SDKException
    {
        // The ID converted with the object type is both checked and reported, not the ID passed
        // in.
        final int customRightID = SecurityIDs.getAuthenticRightID(rightID, objtype);
        if (!securityInfo.checkRight(customRightID)) {
            // get a custom right that we can use the description from to describe the right in the exception
        	
        	throwNoRightException(securityInfo.getKnownRights(), ((SecurityInfo)securityInfo).getObject(), customRightID);
            
        }
    }

    /**
     * Checks to see if the specified SecurityInfo has the provided right, and if it doesn't it throws an exception with the correct error code indicating
     * the right that wasn't found. This method is to be used for the plugin specific rights.
     *
     * @param securityInfo The SecurityInfo to check
     * @param rightID The ID of the right to confirm
     * @exception SDKException If the right is not granted
     */

    // plugin based...
    
    public static void checkThrow(final ISecurityInfo2 securityInfo, final int rightID) throws SDKException
    {
        // Same as the SecurityInfo overload, but for SecurityInfo2. The cast fails for any other
        // implementation.
        final SecurityInfo2 secInfo = (SecurityInfo2)securityInfo;
        if (!secInfo.checkPluginRight(rightID)) {
        	SecurityInfoException.throwNoRightException(securityInfo.getKnownRights(), ((SecurityInfo2)securityInfo).getObject(), rightID);
        }
    }

	/**
	 * Always throws. A matching known right is preferred so the message can use its description.
	 * With no match or an empty array, the bare ID is used.
	 */
	private static void throwNoRightException(IRightID[] rightsArr, final IInfoObject io, int rightID) throws SDKException
	{
	
        for(int i=0; i < rightsArr.length; i++)
        {
        	IRightID rid = rightsArr[i];
        	if( rid.getID() == rightID )
        	{
        		throw new NoRight(rid, io.getID(), io.getTitle());
        	}
        }
		throw new NoRight(rightID, io.getID(), io.getTitle());
	}
    
    /**
     * This represents the exception that is thrown when there is no such right for the object.
     *
     */
    public static class NoRight extends SecurityInfoException
    {
        private int m_secID;
        private IRightID m_secRightID;
        private final static String LOC_ID = Integer.toString(49926);

        public NoRight(final int secRightID, final int objID, final String objTitle)
        {
            // Slot 0 is left null and is filled in getMessage with a description in the requested
            // locale.
            super(ServerMsgResourcesBundle.getBaseName(), NoRight.LOC_ID, new String[] { null, Integer.toString(secRightID), objTitle,
                    Integer.toString(objID) }, null, SDKExceptionCode.Error_SecurityInfo_NoRight);
            m_secID = secRightID;
            m_secRightID = null;
        }

        public NoRight(final IRightID rightID, final int objID, final String objTitle)
        {
            super(ServerMsgResourcesBundle.getBaseName(), NoRight.LOC_ID, new String[] { null, Integer.toString(rightID.getID()), objTitle,
                    Integer.toString(objID) }, null, SDKExceptionCode.Error_SecurityInfo_NoRight);
            this.m_secID = rightID.getID();
            this.m_secRightID = rightID;
        }

        /*
         * (non-Javadoc)
         * @see com.dranetor.sdk.exception.SDKException#getMessage(java.util.Locale)
         */
        public String getMessage(final Locale loc)
        {
            final String[] params = getMessageArgs();
            // When built from a bare ID, the RightID is created on first use and then reused.
            if (m_secRightID == null) {
                m_secRightID = new RightID(m_secID);
            }
            // Filled right before formatting, so the description follows the locale of each call.
            params[0] = m_secRightID.getDescription(loc);
            return super.getMessage(loc);
        }
    }
}
