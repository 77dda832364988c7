package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.encryption.Encrypter;
import com.dranetor.celib.encryption.EncrypterFactory;
import com.dranetor.celib.exception.URIFormatException;
import com.dranetor.celib.properties.Packer;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyBagSource;
import com.dranetor.celib.properties.PropertyChangeListener;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.uri.BaseURI;
import com.dranetor.celib.uri.PathURI;
import com.dranetor.enterprise.ocaframework.WirePacker;
import com.dranetor.enterprise.ocaframework.WireUnpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 * <code>InfoObject</code> is the base implementor of the <code>IInfoObject</code> interface. It holds the object's
 * properties, its files and its security information.
 * </p>
 */
class InfoObject implements IInfoObject, IPersistInfoObject, IPersistRights
{

    private static final Logger logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.InfoObject");

    /**
     * Hold the main properties.
     */
    private SDKPropertyBag propertyBag;

    /**
     * Security Information
     */
    private ObjectSecurityInfo securityInfo;

    /**
     * File objects for a particular object.
     */
    private FileList files;

    /**
     * Flag indicating whether or not this object is supposed to be inserted or updated.
     */
    private boolean newObject;

    private ISecuritySession session;

    /**
     * IInfoObject packed (along the wire) data.
     */
    private int objectId;

    private int parentId;

    private String title;

    private short objectType;

    private int timeStamp;

    private int flags;

    private static final int instanceFlag = 1 << 15;

    private static final String inputLabel = "Input";

    /**
     * Base of each level of the hashed repository folder path.
     */
    private static final int byteBase = 1 << 8;

    /**
     * the encrypter for the property bag
     */
    private static final Encrypter encrypter;
    static
    {
        encrypter = EncrypterFactory.getEncrypter();
    }

    InfoObject()
    {
        super();
        propertyBag = new SDKPropertyBag();
        propertyBag.setEncrypter(encrypter);

        newObject = true;
        // Any change in the main bag marks the object dirty through bit 0x80000, which
        // cleanupChanges clears again.
        PropertyChangeListener propCh = new PropertyChangeListener()
        {
            public void propertyChange(Property event)
            {
                addFlags(0x80000);
            }
        };
        propertyBag.addPropertyChangeListener(propCh);
    }

    /**
     * Clears the change flags.
     */
    public void cleanupChanges()
    {
        propertyBag.cleanupChanges();

        // Clears 0x80000, 0x100000, 0x200000 and 0x400000 (0x780000 is their sum), the same bits
        // isDirty tests, so a delete mark is dropped too.
        flags &= ~0x780000;
    }

    /**
     * Copies the infoObject. The destination (this) is set from information provided by the source (infoObject).
     * 
     * @param ocaSession the new session
     * @param ocaLink the connection to copy to
     * @param newObjectID the new id of this object
     * @param infoObject the object to copy from
     * @param mode the mode to copy
     */
    public void copy(ISecuritySession ocaSession, IInfoObjects ocaLink, ObjectID_Ex newObjectID, IInfoObject infoObject,
            int mode) throws SDKException
    {
        boolean isDirty = (((IPersistInfoObject)infoObject).isDirty());

        // pack also clears the source's new-object state, which is restored afterwards. The
        // assertion only checks that its dirty bits stay the same.
        boolean wasNew = (infoObject instanceof InfoObject) && ((InfoObject)infoObject).isNew();
        info_wire_ob wireData = ((IPersistInfoObject)infoObject).pack(false);
        if (wasNew)
        {
            ((InfoObject)infoObject).newObject = true;
        }

        logger.assertTrue((isDirty == ((IPersistInfoObject)infoObject).isDirty()), "Assertion failed");

        // The new id replaces the source's id before unpacking, so objectId, buildFilePath and the
        // files path all use the new id.
        wireData.uid = newObjectID.id;

        // Sets the same bit initialize() sets, one of the bits isDirty counts, so the copy is
        // dirty after unpack copies these options into flags.
        wireData.options |= 0x100000;

        unpack(ocaSession, ocaLink, wireData);

        // we need to put the new id in as well
        this.putProperty(PropertyIDs.SI_ID, new Integer(newObjectID.id));

        // unpack cleared newObject, so it must be set again here, after unpack. getFiles in
        // downloadFiles only builds a fresh list while it is true.
        newObject = true;

        // Only copy modes that need a new id take new GUID, CUID and RUID values, new files and
        // the current user as owner.
        if (isCopyNewObject(mode))
        {
            if (newObjectID.uid != null)
            {
                // we need to put the new uid in as well
                this.putProperty(PropertyIDs.SI_GUID, newObjectID.uid);

                // Cluster names are compared case-insensitively, and both sessions must already be
                // set.
                boolean isLocalObject = this.getSession().getClusterName().equalsIgnoreCase(
                        ((InfoObject)infoObject).getSession().getClusterName());

                /*
                 * set the new cuid on a local copy or if the property does not exist
                 */
                if (isLocalObject || null == findProperty(PropertyIDs.SI_CUID))
                {
                    // A copy to another cluster keeps the source's CUID when it has one.
                    this.putProperty(PropertyIDs.SI_CUID, newObjectID.uid);
                }
                /*
                 * set the new ruid on a local copy with a mode other than 3 or if the property does not exist
                 */
                if ((isLocalObject && mode != 3)
                        || null == findProperty(PropertyIDs.SI_RUID))
                {
                    // Mode 3 keeps the source's RUID even on a local copy, and any mode keeps it
                    // across clusters when present.
                    this.putProperty(PropertyIDs.SI_RUID, newObjectID.uid);
                }
            }

            // we need to "forget" the old files - the files we have now are the
            // new ones
            transferFiles(infoObject);

            // session is the ocaSession that unpack stored above.
            this.putProperty(CePropertyID.SI_OWNERID, new Integer(session.getUserInfo().getUserID()));
        }
    }

