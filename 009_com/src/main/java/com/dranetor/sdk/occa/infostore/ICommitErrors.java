package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The errors of a commit, one ICommitResultInfo an object that could not be committed.
 */
public interface ICommitErrors
{
    void add(ICommitResultInfo error);

    Iterator iterator();
}
