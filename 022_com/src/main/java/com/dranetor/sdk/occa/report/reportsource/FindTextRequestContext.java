package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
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
 * This class contains information about the request for text.
 *
 *
 */
public class FindTextRequestContext extends PageRequestContext implements IFindTextRequestContext, IClone, IXMLSerializable 
{
//- Constructor
   /**
    * Creates a new instance of FindTextRequestContext using the values from the specified IFindTextRequestContext.
    **/
    public FindTextRequestContext(IFindTextRequestContext src)
    {
        ((IClone)src).copyTo(this, true);
    }

   /**
    * Creates an empty, new FindTextRequestContext object.
    **/
    public FindTextRequestContext()
    {
    }

    /**
     * Creates a new instance of FindTextRequestContext using the data from the specified PageRequestContext.
     * @param src The object to copy.
    **/
    public FindTextRequestContext(PageRequestContext src)
    {
        super(src);
    }

    /**
     * Creates a new instance of FindTextRequestContext using the data from the specified RequestContext.
     * @param src The object to copy.
    **/
    public FindTextRequestContext(RequestContext src)
    {
        // Only the RequestContext part is copied. The text stays null and the search direction
        // stays forward.
        super(src);
    }

//- Method Overrides
    /**
     ' @see FindTextRequestContext
    **/
    public Object   clone(boolean recurse)
    {
        // create a new IFindTextRequestContext
        IFindTextRequestContext req = new FindTextRequestContext();

        // copy object to the new IFindTextRequestContext
        copyTo(req, recurse);

        // return the object
        return req;
    }

    /**
     ' @see FindTextRequestContext
    **/
    public void copyTo(Object destObject, boolean recurse)
    {
        // The null check runs before anything is copied. The type check comes after super.copyTo,
        // so a destination of the wrong type already has its base fields overwritten when the
        // exception is thrown.
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001452");

        // call super.copyTo()
        super.copyTo(destObject, recurse);

        // get IFindTextRequestContext interface
        if ( !(destObject instanceof IFindTextRequestContext) )
            throw new ReportSDKClassCastException("CRSDK00002407");
        // get the IFindTextRequestContext interface
        IFindTextRequestContext destFindTextRequestContext = (IFindTextRequestContext)destObject;

        // copy member fields
        destFindTextRequestContext.setText(m_Text);
        // The destination's setter rejects null, so this copy throws if the direction here is
        // null.
        destFindTextRequestContext.setSearchDirection(m_SearchDirection);
    }


    // Implements IFindTextRequestContext

    /**
     ' @see IFindTextRequestContext
    **/
    public SearchMode  getSearchDirection()
    {
        return m_SearchDirection;
    }

    /**
     ' @see IFindTextRequestContext
    **/
    public String  getText()
    {
        return m_Text;
    }

   /**
    ' @see FindTextRequestContext
    **/
   public boolean hasContent(Object obj)
    {
        // Check to see if this object is null.
        if (obj == null)
            return false;

        // Check to see if the types of the objects are different.
        if ( !(obj instanceof IFindTextRequestContext) )
            return false;

        // Cast the object we are comparing against
        // to our local IFindTextRequestContext
        IFindTextRequestContext textReqContext = (IFindTextRequestContext)obj;

        // Compare super's member vars with the object
        if ( !super.hasContent(textReqContext) )
            return false;

        // check IFindTextRequestContext members
        if (m_SearchDirection != textReqContext.getSearchDirection())
            return false;
        // The search direction is compared with != while the text is compared ignoring case. Texts
        // that differ only in case therefore count as the same content.
        if (!(CloneUtil.equalStringsIgnoreCase(m_Text, textReqContext.getText())))
            return false;

        return true;
    }

    /**
     ' @see IFindTextRequestContext
    **/
    public void setSearchDirection(SearchMode  searchDirection)
    {
        // Null is rejected, so a direction set through this method can never break the toString()
        // call in saveContents.
        if (searchDirection == null)
            throw new ReportSDKIllegalArgumentException("CRSDK00002408");

        m_SearchDirection = searchDirection;
    }

    /**
     ' @see IFindTextRequestContext
    **/
    public void setText(String newValue)
    {
        // The text is stored as given, and null is accepted.
        m_Text = newValue;
    }

    // implement IXMLSerializable

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
                               boolean[] bLoaded)
    {
        // A nested PageRequestContext is kept so that endElement can copy it onto this object.
        Object newObject = super.createMember(eleName, attrs, ctxt, objState, bLoaded);

        // Assign the temp return value to the appropriate field.
        if (eleName.equals("PageRequestContext"))
            m_PageRequestContext = (PageRequestContext)newObject;

        return newObject;
    }

    /**
     ' <p>Restore the given simple element's value</p>
     **/
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        super.readElement(eleName, sVal, attrs, objState);

        // The text is stored as written. The direction is parsed by SearchMode.from_string, which
        // takes the place of the null check that setSearchDirection does.
        if (eleName.equals(XML_TAG_Text))
            m_Text = sVal;
        else if (eleName.equals(XML_TAG_SearchDirection))
            m_SearchDirection = SearchMode.from_string(sVal);
    }

    /**
     ' <p>Save the object and all the objects it may contain</p>
     **/
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String              sTypeName;
        Properties          attrs;

        // Create the type attribute using this object's class name.
        sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // Start writing this object.
        writer.writeStartElement(XML_TAG, attrs);

        // Write out this object's contents.
        saveContents(writer, ctxt);

        // Finish writing this object.
        writer.writeEndElement(XML_TAG);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Start writing this object under the given tag.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        // Write out this object's contents.
        saveContents(writer, ctxt);

        // Finish writing this object.
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Save each of this objects member fields.
        super.saveContents(writer, ctxt);
        writer.writeTextElement(XML_TAG_Text, m_Text, null);
        // This line calls toString() on the direction, so a null direction throws
        // NullPointerException while saving.
        writer.writeTextElement(XML_TAG_SearchDirection, m_SearchDirection.toString(), null);
    }

    /**
     * Unlike the sibling classes, this also fires when the nested PageRequestContext element
     * closes. The base fields can therefore be applied twice, the second time when the whole
     * object ends, each time without recursion.
     */
    public void endElement(String eleName, Map objState)
    {
        // At the end of this object or of its PageRequestContext element, copy the
        // properties read into the PageRequestContext member onto this object.
        if (eleName != null)
            if ( ((eleName.length() == 0) ||
                   (eleName.equals("PageRequestContext")) ) &&
                    m_PageRequestContext != null)
                m_PageRequestContext.copyTo(this, false);
    }


    //- Private Members and Methods
    private String m_Text = null;
    /**
     * The direction defaults to forward, so it is never null unless it is read from XML.
     */
    private SearchMode    m_SearchDirection = SearchMode.forward;

    private PageRequestContext m_PageRequestContext = null;

    // XML Constants
    private static final String XML_TAG                         =  "PriteRio.FindTextRequestContext";
    private static final String XML_TAG_Text                    =  "Text";
    /**
     * These names must match between saveContents and readElement, or the text and direction will
     * not load back.
     */
    private static final String XML_TAG_SearchDirection         =  "SearchDirection";
}
