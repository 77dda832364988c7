package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.DataDefinitionHelper;
import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.reports.common.ThreadLocaleInformation;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Represent a group name field.
 */
public class GroupNameField extends Field implements IGroupNameField
{
    //
    // Constructors - public/internal
    //

    /**
     * Constructs a GroupNameField from the specified IGroupNameField.
     * @param other
     */
    public GroupNameField(final IGroupNameField other)
    {
        other.copyTo(this, true);
    }

    /**
     * A new field is a string field with that type's default length. No group is attached until
     * setGroup, createMember or getGroup supplies one.
     */
    public GroupNameField()
    {
        FieldValueType eType = FieldValueType.stringField;
        setType(eType);
        setLength(FieldHelper.getFieldValueSize(eType));
    }
    //
    // Public methods
    //

    /**
     * @see IGroupNameField#clone(boolean)
     */
    public Object clone(boolean bDeep)
    {
        IGroupNameField copy = new GroupNameField();
        this.copyTo(copy, bDeep);
        return copy;
    }

    /**
     * @see IGroupNameField#copyTo(Object, boolean)
     */
    public void copyTo(Object copy, boolean bDeep)
    {
        super.copyTo(copy, bDeep);

        if (!(copy instanceof IGroupNameField))
        {
            throw new ReportSDKClassCastException("CRSDK00001931"); //$NON-NLS-1$
        }

        // Now perform copying
        IGroupNameField copyGroupNameField = (IGroupNameField) copy;

        //Deep copy the IGroup if requested, otherwise share it
        if (m_Group != null && bDeep)
        {
            // A deep copy gives the target its own clone of the group; a shallow copy, or a null
            // group, shares the reference.
            copyGroupNameField.setGroup((IGroup) m_Group.clone(bDeep));
        }else
        {
            copyGroupNameField.setGroup(m_Group);
        }
    }

    public Object createMember(String sTagName, Attributes attributes,
            XMLSerializationContext context, Map recordTable, boolean[] recon)
    {
        Object newMember = super.createMember(sTagName, attributes, context,
                recordTable, recon);

        // Only the Group element is kept here; every other member is handled by Field.
        if (sTagName.equals("Group") && newMember != null) //$NON-NLS-1$
        {
            m_Group = (IGroup) newMember;
        }
        return newMember;
    }

    /**
     * @see IGroupNameField#getFormulaForm()
     */
    public String getFormulaForm()
    {
        // Uses the product locale, so the formula form does not depend on a caller's locale.
        return makeName(FieldDisplayNameType.formulaName, ThreadLocaleInformation.GetProductLocale());
    }

    /**
     * @see IGroupNameField#getGroup()
     */
    public IGroup getGroup()
    {
    	// Never returns null, because a missing group is replaced by an empty Group. hasContent
    	// therefore attaches a group to both fields, and getValueTypeForFormatOption attaches one
    	// to this field.
    	if (m_Group == null)
    		m_Group = new Group();
        return m_Group;
    }

    /**
     * @see FieldKind#groupNameField
     */
    public FieldKind getKind()
    {
        return FieldKind.groupNameField;
    }

    /**
     * @see IGroupNameField#getIsPrintTime
     */
    public boolean getIsPrintTime()
    {
        return true;
    }

    /**
     * @see IField#getLongName(Locale)
     */
    public String getLongName(Locale locale)
    {
        return makeName(FieldDisplayNameType.longName, locale);
    }

    /**
     * @see IField#getShortName(Locale)
     */
    public String getShortName(Locale locale)
    {
        return makeName(FieldDisplayNameType.shortName, locale);
    }

    /**
     * @see IGroupNameField#hasContent(Object)
     */
    public boolean hasContent(Object object)
    {
        if (object == null)
        {
            return false;
        }

        if (!(object instanceof IGroupNameField))
        {
            return false;
        }

        final IGroupNameField groupNameField = (IGroupNameField) object;

        if (!super.hasContent(groupNameField))
        {
            return false;
        }

        // compare group
        if (!CloneUtil.hasContent(getGroup(), groupNameField.getGroup()))
        {
            return false;
        }

        return true;
    }

