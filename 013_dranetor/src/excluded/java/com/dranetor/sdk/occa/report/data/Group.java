package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 *  Implements the public interface <code>IGroup</code>.
 */

public class Group implements IGroup, IClone, IXMLSerializable
{

    /**
     *  Group condition field
     */
    private IField conditionField = null;

    /**
     *  Group options
     */
    private IGroupOptions options = null;

    /**
     * Always a deep copy; the argument must also implement IClone or the cast throws
     * ClassCastException.
     */
    public Group( IGroup group)
    {
        ((IClone) group).copyTo( this, true);
    }

    // default constructor
    public Group() { }

    /**
     *  Creates a deep or shallow clone of this object.
     *
     *  @param deep If true, creates a deep copy, otherwise a shallow copy is made.
     *  @return A clone of this object.
     */

    public Object clone( boolean deep)
    {
        // create a new object and fill its data attributes from this object
        Group imp = new Group();
        copyTo( imp, deep);
        return imp;
    }

    /**
     *  Copies this object to a target object.
     *
     *  @param target Where to copy this object.
     *  @param deep If true, creates a deep copy, otherwise a shallow copy is made.
     */

    public void copyTo( Object target, boolean deep)
    {
        if ( target == null)
            throw new NullPointerException();

        if ( ! (target instanceof IGroup))
            throw new ClassCastException();

        IGroup that = (IGroup) target;

        // create clones of others if doing a deep clone
        if ( this.conditionField != null && deep)
            that.setConditionField( (IField) ((IClone) this.getConditionField()).clone( deep));
        else
            that.setConditionField( this.conditionField);

        // Options are copied after the condition field. setConditionField on the target may just
        // have created default options, and this call replaces them, with null too, so the target
        // ends with exactly this group's options.
        if ( this.options != null && deep)
            that.setOptions( ((IGroupOptions) ((IClone) this.options).clone( deep)));
        else
            that.setOptions( this.options);
    }

    public Object createMember( String name, Attributes attributes, XMLSerializationContext context, Map userData, boolean[] deferred)
    {
        // An object is created for every member element and returned so the parser can fill it,
        // but only ConditionField and Options are kept. They are assigned directly, bypassing
        // setConditionField, so reading creates no default options.
        Object obj = ClassFactory.createObject( attributes, context, deferred);

        if ( name.equals( "ConditionField"))
        {
            // A null object leaves the current condition field unchanged.
            if ( obj != null)
                conditionField = (IField) obj;
        }
        else if ( name.equals( "Options"))
        {
            if ( obj != null)
                options = (IGroupOptions) obj;
        }

        return obj;
    }

    public void endElement( String name, Map userData)
    {
    }

    /**
     *  Get the condition Field.
     *
     *  @return Condition field of the report group.
     */

    public IField getConditionField()
    {
        return conditionField;
    }

    /**
     *  Get group options.
     *
     *  @return The options of the group.
     */

    public IGroupOptions getOptions()
    {
        return this.options;
    }

    /** Check if all the attributes of this object have the same values as
     *  the attributes of another <code>IGroup</code> object.
     *
     *  @param other Object to compare
     *  @return True if all attributes have the same values, otherwise false
     */

    public boolean hasContent( Object other)
    {
        if ( other == null)
            return false;

        if ( ! ( other instanceof IGroup))
            return false;

        IGroup that = (IGroup) other;

        if ( ! CloneUtil.hasContent( this.options, that.getOptions()))
            return false;

        if ( ! CloneUtil.hasContent( this.conditionField, that.getConditionField()))
            return false;

        return true;
    }

    public void readElement( String element, String text, Attributes attributes, Map userData)
    {
    }

    public void save( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        out.writeStartElement( "PriteRio.Group", XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName( getClass().getName())));
        saveContents( out, context );
        out.writeEndElement( "PriteRio.Group");
    }

    public void save( XMLWriter out, String name, XMLSerializationContext context ) throws IOException
    {
        out.writeStartObjectElement( name, "2", this, context );
        saveContents( out, context );
        out.writeEndElement( name );
    }

    public void saveContents( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        // Both members are cast to IXMLSerializable, so any condition field or options stored here
        // must implement it.
        out.writeObjectElement( (IXMLSerializable) conditionField, "ConditionField", context );
        out.writeObjectElement( (IXMLSerializable) options, "Options", context );
    }

    public void startElement( String name, Map userData, Attributes attributes)
    {
    }

    /**
     *  Set the condition field.
     *
     *  @param conditionField Condition field for the group
     */

    public void setConditionField( IField conditionField)
    {
        this.conditionField = conditionField;

        // Default options are created only when none exist. Options already set are kept even if
        // the new condition field has another type, e.g. a string field set after a date one keeps
        // DateGroupOptions.
        if ( this.conditionField != null && this.options == null)
        {
            FieldValueType condType = this.conditionField.getType();

            if ( FieldHelper.isDateTimeType( condType))
            {
                this.options = new DateGroupOptions();
                // Only a type value of 10 starts with an hour date condition; other date-time
                // types keep the DateGroupOptions default.
                if ( condType.value() == 10)
                    ((DateGroupOptions) this.options).setDateCondition( DateCondition.hour);
            }
            else
            {
                this.options = new GroupOptions();
            }
        }
    }

    /**
     *  Set group options.
     *
     *  @param options Options for the group
     */

    public void setOptions( IGroupOptions options)
    {
        // No check is made: null is accepted, and a later setConditionField will then create
        // default options again.
        this.options = options;
    }
}
