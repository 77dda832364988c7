package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.IProperties;

/**
 * Preferences, help links, catalog databases etc., are stored as separate,
 * individual, information objects. You can manipulate these information objects
 * to manage either the preferences, help links, catalog databases etc. For
 * example, you can update, delete, add new objects etc.
 * <P/>
 * User permissions, Group permissions can be dynamically changed using the
 * ISecurityInfo interface.
 * <P/>
 * The InfoStore interface provides direct access to the selected plugin against
 * the selected protocol.
 */
public interface IInfoStore
{
    /**
     * 
     * Saves and commits modifications made to the {@link IInfoObject} objects.
     * <P/>
     * 
     * This method actually changes the information in the repository.
     * 
     * @param objects The modified InfoObject object.
     * @throws SDKException If the commit fails.
     * @see IInfoObject
     */
    void commit(IInfoObjects objects) throws SDKException;

    /**
     * Creates a new empty IInfoObjects collection.
     * <P/>
     * 
     * @return A new empty IInfoObjects collection.
     */
    IInfoObjects newInfoObjectCollection();

    /**
     * Creates a new empty IProperties object.
     * <P/>
     * 
     * @return A new empty IProperties object.
     */
    IProperties newPropertyCollection();

    /**
     * Retrieves the PluginMgr object to query supported plug-ins for the
     * InfoStore.
     * 
     * @return The PluginMgr object.
     */
    IPluginMgr getPluginMgr();

    /**
     * 
     * Runs a repository query and returns a list of InfoObjects that match the
     * query criteria.
     * 
     * @param query The string representation of the query.
     * @return A list of InfoObjects.
     */
    IInfoObjects query(String query) throws SDKException;

    /**
     * 
     * Schedules a set of InfoObjects.
     * <P/>
     * 
     * Valid parameters, and so on, are contained in the object.
     * 
     * @param objects A list of InfoObjects to schedule.
     */
    void schedule(IInfoObjects objects) throws SDKException;

}
