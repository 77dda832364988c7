package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 *  Implements the public interface <code>IFormulaField</code>.
 */

public class FormulaField extends Field implements IFormulaField, IClone
{
    /**
     *  Formula text
     */
    private String text = null;

    /**
     *  Formula syntax
     */
    private FormulaSyntax syntax = FormulaSyntax.crystal;

    /**
     *  Prefix for short name
     */
    private String prefix = "@";

    /**
     *  Formula options
     */
    private int options = 0;

    /**
     *  Constructs a FormulaField object
     *  @param formulaField The field to copy from.
     */
    public FormulaField( IFormulaField formulaField)
    {
        // copy contents of the argument to this newly created object
        ((IClone) formulaField).copyTo( this, true);
    }

    /**
     *  Constructs a FormulaField object
     *  Default constructor.
     */
    public FormulaField() { }

    /**
     *  Creates a deep or shallow clone of this object.
     *
     *  @param deep If true, creates a deep copy, otherwise a shallow copy is made.
     *  @return A clone of the target object.
     */

    public Object clone( boolean deep)
    {
        // create a new object and fill its data members from this object
        FormulaField imp = new FormulaField();
        // The copy goes through copyTo, so the base Field members are filled as well as the
        // formula members.
        copyTo( imp, deep);
        return imp;
    }

    /**
     *  Copy this object to a target object.
     *
     *  @param target Where to copy this object.
     *  @param deep If true, creates a deep copy, otherwise a shallow copy is made.
     */

    public void copyTo( Object target, boolean deep)
    {
        // call the base class first
        super.copyTo( target, deep);

        // check if the target object is of proper class
        if ( ! (target instanceof IFormulaField))
            throw new ClassCastException();

        // complete the action -- set all the fields of the target object
        IFormulaField imp = (IFormulaField) target;
        // Syntax is set through setSyntax, which also recomputes the target's prefix; the prefix
        // itself is never copied directly.
        imp.setText(     this.text);
        imp.setOptions(  this.options);
        imp.setSyntax(   this.syntax);
    }

    /**
     *  Create a member object for an element.
     *
     *  <p>A formula field has no object members.
     *
     *  @param name Element name (member name)
     *  @param attributes Attributes which parameterize the new object instance
     *  @param context Context for the serialization
     *  @param userData User data that will be passed to the startElement() method when parsing the contents
     *  @param deferred An output boolean value <code>deferred[0]</code> which controls the further parsing
     *
     *  @return Always null
     */

    public Object createMember(
        String name,
        Attributes attributes,
        XMLSerializationContext context,
        Map userData,
        boolean[] deferred)
    {
        // A formula field keeps no child objects, so nested elements never become members here.
        return null;
    }

    public void endElement(String name, Map userData)
    {
    }

    /**
     *  Is this field recurring.
     *
     *  @return True if the field is recurring, false otherwise.
     */

    public boolean getIsRecurring()
    {
        // Worked values: options 0x03 gives true because 0x01 is not tested; 0x06 gives false
        // because 0x04 is set; options 0 is true only while the type is still unknownField.
        return ( options == 0 && getType() == FieldValueType.unknownField)
          ||  // otherwise only the 0x02 option may be set among 0x02, 0x04, 0x08 and 0x10
            ((options & 0x02) != 0 && (options & 0x04) == 0 && (options & 0x08) == 0 && (options & 0x10) == 0) ;
    }

    /**
     *  Return field kind.
     *
     *  @return Field kind value of this field
     */

    public FieldKind getKind()
    {
        return FieldKind.formulaField;
    }

    /**
     *  Get the formula options.
     *
     *  @return Options of the field.
     */

    public int getOptions()
    {
        return options;
    }

    /**
     *  Return the short name of the field.
     *  The short name is used in formulas for example.
     *
     *  @param locale Field short name is locale specific (for some field types at least, like special "DocumentFileName" field).
     *  @return Fully qualified short name of the field with section prefix.
     *  For example "@somefield" for a formula field.
     */

