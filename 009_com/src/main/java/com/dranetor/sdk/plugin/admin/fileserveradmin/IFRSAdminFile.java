package com.dranetor.sdk.plugin.admin.fileserveradmin;

/**
 * A file that a file repository server has open.
 */
public interface IFRSAdminFile
{
    public String getFilename();

    public int getReaders();

    public int getWriters();
}
