package com.torvevia.foundation.language;

/**
 * Failure of the language manager to tell which locales are installed.
 */
public class LangException extends Exception
{
    public LangException(String message)
    {
        super(message);
    }

    public LangException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * The file that lists the installed locales is missing or cannot be read. The cause holds the
     * I/O failure, whose message names the file.
     */
    public static class InstallLocaleFileNotFoundException extends LangException
    {
        public InstallLocaleFileNotFoundException(String fileName, Throwable cause)
        {
            super("Installed locales file not found: " + fileName, cause);
        }
    }
}
