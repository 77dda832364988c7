package com.dranetor.reports.common.archive;

/**
 * A value could not be stored to or loaded from an archive.
 */
public class ArchiveException extends Exception
{
    public ArchiveException(String message)
    {
        super(message);
    }

    public ArchiveException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
