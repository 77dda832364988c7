/*
 * Maps each prompt's UUID to its list of current values, tagged with a resolve type, and carries
 * that map to and from XML. It is filled either from a collection of prompts or while XML is read.
 * When reading, readElement takes the resolve type and each key's text, createMember builds each
 * value object, and a pair is stored once both halves are present. saveContents writes the resolve
 * type and then a key element followed by a value element for each entry, which is the order the
 * reader needs. Equality and hashing cover both the map entries and the resolve type.
 */
package com.torvevia.prompting.objectmodel.runtime;

import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.IPromptValue.IPromptValueList;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.xml.sax.Attributes;

public class ResolveParamPromptingInfo extends java.util.HashMap<UUID, IPromptValueList>
implements IPromptValue.IPromptUUIDToValuesMap
{

    /**
     * readElement parses this with Enum.valueOf, which needs the exact constant name, so renaming
     * a constant stops XML that uses the old name from loading.
     */
    public enum ResolveType
    {
        setReportValues,
        setPersonalizedValues
    };

    //properties
    private ResolveType resolveType;

    //XML
    private static final String XML_RESOLVE_TYPE = "resolveType";
    private static final String XML_PROMPTUUIDTOVALUEMAP_KEY = "key";
    private static final String XML_PROMPTUUIDTOVALUEMAP_VALUE = "value";


    // temporary properties
    private UUID key = null;
    /**
     * key and value hold a half-read entry between parser callbacks; they are left out of equals
     * and hashCode and go back to null after each pair is stored.
     */
    private IPromptValueList value = null;

    //Default, the default is setReportValues
    public ResolveParamPromptingInfo()
    {
        resolveType = ResolveType.setReportValues;
        key = null;
        value = null;

    }

    //creating ResolveParamPromptingInfo from IPromptInfo list
    public ResolveParamPromptingInfo(
            ResolveType resolveType,
            java.util.Collection<IPromptInfo> prompts)
    {
        this.resolveType = resolveType;
        for (IPromptInfo prompt : prompts)
        {
            // A repeated UUID overwrites the earlier entry, so the last prompt wins; a null
            // collection throws NullPointerException in the loop.
            put(prompt.getUUID(), prompt.getCurrentValues());
        }
    }

    /**
     * @return resolveType
     *         please see {@link com.torvevia.prompting.objectmodel.runtime.ResolveParamPromptingInfo.ResolveType}
     **/
    public ResolveType getResolveType()
    {
        return resolveType;
    }

    /*
     * look for Prompt Value List
     */

    public Object createMember(String eleName, Attributes attrs,XMLSerializationContext ctxt,Map<Object, Object> objState,boolean[] loaded)
    {
        // Every child object element is built here, but only one named value is kept as a map
        // value; any other object is returned to the framework without being stored.
        Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);

        if(eleName.equals(XML_PROMPTUUIDTOVALUEMAP_VALUE))
        {
            value = (IPromptValueList)newObject;
        }

        // Pairs the value with the key parsed earlier by readElement, so each key element must
        // come before its value element, as saveContents writes them. Example: key text for UUID
        // u, then value list L, gives put(u, L).
        if(key != null && value != null)
        {
            put(key,value);
            // Clearing both means the next pair starts fresh, and a later value is not joined to
            // an earlier key.
            key = null;
            value = null;
        }

        return newObject;
    }

    public void endElement(String eleName,Map<Object, Object> objState)
    {

    }

    /*
     * Look for key and resolve type
     */

    public void readElement(String eleName, String val, Attributes attrs,Map<Object, Object> objState)
    {
        if(eleName.equals(XML_RESOLVE_TYPE))
        {
            // Enum.valueOf throws IllegalArgumentException unless the text is exactly
            // setReportValues or setPersonalizedValues.
            resolveType = Enum.valueOf(ResolveType.class, val);
        }
        else if(eleName.equals(XML_PROMPTUUIDTOVALUEMAP_KEY))
        {
            // UUID.fromString throws IllegalArgumentException on malformed text.
            key = UUID.fromString(val);
        }
    }

    /*
     * Save the Object to XML ( <save>, <saveContents> )
     */

    public void save(XMLWriter writer, XMLSerializationContext ctxt)throws IOException
    {
        // The element name comes from the runtime class, so a subclass writes its own type name.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);

    }

    public void save(XMLWriter writer, String tag , XMLSerializationContext ctxt)throws IOException
    {
        // Opens an element under the caller's tag, with "2" passed to the writer unchanged; the
        // contents are the same as for the other save.
        writer.writeStartObjectElement(tag, "2", this, ctxt);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        //Insert resolveType in XML
        writer.writeEnumElement(XML_RESOLVE_TYPE, resolveType, null);

        //Write each PromptValuesValuesList as object and a key corresponding to PromptUniversalID

        for (java.util.Map.Entry<UUID, IPromptValueList> entry : entrySet())
        {
            //Write the UUID as string
            writer.writeTextElement(XML_PROMPTUUIDTOVALUEMAP_KEY,entry.getKey().toString(), null);
            // Each value is written straight after its key; entries follow HashMap iteration
            // order, which is not fixed.
            writer.writeObjectElement(entry.getValue(), XML_PROMPTUUIDTOVALUEMAP_VALUE, ctxt);
        }
    }

    public void startElement(String eleName,Map<Object, Object> objState,Attributes attrs)
    {

        return;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the map's hash of its entries and folds in resolveType with the multiplier
        // 31, matching equals, which compares both.
        int result = super.hashCode();
        result = prime * result + ((resolveType == null) ? 0 : resolveType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // HashMap.equals compares the entries first, so two maps with equal entries but different
        // resolve types are still told apart below.
        if (!super.equals(obj))
            return false;
        // A plain HashMap with the same entries is not equal to this; super.equals has already
        // returned false for null.
        if (getClass() != obj.getClass())
            return false;
        ResolveParamPromptingInfo other = (ResolveParamPromptingInfo) obj;
        if (resolveType == null) {
            if (other.resolveType != null)
                return false;
        } else if (!resolveType.equals(other.resolveType))
            return false;
        return true;
    }

}
