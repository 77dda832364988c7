package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * What a commit reports: the exception that stopped it, if any, and the errors and warnings of the
 * objects it committed.
 */
public interface ICommitResult
{
    SDKException getFatalException();

    ICommitErrors getErrors();

    ICommitWarnings getWarnings();
}
