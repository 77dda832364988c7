package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IStreamingUploadFile;

/**
 * A remote file whose content is uploaded in chunks through its pending put transaction; the
 * chunks grow the size the file reports to its container.
 */
public interface IInternalStreamingUploadFile extends IStreamingUploadFile
{
}
