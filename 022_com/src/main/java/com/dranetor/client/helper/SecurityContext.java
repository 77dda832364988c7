/*
 * Holds the credentials, server, locale and user-group settings of one client session and moves
 * them to and from XML. saveContents writes each field as a named element, and readElement sets
 * one field per element it is handed, so reading is driven by element name rather than position.
 * The password passes through PasswordEncryptHelper in both directions. copyTo and clone push each
 * field through the ISecurityContext setters, and hasContent compares the same fields by value.
 * The user-group list is order-sensitive when compared and grows by appending when copied or read.
 */
package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class SecurityContext implements IXMLSerializable, IClone, ISecurityContext
{

    // ========================================================================
    // Instance Variable Section
    // protected
    // private
    // ========================================================================
    private int m_ClientVersion = 0;
    private String m_Authentication;
    private String m_RptInfoObjectTitle;
    private String m_ServerName;
    private String m_UserName;
    private String m_Password;
    private String m_Token;
    private Locale m_ProductLocale;
    private Locale m_PreferredViewingLocale;
    /**
     * Boxed Integer ids; duplicates are allowed, and list order matters both to hasContent and to
     * the written XML.
     */
    private ArrayList m_UserGroupIds;
    private int m_UserRights;

    // ========================================================================
    // Instance Initialization Section
    // protected ( constructor | init | destructor )
    // private
    // ========================================================================


    public SecurityContext()
    {
        m_ClientVersion = 0;
        m_Token = null;
        m_UserName = null;
        m_ServerName = null;
        m_Password = null;
        // Rights default to Integer.MAX_VALUE until they are set or read, not to zero.
        m_UserRights = Integer.MAX_VALUE;

        m_ProductLocale = null;
        m_PreferredViewingLocale = null;
        m_Authentication = null;

        m_UserGroupIds = new ArrayList();
        // The title starts as an empty string rather than null, unlike the other string fields.
        m_RptInfoObjectTitle = "";
    }
    
    public void addUserGroup(int userGroupId)
    {
        // Appends without checking, so adding the same id twice stores it twice.
        m_UserGroupIds.add(new Integer(userGroupId));
    }
    
    public Object clone(boolean bDeep)
    {
        // The fresh context starts with an empty group list, so copyTo leaves it holding exactly
        // this object's groups.
        SecurityContext cloneOfMe = new SecurityContext();
    
        copyTo(cloneOfMe,bDeep);
        
        return cloneOfMe;
    }
    
    public void copyTo(Object objCopyTo,boolean bDeep)
    {
        // A null target or one that is not an ISecurityContext is rejected before any setter runs,
        // so a failed call leaves the target unchanged.
        if (objCopyTo == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001211");
        }
        else if (!(objCopyTo instanceof ISecurityContext))
        {
            throw new ReportSDKClassCastException("CRSDK00001528");
        }
        
        ISecurityContext pISCSecurityContext = (ISecurityContext)objCopyTo ;
        
        // Strings are immutable, so sharing the references is a full copy even when bDeep is
        // false.
        pISCSecurityContext.setAuthentication(m_Authentication);
        pISCSecurityContext.setRptInfoObjectTitle(m_RptInfoObjectTitle);
        pISCSecurityContext.setPassword(m_Password);
        pISCSecurityContext.setServerName(m_ServerName);
        pISCSecurityContext.setToken(m_Token );
        pISCSecurityContext.setUserName(m_UserName);

        // Only a deep copy of a non-null locale clones it; otherwise the same Locale reference, or
        // null, is passed on.
        if( (m_ProductLocale != null) && bDeep)
        {
            pISCSecurityContext.setProductLocale((Locale)getProductLocale().clone());
        }
        else
        {
            pISCSecurityContext.setProductLocale(m_ProductLocale);
        }
        
        if( (m_PreferredViewingLocale != null) && bDeep)
        {
            pISCSecurityContext.setPreferredViewingLocale((Locale)getPreferredViewingLocale().clone());
        }
        else
        {
            pISCSecurityContext.setPreferredViewingLocale(m_PreferredViewingLocale);
        }
            
        //copy over the user group ids
        for(int i=0;i<m_UserGroupIds.size();i++)
        {
            // Groups are appended through addUserGroup without clearing the target. Copying onto a
            // context that already has groups leaves it with both lists, with the copied ones
            // last.
            pISCSecurityContext.addUserGroup(((Integer)m_UserGroupIds.get(i)).intValue());
        }
        
        pISCSecurityContext.setClientVersion(m_ClientVersion);
        
        pISCSecurityContext.setUserRights(m_UserRights);
        
        return;
    }
    
    public Object createMember(String eleName, Attributes Attributes, XMLSerializationContext ctxt, Map state, boolean[] fCreated)
    {
        // Returning null creates no child object, leaving readElement to take each element's value
        // as text.
        return null;
    }

    /**
     * The start and end callbacks need no action, because all eleven fields are set from element
     * text in readElement.
     */
    public void endElement(String eleName, Map state)
    {
    }

    public String getAuthentication()
    {
        return m_Authentication;
    }
    
    public String getRptInfoObjectTitle()
    {
        return m_RptInfoObjectTitle;
    }

    public int getClientVersion()
    {
        return m_ClientVersion;
    }
    
    public Locale getLocale()
    {   
        //we default all locales to the product locale, so just return it here
        return m_ProductLocale;
    }

    public Locale getProductLocale()
    {
        return m_ProductLocale;
    }
        
    public Locale getPreferredViewingLocale()
    {
        return m_PreferredViewingLocale;
    }

    public String getPassword()
    {
        return m_Password;
    }

    public String getServerName()
    {
        return m_ServerName;
    }

    public String getToken()
    {
        return m_Token;
    }
    
    public int getUserGroup(int position)
    {
        // Position is a list index; outside 0 to getUserGroupCount()-1 the ArrayList throws
        // IndexOutOfBoundsException.
        return ((Integer)m_UserGroupIds.get(position)).intValue();
    }
    
    public int getUserGroupCount()
    {
        return m_UserGroupIds.size();
    }
        
    public String getUserName()
    {
        return m_UserName;
    }
        
    public int getUserRights()
    {
        return m_UserRights;
    }
    
    public boolean hasContent(Object obj)
    {
        // Anything that is null or not an ISecurityContext is simply unequal; no exception is
        // thrown.
        if (obj == null)
        {
            return false;
        }
        else if (!(obj instanceof ISecurityContext))
        {
            return false;
        }

        ISecurityContext pISecurityContext = (ISecurityContext)obj ;
        
        // The integer checks run first, then the string and locale fields, and the group lists
        // last; the first difference ends the comparison.
        if(m_UserRights != pISecurityContext.getUserRights())
        {
            return false;
        }
 
        if(m_ClientVersion != pISecurityContext.getClientVersion())
        {
            return false;
        }
            
        if( !com.dranetor.client.helper.CloneUtil.equalStrings(m_Authentication, pISecurityContext.getAuthentication()) )
        {
            return false;
        }
          
        if( !CloneUtil.equalObjects(m_ProductLocale, pISecurityContext.getProductLocale()) ) 
        {
            return false;
        }
            
        if( !CloneUtil.equalObjects(m_PreferredViewingLocale, pISecurityContext.getPreferredViewingLocale()) ) 
        {
            return false;
        }
        
        if( !CloneUtil.equalStrings(m_RptInfoObjectTitle, pISecurityContext.getRptInfoObjectTitle()) )
        {
            return false;
        }
 
        if( !CloneUtil.equalStrings(m_UserName, pISecurityContext.getUserName()) )
        {
            return false;
        }
            
        if( !CloneUtil.equalStrings(m_Password, pISecurityContext.getPassword()) )
        {
            return false;
        }
            
        if( !CloneUtil.equalStrings(m_Token, pISecurityContext.getToken()) )
        {
            return false;
        }

        if( !CloneUtil.equalStrings(m_ServerName, pISecurityContext.getServerName()) )
        {
            return false;
        }
      
        // Groups must match in count and at each position, so [3, 5] and [5, 3] compare unequal.
        int userGroupCount = pISecurityContext.getUserGroupCount();
        if(m_UserGroupIds.size() != userGroupCount)
        {
            return false;
        }
        
        int userGroup;
        for(int i=0;i<userGroupCount;i++)
        {
            userGroup = pISecurityContext.getUserGroup(i);
            if(((Integer)m_UserGroupIds.get(i)).intValue() != userGroup)
            {
                return false;
            }
        }
        return true;
    }

    public void readElement(String eleName, String eleVal, Attributes Attributes, Map state)
    {
        // Any element name not matched below falls through and changes nothing.
        if (eleName.equals("UserGroupId"))
        {
            //here, there are several of these within one enclosing element
            int temp = com.dranetor.xml.serialization.XMLConverter.getInt(eleVal);
            // Each UserGroupId appends, so reading into a context that already holds groups adds
            // to them instead of replacing them.
            this.m_UserGroupIds.add(new Integer(temp));
        }
        else if (eleName.equals("Authentication"))
        {
            m_Authentication = eleVal;
        }
        else if  (eleName.equals("RptInfoObjectTitle"))
        {
            m_RptInfoObjectTitle = eleVal;
        }
        else if (eleName.equals("ServerName"))
        {
            m_ServerName = eleVal;
        }
        else if (eleName.equals("UserName"))
        {
            m_UserName = eleVal;
        }
        else if (eleName.equals("Password"))
        {
            //the stored password is encrypted; no password is written as an empty element
         	m_Password = (eleVal == null || eleVal.length() == 0) ? null : PasswordEncryptHelper.decryptPassword(eleVal);
        }
        else if (eleName.equals("Token"))
        {
            m_Token = eleVal;
        }
        else if (eleName.equals("UserRights"))
        {
            m_UserRights = com.dranetor.xml.serialization.XMLConverter.getInt(eleVal);
        }
        else if (eleName.equals("ProductLocaleID"))
        {
            //grab locale id
            LocaleID productLocaleID = LocaleID.from_int(com.dranetor.xml.serialization.XMLConverter.getInt(eleVal)) ;
            // The stored integer goes back through LocaleID to rebuild the Locale, mirroring the
            // LocaleID value written by saveContents.
            m_ProductLocale                 = productLocaleID.toLocale() ;
        }
        else if (eleName.equals("PreferredViewingLocaleID"))
        {
            //grab locale id
            LocaleID preferredViewingLocaleID = LocaleID.from_int(com.dranetor.xml.serialization.XMLConverter.getInt(eleVal)) ;
            m_PreferredViewingLocale            = preferredViewingLocaleID.toLocale() ;
        }
        else if(eleName.equals("ClientVersion") )
        {
            m_ClientVersion = com.dranetor.xml.serialization.XMLConverter.getInt(eleVal);
        }


        //this is the place to add more elements here

        return;
    }
    
    public void removeUserGroup(int position)
    {
        // The int argument selects ArrayList.remove(int), so this removes by position, not by id
        // value; with groups [7, 2], removeUserGroup(1) removes 2.
        m_UserGroupIds.remove(position);
    }

    public void save(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
        // The header attributes come from the runtime class name, so a subclass writes its own
        // type name here while the element name stays fixed.
        String sTypeName = com.dranetor.xml.serialization.XMLConverter.getXMLFromClassName(getClass().getName());
        java.util.Properties Attributes = com.dranetor.xml.serialization.SerializationHelper.getHeaderAttributes(sTypeName);

        String typeDisplayString = "CrystalAnalysis.SecurityContext";
        writer.writeStartElement(typeDisplayString, Attributes);
        saveContents(writer, context);
        writer.writeEndElement(typeDisplayString);
    }

    public void save(XMLWriter writer, String tag, XMLSerializationContext context) throws IOException
    {
        // Here the caller picks the element name, and writeStartObjectElement writes the opening
        // element given "2" and this object.
        writer.writeStartObjectElement(tag, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
        writer.writeTextElement("Authentication", m_Authentication, null);
        writer.writeTextElement("RptInfoObjectTitle", m_RptInfoObjectTitle, null);
        writer.writeTextElement("ServerName", m_ServerName, null);
        writer.writeTextElement("UserName", m_UserName, null);

        // Only the encrypted form is written; readElement decrypts it and turns an empty Password
        // element back into a null password.
        String encodedPassword = PasswordEncryptHelper.encryptPassword(m_Password);
        writer.writeTextElement("Password", encodedPassword, null);
        writer.writeTextElement("Token", m_Token, null);
        writer.writeIntElement("UserRights", m_UserRights, null);

        // Locales are stored as LocaleID integers rather than text; readElement converts them back
        // with LocaleID.from_int.
        LocaleID productLocaleID = new LocaleID( m_ProductLocale ) ;
        writer.writeIntElement("ProductLocaleID", productLocaleID.value(), null);

        LocaleID preferredViewingLocaleID = new LocaleID( m_PreferredViewingLocale ) ;
        writer.writeIntElement("PreferredViewingLocaleID", preferredViewingLocaleID.value(), null);

        Properties empty = new Properties();
        // Group ids are nested inside a UserGroupIds element, one UserGroupId each in list order,
        // and the wrapper is written even when the list is empty.
        writer.writeStartElement("UserGroupIds", empty);
        if( m_UserGroupIds != null )
        {
            //save out the list of user group ids
            Integer id;
            for( int itemN=0,nItems=m_UserGroupIds.size(); itemN < nItems; ++itemN)
            {
                id = (Integer)m_UserGroupIds.get(itemN);
                writer.writeIntElement("UserGroupId", id, null);
            }
        }
        writer.writeEndElement("UserGroupIds");

        writer.writeIntElement("ClientVersion", m_ClientVersion, null);

        // this is the place to add more elements here
    }

    public void setAuthentication(String authentication)
    {
        m_Authentication = authentication;
    }
    
    public void setRptInfoObjectTitle(String rptInfoObjectTitle)
    {
        m_RptInfoObjectTitle = rptInfoObjectTitle;
    }


    public void setClientVersion(int clientVersion)
    {
        m_ClientVersion = clientVersion;
    }
    
    public void setLocale(Locale locale)
    {
        // Sets both locales to the same value; getLocale reads back only the product locale.
        m_ProductLocale             = locale ;
        m_PreferredViewingLocale    = locale ;
    }
 
    public void setProductLocale(Locale productLocale)
    {
        m_ProductLocale = productLocale;
    }
        
    public void setPreferredViewingLocale(Locale preferredViewingLocale)
    {
        m_PreferredViewingLocale = preferredViewingLocale;
    }

    public void setPassword(String password)
    {
        m_Password = password;
    }
    
    public void setServerName(String serverName)
    {
        m_ServerName = serverName;
    }
    
    public void setToken(String token)
    {
        m_Token = token;
    }

    public void setUserName(String userName)
    {
        m_UserName = userName;
    }

    public void setUserRights(int userRights)
    {
        m_UserRights = userRights;
    }

    public void startElement(String eleName, Map state, Attributes attrs)
    {
    }

}
