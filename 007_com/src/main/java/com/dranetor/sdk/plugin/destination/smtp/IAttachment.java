package com.dranetor.sdk.plugin.destination.smtp;

/**
 * A document attached to the e-mail that the SMTP destination sends.
 */
public interface IAttachment
{
    /**
     * @return the MIME type of the attached file, for example "application/pdf"
     */
    String getMimeType();

    /**
     * @return the file name the attachment is given in the e-mail
     */
    String getEmbedName();
}
