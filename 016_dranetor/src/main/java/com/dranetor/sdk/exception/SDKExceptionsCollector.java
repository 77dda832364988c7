/*
 * Gathers SDKException instances during an operation and turns them into one exception at the end.
 * No collected exceptions gives null, one is returned as it is, and several become an
 * SDKBatchException. collect adds a batch's members rather than the batch itself.
 */
package com.dranetor.sdk.exception;

import java.util.ArrayList;
import java.util.List;

public class SDKExceptionsCollector
{

    /**
     * Copies the other collector's list, so later collects or removes on either collector do not
     * affect the other.
     */
    public SDKExceptionsCollector(SDKExceptionsCollector sdkexceptionscollector)
    {
        exceptions = new ArrayList(sdkexceptionscollector.exceptions);
    }


    public SDKExceptionsCollector()
    {
        exceptions = new ArrayList();
    }


    public SDKException get(int i)
    {
        return (SDKException) exceptions.get(i);
    }


    public int size()
    {
        return exceptions.size();
    }


    public void collect(SDKException sdkexception)
    {
        if (sdkexception instanceof SDKBatchException)
        {
            SDKBatchException sdkbatchexception = (SDKBatchException) sdkexception;
            exceptions.addAll(sdkbatchexception.getExceptions());
        }
        else
            exceptions.add(sdkexception);
    }


    public SDKException remove(int i)
    {
        return (SDKException) exceptions.remove(i);
    }


    public int indexOf(SDKException sdkexception)
    {
        return exceptions.indexOf(sdkexception);
    }


    public SDKException getAssembleExceptions()
    {
        if (exceptions.size() == 1)
            return (SDKException) exceptions.get(0);
        // The batch copies the list, so collecting more afterwards does not change a batch already
        // returned.
        if (exceptions.size() > 1)
            return new SDKBatchException(exceptions);
        else
            return null;
    }


    /**
     * Throws the assembled exception if any were collected; otherwise it returns normally.
     */
    public void close() throws SDKException
    {
        SDKException sdkexception = getAssembleExceptions();
        if (sdkexception != null)
            throw sdkexception;
        else
            return;
    }

    private List exceptions;
}
