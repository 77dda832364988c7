package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/**
 * 
 * Represents a list of Destination instances.
 */
public interface IDestinations extends List
{
    /**
     * 
     * Adds a Destination of a specified type to this list.
     * 
     * @param name The type of Destination to add.
     * @return The Destination that was added.
     * @throws SDKException
     */
    public IDestination add(String name) throws SDKException;

}
