package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;

/**
 * One error of a commit: either reported by the CMS for an object, or an exception raised while
 * committing the files and rights.
 */
public class CommitError extends CommitResultInfo
{
    public CommitError(oca_abuse abuse)
    {
        super(abuse);
    }

    public CommitError(SDKException sdke)
    {
        super(sdke);
    }
}
