/*
 * Checks a caller's rights on an info object and turns a failed check into a RightDeniedException.
 * checkRight asks ObjectSecurityInfo.hasRight directly. checkRightInCategory first combines the
 * right with a category and then asks the ISecurityInfo interface. Both hand failures to
 * throwRightDenied, which names the object by its ID and title.
 */
package com.dranetor.sdk.occa.infostore.internal;

public class RightCheckException extends com.dranetor.sdk.exception.SDKException
{
    public RightCheckException(String bundleName, String msgID, String[] parameters, Exception originalException)
    {
        super(bundleName, msgID, parameters, originalException);
    }


    /**
     * The security info must be an ObjectSecurityInfo, because it is cast without a check.
     */
    public static void checkRight(com.dranetor.sdk.occa.infostore.ISecurityInfo securityInfo, int rightId) throws com.dranetor.sdk.exception.SDKException
    {
        if (((ObjectSecurityInfo) securityInfo).hasRight(rightId) == false)
        {
            throwRightDenied(securityInfo, rightId);
        }
    }


    public static void checkRightInCategory(com.dranetor.sdk.occa.infostore.ISecurityInfo securityInfo, int rightId, int category) throws com.dranetor.sdk.exception.SDKException
    {
        rightId = com.dranetor.sdk.occa.security.internal.RightCategory.combine(rightId, category);
        if (securityInfo.checkRight(rightId) == false)
        {
            throwRightDenied(securityInfo, rightId);
        }
    }


    /**
     * Never returns normally. When a known right has the same ID, it throws with that right so the
     * message can describe it; otherwise it throws with the bare ID.
     */
    private static void throwRightDenied(com.dranetor.sdk.occa.infostore.ISecurityInfo securityInfo, int rightId) throws com.dranetor.sdk.exception.SDKException
    {
        com.dranetor.sdk.occa.infostore.IRightID[] rights = securityInfo.getKnownRights();
        com.dranetor.sdk.occa.infostore.IInfoObject infoObject = ((ObjectSecurityInfo) securityInfo).getInfoObject();
        for (int i = 0; i < rights.length; i++)
        {
            com.dranetor.sdk.occa.infostore.IRightID curRights = rights[i];
            if (curRights.getID() == rightId)
            {
                throw new RightDeniedException(curRights, infoObject.getID(), infoObject.getTitle());
            }
        }
        throw new RightDeniedException(rightId, infoObject.getID(), infoObject.getTitle());
    }


    public static class RightDeniedException extends RightCheckException
    {
        private int rightID;
        private com.dranetor.sdk.occa.infostore.IRightID rightObjectID;
        private final static String MSGID = Integer.toString(49926);


        /**
         * Parameter slot zero is left null here and filled with the right's description when the
         * message is built; the other slots hold the right ID, the object description and the
         * object ID as text.
         */
        public RightDeniedException(int rightID, int objectID, String objectDescription)
        {
            super(com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle.getBaseName(), MSGID, new String[] { null, Integer.toString(rightID),
                    objectDescription, Integer.toString(objectID) }, null);
            this.rightID = rightID;
            this.rightObjectID = null;
        }


        public RightDeniedException(com.dranetor.sdk.occa.infostore.IRightID rightID, int objectID, String objectDescription)
        {
            super(com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle.getBaseName(), MSGID, new String[] { null, Integer.toString(rightID.getID()),
                    objectDescription, Integer.toString(objectID) }, null);
            this.rightID = rightID.getID();
            this.rightObjectID = rightID;
        }


        // The right description is resolved lazily in the requested locale.
        public String getMessage(java.util.Locale l)
        {
            String[] parameters = getMessageParameters();
            // A right known only by its number gets a RightID built once and kept, so later calls
            // reuse it.
            if (this.rightObjectID == null)
            {
                this.rightObjectID = new com.dranetor.sdk.occa.infostore.internal.RightID(this.rightID);
            }
            parameters[0] = this.rightObjectID.getDescription(l);
            return super.getMessage(l);
        }
    }
}
