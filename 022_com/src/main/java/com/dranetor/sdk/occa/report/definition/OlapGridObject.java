package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The OLAP grid report object. Grids display data in rows, columns, and cells. Each cell is created by
 * an intersection between a row and column.
 * <p>
 * This class fully implements {@link IOlapGridObject IOlapGridObject} and inherits from
 * {@link ReportObject ReportObject}.
 */
public class OlapGridObject extends ReportObject
    implements IOlapGridObject, IClone
{
    //
    // Constructor using an existing object (copy constructor).
    //
    public OlapGridObject(IOlapGridObject src)
    {
        // Both constructors fix the kind to olapGrid before any copying.
        super.setKind(ReportObjectKind.olapGrid);
        // A null src fails with a NullPointerException. The copy is always deep.
        src.copyTo(this, true);
    }

    //
    // Constructor.
    //
    public OlapGridObject()
    {
        super.setKind(ReportObjectKind.olapGrid);
    }

    /**
     * Creates a copy of this object.
     * @param deepClone If true, clone copies complete object.
     * @return A copy of this object. The returned object must be cast before using.
     */
    @Override
    public Object clone(boolean deepClone)
    {
        IOlapGridObject olapGridObject = new OlapGridObject();
        this.copyTo((Object) olapGridObject, deepClone);
        return (olapGridObject);
    }

    /**
     * Copies one object to another.
     * @param destObject The object to copy to.
     * @param deepCopy Make a deep copy if true.
     */
    @Override
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // The base fields are copied before the type check. A destination that is not an
        // IOlapGridObject has already been changed when the exception is thrown.
        super.copyTo(destObject, deepCopy);

        if (!(destObject instanceof IOlapGridObject))
        {
            throw new ReportSDKClassCastException("CRSDK00002254");
        }
    }

    //
    // Function - createMember
    //
    // This is used by the Reports SDK for serialization. It is only intended for internal use by the 
    // Reports SDK.
    //
    @Override
    public Object createMember(
        String eleName,
        Attributes attrs,
        com.dranetor.xml.serialization.XMLSerializationContext ctxt,
        Map objState,
        boolean[] bLoaded)
    {
        // There are no members of its own, so every element is handled by ReportObject.
        return super.createMember(eleName, attrs, ctxt, objState, bLoaded);
    }

    @Override
    public void endElement(String eleName, Map objState) {}

    /**
     * Determines whether or not this <code>IOlapGridObject</code> object has the
     * contents specified by the <code>srcOlapGridObject</code> parameter.
     * <p>
     * This is only intended for internal use by the Reports SDK.
     * @param srcOlapGridObject A source <code>IOlapGridObject</code> object used
     * for comparison with this object.
     * @return <code>True</code> if this <code>IOlapGridObject</code> object has
     * the contents specified by <code>srcOlapGridObject</code>;
     * <code>False</code> otherwise.
     */
    @Override
    public boolean hasContent(Object srcOlapGridObject)
    {
        if (srcOlapGridObject == null)
        {
            return false;
        }

        if (!(srcOlapGridObject instanceof IOlapGridObject))
        {
            return false;
        }

        IOlapGridObject olapGridObject = (IOlapGridObject) srcOlapGridObject;

        // There are no fields of its own, so the content test is just the base test after the type
        // check.
        if (super.hasContent(olapGridObject) == false)
        {
            return false;
        }

        return true;
    }

    //
    // Function - readElement
    //
    // This is used by the Reports SDK for serialization. It is only intended for internal use by the
    // Reports SDK.
    //
    @Override
    public void readElement(
        String eleName,
        String sVal,
        Attributes attrs,
        Map objState)
    {
        super.readElement(eleName, sVal, attrs, objState);
    }

    //
    // Function- save
    //
    @Override
    public void save(
        XMLWriter writer,
        XMLSerializationContext ctxt)
        throws IOException
    {
        String sTypeName =
                XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The header type name comes from the runtime class. The element name is fixed.
        writer.writeStartElement("PriteRio.OlapGridObject", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.OlapGridObject");
    }

    //
    // Function- save
    //
    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
            throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    //
    // Function- saveContents
    //
    @Override
    public void saveContents(
        XMLWriter writer,
        XMLSerializationContext ctxt)
        throws IOException
    {
        // Only base contents are written. Nothing grid-specific is persisted.
        super.saveContents(writer, ctxt);
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {}
}
