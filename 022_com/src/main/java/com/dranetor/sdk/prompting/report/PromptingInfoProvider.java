package com.dranetor.sdk.prompting.report;

import com.dranetor.client.helper.PasswordEncryptHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.prompting.IPromptGroups;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * PromptingInfoProvider is the class that provide prompting info at CE server side.
 */
public class PromptingInfoProvider implements IPromptingInfoProvider, IXMLSerializable
{
	/**
	 * With this constructor the token, the objects text and the missing info all start as null and
	 * are filled later by readElement, createMember or setEnterpriseToken.
	 */
	public PromptingInfoProvider()
	{

	}
	 /**
     * Creates a new instance referencing an CE session.
     */
	PromptingInfoProvider(String sRepositoryLogonToken)
	{
        // This package-private constructor stores the logon token in its plain form; it is
        // encrypted only when saveContents writes it.
        m_sEnterpriseToken = sRepositoryLogonToken;
	}


    /**
     * This always returns null, whatever object ID or connection is passed.
     */
    public Object getObject(String sObjectID, String sConnection)
    {
            // not implemented at this layer
        return null;
    }

    /**
     * Not provided at this layer; always returns null.
     */
	   public IPromptGroups getLOVMissingInfo(IPromptGroups PromptGroups)
	  {

	   	// Callers always get null, even when a MissingInfo group was loaded from XML.
	   	return null;
	  }
	 /**
     * Not handled at this layer; the supplied information is ignored.
     *
     */
	  public void setLOVMissingInfo(IPromptGroups PromptGroups)
	  {
	  }
	  /**
		 * This is a helper function for returning the objects that were requested
		 * as an XML string
		 * @return string returned from this transaction, which is completely
		 * opaque to applications that use this API. Internal implementations
		 * return contain an XML representation of requested objects.
		 */
		public String getObjectsInXML()
		{
			return m_strObjectsInXML;
		}

		/**
	    * This method is called to create a member of the class using data contained in the supplied
	    * attributes. The member is a singular item that is not part of a
	    * collection. This method is only called for custom load. It is also called
	    * for generic load of proeprties (<code>&lt;pr&gt;</code>) that are
	    * themselves part of custom loaded classes. To maintain consisency,
	    * the <code>Attribues</code> object supplied is not affected by this method,
	    * and is passed on unmodified to any object created here that requires
	    * the same processing on its attributes.
	    * <p>
	    * If an object created here must be linked (see
	    * XMLSerializationContext.linkItem) or otherwise manipulated after linking,
	    * then the best method to use is setAttrObject and then link the
	    * object when the ID attribute is read.
	    *
	    * @param eleName as element name of the member
	    * @param attrs attrs the attributes from which various members can be parsed
	    * @param ctxt the generic context. If additional information used by
	    * this object, then it can be stored here, and will be available to all
	    * objects when they call any of the read, write or link methods.
	    * @param objState an object that can be used to store and maintain
	    * state during the creation, reading, linking and saving process
	    * @param bLoaded is the array Of loading flags for each member in the object
	    * @throws IllegalArgumentException if this method cannot create the object
	    * using the information supplied in the XML. This will force a generic
	    * loading of the object.
	    */
	    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
	   {

		   // The object is created before the tag is tested, so a member under any other tag is
		   // returned but not kept.
		   Object newObject = ClassFactory.createObject(attrs,ctxt,bLoaded);
		   if (eleName.equals(XML_INFOPROVIDER_MISSINGINFO))
		   {
			  // MissingInfo is the only nested member kept. The XML under it must describe an
			  // IPromptGroups, or the cast throws ClassCastException.
			  m_spMissingInfo = (IPromptGroups)newObject;
		   }
 		   return newObject;
	   }

	   /**
	    * This method is called when the ending element of this object has been
	    * read and the object has read, created and linked all of its members.
	    * <p>
	    * At this point, members have already been created (if applicable) and
	    * linked to this oject, and all objects that this object refers to using
	    * setAttrObject have been created and linked.
	    *
	    * @param eleName the local name of this element
	    * @param objState an object that can be used to store and maintain
	    * state during the creation, reading, linking and saving process
	    */
	    public void endElement(String eleName, Map objState)
	    {
	    }

