package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 *  Implements the public interface <code>IGroupNameField</code>.
 */
public class GroupNameField extends Field implements IGroupNameField
{ // class
    /**
     *  Details of the group
     */
    private IGroup group = null;

    /**
     *  Constructs a GroupNameField  object
     *  @param f The field to clone from.
     */
    public GroupNameField( IGroupNameField f)
    {
        // copy contents of the argument to this newly created object
        ((IClone) f).copyTo( this, true);
    }

    /**
     *  Constructs a GroupNameField  object
     *  Default constructor.
     */
    public GroupNameField() // default constructor
    {
        // A group name field starts as a string field with the default length FieldHelper gives
        // for that type.
        FieldValueType def = FieldValueType.stringField;
        setType( def);
        setLength( FieldHelper.getFieldValueSize( def));
    }

    /**
     *  Creates a deep or shallow clone of this object.
     *
     *  @param deep If true, creates a deep copy, otherwise a shallow copy is made.
     *  @return A clone of the target object.
     */
    public Object clone( boolean deep) // from IClone
    {
        // create a new object and fill its data members from this object
        GroupNameField imp = new GroupNameField();
        copyTo( imp, deep);
        return imp;
    } // clone

    /**
     *  Copy data from this object to the target object.
     *
     *  @param target Where to copy this object.
     *  @param deep If true, creates a deep copy, otherwise a shallow copy is made.
     */
    public void copyTo( Object target, boolean deep) // from IClone
    { // copyTo
        // Base members are copied before the target type is checked.
        super.copyTo( target, deep);

        // check if the target object is of proper class
        if ( ! (target instanceof IGroupNameField))
            throw new ClassCastException();

        // complete the action -- set all the data members of the target object
        IGroupNameField imp = (IGroupNameField) target;

        // A deep copy clones the group; a shallow one shares the same IGroup instance with the
        // target.
        if ( this.group != null && deep)
            imp.setGroup( (IGroup) ((IClone) this.group).clone( deep));
        else
            imp.setGroup( this.group);
    } // copyTo

    public Object createMember( String name, Attributes attributes, XMLSerializationContext context, Map userData, boolean[] deferred)
    {
        // Only a "Group" member is kept, assigned directly; other created objects are still
        // returned for the parser to fill.
        Object obj = ClassFactory.createObject( attributes, context, deferred);

        if ( name.equals( "Group") && obj != null)
            this.group = (IGroup) obj;

        return obj;
    }

    public void endElement( String name, Map userData)
    {
    }

    /**
     *  Get the Formula form of the field name.
     *  @return The formula text
     */
    public String getFormulaForm()
    {
        // The formula form always uses the default locale. For example, a condition field with
        // formula name N and date condition text D gives GroupName (N, "D").
        return buildDisplayName( FieldDisplayNameType.formulaName, Locale.getDefault());
    }

    /**
     *  Get the field group.
     *  @return The IGroup object of the field.
     */
    public IGroup getGroup()
    {
        // make sure the group is not null
        if ( this.group == null)
            this.group = new Group();

        // Because of the lazy creation above this never returns null, but a call on a field with
        // no group leaves an empty Group in place, which saveContents then writes.
        return this.group;
    }

    /**
     *  Get the kind of field.  This will always return
     *  FieldKind.groupNameField.
     *  @return FieldKind.groupNameField
     */
    public FieldKind getKind()
    {
        return FieldKind.groupNameField;
    }

    public boolean getIsRecurring()
    {
        return true; // group name field is always recurring
    }

    /**
     *  Gets the long name of the field -- used by GUI.
     *  @param locale Locale parameter for getting the right language.
     *  @return The long name of the field
     */
    public String getLongName( Locale locale)
    {
        return buildDisplayName( FieldDisplayNameType.longName, locale);
    }

    /**
     *  Gets the short name of the field
     *  @param locale Optional Locale parameter for getting the right language.
     *  @return The short name of the field
     */
    public String getShortName( Locale locale) // virtual from Field
    {
        return buildDisplayName( FieldDisplayNameType.shortName, locale);
    }

