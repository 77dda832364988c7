package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * IInfoObject represents an InfoObject stored in the enterprise CMS.  
 * IInfoObject exposes a set of business properties associated with the object,  
 * as well as additional properties that define security & processing information.  
 * <p>
 * A particular IInfoObject instance may represent an InfoObject that is scheduled 
 * or that represents an instance object contained in the InfoStore.
 * <p>   
 * IInfoObject provides methods to allow for modification of these properties, 
 * as well as for saving any changes back to the InfoStore.
 * </p> 
 */
public interface IInfoObject 
{
    /**
     * Gets description
     * 
     * @return String
     */
	public String 	getDescription();
		
	 /**
     * Sets description
     * 
     * @param desc String
     */
	public void		setDescription( String desc );
	
    /**
     * Gets the ID associated with this InfoObject
     * 
     * @return int
     */
	public int		getID();
	
    /**
     * Returns whether this object is an instance or not.
     * 
     * @return boolean
     */
	public boolean	isInstance();
		
    /**
     * Gets parent ID of this InfoObject
     * 
     * @return int
     */
	public int 		getParentID();
	
    /**
     * Gets the processing information
     * 
     * @return IProcessingInfo
     */
	public IProcessingInfo		getProcessingInfo();
	
    /**
     * Returns a collection of IDs contained in this property set
     * 
     * @return Integer[]
     */
	public Integer[]			propertyIDs();
		
    /**
     * Returns the properties associated with this InfoObject.
     * 
     * @return com.dranetor.sdk.properties.IProperties
     */
	public IProperties		properties();
	
    /**
     * Returns the scheduling information for the InfoObject
     * 
     * @return ISchedulingInfo
     */
	public ISchedulingInfo	getSchedulingInfo();
	
    /**
     * Returns the security related information for the InfoObject
     * 
     * @return ISecurityInfo
     */
	public ISecurityInfo	getSecurityInfo();

    /**
     * Gets title
     * 
     * @return String
     */
	public String	getTitle();
		
    /**
     * Sets the title
     * 
     * @param sTitle String
     */
	public void		setTitle( String sTitle );

    /**
     * Returns the files that are associated with the InfoObject.
     * 
     * @return IFiles
     *  @throws SDKException
     */
	public IFiles	getFiles() throws SDKException;
	
	/**
     * Returns the GUID assigned to the object by the server
     * 
     * @return String
     * @throws SDKException
     */
    public String 	getGUID() throws SDKException;

    /**
     * Returns the CUID assigned to the object by the server
     * @return String
     * @throws SDKException
     */
	public String 	getCUID() throws SDKException;

    /**
     * Returns the RUID assigned to the object by the server
     * 
     * @return String
     * @throws SDKException
     */
	public String 	getRUID()throws SDKException;

    /**
     * Sets parent ID of this InfoObject
     * 
     * @param ID int
     */
	public void		setParentID( int ID );
	
    /**
     * Returns the parent CUID for the object. 
     * @return String
     * @throws SDKException
     */
	public String 	getParentCUID() throws SDKException;
	
    /**
     * Returns the ProgID of the InfoObject.
     * 
     * @return String
     * @throws SDKException
     */
	public String 			getProgID() throws SDKException;

    /**
     * Retrieves the given property set from the InfoStore.
     * 
     * @param propertyset int, one of the PropertySet constants
     * @throws SDKException
     */
	public void			retrievePropertySet( int propertyset ) throws SDKException;
		
    /**
     * Returns the parent info object
     * 
     * @return IInfoObject ( may be null)
     * @throws SDKException
     */
	public IInfoObject	getParent() throws SDKException;
	
    /**
     * Returns the parent info object
     * @param id int
     * @return IInfoObject ( may be null)
     * @throws SDKException
     */
	public IInfoObject	getParent( int id ) throws SDKException;
	
    /**
     * Saves the property values to the InfoStore
     * 
     * @throws SDKException
     */
	public void			save() throws SDKException;

    /**
     * Deletes this InfoObject directly from the InfoStore.
     * 
     * @throws SDKException
     */
	public void			deleteNow() throws SDKException;

    /**
     * Indicates whether this IInfoObject has changes that have not been saved to the InfoStore
     * 
     * @return boolean
     */
	public boolean 		isDirty();
	
    /**
     * Get the keywords 
     * @return keywords as a string.
     */
    public String getKeyword();

   /**
    * Sets the keywords.
    * @param keyword
    */
    public void setKeyword(String keyword)  throws SDKException;

    /**
     * Gets the kind of this object.
     * @return The kind string.
     * @throws SDKException
     */
    public String getKind() throws SDKException;
    
    /**
     * Gets an indicator as to whether this object has been marked as 'read' or not.
     * @return true if the item has been marked as read.
     * @throws SDKException
     */
    public boolean isMarkedAsRead() throws SDKException;
    
    /**
     * Mark this item as been 'read' .
     * @param markedRead Set to true if the item is to be marked as 'read'
     */
    public void setMarkedAsRead(boolean markedRead);
    
    /**
     * PropertySet definitions, used with retrievePropertySet.
     */
    public static interface PropertySet
    {
        /**
         * Default property set
         */
        public static final int DEFAULT = 1;

        /**
         * Standard property set.
         */
        public static final int STANDARD = 2;

        /**
         * Schedule property set
         */
        public static final int SCHEDULE = 4;

        /**
         * All property set
         */
        public static final int ALL = PropertySet.DEFAULT | PropertySet.STANDARD | PropertySet.SCHEDULE;
    }
}