    /**
     * Merges an IInfoObject into this one while preserving the ID, the GUID, the parent, the type and the owner.
     */
    public void update(ISecuritySession ocaSession, IInfoObject info) throws SDKException
    {
        // getCUID throws PropertyNotFound when either object has no CUID.
        logger.assertEquals((Object)info.getCUID(), (Object)this.getCUID());
        boolean isDirty = (((IPersistInfoObject)info).isDirty());
        boolean wasNew = (info instanceof InfoObject) && ((InfoObject)info).isNew();
        info_wire_ob wireData = ((IPersistInfoObject)info).pack(false);
        if (wasNew)
        {
            ((InfoObject)info).newObject = true;
        }
        logger.assertTrue((isDirty == ((IPersistInfoObject)info).isDirty()), "Assertion failed");

        int currentID = this.getID();
        String currentGuid = this.getGUID();
        int currentParentID = this.getParentID();
        int currentObjectType = this.getObjectType();
        Property ownerIDProp = (Property)this.findProperty(CePropertyID.SI_OWNERID);
        // This object must already hold SI_OWNERID, because the value is read without a null
        // check.
        int currentOwnerID = (ownerIDProp).getInt();

        // the files must be preserved also
        boolean hasFiles = (null != info.properties().getProperty(PropertyIDs.SI_FILES));
        // This object's files are taken before unpack and put back afterwards. A PropertyNotFound
        // leaves files null, and that null is what gets stored.
        IProperties files = null;
        if (hasFiles)
        {
            try
            {
                IFiles fileList = getFiles();
                if (null != fileList)
                {
                    files = fileList.properties();
                }
            }
            catch (SDKException.PropertyNotFound ex)
            {
                // no files to preserve
            }
        }

        // The incoming data is applied under this object's id.
        wireData.uid = currentID;

        // Clears the bit that copy() and initialize() set and sets the change bit instead, so
        // after unpack the object is dirty through 0x80000 only.
        wireData.options &= ~0x100000;

        wireData.options |= 0x80000;

        unpack(ocaSession, null, wireData);

        // deny the remote changes of this properties from root elements
        putProperty(PropertyIDs.SI_ID, new Integer(currentID));
        // ID, GUID, parent, type and owner are restored after unpack, so incoming values for them
        // never survive. setParentID and setObjectType update both the field and the property.
        putProperty(PropertyIDs.SI_GUID, currentGuid);
        this.setParentID(currentParentID);
        this.setObjectType(currentObjectType);
        putProperty(CePropertyID.SI_OWNERID, new Integer(currentOwnerID));

        if (hasFiles)
        {
            // mergeFiles must run after this, because it reads this object's SI_FILES.
            putProperty(PropertyIDs.SI_FILES, files);
        }

        // merge the IRemoteFile which are not in this object
        mergeFiles(info);

        newObject = false;
    }

