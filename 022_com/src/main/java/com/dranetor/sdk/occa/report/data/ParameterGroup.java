package com.dranetor.sdk.occa.report.data;

import com.torvevia.prompting.objectmodel.common.IParameterGroupBase;
import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.definition.ITranslatable;
import com.dranetor.sdk.occa.report.definition.ITranslatableResource;
import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.xml.sax.Attributes;

/**
 * A named group of parameter fields, identified by a UUID, that serializes to XML and exposes its
 * prompt text as its only translatable string.
 */
public class ParameterGroup implements IParameterGroup, ITranslatable, IXMLSerializable, ITranslatableResource
{
    /** 
    * Construct a new Cascading group
    *
    * @param title the title
    * @param promptText the prompt text
    * @return a new cascading group
    */
    public static IParameterGroup makeCascadingParameterGroup(String title, String promptText)
    {
        // Each call gets a new random UUID, so two groups built with the same title and prompt are
        // still distinct. The group starts with no parameters and is not mutually exclusive.
        return new ParameterGroup(IParameterGroupBase.GroupType.Cascading, UUID.randomUUID(), title, promptText, false, null);
    }

    /** 
     * Construct a new Boolean group
     *
     * @param title the title
     * @param promptText the prompt text
     * @param mutuallyExclusive if the Boolean parameters in the group are mutually exclusive
     * @return a new boolean group
     */
    public static IParameterGroup makeBooleanParameterGroup(String title, String promptText, boolean mutuallyExclusive)
    {
        // Each call gets a new random UUID. The mutually exclusive flag is stored exactly as
        // passed.
        return new ParameterGroup(IParameterGroupBase.GroupType.Boolean, UUID.randomUUID(), title, promptText, mutuallyExclusive, null);
    }
    
    /** 
     * Construct a new group
     *
     * @param groupType the group type
     * @param uuid The group's UUID.
     * @param title the title.
     * @param promptText the prompt text.
     * @param mutuallyExclusive if the Boolean parameters in the group are mutually exclusive.
     * @param parameters the list of parameters in the group. This list can be null or not.
     * @return a new group
     */
    public static IParameterGroup makeParameterGroup(IParameterGroupBase.GroupType groupType, UUID uuid, String title, String promptText, boolean mutuallyExclusive, List<IParameterField> parameters)
    {
        // The UUID is kept as given. It must be non-null before getId or saveContents runs,
        // because both call toString on it.
        return new ParameterGroup(groupType, uuid, title, promptText, mutuallyExclusive, parameters);        
    }

    /** 
     * Construct a new empty group.
     */
    public ParameterGroup()
    {
        
    }
    
    /** 
     * Construct a new group
     *
     * @param groupType the group type
     * @param uuid The group's UUID.
     * @param title the title.
     * @param promptText the prompt text.
     * @param mutuallyExclusive if the Boolean parameters in the group are mutually exclusive.
     * @param parameters the list of parameters in the group. This list can be null or not.
     */
    protected ParameterGroup(IParameterGroupBase.GroupType groupType, UUID uuid, String title, String promptText, boolean mutuallyExclusive, List<IParameterField> parameters)
    {
        this.groupType = groupType;
        this.uuid = uuid;
        this.title = title;
        this.promptText = promptText;
        this.mutuallyExclusive = mutuallyExclusive;
        // The fields are copied into the group's own list, so later changes to the caller's list
        // do not reach the group. A null list leaves the group empty.
        if (parameters != null) {
            this.parameters.addAll(parameters);
        }
    }
    
    public final IParameterGroupBase.GroupType getGroupType()
    {
        return this.groupType;
    }
    
    /**
     * Get the group's UUID.
     */
    public final UUID getUUID()
    {
        return this.uuid;
    }
    
    /**
     * Get the id of the group. This equals getUUID().toString().
     */
    public final String getId()
    {
        // This is the standard hyphenated UUID text, which is the same string that saveContents
        // writes under the UUID tag.
        return getUUID().toString();
    }
    
    /**
     * Get the group's title.
     */
    public final String getTitle()
    {
        return this.title;
    }
    
    /**
     * Set the group's title.
     */
    public final void setTitle(String title)
    {
        this.title = title;
    }
    
    /**
     * Get the group's prompt text.
     */
    public final String getPromptText()
    {
        return this.promptText;
    }
    
    /**
     * Set the group's prompt text
     */
    public final void setPromptText(String promptText)
    {
        this.promptText = promptText;
    }
    
    /**
     * Set if the Boolean parameters of this group are mutually exclusive.
     * 
     * @param mutuallyExclusive
     */
    public final void setMutuallyExclusive(boolean mutuallyExclusive)
    {
        this.mutuallyExclusive = mutuallyExclusive;
    }
    
    /**
     * Get if the Boolean parameters of this group are mutually exclusive.
     * @return true iff the Boolean parameters of this group are mutually exclusive.
     */
    public final boolean isMutuallyExclusive()
    {
        return this.mutuallyExclusive;
    }