    /**
     *  Check if all the attributes of the other object are the same.
     *  @param other The field to compare.
     *  @return True if all data members match, otherwise False.
     */
    public boolean hasContent( Object other)
    { // hasContent
        if ( other == null)
            return false;

        if ( ! (other instanceof IGroupNameField))
            return false;

        IGroupNameField that = (IGroupNameField) other;

        if ( ! super.hasContent( that))
            return false;

        // Calling getGroup here gives this object an empty Group if it had none, so the comparison
        // can change this object.
        if ( ! CloneUtil.hasContent( this.getGroup(), that.getGroup()))
            return false;

        return true;
    } // hasContent

    /**
     *  Build a formatted name from components
     */
    private String buildDisplayName( FieldDisplayNameType nameType, Locale locale)
    {
        // Reads this.group directly, not getGroup, so building a name never creates a group.
        // Without a group or a condition field every name form is the empty string.
        String defaultReturn = "";

        // get the condition field of the group
        if ( this.group == null)
            return defaultReturn;

        IField condField = this.group.getConditionField();
        if ( condField == null)
            return defaultReturn;

        String shortName = condField.getDisplayName( nameType, locale);

        // assemble the name
        final String GROUPNAME = "GroupName";
        String OPENPAREN = " (";
        String COMMA_OPENQUOTE = ", \"";
        String CLOSEQUOTE = "\"";
        String CLOSEPAREN = ")";

        StringBuffer returnVal = new StringBuffer();

        // Only the formula form uses the fixed word GroupName and may carry a date condition. The
        // long and short forms use the localized Str_GroupName resource followed by " (N)".
        if ( nameType.equals( FieldDisplayNameType.formulaName))
        { // if formula name type
            returnVal.append( GROUPNAME);

            returnVal.append( OPENPAREN);

            returnVal.append( shortName);

            // see if there are additional parameters we need to set (like for date)
            String dateCondText = getDateConditionText( condField.getType());
            // Null or empty date text adds nothing, giving GroupName (N).
            if ( dateCondText != null && dateCondText.length() > 0) // need to fill in date text
            {
                returnVal.append( COMMA_OPENQUOTE);
                returnVal.append( dateCondText);
                returnVal.append( CLOSEQUOTE);
            }

            returnVal.append( CLOSEPAREN);
        }
        else // not formula name type
        {
            returnVal.append( SDKResourceManager.getString( "Str_GroupName", locale));

            returnVal.append( OPENPAREN);

            returnVal.append( shortName);

            returnVal.append( CLOSEPAREN);
        }

        return returnVal.toString();
    }

    /**
     *  Get the date condition text from the group options for date and time types
     */
    private String getDateConditionText( FieldValueType type)
    {
        // Precondition: this.group is non-null, as buildDisplayName, the only caller, ensures.
        // Only type values 9, 10 and 15 look for a date condition.
        switch ( type.value())
        {
            case 9:
            case 10:
            case 15:
            {
                IGroupOptions options = this.group.getOptions();
                // Options of any other kind, or none, give no date text.
                if ( options instanceof IDateGroupOptions)
                {
                    IDateGroupOptions dateGroupOptions = (IDateGroupOptions) options;
                    DateCondition condition = dateGroupOptions.getDateCondition();
                    return condition.toString();
                }
                break;
            }

            default:
                break;
        }// end switch

        return null;
    }

    /**
     * There are no own text elements; the group arrives through createMember.
     */
    public void readElement( String element, String text, Attributes attributes, Map userData)
    {
        super.readElement( element, text, attributes, userData);
    }

    public void save( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        out.writeStartElement( "PriteRio.GroupNameField", XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName( getClass().getName())));
        saveContents( out, context );
        out.writeEndElement( "PriteRio.GroupNameField");
    }

    public void save( XMLWriter out, String name, XMLSerializationContext context ) throws IOException
    {
        out.writeStartObjectElement( name, "2", this, context );
        saveContents( out, context );
        out.writeEndElement( name );
    }

    public void saveContents( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        super.saveContents( out, context );
        // Writes the field itself rather than calling getGroup, so saving never creates a group.
        out.writeObjectElement( (IXMLSerializable) this.group, "Group", context );
    }

    public void startElement( String name, Map userData)
    {
    }

    /**
     *  Set the group for the IField
     *  @param group The group of the field
     */
    public void setGroup( IGroup group)
    {
        // Null is accepted; getGroup replaces it with an empty Group on the next read.
        this.group = group;
    }

} // class
