package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.PasswordEncryptHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * 
 * <p>
 * Each object of the class <code>DirectoryItem</code> represents a linked server, an OLAP cube,
 * a binary large object (BLOB), a table, a view, a spreadsheet, or a text file on a particular
 * datasource.
 * </p>
 * 
 */
public class DirectoryItem implements IDirectoryItem, IClone, IXMLSerializable
{

    /**
     * Starts as unknown, and setType maps null back to unknown, so setType never stores a null
     * type.
     */
    private DirectoryItemType m_Type = DirectoryItemType.unknown;
    private String m_Name = null;
    private PropertyBag m_UID = null;
    private String m_UserName = null;
    private String m_Password = null;
    private boolean m_IsLeaf = false;
    private DirectoryItems m_Children = null;
    private boolean m_ChildrenFetched = false;

    /**
     * 
     * <p>Constructor to initialize a new instance of the <code>DirectoryItem</code> class.</p>
     * 
     * @param src The object to copy
     * 
     */
    public DirectoryItem(IDirectoryItem src)
    {
        // The source fills this new object through its own copyTo as a deep copy, so children and
        // UID are cloned rather than shared.
        src.copyTo(this, true);
    }

    /**
     * 
     * <p>Constructor to initialize a new instance of the <code>DirectoryItem</code> class.</p>
     * 
     */
    public DirectoryItem()
    {
    }

    /**
     * 
     * Makes a deep or shallow clone of this object.
     * 
     * @param deepClone boolean - set to true to make a deep clone of the object or false to
     * make a shallow clone. 
     * 
     * @return Object - The object clone.
     * 
     */
    public Object clone(boolean deepClone)
    {
        DirectoryItem newObject = new DirectoryItem();
        copyTo(newObject, deepClone);
        return newObject;
    }

    /**
     * 
     * Implementation of the copyTo method for this object.
     * 
     * @param destObject (Object) - The object to copy into
     * @param deepCopy (boolean) - Set to true to make a deep copy of the object or false to
     * 		make a shallow copy. 
     * 
     * @throws ReportSDKNullPointerException
     * 
     * @throws ReportSDKClassCastException
     * 
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {

        // A null destination is rejected before the type check, so null gets the null-pointer
        // exception rather than the cast exception.
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001347");

        if (!(destObject instanceof DirectoryItem)) throw new ReportSDKClassCastException("CRSDK00001894");

        DirectoryItem realDestObject = (DirectoryItem)destObject;
        // A deep copy clones children and UID. A shallow copy makes both objects share the same
        // instances, so a change through one is seen by the other.
        if (deepCopy)
        {
            if (m_Children != null)
            {
                realDestObject.setChildren((DirectoryItems)(m_Children.clone(deepCopy)));
            }
            else
            {
                // A null source is copied as null, which clears any children the destination
                // already held.
                realDestObject.setChildren(null);
            }
            if (m_UID != null)
            {
                realDestObject.setUID((PropertyBag)(m_UID.clone(deepCopy)));
            }
            else
            {
                realDestObject.setUID(null);
            }
        }
        else
        {
            realDestObject.setChildren(m_Children);
            realDestObject.setUID(m_UID);
        }
        // Strings, type and flags are assigned the same way in both modes. The password is copied
        // as the plain field value.
        realDestObject.setName(m_Name);
        realDestObject.setPassword(m_Password);
        realDestObject.setUserName(m_UserName);
        realDestObject.setType(m_Type);
        realDestObject.setChildrenFetched(m_ChildrenFetched);
        realDestObject.setIsLeaf(m_IsLeaf);
    }

    /**
     * Only the UID and Children elements are kept in fields. Any other created object is returned
     * but not stored here. The casts throw if the XML declares a different class for these
     * elements.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean bLoaded[])
    {
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals("UID"))
        {
            m_UID = (PropertyBag)newObject;
        }
        else if (eleName.equals("Children"))
        {
            m_Children = (DirectoryItems)newObject;
        }
        return newObject;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * 
     * <p>Returns the object that is the container for all the objects that are contained within the 
     * current object.</p>
     * 
     * <p>You should check <code>getIsLeaf</code> method to see whether the new item is a container.</p>
     *  	
     * @return A <code>DirectoryItems</code> object containing the objects that are in the
     * container.
     * 
     */
    public DirectoryItems getChildren()
    {
        // This method never returns null. After the first call the field stays non-null, so later
        // copies, saves and comparisons see an empty collection instead of null.
        if (m_Children == null)
        {
            m_Children = new DirectoryItems();
        }
        return m_Children;
    }

