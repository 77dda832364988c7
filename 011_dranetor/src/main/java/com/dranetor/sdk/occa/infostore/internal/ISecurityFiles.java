package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * The right checks that a file list makes before its files are read or replaced.
 */
public interface ISecurityFiles {
    void setEnforceDownloadRight(boolean enforceDownload, int downloadRightId);

    void checkDownloadRight() throws SDKException;

    void checkRight(int right) throws SDKException;
}
