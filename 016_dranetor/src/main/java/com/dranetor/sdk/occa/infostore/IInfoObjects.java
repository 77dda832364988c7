package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;

import java.util.List;

/**
 * 
 * Represents a list of InfoObject items.
 * <P/>
 * 
 * This list can be used to perform mass operations on the server, such as
 * commits, deletes, scheduler actions, and more.
 * 
 */
public interface IInfoObjects extends List
{
    /**
     * 
     * Adds an InfoObject of a specific type to this list.
     * <P/>
     * 
     * The supported plug-ins in this list for an adding operation are located
     * in the {@link IInfoStore} PluginMgr object.
     * <P/>
     * 
     * You must call the {@link IInfoStore#commit(IInfoObjects)} method on the
     * IInfoStore object to actually add the new InfoObject to the system.
     * 
     * @param id The ID of the type of InfoObject to add.
     * @return The InfoObject to add.
     * @see IInfoStore
     */
    IInfoObject add(IPluginInfo id) throws SDKException;

    /**
     * Adds a new object of the given kind to the collection.
     *
     * @param typeName the kind of the InfoObject to add
     * @return The InfoObject to add.
     * @throws SDKException if an error occurs while accessing the plug-in
     */
    IInfoObject add(String typeName) throws SDKException;

    /**
     * 
     * Returns the total number of rows in the database query.
     * <P/>
     * 
     * For more information, see {@link IInfoStore#query(String)}.
     * 
     * @return The total number of rows in the database query.
     */
    int getResultSize();

    /**
     * Creates a copy of the specified object.
     * 
     * @param obj The object to copy.
     * @param mode The copy mode, one of {@link IInfoObjects.CopyModes}.
     * @return A reference to the copied object. The object must be committed to
     *         the server or else the copy object becomes invalid.
     * @throws SDKException
     */
    IInfoObject copy(IInfoObject obj, int mode) throws SDKException;

    /**
     * Updates this object.
     * 
     * @param obj The object to update.
     * @throws SDKException
     */
    IInfoObject update(IInfoObject obj) throws SDKException;

    /**
     * Merges the current InfoObject with the specified InfoObject.
     * @param objs The InfoObject to merge with the current object.
     * @throws SDKException
     */
    void merge(IInfoObjects objs) throws SDKException;

    /**
     * Deletes the specified object.
     * @param obj The object to delete.
     * @throws SDKException
     */
    void delete(IInfoObject obj) throws SDKException;

    /**
     * Options during the copy phase.
     */
    interface CopyModes
    {
        /**
         * Copies the original properties of the object without further
         * modifications, and keeps the file path of the original InfoObject.
         */
        int COPY_SAME_OBJECT = 0;

        /**
         * Copies the original properties of the objects with additional
         * resources and a new file path for the original InfoObject.
         */
        int COPY_NEW_OBJECT_NEW_FILES = 2;

        /**
         * Copies the object as a new object that keeps the RUID of the
         * original object.
         */
        int COPY_NEW_OBJECT_KEEP_RUID = 3;
    }
}
