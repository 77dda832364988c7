package com.dranetor.sdk.occa.filerepository.internal;

/**
 * One entry of a repository directory listing.
 */
public interface IFileEntry {
    String getFilename();

    boolean isDirectory();

    int getSize();
}