    public String getShortName( Locale locale)
    {
        // The prefix follows the syntax, so the same name gives "@name" or "%name"; with a null
        // name only the prefix is returned.
        StringBuffer tmpName = new StringBuffer( prefix);
        if( getName() != null)
            tmpName.append( getName());
        return tmpName.toString();
    }

    /**
     *  Get formula syntax.
     *  @return The syntax of the formula.
     */

    public FormulaSyntax getSyntax()
    {
        return syntax;
    }

    /**
     *  Get the formula text.
     *  @return The formula text.
     */

    public String getText()
    {
        return text;
    }

    /** Check if all the attributes of this object have the same values as
     *  another <code>IFormulaField</code> object.
     *
     *  @param other Object to compare
     *  @return True if all attributes have the same values, otherwise false
     */

    public  boolean hasContent( Object other)
    {
        if ( other == null)
            return false;

        if ( ! (other instanceof IFormulaField))
            return false;

        IFormulaField that = (IFormulaField) other;

        // Base Field members are compared first, and a mismatch there ends the check before the
        // formula members are read.
        if ( ! super.hasContent( that))
            return false;

        // Syntaxes are compared by reference, so equal syntaxes must be the same FormulaSyntax
        // instance.
        if ( this.syntax != that.getSyntax())
            return false;

        if ( this.options != that.getOptions())
            return false;

        // Text is compared through CloneUtil.equalStringsIgnoreCR rather than String.equals, and
        // null texts are passed to that helper as well.
        if ( ! CloneUtil.equalStringsIgnoreCR( this.text, that.getText()) )
            return false;

        return true;
    }

    public void readElement( String element, String text, Attributes attributes, Map userData)
    {
        // The base class reads the shared elements first; the three names below are the formula's
        // own.
        super.readElement( element, text, attributes, userData);

        // The parameter text shadows the field, hence this.text. Syntax goes through setSyntax so
        // the prefix matches what was read, while Text and Options are stored directly.
        if(      element.equals( "Text"))    this.text = text;
        else if( element.equals( "Syntax"))  this.setSyntax( FormulaSyntax.from_string( text));
        else if( element.equals( "Options")) this.options = FormulaFieldOptions.parseOptions( text);
    }

    public void save( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        out.writeStartElement( "PriteRio.FormulaField", XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName( getClass().getName())));
        saveContents( out, context );
        out.writeEndElement( "PriteRio.FormulaField");
    }

    public void save( XMLWriter out, String name, XMLSerializationContext context ) throws IOException
    {
        out.writeStartObjectElement( name, "2", this, context );
        saveContents( out, context );
        out.writeEndElement( name );
    }

    public void saveContents( XMLWriter out, XMLSerializationContext context ) throws IOException
    {
        // Base contents come first, then Syntax, Text and Options; readElement matches by element
        // name, so reading does not depend on this order.
        super.saveContents( out, context);
        out.writeEnumElement(    "Syntax",  syntax, null);
        out.writeTextElement(    "Text",    text, null);
        // Options are written as text via parseOptions(int) and read back in readElement via
        // parseOptions(String), so the two overloads must round-trip.
        out.writeTextElement(    "Options", FormulaFieldOptions.parseOptions( options), null);
    }

    public void startElement( String name, Map userData, Attributes attributes)
    {
    }

    /**
     *  Set formula options.
     *
     *  @param options New formula options
     */

    public void setOptions( int options)
    {
        // Any int is accepted; only bits 0x02, 0x04, 0x08 and 0x10 affect getIsRecurring.
        this.options = options;
    }

    /**
     *  Set formula syntax.
     *
     *  @param syntax New syntax
     */

    public void setSyntax( FormulaSyntax syntax)
    {
        // Rejecting null keeps both syntax and the derived prefix non-null.
        if ( syntax == null)
            throw new IllegalArgumentException();

        // copyTo and readElement both set the syntax through this method, which keeps prefix in
        // step with syntax.
        this.syntax = syntax;

        // a syntax value of -1 uses the "%" prefix
        if ( syntax.value() == -1)
            this.prefix = "%";
        else
            this.prefix = "@";
    }

    /**
     *  Set the formula text.
     *
     *  @param text Formula text
     */

    public void setText( String text)
    {
        this.text = text;
    }
}