    public void delete()
    {
        // Only marks the object through a flag that isDirty counts; nothing is removed here.
        flags |= 0x200000;
    }

    /**
     * @return <code>true</code> if object marked as changed, false otherwise
     */
    public boolean isDirty()
    {
        return (flags & 0x780000) != 0;
    }

    public void initialize(ISecuritySession secsess, IInfoObjects objects, ObjectID_Ex newID, short type)
    {
        this.session = secsess;

        objectId = newID.id;
        parentId = 0;
        title = "";
        objectType = type;
        // Flags are assigned before the putProperty calls below. Assigning them afterwards would
        // wipe the 0x80000 bit that the change listener adds for each property.
        flags = 0x100000;
        timeStamp = 0;

        newObject = true;

        try
        {
            putProperty(PropertyIDs.SI_ID, new Integer(newID.id));

            putProperty(PropertyIDs.SI_OBTYPE, new Integer(type));
            putProperty(PropertyIDs.SI_DESCRIPTION, "");

            putProperty(PropertyIDs.SI_NAME, "");
            putProperty(PropertyIDs.SI_PARENTID, new Integer(0));
            // session must be set, because the owner ID and owner name come from it.
            Integer ownerID = new Integer(session.getUserInfo().getUserID());
            putProperty(PropertyIDs.SI_OWNERID, ownerID);
            putProperty(PropertyIDs.SI_OWNER, session.getUserInfo().getUserName());
            if (newID.uid != null)
            {
                // the new uid is used as GUID, CUID and RUID
                this.putProperty(PropertyIDs.SI_GUID, newID.uid);
                this.putProperty(PropertyIDs.SI_CUID, newID.uid);
                this.putProperty(PropertyIDs.SI_RUID, newID.uid);
            }
        }
        catch (SDKException ex)
        {
            // Should never happen.
            logger.error("initialize(): should never happen", ex);
        }
    }

    public info_wire_ob pack(boolean forUpdate)
    {
        Packer packBag = newPackBag();

        // existing objects packed for update use a different pack mode
        int packMode = (!forUpdate || newObject) ? 0 : 0x20000000;
        // An existing object packed for update uses mode 0x20000000. A new object, or any pack for
        // insert, uses 0.
        int flags2 = 0x2000000;
        property[] storeBag = (property[])packBag.pack(propertyBag, packMode, flags2, false);

        // The parent comes from getParentID(), so the SI_PARENTID property wins over the field.
        // The title comes from the field, not SI_NAME.
        info_wire_ob packedObject = new info_wire_ob(objectId, getParentID(), title, objectType, flags, timeStamp,
                storeBag, new property[0], new property[0]);

        // A second pack(true) on a new object therefore uses the update mode. For example, the
        // first call uses 0 and the next uses 0x20000000.
        newObject = false;

        return packedObject;
    }

    public void unpack(ISecuritySession ocaSession, IInfoObjects objects, info_wire_ob wireData)
    {
        session = ocaSession;

        // Unpack wireData bag.
        property[] unpackBag = wireData.propBag;
        PropertyBagSource unpacker = newUnpackBag();
        unpacker.load(unpackBag);
        propertyBag.unpack(unpacker);
        // An unpacked object counts as existing, so getFiles will not build a new files list for
        // it.
        newObject = false;

        if (logger.isDebugEnabled())
        {
            logger.debug(
                    new StringBuffer().append("unpack(): ID=").append(wireData.uid).append(",").append("name=").append(
                            wireData.name).append(", ").append("bag size=").append(propertyBag.size()).toString());
        }

        // Set various fields from wireData
        objectId = wireData.uid;
        title = wireData.name;
        parentId = wireData.parentId;
        timeStamp = wireData.lastTimeStamp;
        objectType = wireData.objType;
        // flags is overwritten by the wire options as the last step. Any local dirty bits,
        // including those set while the bag was unpacked, are replaced.
        flags = wireData.options;
    }

