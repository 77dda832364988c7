package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IFile;

/**
 * Told the size of a file once it is known (after an upload or a size lookup). hint is the index
 * returned by the previous call for the same file, or -1; the return value is the index to pass
 * next time.
 */
interface IFileSizeListener {
    int updateSize(int hint, IFile newFile, long fileSize);
}
