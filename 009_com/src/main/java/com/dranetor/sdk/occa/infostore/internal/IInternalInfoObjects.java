package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.holder.IntHolder;
import com.dranetor.sdk.exception.SDKException;

/**
 * IInfoObjects extension to emulate CORBA marshaling.
 */
public interface IInternalInfoObjects 
{

    /**  
     * Simulates a CORBA marshal of a range of the IInfoObjects.
     */
    String getSerializedInfoObjects( int startIndex, 
            int count, IntHolder totalCount ) throws SDKException;


    /**  
     * Simulates a CORBA marshal of the IInfoObjects.
     * @throws SDKException
     */
    String getSerializedInfoObjects() throws SDKException;


    /**  
     * Simulates a CORBA un-marshal of the IInfoObjects; replaces all 
     * existing contents.
     * @param serInfoObjects
     * @throws SDKException
     */
    void setSerializedInfoObjects( String serInfoObjects ) throws SDKException;
}
