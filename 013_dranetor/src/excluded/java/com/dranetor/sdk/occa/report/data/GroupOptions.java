package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 *  Implements the public interface <code>IGroupOptions</code>.
 *
 *  <p>There are currently no internal flags for options set.
 */

public class GroupOptions implements IGroupOptions, IClone, IXMLSerializable
{

    /**
     *  Constructs a GroupOptions object.
     *  @param groupOptions The options to copy from.
     */
    public GroupOptions( IGroupOptions groupOptions)
    {
        // copy data fields of the argument to this newly created object
        ((IClone) groupOptions).copyTo( this, true);
    }

    // default constructor
    /**
     *  Constructs a GroupOptions object
     */
    public GroupOptions() { }

    /**
     *  Creates a deep or shallow clone of this object.
     *
     *  @param deep If true, creates a deep copy, otherwise a shallow copy is made.
     *  @return A clone of the target object.
     */

    public Object clone( boolean deep)
    {
        // create a new object and fill its data attributes from this object
        GroupOptions imp = new GroupOptions();
        // The new object has no state of its own, so the clone only depends on copyTo accepting
        // it.
        copyTo( imp, deep);
        return imp;
    }

    /**
     *  Copy data from this object to the target object.
     *
     *  @param target Where to copy this object.
     *  @param deep If true, creates a deep copy, otherwise a shallow copy is made.
     */

    public void copyTo( Object target, boolean deep)
    {
        // There are no members to copy, so copyTo only checks the target. A null target throws
        // NullPointerException, and a non-IGroupOptions target throws ClassCastException.
        if ( target == null)
            throw new NullPointerException();

        if ( ! (target instanceof IGroupOptions))
            throw new ClassCastException();

        IGroupOptions that = (IGroupOptions) target;
    }

    public Object createMember( String name, Attributes attributes, XMLSerializationContext context, Map userData, boolean[] deferred)
    {
        // No child elements exist, so no member objects are created.
        return null;
    }

    public void endElement( String name, Map userData)
    {
    }

    /** Check if all the attributes of this object have the same values as
     *  the attributes of another <code>IGroupOptions</code> object.
     *
     *  @param other Object to compare
     *  @return True if all attributes have the same values, otherwise false
     */

    public boolean hasContent( Object other)
    {
        if ( other == null)
            return false;

        if ( ! ( other instanceof IGroupOptions))
            return false;

        // Any non-null IGroupOptions matches, including a DateGroupOptions, since this class holds
        // nothing to compare.
        return true;
    }

    public void readElement( String element, String text, Attributes attributes, Map userData)
    {
    }

    public void save( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        out.writeStartElement( "PriteRio.GroupOptions", XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName( getClass().getName())));
        saveContents( out, context );
        out.writeEndElement( "PriteRio.GroupOptions");
    }

    public void save( XMLWriter out, String name, XMLSerializationContext context ) throws IOException
    {
        out.writeStartObjectElement( name, "2", this, context );
        saveContents( out, context );
        out.writeEndElement( name );
    }

    /**
     * Writes no children, so the saved element is empty; readElement and createMember expect
     * nothing back.
     */
    public void saveContents( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
    }

    public void startElement( String name, Map userData, Attributes attributes)
    {
    }

}
