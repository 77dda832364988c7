package com.dranetor.sdk.plugin.destination.smtp;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The attachments of the e-mail that the SMTP destination sends.
 */
public interface IAttachments extends ISDKList
{
    /**
     * Adds an attachment.
     *
     * @param mimeType the MIME type of the attached file
     * @param embedName the file name the attachment is given in the e-mail
     * @return the new attachment
     */
    IAttachment add(String mimeType, String embedName);
}
