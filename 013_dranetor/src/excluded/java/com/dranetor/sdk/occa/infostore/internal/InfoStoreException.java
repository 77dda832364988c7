package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;

import java.util.Locale;

public class InfoStoreException extends SDKException {

    /**
      * Constructor.
      * 
      * @param resources  the resource bundle
      * @param id  the message id for this exception
      * @param args  the arguments for the message
      * @param cause  the cause for this exception
      */

    public InfoStoreException(String resources, String id, String[] args,
                              Exception cause) {
        super(resources, id, args, cause);
    }

    /**
     * Verifies if the user has this access to an object.
     * If access is denied, an appropriate exception is thrown.
     *
     * @param si  the security info of the object
     * @param accessLevel  the access level to check the user for.
     * @throws SDKException  an invalid access exception
     */

    public static void verifyAccess(ISecurityInfo si, int accessLevel)
                                    throws SDKException {
        // Only ObjectSecurityInfo is accepted; any other ISecurityInfo fails the cast.
        ObjectSecurityInfo securityInfo = (ObjectSecurityInfo) si;
        if (!securityInfo.checkAccess(accessLevel)) {
            throw new AccessDeniedException(accessLevel, securityInfo
                    .getInfoObject().getID(), securityInfo.getInfoObject()
                    .getTitle());
        }
    }

    /**Exception Class. Thrown when access is denied to some object.
     */

    public static class AccessDeniedException extends InfoStoreException {
        private int errorCode;

        private static final String messageId = Integer.toString(49926);

        public AccessDeniedException(int errorCode, int id, String title) {
            // Argument order is description, error code, title, id. The description slot is left
            // null here.
            super(ServerMsgResourcesBundle.getBaseName(), messageId,
                    new String[] { null, Integer.toString(errorCode), title,
                                    Integer.toString(id) }, null);
            this.errorCode = errorCode;
        }

        public String getMessage(Locale locale) {
            String[] args = getArguments();
            // The description is filled in per locale each time the message is built, so one
            // exception can render in several languages.
            args[0] = new ErrorDescription(errorCode).getDescription(locale);

            return super.getMessage(locale);
        }
    }
}