    /**
     * 
     * <p>Use this method to check whether or not the contents of the current 
     * <code>IDirectoryItem</code> object have been fetched. If <code>getChildrenFetched</code> 
     * returns true you can call the object's <code>getChildren</code> method to retrieve the objects 
     * that are in this <code>IDirectoryItem</code>.</p>
     * 
     * @return True if the children have been fetched, false if they have not been fetched.
     * 
     */
    public boolean getChildrenFetched()
    {
        return m_ChildrenFetched;
    }

    /**
     * 
     * <p>If the value of <code>IDirectoryItem.getIsLeaf</code> is true, then the contents of the current
     * <code>IDirectoryItem</code> object cannot be expanded. If the value is false, the
     * current object can be expanded (to show more <code>IDirectoryItem</code> objects) using its
     * <code>IDirectoryItem.getChildren</code> method.</p>
     *     
     * @return true if the object contents cannot be expanded; otherwise, false.
     * 
     */
    public boolean getIsLeaf()
    {
        return m_IsLeaf;
    }

    /**
     * Retrieves the name of the server, table, view, or other collection, depending on the object's type.
     *  
     * @return The object's name.
     * 
     */
    public String getName()
    {

        return m_Name;
    }

    /**
     * <p>Allows you to get the user’s password.</p>
     *  
     * @return The user’s password.
     * 
     */
    public String getPassword()
    {
        return m_Password;
    }

    /**
     * 
     * <p>This method identifies the type of data in the item as a linked server, an OLAP
     * cube, a BLOB field, a table, a view, a spreadsheet, or a text file.</p>
     * 
     * @return The type of the object.
     * 
     */
    public DirectoryItemType getType()
    {
        return m_Type;
    }

    /**
     * <p>Allows you to get the UID of this <code>DirectoryItem</code> as a property bag,
     * creating an empty one if none is set.</p>
     *
     * @return An object containing the UID of this <code>DirectoryItem</code>.
     * 
     */
    public PropertyBag getUID()
    {
        // As with getChildren, the first call replaces a null UID with an empty bag that stays in
        // the field.
        if (m_UID == null)
        {
            m_UID = new PropertyBag();
        }
        return m_UID;
    }

    /**
     * <p>Allows you to get the user name to access the server.</p>
     * 
     * @return The user name to access the server
     * 
     */
    public String getUserName()
    {
        return m_UserName;
    }