    /**
     * Return a string identifying a group name field.
     * 
     * @param nameType
     *            enumerated value specifying the long, short or formula name
     *            type
     * @param locale
     *            local used for rendering the name; only applicable for name
     *            types other than formula
     */
    private String makeName(FieldDisplayNameType nameType, Locale locale)
    {
        // Reads m_Group directly rather than through getGroup(), so building a name never creates
        // a group. With no group or no condition field, every name is the empty string.
        if (m_Group == null)
        {
            return ""; //$NON-NLS-1$
        }

        IField conditionField = m_Group.getConditionField();
        if (conditionField == null)
        {
            return ""; //$NON-NLS-1$
        }

        String displayName = conditionField.getDisplayName(nameType, locale);

        final String LB = " ("; //$NON-NLS-1$
        final String LQ = ", \""; //$NON-NLS-1$
        final char RQ = '\"';
        final char RB = ')';

        /*
         * Formula names are of the form "GroupName (<fieldname>)" or
         * "GroupName (<fieldname>, "<optionname>")". Other name types use the
         * localized group name text followed by " (<fieldname>)".
         */
        final StringBuilder sb = new StringBuilder();

        if (nameType.equals(FieldDisplayNameType.formulaName))
        {
            sb.append("GroupName"); //$NON-NLS-1$
            sb.append(LB);
            sb.append(displayName);

            //Append the date condition of the group as option name, if any.
            FieldValueType valueType = conditionField.getType();
            // m_Group is non-null here, and makeOptionName depends on that.
            String optionName = makeOptionName(valueType);
            if (optionName != null && optionName.length() > 0)
            {
                sb.append(LQ);
                sb.append(optionName);
                sb.append(RQ);
            }
            sb.append(RB);
        } else
        {
            // Non-formula names use localized resource text and never carry the option part.
            String groupName = SDKResourceManager.getString("Str_GroupName",
                    locale);
            sb.append(groupName);
            sb.append(LB);
            sb.append(displayName);
            sb.append(RB);
        }

        return sb.toString();
    }

    /**
     * @param valueType
     * @return Return the option type of the group.
     */
    private String makeOptionName(FieldValueType valueType)
    {
        // Only value codes 9, 10 and 15 with date group options give an option name. Otherwise
        // null is returned and the formula name has no option part, e.g. "GroupName (X)".
        switch (valueType.value())
        {              
            case FieldValueType._dateField :
            case FieldValueType._timeField :
            case FieldValueType._dateTimeField :
                IGroupOptions groupOpt = m_Group.getOptions();
                if (groupOpt instanceof IDateGroupOptions)
                {
                    IDateGroupOptions dateOpt = (IDateGroupOptions) groupOpt;
                    DateCondition dateCondition = dateOpt.getDateCondition();
                    return DataDefinitionHelper
                            .getDateConditionFormula(dateCondition);
                }
                break;
            default :
                return null;
        }
        return null;
    }

    public void readElement(String sTagName, String sNodeValue,
            Attributes attributes, Map recordTable)
    {
        super.readElement(sTagName, sNodeValue, attributes, recordTable);
    }

    /**
     * @see IGroupNameField#save(XMLWriter, XMLSerializationContext)
     */
    public void save(XMLWriter writer, XMLSerializationContext context)
            throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass()
                .getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.GroupNameField", attrs); //$NON-NLS-1$
        saveContents(writer, context);
        writer.writeEndElement("PriteRio.GroupNameField"); //$NON-NLS-1$
    }

    /**
     * @see IGroupNameField#save(XMLWriter, String, XMLSerializationContext)
     */
    public void save(XMLWriter writer, String sTag,
            XMLSerializationContext context) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(sTag);
    }

    /**
     * @see IGroupNameField#saveContents(XMLWriter, XMLSerializationContext)
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context)
            throws IOException
    {
        super.saveContents(writer, context);

        // The group is written after the base content, under the Group tag that createMember reads
        // back.
        writer.writeObjectElement((IXMLSerializable) m_Group, "Group", context); //$NON-NLS-1$
    }

    /**
     * @see IGroupNameField#setGroup(IGroup)
     */
    public void setGroup(IGroup group)
    {
    	m_Group = group;
    }
    
    /**
     * Retrieves the value type used for format options.
     * If the group has a condition field, its type is returned; otherwise
     * the type of this group name field is returned.
     */
	public FieldValueType getValueTypeForFormatOption()
    {
        // Without a condition field this returns the field's own type, which is a string by
        // default.
        IGroup aGroup = getGroup();
        if (aGroup.getConditionField() != null){
        	return aGroup.getConditionField().getType();
        }
        return getType();
    } 

    //
    // Fields
    //

    /**
     * Group associated with this group name field.
     */
    private IGroup m_Group = null;
}