    /**
     * Get the group's list of parameter fields.
     */
    public List<IParameterField> getParameters()
    {
        // Returns the live internal list, not a copy. Adds made through it skip the duplicate
        // check in addParameterField.
        return this.parameters;
    }
    
    /**
     * Set the group's list of parameter fields.
     *
     * @param parameters the new parameter fields.
     */
    public void setParameters(List<IParameterField> parameters)
    {
        // The elements are copied rather than the list reference being kept, so the field stays
        // the same final list object. A null argument empties the group.
        this.parameters.clear();
        if (parameters != null)
        {
            this.parameters.addAll(parameters);          
        }
    }
 
    /**
     * Remove an existing IParameterField from the group.
     * 
     * @param paramField the parameter field to remove. The formula form must match one of the parameters in the group.
     * @return true if paramField has been removed and false otherwise.
     */
    public boolean removeParameterField(IParameterField paramField)
    {
        // Matching is by formula form, not by identity. Only the first match is removed.
        int index = findParameterField(paramField);
        if (index < 0) {
            return false;
        }
        
        this.parameters.remove(index);
        return true;
    }
    
    /**
     * Add a new IParameter field at a give index in the group.
     * 
     * @param addIndex the index at which the parameter should be added in the 
     * group. If the index is out of bounds (index &lt; 0 || index &gt; this.parameter.size()) 
     * then the parameter is added at the end of the list.
     * @param paramField the parameter field to add
     * 
     * @throws ReportSDKIllegalArgumentException if the ParameterField is already contained in the group.
     * @see com.dranetor.sdk.occa.report.data.IParameterGroup#addParameterField
     */
    public void addParameterField(int addIndex, IParameterField paramField)
    {
        int pIndex = findParameterField(paramField); 

        // A field whose formula form equals one already in the group is rejected, even if it is a
        // different object.
        if (pIndex >= 0)
        { 
            throw new ReportSDKIllegalArgumentException("CRSDK00001956", 
                    "ParameterField already exists in the group at index " + pIndex);
        }
        
        // Any index outside 0..size appends at the end. For example, with 3 fields, an index of -1
        // or 7 becomes 3.
        if (addIndex < 0 || addIndex > parameters.size()) {
            addIndex = parameters.size();
        }
            
        this.parameters.add(addIndex, paramField);     
    }
    
    /**
     * Every child element produces an object through ClassFactory. Only those under the parameters
     * tag are appended, in document order. Other objects are returned but not kept.
     */
    public Object createMember(String eleName, Attributes attributes, XMLSerializationContext context, Map objState, boolean[] requireReadCall)
    {
        Object newObject = ClassFactory.createObject(attributes, context, requireReadCall);

        if (eleName.equals(XML_PARAMETERGROUP_PARAMETERS))
        {
            if (newObject != null)
            {
                // An object read under this tag must implement IParameterField, or the cast throws
                // ClassCastException.
                this.parameters.add((IParameterField) newObject);
            }
        }
        return newObject;
    }

    public void endElement(String eleName, Map objState)
    {
        // no-op
    }

    /**
     * Each tag is matched on its own, so elements may arrive in any order and unknown tags are
     * ignored. A malformed UUID or an unknown group type name throws IllegalArgumentException. Any
     * value other than "true" (case ignored) reads as false.
     */
    public void readElement(String eleName, String val, Attributes attributes, Map objState)
    {
        if (eleName.equals(XML_PARAMETERGROUP_UUID))
        {
            this.uuid = UUID.fromString(val);            
        }
        if (eleName.equals(XML_PARAMETERGROUP_TITLE))
        {
            this.title = val;
        }
        if (eleName.equals(XML_PARAMETERGROUP_PROMPTTEXT))
        {
            this.promptText = val;
        }
        if (eleName.equals(XML_PARAMETERGROUP_GROUPTYPE))
        {
            this.groupType = IParameterGroupBase.GroupType.valueOf(val);
        }
        if (eleName.equals(XML_PARAMETERGROUP_MUTUALLYEXCLUSIVE))
        {
            this.mutuallyExclusive = Boolean.parseBoolean(val);
        }
    }

    public void startElement(String eleName, Map objState, Attributes attributes)
    {
        // no-op
    }

