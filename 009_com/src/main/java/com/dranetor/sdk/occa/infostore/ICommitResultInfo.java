package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

/**
 * This is the outcome of one commit, keyed by getID. The error text comes in two forms: the raw
 * CMS message and one localized for a Locale the caller chooses.
 */
public interface ICommitResultInfo
{
    /**
     * Get the ID of this commit result.
     */
    int getID();

    /**
     * Get error message from CMS.
     */
    String getCMSMessage();

    /**
     * Get an error message localized with the given Locale.
     *
     * @param   locale  The locale for which to provide the message. Example: Locale.FRENCH.
     * @return  Message as a String
     */
    String getLocalizedMessage(Locale locale);

    /**
     * Get the well-known exception code for this result.
     *
     * @return The well-known exception code for this result.
     */
    int getExceptionCode();
}
