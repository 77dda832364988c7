package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.util.Date;

/**
 * Encapsulates data for a BI platform generic object such as a report instance.
 *
 */

public interface IInfoObject {

    /**
     * Defines valid values to pass to the getDelta function
     */
    public interface Delta {
        /**
         * indicates that property changes should be returned by getDelta()
         */
    int PROPERTIES  = 1 ;  // 00000001

    /**
     * indicates that file changes should be returned by getDelta()
     */
    int FILES       = 2;   // 00000010

    /**
     * indicates that all changes should be returned by getDelta()
     */
    int ALL         = 65535 ;  // 11111111 11111111
    }


    /**
     * Sets of properties that can be retrieved.
    */
    interface PropertySet {

        /**
        * Indicates to retrieve default properties.
        */
        int DEFAULT = 1;

        /**
         * Indicates to retrieve standard properties.
         */
        int STANDARD = 2;

        /**
         * Indicates to retrieve schedule.
         */
        int SCHEDULE = 4;

        /**
         * Indicates retrieve everything.
         */
        int ALL = DEFAULT | STANDARD | SCHEDULE;
    }

    /**
     * Defines the lock status values.
     */
    interface LockStatus
    {
        /**
         * indicates that object is not locked
         */
        public int UNLOCKED = 0 ;

        /**
         * indicates that object is locked by current session
         */
        public int LOCKED_BY_THIS_SESSION = 1;

        /**
         * indicates that object is locked by another session
         */
        public int LOCKED_BY_ANOTHER_SESSION = 2;

        /**
         * indicates that an ancestor of the current object is locked by this session
         */
        public int ANCESTOR_LOCKED_BY_THIS_SESSION = 3;

        /**
         * indicates that an ancestor of the current object is locked by another session
         */
        public int ANCESTOR_LOCKED_BY_ANOTHER_SESSION = 4;

    }

    /**
     * These are single values to pass to setCommitLevel, not bit flags. Delta and PropertySet
     * combine with | (PropertySet.ALL = 1 | 2 | 4 = 7), but here COMMIT_FIRST_WRITE_WINS |
     * GENTLE_COMMIT = 3 matches no level. The static modifier is redundant, and the fields are
     * implicitly final as in any interface. COMMIT_LAST_WRITE_WINS is 0, the default of an int, so
     * a level left unset in an int field reads as last-write-wins.
     */
    public interface CommitLevel {
        /**
         * The last write wins.
         */
        public static int COMMIT_LAST_WRITE_WINS = 0 ;

        /**
         * The first write wins.
         */
        public static int COMMIT_FIRST_WRITE_WINS = 1 ;

        /**
         * Gentle commit.
         */
        public static int GENTLE_COMMIT = 2 ;
    }
    /**
     * Gets the friendlier description of the object.
     * @return The friendlier description of the object.
     */
    public String getDescription();

    /**
     * Sets the friendlier description of the object.
     * @param  descr friendlier description, or <code>null</code> for none.
     */
    public void setDescription(String descr);

    /**
     * Gets the ID of this object.
     * @return The ID of this object.
     */
    public int getID();

    /**
     * Checks if this object is an instance.
     * @return true if this object is an instance, false if it is not.
     */
    public boolean isInstance();

    /**
     * Gets the parent ID of this object.
     * @return The parent ID of this object.
     */
    public int getParentID();


    /**
     * Gets the processing information for the object.
     * @return Processing information for the object.
     */
    public IProcessingInfo getProcessingInfo();

    /**
     * @return All the known property IDs of this object
     */
    public Integer[] propertyIDs();

    /**
     * @return - the objects properties
     */
    public IProperties properties();

    /**
     * Gets the scheduling information for this object.
     * @return Scheduling information for this object.
     */
    public ISchedulingInfo getSchedulingInfo();

    /**
     * Gets the information security information for this object.
     * @return Information security information for the object.
     */
    public ISecurityInfo getSecurityInfo();

    /**
     * Gets the information security information for this object.
     * @return Information security2 information for the object.
     */
    public ISecurityInfo2 getSecurityInfo2() throws SDKException;

    /**
     * Gets the title.
     * @return The title of the object.
     */
    public String getTitle();

    /**
     * Sets the title.
     * @param  title Title of the object.
     */
    public void setTitle(String title);

    /**
     * Gets the collection of files for this object.
     * @return The collection of files for this object.
     * @exception  com.dranetor.sdk.exception.SDKException  error value depends on exact cause
     */
    public IFiles getFiles() throws com.dranetor.sdk.exception.SDKException;

    /**
     * Get the globally unique identifier token for the object.
     * @return The globally unique identifier token for the object.
     *
     * @exception com.dranetor.sdk.exception.SDKException error value depends on exact cause
     */
    public String getGUID() throws SDKException;

    /**
     * Gets the CUID (BRS ID) of the object.
     *
     * @return The CUID (BRS ID) of the object.
     */
    public String getCUID() throws SDKException;

    /**
     * Gets the RUID (Replication ID) of the object.
     *
     * @return The RUID (Replication ID) of the object.
     */
    public String getRUID() throws SDKException;


    /**
     * Changes the parent ID of this object.
     */
    public void setParentID(int value);


