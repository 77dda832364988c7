package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.exception.AbstractException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;

import java.util.Locale;

/**
 * Base class for info store exceptions.
 */
public class InfoStoreException extends SDKException
{

    /**
     * Constructor for InfoStoreException.
     * 
     * @param bundleBase
     * @param key
     * @param args
     * @param cause
     */
    public InfoStoreException(
            final String bundleBase,
            final String key,
            final String[] args,
            final Exception cause)
    {
        super(bundleBase, key, args, cause);
    }

    /**
     * Throws an InfoStoreException.RightDeniedException if the required right
     * is not granted for the given securityInfo object.
     * 
     * @param securityInfo
     * @param requiredRightID
     * @throws SDKException
     */
    public static void checkRight(
            final ISecurityInfo securityInfo,
            final int requiredRightID) throws SDKException
    {
        // securityInfo must be an ObjectSecurityInfo; any other ISecurityInfo makes this cast
        // throw ClassCastException.
        final ObjectSecurityInfo secInfo = (ObjectSecurityInfo) securityInfo;
        if(!secInfo.hasRight(requiredRightID))
        {
            throw new RightDeniedException(requiredRightID,
                    secInfo.getInfoObject().getID(),
                    secInfo.getInfoObject().getTitle());
        }
    }

    /**
     * Thrown when the caller lacks a right required for an operation.
     */
    public static class RightDeniedException extends InfoStoreException
    {

        public RightDeniedException(
                final int rightID,
                final int objectId,
                final String objectTitle)
        {
            // Argument 0 is left null because its text depends on the locale; getMessage fills it
            // in. The others are the right ID, object title and object ID.
            super(ServerMsgResourcesBundle.getBaseName(),
                    messageId,
                    new String[]{null, Integer.toString(rightID), objectTitle,
                            Integer.toString(objectId)},
                    null);

            m_rightID = rightID;

        }

        /**
         * @see com.dranetor.celib.exception.AbstractException#getMessage(java.util.Locale)
         */
        public String getMessage(final Locale locale)
        {
            ((AbstractException) this).getArguments()[0] = new RightIdImpl(m_rightID).getDescription(locale);

            // The argument array is changed in place, so argument 0 keeps the description for the
            // last locale requested.
            return super.getMessage(locale);
        }

        private int m_rightID;

        /**
         * Message key looked up in the server message bundle.
         */
        private static final String messageId = Integer.toString(49926);

    }
}