		   /**
	    * This method is called to read a singular value from the XML file. It
	    * is only called if the member is not serializable and custom load is
	    * performed on this class.
	    *
		* @param eleName is the local name of the element
		* @param sVal the String representation of the value read
	    * @param attrs contains attributes of the member
	    * @param objState an object that can be used to store and maintain
	    * state during the creation, reading, linking and saving process
	    *
	*/
	    public  void readElement(String eleName, String sVal, Attributes attrs, Map objState)
	   {
	    	if (eleName.equals(XML_INFOPROVIDER_TOKEN))
	    	{
	    		// The token is stored in XML in the form produced by encryptPassword in
	    		// saveContents. It is decrypted here so the field holds the same form the
	    		// constructor and setEnterpriseToken take.
	    		m_sEnterpriseToken = PasswordEncryptHelper.decryptPassword(sVal);
	    	}
	    	else
	    	{
	    		// The objects text is kept exactly as read and handed back by getObjectsInXML.
	    		if(eleName.equals(XML_INFOPROVIDER_OBJECTS))
	    			m_strObjectsInXML = sVal;

	    	}
    	}

		/**
		     * This method is called by the class to save itself to the XML writer
		     * supplied, inside a new element named after this type.
		     *
		     * @param writer the writer where the XML representation should be saved
		     * @param ctxt the generic context. If this context contains information
		     * used by this object (set, for example, in an earlier call to
		     * createObject called from this object), then it should be passed on
		     * unmodified to any members or classes that this object saves to
		     * the XML.
		     * @exception IOException if thrown by the Writer
		     */
		    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
		    {
		        // The header attributes come from the runtime class name, while the element is
		        // always named PromptingInfoProvider.
		        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName() );
		        java.util.Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		        writer.writeStartElement(XML_INFOPROVIDER_TYPENAME, attrs);
		        saveContents(writer,ctxt);
		        writer.writeEndElement( XML_INFOPROVIDER_TYPENAME );
		    }

		    /**
		     * This method is called by the class to save itself to the XML writer
		     * supplied. The name supplied in stag is used for the object.
		     *
		     * @param writer the writer where the XML representation should be saved
		     * @param ctxt the generic context. If this context contains information
		     * used by this object (set, for example, in an earlier call to
		     * createObject called from this object), then it should be passed on
		     * unmodified to any members or classes that this object saves to
		     * the XML.
		     * @param stag name to use for the object. For SDWriter, the object is inside
		     * the specified stag.
		     * @exception IOException if thrown by the Writer
		     */
		    public void save(XMLWriter writer, String stag, XMLSerializationContext ctxt) throws IOException
		    {
		        // The caller's tag replaces PromptingInfoProvider as the element name.
		        writer.writeStartObjectElement(stag,"2",this,ctxt);
		        saveContents(writer,ctxt);
		        writer.writeEndElement(stag);
		    }

		    /**
		     * This method is called by save methods of this type to write the actual values
		     * values out to the XML writer.
		     *
		     * @param writer the writer to save the contents to
		     * @param ctxt the generic context. If this context contains information
		     * used by this object (set, for example, in an earlier call to
		     * createObject called from this object), then it should be passed on
		     * unmodified to any members or classes that this object saves to
		     * the XML.
		     */
		    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
		    {
		        // The token is encrypted on every save and decrypted on every load, so the field
		        // never holds the written form.
		        String encodedToken = PasswordEncryptHelper.encryptPassword(m_sEnterpriseToken);

		    	writer.writeTextElement(XML_INFOPROVIDER_TOKEN, encodedToken, null);
		    	writer.writeTextElement(XML_INFOPROVIDER_OBJECTS, m_strObjectsInXML, null);
		    	// The missing-info group must implement IXMLSerializable, or saving throws
		    	// ClassCastException.
		    	writer.writeObjectElement((IXMLSerializable)m_spMissingInfo, XML_INFOPROVIDER_MISSINGINFO, ctxt);
		    }
	 /**
	     * This method is called when a new object whose starting element has the name
	     * <var>eleName</var> is starting to be created and is called before any members are created
		 * and before objects that this object refers to using setAttrobject
	     * @param : eleName of an element in the XML
	     * @param : objState an object that can be used to store and maintain
	     * state during the creation, reading, linking and saving process
	     * @param : attrs the attributes associated with this object
	     */
	    public void startElement(String eleName, Map objState, Attributes attrs){}

		/**
		 * This package-private setter takes the plain token, which is the same form readElement
		 * produces after decrypting.
		 */
		void setEnterpriseToken(String sToken)
		{
			m_sEnterpriseToken = sToken;
		}


	private String m_strObjectsInXML = null;
	private IPromptGroups m_spMissingInfo = null;
    private String m_sEnterpriseToken = null;
	
	// Constants for generic naming of parameters in the XML document
    private final static String XML_INFOPROVIDER_TYPENAME = "PromptingInfoProvider";
	/**
	 * Token, Objects and MissingInfo are matched by readElement and createMember. Renaming one
	 * changes the saved format.
	 */
	private final static String XML_INFOPROVIDER_TOKEN = "Token";
	private final static String XML_INFOPROVIDER_OBJECTS= "Objects";
	private final static String XML_INFOPROVIDER_MISSINGINFO = "MissingInfo";


}