    /**
     * The element name comes from the runtime class, so a subclass is written under its own type
     * name.
     */
    public void save(XMLWriter xmlwriter, XMLSerializationContext context)
    throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        xmlwriter.writeStartElement(sTypeName, attrs);
        saveContents(xmlwriter, context);
        xmlwriter.writeEndElement(sTypeName);
    }

    public void save(XMLWriter xmlwriter, String tagName, XMLSerializationContext context)
    throws IOException
    {
        xmlwriter.writeStartObjectElement(tagName, "2", this, context);
        saveContents(xmlwriter, context);
        xmlwriter.writeEndElement(tagName);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
        // Each of these tags must match one that readElement handles, or the value is lost on
        // reload.
        writer.writeTextElement(XML_PARAMETERGROUP_UUID, this.uuid.toString(), null); 
        writer.writeEnumElement(XML_PARAMETERGROUP_GROUPTYPE, groupType, null);
        writer.writeTextElement(XML_PARAMETERGROUP_TITLE, this.title, null); 
        writer.writeTextElement(XML_PARAMETERGROUP_PROMPTTEXT, this.promptText, null); 
        writer.writeBooleanElement(XML_PARAMETERGROUP_MUTUALLYEXCLUSIVE, this.mutuallyExclusive, null);
        
        for (IParameterField paramField : this.parameters)
        {
            // Every member must be a ParameterField instance, or saving throws ClassCastException.
            writer.writeObjectElement((ParameterField)paramField, XML_PARAMETERGROUP_PARAMETERS, context);
        }
    }

    public Object clone(boolean isDeepCopy)
    {
        ParameterGroup paramGroup = new ParameterGroup();        
        copyTo(paramGroup, isDeepCopy);
        return paramGroup;
    }

    public void copyTo(Object copyTo, boolean isDeepCopy)
    {
        // A destination that is not a ParameterGroup throws ClassCastException before anything is
        // copied.
        ParameterGroup destPG = (ParameterGroup) copyTo;
            
        destPG.groupType = this.groupType;
        destPG.title = this.title;
        destPG.promptText = this.promptText;
        destPG.uuid = this.uuid;
        destPG.mutuallyExclusive = this.mutuallyExclusive;
        // The destination keeps its own list but holds the same field objects as this group, so
        // the two groups share IParameterField instances.
        destPG.parameters.clear();
        destPG.parameters.addAll(this.parameters);
    }

    /**
     * Compares UUID, type, title, prompt text, parameters and the exclusivity flag. Returns false
     * for null or for any object that is not a ParameterGroup.
     */
    public boolean hasContent(Object cloneFrom)
    {
        if (cloneFrom == null)
        {
            return false;
        }
        if (!(cloneFrom instanceof ParameterGroup))
        {
            return false;
        }
        ParameterGroup pg = (ParameterGroup) cloneFrom;
        
        if (!CloneUtil.equalObjects(this.uuid, pg.uuid))
        {
            return false;
        }
        
        if (this.groupType != pg.groupType)
        {
            return false;
        }
        
        if (!CloneUtil.equalStrings(title, pg.title))
        {
            return false;
        }
        
        if (!CloneUtil.equalStrings(promptText, pg.promptText))
        {
            return false;
        }
        
        if (!CloneUtil.hasContent(this.parameters, pg.parameters))
        {
            return false;
        }

        if (mutuallyExclusive != pg.mutuallyExclusive)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Find the given IParameterField in the group
     * 
     * @param paramField
     * @return -1 if the parameter field is not in the group, otherwise the parameter index in the group
     */
    private int findParameterField(IParameterField paramField)
    {
        // This is a linear scan. Both paramField and each member must return a non-null formula
        // form, or equals throws NullPointerException.
        for (int i = 0; i < this.parameters.size(); i++)
        {
            if (paramField.getFormulaForm().equals(this.parameters.get(i).getFormulaForm())) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * This is the only translatable string id this class handles.
     */
    private static final TranslatableStringId ID_PROMPT_TEXT = new TranslatableStringId("PromptText"); //$NON-NLS-1$
    
    public List<TranslatableStringId> getTranslatableStringIds()
    {
        // A new list is built on every call, so callers may modify it freely.
        List<TranslatableStringId> result = new ArrayList<TranslatableStringId>();
        result.add(ID_PROMPT_TEXT);
        return result;
    }

    public String getTranslatableString(TranslatableStringId id)
    {
        // Any other id returns null, and setTranslatableString ignores it.
        if (ID_PROMPT_TEXT.equals(id))
        {
            return this.getPromptText();
        }
        else
        {
            return null;
        }
    }

    public void setTranslatableString(TranslatableStringId id, String newText)
    {
        if (ID_PROMPT_TEXT.equals(id))
        {
            this.setPromptText(newText);
        }
    }

    public String getTranslatableStringLabelResourceID(TranslatableStringId id)
    {
        if (ID_PROMPT_TEXT.equals(id))
        {
            return "Label_ParameterGroup_PromptText";
        }
        else
        {
            return null;
        }
    }

    public IClone getTranslatableObject()
    {
        return (IClone)this;
    }

    public String getImageKey()
    {
        return "prompt_group_small.png";
    }

    // member variables    
    private UUID uuid;
    private String title;
    private String promptText;
    private IParameterGroupBase.GroupType groupType;    
    private boolean mutuallyExclusive;

    private final ClonableList<IParameterField> parameters = new ClonableList<IParameterField>();

    // xml tag names
    private static final String XML_PARAMETERGROUP_UUID = "UUID";
    private static final String XML_PARAMETERGROUP_TITLE = "Title";
    private static final String XML_PARAMETERGROUP_PROMPTTEXT = "PromptText";
    private static final String XML_PARAMETERGROUP_GROUPTYPE = "GroupType";
    private static final String XML_PARAMETERGROUP_PARAMETERS = "ParameterGroup_Parameters";
    private static final String XML_PARAMETERGROUP_MUTUALLYEXCLUSIVE = "MutuallyExclusive";
}
