package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionCode;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.internal.SDKErrorCodes;

import java.util.Locale;

/**
 * class <code>SecurityRightException</code> defines the base class for all
 * security right exceptions.
 */
public class SecurityRightException extends SDKException
{

    /**
     * The kind of security right.
     */
    public static class RightKind
    {
        public static final int KIND_SYSTEM = 0;

        public static final int KIND_CUSTOM = 1;
    }

    /**
     * class <code>NoRightException</code> defines the base class for all
     * security right exceptions that identify a specific right requirement not
     * met.
     */
    public static class NoRightException extends SecurityRightException
    {

        /**
         * Construct the <code>NoRightException</code> with the specified
         * default message for the specified native right ID and the specified
         * object ID.
         * @param rightID The right value ID.
         * @param objectID The value ID of the object against which the right is
         *            not enabled.
         */
        public NoRightException(int rightID, int objectID, String objectName)
        {
            // Argument 0 starts as null and is filled in getMessage, where the locale is known.
            // Argument 1 is the right ID, 2 the object name and 3 the object ID.
            super(ServerMsgResourcesBundle.getBaseName(), MESSAGE_CODE, new String[]
            {   null, Integer.toString(rightID), objectName, Integer.toString(objectID)}, null,
                    SDKExceptionCode.Error_SecurityInfo_NoRight);
            m_rightID = rightID;
            m_rightInfo = null; // Will be looked up on demand.
        }

        /**
         * Construct the <code>NoRightException</code> with the specified
         * default message for the specified right info object and the specified
         * object ID.
         * @param rightInfo The right info object.
         * @param objectID The value ID of the object against which the right is
         *            not enabled.
         */
        public NoRightException(IRightID rightInfo, int objectID, String objectName)
        {
            super(ServerMsgResourcesBundle.getBaseName(), MESSAGE_CODE, new String[]
            {   null, Integer.toString(rightInfo.getID()), objectName, Integer.toString(objectID)}, null,
                    SDKExceptionCode.Error_SecurityInfo_NoRight);
            m_rightID = rightInfo.getID();
            m_rightInfo = rightInfo;
        }

        //
        // Public methods
        //        

        /**
         * Get the message for this exception in the specified locale. Overridden
         * to insert an appropriate right info based on the specified locale.
         * @param locale The locale.
         * @return The message for this exception in the specified locale.
         */
        public String getMessage(Locale locale)
        {
            // Writes the description into the array from getMessageArgs. It appears in the message
            // only if super.getMessage formats that same array. The description is written again
            // on every call, so each locale gets its own wording.
            String[] messageArgs = getMessageArgs();
            // Lookup the right info, if not provided to the ctr.
            if (m_rightInfo == null)
            {
                // Stored in the field, so later calls with other locales reuse it.
                m_rightInfo = new RightID(m_rightID);
            }
            // Set the right info argument to the description for the right, in
            // the specified locale.
            messageArgs[0] = m_rightInfo.getDescription(locale);
            return super.getMessage(locale);
        }

        //
        // Private variables
        //

        private int m_rightID;

        private IRightID m_rightInfo;

        private static final String MESSAGE_CODE = Integer.toString(49926);

    }

    /**
     * Construct the <code>SecurityRightException</code> with the specified default
     * message and the specified default error code identifying the message.
     * @param resourceBundleName The name of the resource bundle containing the
     *            message for this exception.
     * @param messageCode The code identifying the message for this exception in
     *            the specified resource bundle.
     * @param messageArgs The array of message argument objects for the message
     *            entry with the specified code.
     * @param originalCause The original cause of this exception
     * @param errorCode the error code of this exception.
     */
    public SecurityRightException(String resourceBundleName, String messageCode,
            String[] messageArgs, Exception originalCause, int errorCode)
    {
        super(resourceBundleName, messageCode, messageArgs, originalCause, errorCode);
    }

    //    
    // Static public helper methods
    //    

    /**
     * Confirms whether the security info object grants the specified right for
     * its object, otherwise throwing a security right exception.
     * <p>Used internally.</p>
     * @param info The security info object to check.
     * @param rightID The ID of the right to confirm.
     * @throws SDKException Thrown when the right is not enabled.
     */
    public static void requireRight(ISecurityInfo info, int rightID) throws SDKException
    {
        // Requires a SecurityInfoImpl, or the cast throws ClassCastException. This uses
        // isRightApplicable, while requireRightFor uses checkRight.
        if (!((SecurityInfoImpl) info).isRightApplicable(rightID))
        {
            throwNoRight(info, rightID);
        }
    }

    /**
     * Confirms whether the security info object grants the specified right (with
     * the specified high/low word values) for its object, otherwise throwing a
     * security right exception.
     * <p>Used internally.</p>
     * @param info The security info object to check.
     * @param highWord The high word value of the right to confirm.
     * @param lowWord The low word value of the right to confirm.
     * @throws SDKException Thrown when the right is not enabled.
     */
    public static void requireRightFor(ISecurityInfo info, int highWord, int lowWord)
            throws SDKException
    {
        // The right ID is built from the two words by SDKErrorCodes.withHighWord.
        int rightID = SDKErrorCodes.withHighWord(lowWord, highWord);
        if (!info.checkRight(rightID))
        {
            throwNoRight(info, rightID);
        }
    }

    //    
    // Static private helper methods
    //

    private static void throwNoRight(ISecurityInfo info, int rightID) throws SDKException
    {
        // Lookup right info for specified right ID.
        IRightID[] rightInfos = info.getKnownRights();
        // This cast also requires a SecurityInfoImpl. Its object supplies the ID and title shown
        // in the message.
        IInfoObject object = ((SecurityInfoImpl) info).getInfoObject();
        // A known right is preferred so the message can show its description. The first entry with
        // a matching ID wins.
        for (int i = 0; i < rightInfos.length; i++)
        {
            IRightID rightInfo = rightInfos[i];
            if (rightInfo.getID() == rightID)
            {
                throw new NoRightException(rightInfo, object.getID(), object.getTitle());
            }
        }
        // If no info was found for the specified right ID, throw a right
        // exception that just reports the right ID.
        throw new NoRightException(rightID, object.getID(), object.getTitle());
    }

}
