/*
 * Extends Table with a list of parameter fields, adding parameter handling on top of each
 * inherited copy, compare and XML step. Each override first calls the Table version, then deals
 * with the "Parameters" element. getParameters creates the list lazily, but setParameters and
 * copyTo can store null again, and copyTo and saveContents read the field directly.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.AncestorLink;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class Procedure
    extends Table
    implements IProcedure, IClone
{
    public Procedure(IProcedure src)
    {
        // Builds the copy by having the source deep-copy itself into this new, empty object.
        src.copyTo(this, true);
    }

    public Procedure()
    {
    }

    public Object clone(boolean deepCopy)
    {
        IProcedure newObj = new Procedure();
        copyTo(newObj, deepCopy);
        return newObj;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
        // The Table state is copied before the IProcedure type check below.
        super.copyTo(destObject, deepCopy);
        if( !(destObject instanceof IProcedure) )
            throw new ReportSDKClassCastException( "CRSDK00001964");
        IProcedure destProcedure = (IProcedure)destObject;
        if (m_Parameters != null)
        {
            // The source list is copied into the destination's own list, which getParameters
            // creates if it is missing, with an AncestorLink built from destProcedure.
            m_Parameters.copyTo(destProcedure.getParameters(), deepCopy, new AncestorLink( destProcedure ));
        }
        else
        {
            // A source with no list leaves the destination with a null list, not an empty one.
            destProcedure.setParameters(null);
        }
    }

    public Object createMember(String eleName, Attributes attributes, XMLSerializationContext context, Map objState, boolean[] requireReadCalls)
    {
        // Table builds the child first; only the object for "Parameters" is also kept as the list,
        // and a null result leaves the current list unchanged.
        Object obj = super.createMember(eleName, attributes, context, objState, requireReadCalls);
        if (eleName.equals("Parameters"))
        {
            if (obj != null)
                m_Parameters = (Fields)obj;
        }
        return obj;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public Fields<IParameterField> getParameters()
    {
        // Lazy creation means this method never returns null.
        if (m_Parameters == null)
        {
            m_Parameters = new Fields<IParameterField>();
        }
        return m_Parameters;
    }

    public boolean hasContent(Object cloneFrom)
    {
        if (cloneFrom == null)
            return false;
        if( !(cloneFrom instanceof IProcedure) )
            return false;
        IProcedure src = (IProcedure)cloneFrom;
        if (!super.hasContent(src))
            return false;
        // Calling getParameters on this side creates an empty list if none is set, so the
        // comparison is never made on a null receiver.
        if(!getParameters().hasContent(src.getParameters()))
            return false;
        return true;
    }

    public void readElement(String eleName, String sVal, Attributes attributes, Map objState)
    {
        super.readElement(eleName, sVal, attributes, objState);
    }

    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties cmPAttributes = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The element is named by the fixed string "PriteRio.Procedure"; sTypeName is used only to
        // get the header attributes.
        writer.writeStartElement("PriteRio.Procedure", cmPAttributes);
        saveContents(writer, context);
        writer.writeEndElement("PriteRio.Procedure");
    }

    public void save(XMLWriter writer, String tag, XMLSerializationContext context)
        throws IOException
    {
        writer.writeStartObjectElement(tag, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        super.saveContents(writer, context);
        // Writes the field itself rather than calling getParameters, so saving does not create an
        // empty list.
        writer.writeObjectElement(m_Parameters, "Parameters", context);
    }

    public void setParameters(Fields<IParameterField> parameters)
    {
        m_Parameters = parameters;
    }

    public void startElement(String eleName, Map objState, Attributes attributes)
    {
    }
    private Fields<IParameterField> m_Parameters;
}
