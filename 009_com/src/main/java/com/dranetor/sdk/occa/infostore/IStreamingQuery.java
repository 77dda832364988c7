package com.dranetor.sdk.occa.infostore;

/**
 * The results of a query read in parts as they come from the server (IInfoStore.getStreamingQuery).
 * Nothing in the program reads one yet, so it declares no member.
 */
public interface IStreamingQuery
{
}
