package com.torvevia.prompting.exceptions;

import java.util.Locale;

/**
 * A failure of the prompting code. It carries a message id (the key of the message in the
 * prompting resource bundle) and the substitution strings of that message; the text is looked up
 * for the locale asked, and a key without a message gives the key itself.
 */
public class PromptingException extends Exception
{
    private static final long serialVersionUID = 1L;

    private static final PromptingResourcesFactory resources = new PromptingResourcesFactory(
        "com.torvevia.prompting.exceptions.PromptingMessages", PromptingException.class.getClassLoader());

    private final String messageId;

    private final Object substitutionStrings;

    public PromptingException(String messageId, Object substitutionStrings)
    {
        this(messageId, substitutionStrings, null);
    }

    public PromptingException(String messageId, Object substitutionStrings, Throwable cause)
    {
        super(messageId, cause);
        this.messageId = messageId;
        this.substitutionStrings = substitutionStrings;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public String getLocalizedMessage(Locale locale)
    {
        return resources.getLocalizedMessage(locale, messageId, substitutionStrings);
    }

    @Override
    public String getLocalizedMessage()
    {
        return getLocalizedMessage(Locale.getDefault());
    }

    @Override
    public String getMessage()
    {
        return getLocalizedMessage(Locale.ENGLISH);
    }

    /**
     * The values of an LOV could not be fetched.
     */
    public static class FetchLOVException extends PromptingException
    {
        private static final long serialVersionUID = 1L;

        public FetchLOVException(String messageId, Object substitutionStrings)
        {
            super(messageId, substitutionStrings);
        }

        public FetchLOVException(String messageId, Object substitutionStrings, Throwable cause)
        {
            super(messageId, substitutionStrings, cause);
        }
    }

    /**
     * A prompt that another prompt depends on has no value yet, so the LOV that depends on it
     * cannot be fetched; the substitution string is its prompt text.
     */
    public static class PrerequisitePromptMissingValueException extends FetchLOVException
    {
        private static final long serialVersionUID = 1L;

        public PrerequisitePromptMissingValueException(String messageId, Object substitutionStrings)
        {
            super(messageId, substitutionStrings);
        }
    }
}
