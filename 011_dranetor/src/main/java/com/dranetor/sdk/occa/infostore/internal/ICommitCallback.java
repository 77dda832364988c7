package com.dranetor.sdk.occa.infostore.internal;

/**
 * Handed to a commit made on behalf of a named user; the commit calls back into nothing of it
 * yet.
 */
public interface ICommitCallback
{
}
