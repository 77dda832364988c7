package com.dranetor.sdk.occa.report.lib;

import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Strings is a vector of Strings.
 */
public class Strings extends ReportSDKVector<String> implements IXMLSerializable, IStrings
{
    /** copy constructor */
    public Strings(Strings src) {
        // Copies src into this new list; src itself is not changed.
        src.copyTo(this, true);
    }

    /** default constructor*/
    public Strings() {
    }

    /**IStrings.get */
    public String getString(int i) {
        return (get(i));
    }

    /**
     * deepCopy is ignored: the String references are added as they are.
     */
    public final void copyTo(Object objRaw, boolean /*unused*/ deepCopy)
    {
        if (objRaw == null) {
            throw new ReportSDKNullPointerException("CRSDK00001448");
        }
        if (!(objRaw instanceof IStrings)) {
            throw new ReportSDKClassCastException("CRSDK00002403");
        }

        IStrings _cor = (IStrings)objRaw;
        int _ccnt = _cor.size();
        // Removing from the end keeps the remaining indices valid while the target is cleared.
        for (int _i = _ccnt-1; _i >= 0; _i--) {
            _cor.remove(_i);
        }

        final int objCount = size();
        // Appends in the same order, so the target ends up with this list's elements at the same
        // positions.
        for (int i = 0; i < objCount; ++i) {
            _cor.add(get(i)); 
        }
    }

    /**
     * equalsIgnoreCase compares content with incoming strings data
     *
     * @param  strings given other strings
     * @return true if this object's content equals to the strings else it will
     *         return false
     */
    public boolean equalsIgnoreCase(IStrings strings)
    {
        if (strings == null)
        {
            return(false);
        }

        final int _tlen = size();
        final int _olen = strings.size();

        if (_tlen != _olen)
            return(false);

        // Order matters: elements are compared position by position, not as sets.
        for (int _i = 0; _i < _tlen; _i++)
        {
            String _tstr = get(_i);
            String _ostr = strings.getString(_i);

            // Elements of this list must be non-null; a null in the other list compares unequal.
            if (!_tstr.equalsIgnoreCase(_ostr))
            {
                return(false);
            }
        }

        return(true);
    }

    public boolean hasContent(Object obj)
    {
        if (obj == null)
        {
            return(false);
        }
        if (!(obj instanceof IStrings))
        {
            return(false);
        }

        // True only for an IStrings with the same size and case-insensitively equal elements at
        // each index.
        return(equalsIgnoreCase((IStrings) obj));
    }

    public String[] toStringArray()
    {
        final int nItems = this.size();
        // An empty list gives null, not an empty array, so callers must check for null.
        if (nItems == 0)
        {
            return(null);
        }

        String[] sarrayResult = new String[nItems];

        for (int itemN = 0; itemN < nItems; ++itemN)
        {
            sarrayResult[itemN] = this.get(itemN);
        }
        return(sarrayResult);
    }
    
    /** Start IXMLSerializable implementation */

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        final int nItems = this.size();

        for (int itemN = 0; itemN < nItems; ++itemN)
        {
            // use "Name" element for string elements in this container,
            // written at the current tag level
            writer.writeTextElement("Name", this.get(itemN), null);
        }
    }  /** saveContents() */


    @Override
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
        // no-op
    }  /** startElement() */


	/**
	 * No members are created for this container.
	 *
	 * @param documentObjectState   object state.
     * @param attrs                 attributes from object's element.
	 */
    @Override
    public Object createMember(String createElementName, Attributes attrs, 
		XMLSerializationContext ctxt, Map documentObjectState, boolean[] isIDref)
    {
        // No child objects are built; all content arrives as text through readElement.
        Object createMember = null;

        return(createMember);
    }  /** createMember() */


    @Override
    public void endElement(String eleName, Map objState)
    {
        // no-op
    }


    /**
     * @param sValue    cdata string containing the string to be added
     */
    @Override
    public void readElement(String eleName, String sValue, Attributes attrs, Map objState)
    {
        // Any element other than "Name" is ignored.
        if (eleName.equals("Name"))
        {
            // Add the string to the end of the vector
            String _NewString = sValue;
            this.add(_NewString);
        }
    }  /** readElement() */


    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Header attributes are derived from the runtime class name, so a subclass writes its own
        // type.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("Strings", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("Strings");
    }  /** save() */


    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Unlike the other save, the element name comes from the caller.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }  /** save() with text element name */
    
    /** End IXMLSerializable implementation */    
}  /** Strings */
