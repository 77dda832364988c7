package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * Represents an InfoObject in the Enterprise system.
 * 
 */
public interface IInfoObject
{
    /**
     * Retrieve the object description.
     * <P/>
     * 
     * Descriptions are stored with the
     * {@link com.dranetor.sdk.occa.infostore.PropertyIDs#SI_DESCRIPTION}
     * property ID.
     * 
     * @return A string containing the description, or null if the description
     *         has not been set.
     */
    String getDescription();

    /**
     * 
     * Set the object description.
     * <P/>
     * 
     * The description is stored in the
     * {@link com.dranetor.sdk.occa.infostore.PropertyIDs#SI_DESCRIPTION}
     * property. The InfoStore does not return more than 255 characters from the
     * description.
     * <P/>
     * 
     * Calling setDescription with a description value longer than 255 , or
     * calling the {@link #properties}
     * #setProperty(PropertyIDs#SI_DESCRIPTION, <long String>) with the
     * appropriate property ID can cause the schedule to fail if it has many
     * levels of sub schedules. Instead use the {@link #properties()}
     * #setProperty(PropertyIDs#SI_DESCRIPTION_LONG, <long String>) property ID.
     * @param description The new description.
     */
    void setDescription(String description);

    /**
     * 
     * Returns the ID number of this object.
     * 
     * @return The ID of the object.
     */
    int getID();

    /**
     * 
     * Determines if this object is an instance object.
     * 
     * @return If this object is an instance object, the method returns
     *         <code>true</code>; if this object is a parent object, the method
     *         returns <code>false</code>.
     */
    boolean isInstance();

    /**
     * 
     * Retrieves the ID of this object's parent object.
     * <P/>
     * 
     * Contracts applied to the returned value:
     * <dl>
     * <li>The root parent ID is 0.</li>
     * </dl>
     * 
     * @return If the root object, the value is 0. Otherwise, a non-zero value
     *         is returned.
     * @see #setParentID
     */
    int getParentID();

    /**
     * 
     * Returns an object to work with the processing information of the current
     * object.
     * 
     * @return An object with processing information.
     */
    IProcessingInfo getProcessingInfo();

    /**
     * 
     * Returns all of the property IDs that are stored in the system repository
     * for this object.
     * <P/>
     * 
     * <dl>
     * <li>Returns all of the property IDs that are stored in the system
     * repository for this object.</li>
     * <li>If the property ID has no property value, it is not returned.</li>
     * </dl>
     * <P/>
     * <b>Restrictions</b></br>
     * The IDs returned correspond to the properties locally stored. This does
     * not mean that there are no other properties available in the repository.
     * To obtain all properties for the object reload this object with all
     * properties.
     * 
     * @return An array of property IDs for this object.
     */
    Integer[] propertyIDs();

    /**
     * 
     * Returns the properties for this object.
     * <P/>
     * 
     * Changes made through the returned IProperties object are not visible by
     * the <code>IInfoObject</code> until one of the
     * <code>IInfoStore#commit</code> methods is called.
     * <P/>
     * 
     * To change the parent ID, use the IInfoObject's method
     * <code>#setParentID</code>.
     * 
     * @return The current properties.
     */
    IProperties properties();

    /**
     * 
     * Returns the schedule information about the current object.
     * 
     * @return The schedule information.
     */
    ISchedulingInfo getSchedulingInfo();

    /**
     * 
     * Returns access to the security information of the current object.
     * 
     * @return An object to query security.
     */
    ISecurityInfo getSecurityInfo();

    /**
     * 
     * Retrieves the object title.
     * <P/>
     * 
     * By default, titles are stored with the
     * {@link com.dranetor.sdk.occa.infostore.PropertyIDs#SI_NAME}
     * property ID. Some built-in objects, such as the "Servers" folder, return
     * an empty string.
     * 
     * @return A string containing the title, or null if the title for this
     *         object is not set.
     */
    String getTitle();

    /**
     * 
     * Changes the object title.
     * <P/>
     * 
     * Titles are stored in the
     * {@link com.dranetor.sdk.occa.infostore.PropertyIDs#SI_NAME}
     * property.
     * 
     * @param title The new object title.
     */
    void setTitle(String title);

    /**
     * 
     * Returns access to the files associated with the current object.
     * 
     * @return A list of local files.
     */
    IFiles getFiles() throws SDKException;

    /**
     * 
     * Returns the GUID of this object.
     * 
     * @return The GUID of the object. Returns an empty string if this object
     *         doesn't have a GUID.
     */
    String getGUID() throws SDKException;

    /**
     * 
     * Returns the CUID of this object.
     * 
     * @return The CUID of the object, or an empty/null string if the CUID
     *         doesn't exist for an object.
     * @throws SDKException If the CUID doesn't exist for the object.
     */
    String getCUID() throws SDKException;

    /**
     * 
     * Returns the RUID of this object.
     * 
     * @return The RUID of the object.
     * @throws SDKException If the RUID doesn't exist for the object.
     */
    String getRUID() throws SDKException;

    /**
     * 
     * Sets a new parent for this object.
     * 
     * @param id The ID number of the new parent.
     */
    void setParentID(int id);

    /**
     * 
     * Returns the parent CUID of the current object.
     * 
     * @return The CUID of the parent.
     * @throws SDKException If the CUID doesn't exist for the object.
     */
    String getParentCUID() throws SDKException;

    /**
     * Returns the ProgID to associate with the current object if available.
     * <P/>
     * 
     * The ProgID is a Windows specific unique ID assigned to component
     * interfaces.
     * 
     * @return The ProgID, returns an empty string, if not available.
     * @throws SDKException
     */
    String getProgID() throws SDKException;

}
