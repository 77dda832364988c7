package com.torvevia.sdk.plugin.desktop.universe;

import java.util.Set;

/**
 * This interface defines the behavior and attributes of 
 * Business Objects universes. It provides methods for
 * returning information associated with the universe.
 */
public interface IUniverseBase
{
    /** Returns the list of Webi Reports for this Universe */
    public Set getWebis()  throws com.dranetor.sdk.exception.SDKException;

    /** Returns the list of derived universes for this Universe */
    public Set getDerivedUniverses()  throws com.dranetor.sdk.exception.SDKException;

    /** Returns the list of Data Connections for this Universe */
    public Set getDataConnections()  throws com.dranetor.sdk.exception.SDKException;

    /** Returns the list of CoreUniverses for this Universe */
    public Set getCoreUniverses()  throws com.dranetor.sdk.exception.SDKException;

    /** Returns the revision number of this Universe */
    public int getRevisionNumber()  throws com.dranetor.sdk.exception.SDKException;

    /** Sets the revision number of this Universe */
    public void setRevisionNumber(int revisionnum)  ;

    /** Returns the locker ID of this Universe */
    public int getLockerID()  throws com.dranetor.sdk.exception.SDKException;

    /** Sets the locker ID of this Universe */
    public void setLockerID(int lockerid)  ;
}