    /**
     * Gets the identification token of the parent.
     * @return The identification token of the parent.
     */
    public String getParentCUID() throws SDKException;

    /**
     * Gets the prog ID of this object as a string
     * @return The prog ID as a string
     */
    public abstract String getProgID() throws SDKException;

    /**
     * Retrieves information from the BI platform into the receiving object.
     * @param propSet Which properties to retrieve
     * @exception SDKException Retrieving properties from the BI platform failed.
     */
    public void retrievePropertySet(int propSet) throws SDKException;

    /**
     * Returns parent object.
     *
     * @return The parent InfoObject.
     */
    public IInfoObject getParent() throws SDKException;

    /**
     * Fetches the parent object.
     *
     * @param objInfoObjectFetchFlags InfoObject fetch flags
     * @return The parent InfoObject.
     */
    public IInfoObject getParent(int objInfoObjectFetchFlags) throws SDKException;

    /**
     * Commits the object to the enterprise system.
     * @exception SDKException Saving the object to the BI platform failed.
     */
    public void save() throws SDKException;

    /**
     * Deletes the object from the enterprise system.
     * @exception SDKException Deleting the object from the BI platform failed.
     */
    public void deleteNow() throws SDKException;

    /**
     * Releases locks held by the object.
     * @exception SDKException Could not release resources held by this object.
     */
    public void unlockNow() throws SDKException;

    /**
     * Checks if the object has unsaved changes or not.
     * @return True if the object has unsaved changes, false if no changes have been made.
     */
    public boolean isDirty();

    /**
     * Gets the searchable keyword for this object.
     * @return The searchable keyword for this object.
     */
    public String getKeyword();

    /**
     * Sets the searchable keyword for this object.
     * @param value Searchable keyword for this object.
     * @exception SDKException error value depends on exact cause
     */
    public void setKeyword(String value) throws SDKException;

    /**
     * Gets the kind of the object.
     *
     * @return The kind of the object.
     */
    public String getKind() throws com.dranetor.sdk.exception.SDKException;


    /**
     * Gets whether or not this object has been marked as already read.
     * @return  True if this object has been marked as already read,
     * or false if it has not already been read.
     *
     * @exception com.dranetor.sdk.exception.SDKException error value depends on exact cause
     */
    public boolean isMarkedAsRead()  throws com.dranetor.sdk.exception.SDKException;

    /**
     * Marks (or unmarks) this object as read.
     *
     * @param markAsRead - if true, then this object is marked as already read;
     * otherwise this object is marked as not read.
     */
    public void setMarkedAsRead(boolean markAsRead);


    /**
     * Gets an XML representation of changes since the last delta operation.
     *
     * @param aKindOfChange which kind of changes to show, one of the {@link com.dranetor.sdk.occa.infostore.IInfoObject.Delta Delta} constants
     * @return An XML representation of changes since the last delta operation
     *
     * @exception com.dranetor.sdk.exception.SDKException  error value depends on exact cause
     */
    public String getDelta(int aKindOfChange) throws com.dranetor.sdk.exception.SDKException;

    /**
     * Gets an XML representation of changes since the last delta operation.
     *
     * @return An XML representation of changes since the last delta operation
     *
     * @exception com.dranetor.sdk.exception.SDKException  error value depends on exact cause
     */
    public String getDelta() throws com.dranetor.sdk.exception.SDKException;

    /**
     * Applies an XML delta string to this object.
     *
     * @param strDelta the XML string to be applied
     * @param kinds one of the {@link com.dranetor.sdk.occa.infostore.IInfoObject.Delta Delta} constants
     * @return true if this call applied the specified delta to its object.
     *
     * @exception com.dranetor.sdk.exception.SDKException  error value depends on exact cause
     */
    public boolean applyDelta( String strDelta, int kinds) throws com.dranetor.sdk.exception.SDKException;

    /**
     * Applies an XML delta string to this object.
     *
     * @param strDelta the XML string to be applied
     * @return true if this call applied the specified delta to its object.
     *
     * @exception com.dranetor.sdk.exception.SDKException  error value depends on exact cause
     */
    public boolean applyDelta(String strDelta) throws com.dranetor.sdk.exception.SDKException;


    /**
     * Get the update time stamp.
     * @return The timestamp when the object was updated in the server
     * @exception SDKException - com.dranetor.sdk.exception.SDKException
     */
        public Date getUpdateTimeStamp() throws SDKException;
   /**
     * Choose commit level for the enclosing action.
     *
     * @exception com.dranetor.sdk.exception.SDKException  in case anything goes wrong
     */
    public void setCommitLevel(int commitLevel) throws com.dranetor.sdk.exception.SDKException;


    /**
     * Return the commit level in force for the enclosing action.
     */
    public int getCommitLevel() throws com.dranetor.sdk.exception.SDKException;
    /**
     * Returns whether the caller is holding the lock on this object.
     */
    public boolean getIsLockHeld() throws SDKException;
    /**
     * Tells that the caller has released the lock on an object.
     */
    public void releaseLockHeld();

    /**
     * Get lock information for an object.
     */
    public com.dranetor.sdk.occa.infostore.ILockInfo getLockInfo() throws com.dranetor.sdk.exception.SDKException;

}