    /**
     * Every field takes part in the comparison, the password included. Children are compared
     * through hasContent rather than by identity.
     */
    public boolean hasContent(Object srcCon)
    {

        if (srcCon == null)
            return false;

        if (!(srcCon instanceof DirectoryItem))
            return false;

        DirectoryItem dir = (DirectoryItem)srcCon;

        if (m_ChildrenFetched != dir.getChildrenFetched())
            return false;
        if (m_IsLeaf != dir.getIsLeaf())
            return false;
        if (m_Type != dir.getType())
            return false;
        if (!CloneUtil.equalStrings(m_Name, dir.getName()))
            return false;
        if (!CloneUtil.equalStrings(m_Password, dir.getPassword()))
            return false;
        if (!CloneUtil.equalStrings(m_UserName, dir.getUserName()))
            return false;
        // Both getters create empty bags when nothing is set. A null UID on either side is
        // therefore compared as an empty one, and the call can change both objects.
        if (!CloneUtil.hasContent(getUID(), dir.getUID()))
            return false;
        if (!CloneUtil.hasContent(getChildren(), dir.getChildren()))
            return false;

        return true;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals("Type"))
        {
            m_Type = DirectoryItemType.from_string(sVal);
        }
        else if (eleName.equals("Name"))
        {
            m_Name = sVal;
        }
        else if (eleName.equals("UserName"))
        {
            m_UserName = sVal;
        }
        else if (eleName.equals("Password"))
        {
            // The stored password is decrypted on read. This must stay the inverse of the
            // encryptPassword call in saveContents.
            m_Password = PasswordEncryptHelper.decryptPassword(sVal);
        }
        else if (eleName.equals("IsLeaf"))
        {
            m_IsLeaf = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("ChildrenFetched"))
        {
            m_ChildrenFetched = XMLConverter.getBoolean(sVal);
        }
    }

    /**
     * This form writes a top-level PriteRio.DirectoryItem element with header attributes
     * taken from the class name. The tagged form below writes the same body under a caller-chosen
     * tag.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement("PriteRio." + "DirectoryItem", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio." + "DirectoryItem");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeEnumElement("Type", m_Type, null);
        writer.writeTextElement("Name", m_Name, null);
        writer.writeObjectElement(m_UID, "UID", ctxt);
        writer.writeTextElement("UserName", m_UserName, null);

        // Only the encrypted form of the password is written. readElement decrypts it again, so
        // the two helpers must be changed together.
        String encodedPassword = PasswordEncryptHelper.encryptPassword(m_Password);

        writer.writeTextElement("Password", encodedPassword, null);
        writer.writeBooleanElement("IsLeaf", m_IsLeaf, null);
        writer.writeObjectElement(m_Children, "Children", ctxt);
        writer.writeBooleanElement("ChildrenFetched", m_ChildrenFetched, null);
    }

    /**
     * <p>Allows you to set the container object for all the objects that are 
     * contained within the current object.</p>
     * 
     * @param children A <code>DirectoryItems</code> object containing the objects that are 
     * in the container. You should check the <code>getIsLeaf</code> method to see whether the new
     * item is a container.
     * 
     */
    public void setChildren(DirectoryItems children)
    {
        m_Children = children;
    }

    /**
     * <p>Allows you to set whether or not this object's contents have been fetched. 
     * If they have been fetched, you can call the object's <b>getChildren</b> method to get the 
     * objects that are in the object itself.</p>
     * 
     * @param childrenFetched A boolean value, where True means the children have been fetched and 
     * False means they have not been fetched.
     * 
     */
    public void setChildrenFetched(boolean childrenFetched)
    {
        m_ChildrenFetched = childrenFetched;
    }

    /**
     * <p>When the <code>IsLeaf</code> value is true, the contents of the object cannot be expanded.
     * When the value is false, the contents of this object can be expanded.</p>
     * 
     * @param isLeaf A boolean value, where true means the object's contents cannot be expanded and 
     * false means they can be expanded.
     * 
     */
    public void setIsLeaf(boolean isLeaf)
    {
        m_IsLeaf = isLeaf;
    }

    /**
     * <p>Allows you to set the name of the object.</p>
     * 
     * @param name The name of the table, view, or directory to which the 
     * object applies.
     * 
     */
    public void setName(String name)
    {
        m_Name = name;
    }

    /**
     * <p>Allows you to set the user’s password.</p> 
     * 
     * @param password The user’s password.
     * 
     */
    public void setPassword(String password)
    {
        m_Password = password;
    }

    /**
     * <p>Allows you to describe the type of data in the item, such as a linked server,
     * an OLAP cube, a BLOB field, a table, a view, a spreadsheet, or a text file.</p>
     * 
     * @param type The type of the item; <code>null</code> sets the type to unknown.
     * 
     */
    public void setType(DirectoryItemType type)
    {
        // Null is mapped to unknown so that the type field never holds null.
        if (type == null)
        {
            m_Type = DirectoryItemType.unknown;
        }
        else
        {
            m_Type = type;
        }
    }

    /**
     * <p>Allows you to set the property bag containing the UID of this object.</p>
     *  
     * @param uID The UID object.
     * 
     */
    public void setUID(PropertyBag uID)
    {
        m_UID = uID;
    }

    /**
     * <p>Sets the name of the user whom you want to grant access to the server.</p> 
     *   
     * @param userName The name of the user whom you want to grant access to the server.
     * 
     */
    public void setUserName(String userName)
    {
        m_UserName = userName;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

}
