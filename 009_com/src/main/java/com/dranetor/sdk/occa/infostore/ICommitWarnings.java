package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The warnings of a commit, one ICommitResultInfo a problem that did not stop it.
 */
public interface ICommitWarnings
{
    void add(ICommitResultInfo warning);

    Iterator iterator();
}
