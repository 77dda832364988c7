package com.dranetor.sdk.occa.report.application.audit;

import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.xml.sax.Attributes;

/**
 *
 * This is a serializable implementation of the IParameterInfo interface.
 *
 */
public class ParameterInfo implements IParameterInfo {
    /**
     * Keys are parameter names and values are Values objects. getParameterNames casts every key to
     * String.
     */
    private PropertyBag parameterInfo = new PropertyBag();

    /**
     * Creates an empty ParameterInfo object
     */
    public ParameterInfo() {
    }

    /**
     * Generates a ParameterInfo from an IParameterInfo object by copying the
     * current values of each of its parameters into the property bag.
     *
     * @param internalParameterInfo  Object to copy the values from.
     */
    private ParameterInfo(final IParameterInfo internalParameterInfo) {
        // Callers reach this only through create, which handles a null source.
        final Set<String> parameterNames = internalParameterInfo.getParameterNames();

        for (String name : parameterNames) {
            // Stores whatever the source returns for each name. This constructor makes no copy of
            // the Values.
            this.parameterInfo.put(name, internalParameterInfo.getCurrentValues(name));
        }
    }

    /**
     * Creates a new ParameterInfo from an existing IParameterInfo
     * @param internalParameterInfo  An existing IParameterInfo
     * @return A new ParameterInfo that is a replica of the passed in object.
     */
    public static ParameterInfo create(final IParameterInfo internalParameterInfo) {
        // A null source gives an empty ParameterInfo, never null.
        return (internalParameterInfo == null ? new ParameterInfo() : new ParameterInfo(internalParameterInfo));
    }


    /**
     * Gets the names of the parameters stored in the object.  It will never be null but may be empty
     *
     * @return  A set of the names of the parameters in the object.
     */
    public Set<String> getParameterNames() {

        // A new set is built on each call, so changing it does not change the stored parameters.
        final Set<String> parameterNames = new HashSet<String>();

        for (Object key : this.parameterInfo.keySet()) {
            // A key that is not a String would throw ClassCastException here.
            parameterNames.add((String)key);
        }

        return parameterNames;
    }

    /**
     * Gets the current values for the named parameter.
     *
     * @param parameterName  Name of the parameter to get the information for
     * @return  The information from the parameter
     */
    public Values getCurrentValues(final String parameterName) {
        return ((Values)parameterInfo.get(parameterName));
    }

    /**
     * Sets the current value of a named parameter.
     *
     * @param parameterName  The parameter name
     * @param values  The new values for named parameter.
     */
    public void setCurrentValues(final String parameterName, final Values values) {
        // Replaces any values already stored under the same name.
        parameterInfo.put(parameterName, values);
    }


    /////////////////////////////////////////////////////////////////
    // BEGIN XML serialization
    /////////////////////////////////////////////////////////////////
	public Object createMember(final String eleName, final Attributes attrs, final XMLSerializationContext ctxt, final Map<Object, Object> objState, final boolean[] bLoaded)
	{
        Object newObj = null;

        newObj = com.dranetor.xml.serialization.ClassFactory.createObject( attrs, ctxt, bLoaded );

        if (eleName.equals(XML_parameterInfo_map) ) {
            // The loaded bag replaces the current one whole. Entries set before loading are
            // discarded, not merged.
            this.parameterInfo = (PropertyBag)newObj;
        }

        return newObj;
	}

	public void startElement(final String eleName, final Map<Object, Object> objState, final Attributes attrs)
	{
	}

	public void endElement(final String eleName, final Map<Object, Object> objState)
	{
	}

	public void readElement(final String eleName, final String sVal, final Attributes attrs, final Map<Object, Object> objState)
	{
	}   // readElement

	public void save(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException {

        final String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());

        final Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(sTypeName, attrs);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTypeName);
    }   // save

	public void save(final XMLWriter writer, final String sTag, final XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }   // save

	public void saveContents(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException {
        // The whole bag is written as one nested object under the map tag. createMember looks for
        // that same tag to restore it.
        writer.writeObjectElement(this.parameterInfo, XML_parameterInfo_map, ctxt);
    }

    private static final String XML_parameterInfo_map = "ParameterInfo_map";

    /////////////////////////////////////////////////////////////////
    // END XML serialization
    /////////////////////////////////////////////////////////////////
}