    public void merge(info_wire_ob wireData)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(new StringBuffer().append("merge(): ID=").append(getID()).append(",").append("name=").append(
                    getTitle()).append(",").append("old bag size=").append(propertyBag.size()).toString());
        }
        // Unpack wireData into another bag
        PropertyBagSource unpacker = newUnpackBag();
        // Unlike unpack, merge leaves the id, title, parent, type and flags fields unchanged.
        unpacker.load(wireData.propBag);

        // Merge its properties into the main bag.
        propertyBag.merge(unpacker);

        newObject = false;

        if (logger.isDebugEnabled())
        {
            logger.debug(new StringBuffer().append("merge(): new bag size=").append(propertyBag.size()).toString());
        }
    }

    public boolean isDeepCopySupported()
    {
        return false;
    }

    public void setInstanceOperationFlag()
    {
        flags |= 0x400000;// setting on bit
    }

    public void saveRights(IRightsAdmin rightOptr) throws SDKException
    {
        if (securityInfo != null)
        {
            securityInfo.saveRights(rightOptr);
        }
    }

    /**
     * <p>
     * Returns the object description.
     * 
     * @return the object description.
     */
    public String getDescription()
    {
        return (String)propertyBag.getItem(PropertyIDs.SI_DESCRIPTION).getValue();
    }

    /**
     * <p>
     * Sets the object description.
     * 
     * @param description the new object description.
     */
    public void setDescription(String description)
    {
        propertyBag.setProperty(PropertyIDs.SI_DESCRIPTION, description);
    }

    /**
     * <p>
     * Returns the object CMS ID.
     * 
     * @return the object CMS ID.
     */
    public int getID()
    {
        return objectId;
    }

    /**
     * <p>
     * Returns true if this InfoObject instance is an Instance of object and false if it is the parent object. For
     * example, this method would return true if the object represents a report instance and returns false when the
     * object represents a report parent.
     */
    public boolean isInstance()
    {
        return (objectType & InfoObject.instanceFlag) != 0;
    }

    /**
     * <p>
     * Returns the CMS ID of the object containing this object, that is, the CMS ID of the parent object.
     * 
     * @return the CMS ID of the object containing the object, that is, the parent object.
     */
    public int getParentID()
    {
        // the property takes precedence over the unpacked parent id
        IProperty p = properties().getProperty(PropertyIDs.SI_PARENTID);

        // If p exists then return the value we have there.
        if (p != null)
        {
            // The property value must be an Integer. It is also cached into parentId, so the field
            // follows the property.
            parentId = ((Integer)p.getValue()).intValue();
        }

        return parentId;
    }

    /**
     * <p>
     * Returns the object's processing information.
     * 
     * @return this object's processing information, null for the base object.
     */
    public IProcessingInfo getProcessingInfo()
    {// object does not have any processing info
        return null;
    }

    /**
     * <p>
     * Returns these object properties as an array. Each element of the array is a property and has a property ID.
     * 
     * @return the object properties as an array.
     */
    public Integer[] propertyIDs()
    {
        Set set = propertyBag.keySet();
        // Property keys must be Integers for this array store.
        return ((Integer[])set.toArray(new Integer[set.size()]));
    }

    /**
     * Returns the property identified by propertyID.
     * 
     * @param propertyID key into the propertyBag map.
     */
    IProperty findProperty(Object propertyID)
    {
        return propertyBag.getProperty(propertyID);
    }

    /**
     * Based on the copy type passed, we determine whether the resulting object will be new (id unassigned) or updated
     * based on a pre-existing name (and therefore id).
     * 
     * @param copyType the type of the copy operation.
     * @return true if the copy type calls for a new object.
     */
    boolean isCopyNewObject(int copyType)
    {
        return InfoObjectList.needsNewId(copyType);
    }

    /**
     * <p>
     * Returns the object's property bag.
     * 
     * @return the object's extended properties.
     */
    public IProperties properties()
    {
        return propertyBag;
    }

    /**
     * <p>
     * Returns an <code>ISchedulingInfo</code> object which contains scheduling information.
     * 
     * @return scheduling information.
     */
    public ISchedulingInfo getSchedulingInfo()
    {
        return null;
    }

    /**
     * Creates on first use and returns the security object for this object.
     * 
     * @return a reference to an ISecurityInfo instance for this IInfoObject.
     */
    public ISecurityInfo getSecurityInfo()
    {
        logger.assertNotNull(session, "m_session");
        if (securityInfo == null)
        {
            // Built lazily and kept; later session changes do not reach an existing instance.
            securityInfo = new ObjectSecurityInfo(this, session);
        }
        return securityInfo;
    }

    /**
     * <p>
     * Returns the object title.
     * 
     * @return the object title.
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * <p>
     * Sets the object title.
     * 
     * @param name the new title.
     */
    public void setTitle(String name)
    {
        // The property and the title field are both set, because pack sends the field.
        putProperty(PropertyIDs.SI_NAME, name);
        title = name;
    }

    /**
     * <p>
     * Returns the file objects associated with an InfoObject.
     * 
     * @return the file objects associated with the InfoObject.
     */
    public IFiles getFiles() throws SDKException
    {
        // Built once and cached; later changes to SI_FILES in the bag do not rebuild it.
        if (files == null)
        {
            // Try to get the PROPID_CE_FILES bag of properties from the
            // propertyBag.
            Property files2 = propertyBag.getItem(PropertyIDs.SI_FILES);

            if (files2 == null)
            {
                // only a new object may create its files here
                if (!newObject)
                {
                    // Only a new object may start an empty files list. An existing object without
                    // SI_FILES throws.
                    throw new SDKException.PropertyNotFound(PropertyIDs.SI_FILES);
                }

                // Construct a URI of the format Input/a_nnn/
                String inputFolder = inputFolderName();
                // The path depends on getID(), so the id must be final before the first getFiles
                // call.
                String subdir = buildFilePath();
                BaseURI uri = new PathURI(inputFolder, subdir);
                final PropertyBag filesProperties = new SDKPropertyBag();
                FileList fileList = new FileList();
                fileList.initWithPath(filesProperties, uri.toString(), this.session);

                files = fileList;

                // on the first change of a file property the files bag is put
                // into the main property bag
                PropertyChangeListener pcl = new PropertyChangeListener()
                {
                    public void propertyChange(Property e)
                    {
                        // The listener is removed first, so re-setting the property below does not
                        // call it again.
                        filesProperties.removePropertyChangeListener(this); // remove
                        // ourselfs
                        propertyBag.setProperty(PropertyIDs.SI_FILES, filesProperties);
                        files.updatePathProperty();
                        filesProperties.setProperty(e.getID(), e.getValue());
                    }
                };

                // The files bag enters the main bag only on its first change, so an untouched
                // files list adds no SI_FILES property.
                filesProperties.addPropertyChangeListener(pcl);
            }
            else
            {
                // The files property exists, wrap its property bag.
                PropertyBag filesProperties = (PropertyBag)files2.getValue();
                // An existing files bag is wrapped with this object's security info, which
                // requires session to be set.
                files = new FileList();
                files.initWithSecurity(filesProperties, session, this.getSecurityInfo());
            }
        }

        return files;
    }

    public int hashCode()
    {
        // Equal objects always have the same ID, so the ID serves as the hash.
        return getID(); // making sure equal objects have same hashcodes.
    }

    /**
     * Compare two InfoObjects based on their underlying IDs and GUIDs.
     * 
     * @returns true if o represents an identical InfoObject
     */
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true; // object is same
        }

        if (o instanceof InfoObject)
        {
            InfoObject that = (InfoObject)o;

            if (that.getID() != this.getID())
            {
                return false;
            }

            // without a GUID on this object they are not equal
            IProperty thisGUID = this.findProperty(PropertyIDs.SI_GUID);
            // Without a GUID on this side the result is false even for the same ID, whatever the
            // other side holds.
            if (thisGUID == null)
            {
                return false;
            }

            // If only this side has a GUID, the two are equal when their cluster names match
            // case-insensitively; both sessions must be set.
            IProperty thatGUID = that.findProperty(PropertyIDs.SI_GUID);
            if (thatGUID != null)
            {
                return thisGUID.getValue().equals(thatGUID.getValue());
            }

            // only this object has a GUID, compare the clusters
            return this.getSession().getClusterName().equalsIgnoreCase(that.getSession().getClusterName());
        }

        return false;
    }

    /**
     * Sets a single property in the extended property set.
     * 
     * @param propertyID of the property to set in the property bag.
     * @param data of the property to set in the property bag.
     */
    void putProperty(Object propertyID, Object data)
    {
        propertyBag.setProperty(propertyID, data);
    }

    /**
     * Adds the flags argument to the local flags field for the InfoObject for which this method is being called.
     * 
     * @param flags to add.
     */
    void addFlags(int flags)
    {
        this.flags |= flags; // setting on bit
    }

    /**
     * Clears the flags argument to the local flags field for the InfoObject for which this method is being called.
     * 
     * @param flags to clear.
     */
    void clearFlags(int flags)
    {
        this.flags &= ~flags;
    }

    /**
     * Returns whether the bit-position passed to this method is set.
     * 
     * @param flag to check.
     * @return whether the bit-position is set (1) or not (0).
     */
    boolean hasFlag(int flag)
    {
        return (flags & flag) != 0;
    }

    PropertyBagSource newUnpackBag()
    {
        return new WireUnpacker();
    }

    Packer newPackBag()
    {
        return new WirePacker();
    }

    /**
     * Builds the hashed repository folder path: "a_" followed by the three low bytes of the ID, each as three digits
     * and a "/", then the ID and a "/", e.g. a_141/181/000/46477/ for 46477.
     * 
     * @return the hashed folder path.
     */
    private String buildFilePath()
    {
        StringBuffer hashedRepositoryFolderPath = new StringBuffer("a_");
        int id = getID();
        for (int divisor = 0; divisor < 3; divisor++)
        {
            // Takes the three low bytes, least significant first. For example, 46477 gives 141,
            // then 181, then 0.
            final int byteValue = id % InfoObject.byteBase;
            id = id / InfoObject.byteBase;
            // Pads each byte to three digits; a byte is at most 255. A negative ID gives negative
            // remainders here.
            hashedRepositoryFolderPath.append(byteValue < 10 ? "00" : byteValue < 100 ? "0" : "");
            hashedRepositoryFolderPath.append(byteValue);
            hashedRepositoryFolderPath.append("/");
        }
        hashedRepositoryFolderPath.append(getID());
        hashedRepositoryFolderPath.append("/");
        return hashedRepositoryFolderPath.toString();
    }

    /**
     * Returns the name of the input folder.
     * 
     * @return input folder strings
     */
    private String inputFolderName()
    {
        return InfoObject.inputLabel;
    }

    /**
     * gets and sets the files depending if this info object is on the same cluster or not.
     */
    private void transferFiles(IInfoObject model) throws SDKException
    {
        // its a local copy with a new id only
        if (((InfoObject)model).getSession().getClusterName().equalsIgnoreCase(this.getSession().getClusterName()))
        {
            // Same cluster: the files are copied by the file repository. Otherwise each file is
            // downloaded into memory and uploaded again.
            copyLocalFiles(model);
        }
        else
        {
            downloadFiles(model);
        }
    }

    /**
     * local copy of files have to be with a file url copy
     */
    private void copyLocalFiles(IInfoObject model) throws SDKException
    {
        IProperty mfiles = model.properties().getProperty(PropertyIDs.SI_FILES);
        if (mfiles == null || (!(mfiles.getValue() instanceof PropertyBag)))
        {
            return;
        }
        IFiles modelsFiles = model.getFiles();

        String frsPath = modelsFiles.getFRSPathURL();
        // The FRS path must not be empty. A trailing '/' is added before the base path is taken.
        char last = frsPath.charAt(frsPath.length() - 1);
        if (last != '/')
        {
            frsPath = frsPath + '/';
        }

        // We need to fix up the path before calling copy
        String user = null;
        try
        {
            user = new PathURI(frsPath).getBasePath();
        }
        catch (URIFormatException ex)
        {
            throw new SDKException.URIFormat(frsPath, ex);
        }

        // The target folder uses this object's ID, so the new id must already be set, as copy()
        // does through unpack.
        BaseURI uri = new PathURI(user, buildFilePath());

        /*
         * this will copy the files in the current repository and will also generate the new file URL
         */
        files = (FileList)modelsFiles.copy(uri.toString());
        // update the property bag
        IProperties filesProp = files.properties();

        // Replacing SI_FILES marks the object dirty through the change listener.
        propertyBag.setProperty(PropertyIDs.SI_FILES, filesProp);
    }

    /**
     * remote copy is always a download in memory and upload again
     */
    private void downloadFiles(IInfoObject model) throws SDKException
    {
        IProperty mfiles = model.properties().getProperty(PropertyIDs.SI_FILES);
        if (mfiles == null || (!(mfiles.getValue() instanceof PropertyBag)))
        {
            return;
        }
        // remove if we have files already
        propertyBag.delete(PropertyIDs.SI_FILES);
        // SI_FILES is removed first, so getFiles builds a fresh list when files is still null and
        // the object is new. An existing object without SI_FILES throws.
        IFiles myfiles = this.getFiles();
        myfiles.clear();
        // create new files
        IFiles modelsFiles = model.getFiles();
        Iterator i = modelsFiles.iterator();
        while (i.hasNext())
        {
            IRemoteFile remoteFile = (IRemoteFile)i.next();
            // The whole file is held in one array. Its size is narrowed to int, so each file must
            // fit in a single array.
            int size = (int)(remoteFile.getSize());
            byte data[] = new byte[size];
            // download the file
            remoteFile.download(data);
            // add the unique byte array
            myfiles.addUniqueFile(data);
        }
    }

    /**
     * merge IRemoteFile into this from another IInfoObject. IRemoteFile are equals when the have the same index in the
     * IFiles list. Files are replaced while this object has a file at the index, the rest is added.
     * 
     * @param infoobject to merge the files with
     */
    private void mergeFiles(IInfoObject infoobject) throws SDKException
    {
        IProperty curfiles = this.properties().getProperty(PropertyIDs.SI_FILES);
        if (curfiles == null)
        {
            // Without files here, all files are taken over through the copy or download path.
            transferFiles(infoobject);
            return;
        }

        IProperty firles = infoobject.properties().getProperty(PropertyIDs.SI_FILES);
        if (firles == null || (!(firles.getValue() instanceof PropertyBag))
                || (!(curfiles.getValue() instanceof PropertyBag)))
        {
            return;
        }

        // get the files from the remote object
        Iterator i = infoobject.getFiles().iterator();
        IFiles myfiles = this.getFiles();
        int index = 0;
        while (i.hasNext())
        {
            // The slot is tested before next(), so the incoming file is not consumed on break and
            // is added by the loop below. For example, with 2 files here and 3 incoming, indices 0
            // and 1 are replaced and the third is added.
            if (null == myfiles.get(index))
            {
                break;
            }
            Object file = i.next();

            String localPath = toLocalFile(file);
            myfiles.replaceUnique(index++, localPath, true);
        }
        // add all new files
        while (i.hasNext())
        {
            Object file = i.next();

            String localPath = toLocalFile(file);
            myfiles.addUniqueFile(localPath, true);
        }
    }

    /**
     * make a local copy or return the string of a local file
     */
    private String toLocalFile(Object file) throws SDKException
    {
        File temp = null;
        BufferedOutputStream out = null;
        InputStream in = null;
        String canonicalname = null;
        String localtemp = null;

        if (file instanceof ILocalFile)
        {
            ILocalFile localFile = (ILocalFile)file;
            try
            {
                // A local file that has a path is used as it is; only one without a path is copied
                // to a temporary file.
                localtemp = localFile.getLocalFile();
            }
            catch (UnsupportedOperationException ex)
            {
                // we have no local file create a temporary local file
                try
                {
                    in = localFile.getInputStream();

                    temp = File.createTempFile("crystal", ".tmp");
                    // Temporary files stay on disk until the JVM exits.
                    temp.deleteOnExit();
                    canonicalname = temp.getCanonicalPath();
                    out = new BufferedOutputStream(new FileOutputStream(canonicalname));
                    int fetchByte;
                    fetchByte = in.read();
                    while (fetchByte != -1)
                    {
                        out.write(fetchByte);
                        fetchByte = in.read();
                    }
                    out.flush();
                    localtemp = canonicalname;
                }
                catch (IOException ex2)
                {
                    throw new SDKException.Unexpected(ex2);
                }
                finally
                {
                    // dispose objects
                    if (out != null)
                    {
                        try
                        {
                            out.close();
                        }
                        catch (IOException ex2)
                        {
                        }
                    }
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException ex2)
                        {
                        }
                    }
                }
            }
        }
        else
        {
            // download the remote file into a temporary file
            try
            {
                temp = File.createTempFile("crystal", ".tmp");

                temp.deleteOnExit();
                canonicalname = temp.getCanonicalPath();
                IRemoteFile remoteFile = (IRemoteFile)file;
                remoteFile.download(canonicalname);
                // Commit follows the download, and the temporary path is returned only after both
                // succeed.
                remoteFile.commit();
                localtemp = canonicalname;
            }
            catch (IOException ex)
            {
                throw new SDKException.Unexpected(ex);
            }
        }
        return localtemp;
    }

    /*
     * like get file but without creating a new file list
     */
    IFiles peekFiles()
    {
        // May return null; unlike getFiles, this never creates a list.
        return this.files;
    }

    /**
     * Generate a representation of the InfoObject in string form.
     * 
     * @return the represented InfoObject in a string.
     */
    public String toString()
    {

        return new StringBuffer().append("(").append("InfoObject:").append("main property bag=").append(propertyBag)
                .append(",").append("isNew=").append(newObject).append(",").append("file objects=").append(files)
                .append(",").append("session=").append(session).append(")").toString();
    }

    ISecuritySession getSession()
    {
        return this.session;
    }

    /**
     * @return whether this object is new
     */
    boolean isNew()
    {
        return newObject;
    }

    /**
     * Returns the object type
     * 
     * @return the object type
     */
    int getObjectType()
    {
        return objectType;
    }

    /**
     * Sets the object type
     * 
     * @param newType
     */
    void setObjectType(int newType)
    {
        if (this.objectType != newType)
        {
            // Narrowed to short, so values above 32767 wrap. SI_OBTYPE is updated only if the
            // property already exists.
            this.objectType = (short)newType;
            IProperty p = this.findProperty(PropertyIDs.SI_OBTYPE);
            if (p != null)
            {
                p.setValue(new Integer(newType));
            }
        }
    }

    /**
     * @return the GUID
     * @throws SDKException
     */
    public String getGUID() throws SDKException
    {
        IProperty p = findProperty(PropertyIDs.SI_GUID);
        if (p != null)
        {
            return (String)p.getValue();
        }
        else
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_GUID);
        }
    }

    public String getCUID() throws SDKException
    {
        IProperty p = findProperty(PropertyIDs.SI_CUID);
        if (p != null)
        {
            return (String)p.getValue();
        }
        else
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_CUID);
        }
    }

    /**
     * Get the remote unique Identifier for this object
     * 
     * @return the ruid
     */
    public String getRUID() throws SDKException
    {
        IProperty p = findProperty(PropertyIDs.SI_RUID);
        if (p != null)
        {
            return (String)p.getValue();
        }
        else
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_RUID);
        }
    }

    /**
     * get the Parent CUID of this object.
     * 
     * @return returns the CUID of the parent object
     * @throws SDKException.PropertyNotFound if the property is not in the property bag
     */
    public String getParentCUID() throws SDKException
    {
        IProperty p = findProperty(PropertyIDs.SI_PARENT_CUID);
        if (p != null)
        {
            return (String)p.getValue();
        }
        else
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_PARENT_CUID);
        }
    }

    /**
     * @param newParentID new parent id of this info object
     */
    public void setParentID(int newParentID)
    {
        Integer parentID = new Integer(newParentID);
        this.putProperty(PropertyIDs.SI_PARENTID, parentID);
        this.parentId = newParentID;
    }

    /**
     * Returns the ProgID of the object. Without the property the ProgID of the object type's plugin is returned.
     * 
     * @return Returns the ProgID of the object.
     */
    public String getProgID() throws SDKException
    {

        IProperty progID = findProperty(PropertyIDs.SI_PROGID);
        if (progID == null)
        {
            // Removes the instance bit, so an instance and its parent resolve to the same plugin.
            Integer objectTypeReference = new Integer(objectType & 0xFFFF & ~InfoObject.instanceFlag);
            String returnVal = ((IPluginMgr)PluginMgrFactory.getFactory().makeOCCA("",
                    this.session)).getPluginInfo(objectTypeReference).getProgID();
            return returnVal;
        }
        else
        {
            return (String)progID.getValue();
        }
    }

    void prepareCommit() throws SDKException
    {
        // nothing to prepare on the base class
    }

    /**
     * @param copyType the copy type
     */
    void prepareCopy(ISecuritySession session, int copyType) throws SDKException
    {
        // a copy to a new object needs right 61 on this object
        if (!this.isNew() && this.isCopyNewObject(copyType))
        {
            // New objects skip this check; only copy types that need a new id require right 61 on
            // the source.
            if (!this.getSecurityInfo().checkRight(61))
            {
                throw new InfoStoreException.AccessDeniedException(61, this.getID(),
                        this.getTitle());
            }
        }
    }
}
