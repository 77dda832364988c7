/*
 * Holds the formatting settings of a report section: page-break, suppression, keep-together and
 * layout flags, a CSS class, a background color kept as an int, a page orientation and an optional
 * set of condition formulas. Values move between instances through copyTo, which both the copy
 * constructor and clone rely on. hasContent compares two formats field by field. XML loading goes
 * through readElement for simple values and createMember for the nested formulas, while
 * saveContents writes the same element names back. The formulas object is created lazily by
 * getConditionFormulas, so internalGetConditionFormulas exists for callers that must see a null
 * without creating one.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.ColorConverter;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.awt.Color;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Implements ISectionFormat for the settings themselves, IClone for copying and comparison, and
 * the two XML interfaces for loading and saving.
 */
public class SectionFormat
implements ISectionFormat, IClone, IXMLSerializable, IXMLSerializationOptions
{
    private boolean m_EnableSuppress;

    private boolean m_EnablePrintAtBottomOfPage;

    private boolean m_EnableNewPageAfter;

    private boolean m_EnableNewPageBefore;

    private boolean m_EnableKeepTogether;

    private boolean m_EnableSuppressIfBlank;

    private boolean m_EnableResetPageNumberAfter;

    private boolean m_EnableUnderlaySection;

    private String m_CssClass;

    /**
     * Packed color value that getBackgroundColor and setBackgroundColor convert through
     * ColorConverter; the constructors start it at -1.
     */
    private int m_BackgroundColor;

    /**
     * Stays null until it is set, loaded from XML, or first requested through
     * getConditionFormulas, which creates an empty one.
     */
    private SectionAreaFormatConditionFormulas m_ConditionFormulas;

    private PaperOrientation m_PageOrientation;

    private boolean m_EnableRelativePositions;

    private static final String tagEnableRelativePositions="EnableRelativePositions";

    /**
     * Copy constructor: the fields first get the same defaults as the no-argument constructor,
     * then src.copyTo overwrites them with a deep copy, so a source that sets only some fields
     * leaves the rest at these defaults. A null src fails with a NullPointerException when copyTo
     * is called on it.
     */
    public SectionFormat( ISectionFormat src )
    {
        this.m_EnableSuppress = false;
        this.m_EnablePrintAtBottomOfPage = false;
        this.m_EnableNewPageAfter = false;
        this.m_EnableNewPageBefore = false;
        // KeepTogether is the only flag that starts out true, here and in the no-argument
        // constructor.
        this.m_EnableKeepTogether = true;
        this.m_EnableSuppressIfBlank = false;
        this.m_EnableResetPageNumberAfter = false;
        this.m_EnableUnderlaySection = false;
        this.m_CssClass =  null;
        this.m_BackgroundColor =  -1;
        this.m_ConditionFormulas = null;
        this.m_PageOrientation =  PaperOrientation.useDefault;
        this.m_EnableRelativePositions = false;
        src.copyTo( this, true );
    }

    public SectionFormat()
    {
        this.m_EnableSuppress = false;
        this.m_EnablePrintAtBottomOfPage = false;
        this.m_EnableNewPageAfter = false;
        this.m_EnableNewPageBefore = false;
        this.m_EnableKeepTogether = true;
        this.m_EnableSuppressIfBlank = false;
        this.m_EnableResetPageNumberAfter = false;
        this.m_EnableUnderlaySection = false;
        this.m_CssClass =  null;
        this.m_BackgroundColor =  -1;
        this.m_ConditionFormulas = null;
        this.m_PageOrientation =  PaperOrientation.useDefault;
        this.m_EnableRelativePositions = false;
    }

    /**
     * Builds a default instance and fills it through copyTo, so deepClone decides only whether the
     * condition formulas are copied or shared.
     */
    public Object clone( boolean deepClone )
    {
        ISectionFormat sectionFormat;
        sectionFormat = new SectionFormat();
        this.copyTo( sectionFormat, deepClone );
        return  sectionFormat;
    }

    /**
     * Copies every setting through the destination's setters, so any ISectionFormat implementation
     * can receive the values. A null destination is rejected with a null-pointer exception, and an
     * object that is not an ISectionFormat with a class-cast exception.
     */
    public void copyTo( Object destObject, boolean deepCopy )
    {
        if ( destObject == null )
        {
            throw new ReportSDKNullPointerException( "CRSDK00001413" );
        }
        if ( !( destObject instanceof ISectionFormat ) )
        {
            throw new ReportSDKClassCastException( "CRSDK00002297" );
        }
        ISectionFormat destSectionFormat = ( ISectionFormat ) destObject;
        destSectionFormat.setEnableSuppress( this.m_EnableSuppress );
        destSectionFormat.setEnablePrintAtBottomOfPage( this.m_EnablePrintAtBottomOfPage );
        destSectionFormat.setEnableNewPageAfter( this.m_EnableNewPageAfter );
        destSectionFormat.setEnableNewPageBefore( this.m_EnableNewPageBefore );
        destSectionFormat.setEnableKeepTogether( this.m_EnableKeepTogether );
        destSectionFormat.setEnableSuppressIfBlank( this.m_EnableSuppressIfBlank );
        destSectionFormat.setEnableResetPageNumberAfter( this.m_EnableResetPageNumberAfter );
        destSectionFormat.setEnableUnderlaySection( this.m_EnableUnderlaySection );
        destSectionFormat.setEnableRelativePositions( this.m_EnableRelativePositions );
        // The raw int is copied rather than the AWT Color, so no conversion is done and the stored
        // value passes through unchanged.
        destSectionFormat.setBackgroundColorValue( this.m_BackgroundColor );
        destSectionFormat.setPageOrientation( this.m_PageOrientation );
        destSectionFormat.setCssClass( this.m_CssClass );
        // With a deep copy and existing formulas, the destination's getter is called; on a
        // SectionFormat destination this creates an empty formulas object if it had none.
        // CloneUtil.canCopyTo then decides whether to copy into that object or to replace it with
        // a fresh clone.
        if ( ( this.m_ConditionFormulas != null ) && deepCopy )
        {
            if ( CloneUtil.canCopyTo( this.m_ConditionFormulas, destSectionFormat.getConditionFormulas() ) )
            {
                this.m_ConditionFormulas.copyTo( destSectionFormat.getConditionFormulas(), deepCopy );
            }
            else
            {
                destSectionFormat.setConditionFormulas( ( SectionAreaFormatConditionFormulas ) this.m_ConditionFormulas.clone( deepCopy ) );
            }
        }
        else
        {
            // In a shallow copy both instances end up holding the same formulas object, so a
            // change made through one is seen by the other; when this instance has none, the
            // destination's formulas are set to null.
            destSectionFormat.setConditionFormulas( this.m_ConditionFormulas );
        }
    }

    /**
     * Handles only the ConditionFormulas element. For any other name it returns null, and the
     * simple values are read in readElement instead. The created object is cast to
     * SectionAreaFormatConditionFormulas, so a factory result of another type would fail with a
     * ClassCastException.
     */
    public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded )
    {
        Object newObj =  null;
        if ( eleName.equals( "ConditionFormulas" ) )
        {
            newObj = ClassFactory.createObject( attrs, ctxt, bLoaded );
            if ( newObj != null )
            {
                this.m_ConditionFormulas = ( SectionAreaFormatConditionFormulas ) newObj;
            }
        }
        return  newObj;
    }

    /**
     * Does nothing; all values are stored as their elements are read.
     */
    public void endElement( String eleName, Map objState )
    {
    }

    /**
     * Converts the stored int on every call, so the caller gets a new Color built from the current
     * value.
     */
    public Color getBackgroundColor()
    {
        return  ColorConverter.convertRgbaValueToAwtColor( this.m_BackgroundColor );
    }

    /**
     * Returns the stored int without conversion; copyTo and hasContent use it to move and compare
     * colors exactly.
     */
    @Deprecated
    public int getBackgroundColorValue()
    {
        return  this.m_BackgroundColor;
    }

    /**
     * A getter with a side effect: on an instance without formulas it stores a new empty object.
     * saveContents still skips an empty set because it checks count() > 0.
     */
    public SectionAreaFormatConditionFormulas getConditionFormulas()
    {
        if ( this.m_ConditionFormulas == null )
        {
            this.m_ConditionFormulas = new SectionAreaFormatConditionFormulas();
        }
        return  this.m_ConditionFormulas;
    }

    public String getCssClass()
    {
        return  this.m_CssClass;
    }

    public boolean getEnableKeepTogether()
    {
        return  this.m_EnableKeepTogether;
    }

    public boolean getEnableNewPageAfter()
    {
        return  this.m_EnableNewPageAfter;
    }

    public boolean getEnableNewPageBefore()
    {
        return  this.m_EnableNewPageBefore;
    }

    public boolean getEnablePrintAtBottomOfPage()
    {
        return  this.m_EnablePrintAtBottomOfPage;
    }

    public boolean getEnableResetPageNumberAfter()
    {
        return  this.m_EnableResetPageNumberAfter;
    }

    public boolean getEnableSuppress()
    {
        return  this.m_EnableSuppress;
    }

    public boolean getEnableSuppressIfBlank()
    {
        return  this.m_EnableSuppressIfBlank;
    }

    public boolean getEnableUnderlaySection()
    {
        return  this.m_EnableUnderlaySection;
    }

    public PaperOrientation getPageOrientation()
    {
        return  this.m_PageOrientation;
    }

    public boolean getEnableRelativePositions()
    {
        return  this.m_EnableRelativePositions;
    }

    /**
     * Despite its name, returns true only when every setting of the argument matches this one. It
     * returns false for null or for an object that is not an ISectionFormat, and stops at the
     * first difference, checking the flags, color value, CSS class, formulas and orientation in
     * that order.
     */
    public boolean hasContent( Object srcSectionFormat )
    {
        if ( srcSectionFormat == null )
        {
            return false;
        }
        if ( !( srcSectionFormat instanceof ISectionFormat ) )
        {
            return false;
        }
        ISectionFormat sectionFormat = ( ISectionFormat ) srcSectionFormat;
        if ( this.m_EnableSuppress != sectionFormat.getEnableSuppress() )
        {
            return false;
        }
        if ( this.m_EnablePrintAtBottomOfPage != sectionFormat.getEnablePrintAtBottomOfPage() )
        {
            return false;
        }
        if ( this.m_EnableNewPageAfter != sectionFormat.getEnableNewPageAfter() )
        {
            return false;
        }
        if ( this.m_EnableNewPageBefore != sectionFormat.getEnableNewPageBefore() )
        {
            return false;
        }
        if ( this.m_EnableKeepTogether != sectionFormat.getEnableKeepTogether() )
        {
            return false;
        }
        if ( this.m_EnableSuppressIfBlank != sectionFormat.getEnableSuppressIfBlank() )
        {
            return false;
        }
        if ( this.m_EnableResetPageNumberAfter != sectionFormat.getEnableResetPageNumberAfter() )
        {
            return false;
        }
        if ( this.m_EnableUnderlaySection != sectionFormat.getEnableUnderlaySection() )
        {
            return false;
        }
        if ( this.m_EnableRelativePositions != sectionFormat.getEnableRelativePositions() )
        {
            return false;
        }
        if ( this.m_BackgroundColor != sectionFormat.getBackgroundColorValue() )
        {
            return false;
        }
        // CloneUtil.equalStrings compares the two class names, so a difference in CSS class alone
        // makes the result false.
        if ( CloneUtil.equalStrings( this.m_CssClass, sectionFormat.getCssClass() ) == false )
        {
            return false;
        }

        SectionAreaFormatConditionFormulas formulas = null;
        // For another SectionFormat the raw field is read, so the comparison does not create empty
        // formulas on the object being compared. Other implementations can only be reached through
        // their getter.
        if ( sectionFormat instanceof  SectionFormat )
        {
            formulas = ( ( SectionFormat ) sectionFormat ).internalGetConditionFormulas();
        }
        else
        {
            formulas = sectionFormat.getConditionFormulas();
        }
        if ( CloneUtil.hasContent( this.m_ConditionFormulas, formulas ) == false )
        {
            return false;
        }
        
        // Orientation is compared with !=, which tests object identity, not equals.
        if ( this.m_PageOrientation !=  sectionFormat.getPageOrientation() )
        {
            return false;
        }
        return  true;
    }
    /**
     * Package-private accessor that returns the field as it is, including null, without the lazy
     * creation done by getConditionFormulas.
     */
    SectionAreaFormatConditionFormulas internalGetConditionFormulas()
    {
        return  this.m_ConditionFormulas;
    }

    /**
     * Sets one field for each recognised element name, and element names it does not list are
     * ignored. Boolean and int text is parsed with XMLConverter, orientation with
     * PaperOrientation.from_string, and CssClass is stored as the raw text. ConditionFormulas
     * arrives through createMember instead.
     */
    public void readElement( String eleName, String sVal, Attributes attrs, Map objState )
    {
        if ( eleName.equals( "Suppress" ) )
        {
            this.m_EnableSuppress = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "PrintAtBottomOfPage" ) )
        {
            this.m_EnablePrintAtBottomOfPage = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "NewPageAfter" ) )
        {
            this.m_EnableNewPageAfter = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "NewPageBefore" ) )
        {
            this.m_EnableNewPageBefore = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "KeepTogether" ) )
        {
            this.m_EnableKeepTogether = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "SuppressIfBlank" ) )
        {
            this.m_EnableSuppressIfBlank = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "ResetPageNumberAfter" ) )
        {
            this.m_EnableResetPageNumberAfter = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "UnderlaySection" ) )
        {
            this.m_EnableUnderlaySection = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "EnableRelativePositions" ) )
        {
            this.m_EnableRelativePositions = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( "PageOrientation" ) )
        {
            this.m_PageOrientation = PaperOrientation.from_string( sVal );
        }
        else if ( eleName.equals( "CssClass" ) )
        {
            this.m_CssClass = sVal;
        }
        else if ( eleName.equals( "BackColor" ) )
        {
            this.m_BackgroundColor = XMLConverter.getInt( sVal );
        }

    }

    /**
     * Writes a complete standalone element under a fixed root tag, with header attributes taken
     * from this class's name.
     */
    public void save( XMLWriter writer, XMLSerializationContext ctxt )
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName( this.getClass().getName() );
        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( "PriteRio.SectionFormat", attrs );
        this.saveContents( writer, ctxt );
        writer.writeEndElement( "PriteRio.SectionFormat" );
    }

    /**
     * Writes the same contents nested under a tag chosen by the caller, with the start element
     * built by writeStartObjectElement for this object.
     */
    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
        throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        this.saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    /**
     * The element names here match those readElement and createMember accept, so a saved format
     * can be loaded back into the same fields.
     */
    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt )
        throws IOException
    {
        writer.writeTextElement( "CssClass", this.getCssClass(),  null );
        writer.writeIntElement( "BackColor", this.m_BackgroundColor, null );
        writer.writeBooleanElement( "Suppress", this.m_EnableSuppress, null );
        writer.writeBooleanElement( "NewPageAfter", this.m_EnableNewPageAfter, null );
        writer.writeBooleanElement( "NewPageBefore", this.m_EnableNewPageBefore, null );
        writer.writeBooleanElement( "KeepTogether", this.m_EnableKeepTogether, null );
        writer.writeBooleanElement( "PrintAtBottomOfPage", this.m_EnablePrintAtBottomOfPage, null );
        writer.writeBooleanElement( "ResetPageNumberAfter", this.m_EnableResetPageNumberAfter, null );
        writer.writeBooleanElement( "SuppressIfBlank", this.m_EnableSuppressIfBlank, null );
        writer.writeBooleanElement( "UnderlaySection", this.m_EnableUnderlaySection, null );
        writer.writeBooleanElement( "EnableRelativePositions", this.m_EnableRelativePositions, null );
        // Formulas are written only when present and not empty; otherwise null is passed for the
        // ConditionFormulas element. An empty set created by getConditionFormulas is therefore
        // treated like no formulas.
        writer.writeObjectElement( ( ( ( this.m_ConditionFormulas != null ) && ( this.m_ConditionFormulas.count() > 0 ) ) ? this.m_ConditionFormulas : null ), "ConditionFormulas", ctxt );
        // toString is called on the orientation, so this step needs a non-null value; both
        // constructors start it at useDefault.
        writer.writeTextElement( "PageOrientation", this.m_PageOrientation.toString(), null );
    }

    /**
     * Rejects null with an illegal-argument exception, then stores the color in its packed int
     * form.
     */
    public void setBackgroundColor( Color backgroundColor )
    {
        if ( backgroundColor == null )
        {
            throw new ReportSDKIllegalArgumentException( "CRSDK00002298" );
        }
        this.m_BackgroundColor = ColorConverter.convertAwtColorToRgbaValue( backgroundColor );
    }

    /**
     * Stores the int exactly as given, with no range check.
     */
    @Deprecated
    public void setBackgroundColorValue( int backgroundColor )
    {
        this.m_BackgroundColor = backgroundColor;
    }

    /**
     * Stores the reference as given, including null, so a later change to the passed object also
     * changes this format.
     */
    public void setConditionFormulas( SectionAreaFormatConditionFormulas conditionFormulas )
    {
        this.m_ConditionFormulas = conditionFormulas;
    }

    public void setCssClass( String cssClass )
    {
        this.m_CssClass = cssClass;
    }

    public void setEnableKeepTogether( boolean enableKeepTogether )
    {
        this.m_EnableKeepTogether = enableKeepTogether;
    }

    public void setEnableNewPageAfter( boolean enableNewPageAfter )
    {
        this.m_EnableNewPageAfter = enableNewPageAfter;
    }

    public void setEnableNewPageBefore( boolean enableNewPageBefore )
    {
        this.m_EnableNewPageBefore = enableNewPageBefore;
    }

    public void setEnablePrintAtBottomOfPage( boolean enablePrintAtBottomOfPage )
    {
        this.m_EnablePrintAtBottomOfPage = enablePrintAtBottomOfPage;
    }

    public void setEnableResetPageNumberAfter( boolean enableResetPageNumberAfter )
    {
        this.m_EnableResetPageNumberAfter = enableResetPageNumberAfter;
    }

    public void setEnableSuppress( boolean enableSuppress )
    {
        this.m_EnableSuppress = enableSuppress;
    }

    public void setEnableSuppressIfBlank( boolean enableSuppressIfBlank )
    {
        this.m_EnableSuppressIfBlank = enableSuppressIfBlank;
    }

    public void setEnableUnderlaySection( boolean enableUnderlaySection )
    {
        this.m_EnableUnderlaySection = enableUnderlaySection;
    }

    /**
     * Accepts any value; saveContents later calls toString on it.
     */
    public void setPageOrientation( PaperOrientation pageOrientation )
    {
        this.m_PageOrientation = pageOrientation;
    }

    public void setEnableRelativePositions( boolean bEnableRelativePositions )
    {
        this.m_EnableRelativePositions = bEnableRelativePositions;
    }

    /**
     * Returns true for every instance, as the value this class gives for this
     * IXMLSerializationOptions option.
     */
    public boolean skipWritingIdenticalObject()
    {
        return  true;
    }

    /**
     * Does nothing; element content is handled by readElement and createMember.
     */
    public void startElement( String eleName, Map objState, Attributes attrs )
    {
    }
}
