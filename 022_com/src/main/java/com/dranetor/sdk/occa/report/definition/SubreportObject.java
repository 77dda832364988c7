/*
 * Models a subreport placed in a report: its name, on-demand and preview-tab captions, link
 * settings, font color, condition formulas and reimport settings, on top of the state ReportObject
 * keeps. copyTo and clone move these values between instances. hasContent compares them field by
 * field. createMember and readElement fill the fields while XML is loaded, and save and
 * saveContents write them back using the same tag names. The translatable-string methods map two
 * caption ids to the caption fields and two formula ids to entries in the condition formulas. The
 * links, font color and formula getters create their object on first call, so even reading through
 * them can change an instance.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IFormula;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * ISubreportObject implementation.
 * 
 */
public class SubreportObject
    extends ReportObject
    implements ISubreportObject, IClone
{

    /**
     * Null until set or loaded; getTranslatableString returns it in place of a caption that is
     * null or empty.
     */
    private String m_SubreportName = null;
    /**
     * The captions start as empty strings rather than null, so on a new object
     * getTranslatableString falls back to the subreport name.
     */
    private String m_OnDemandCaption = "";
    private String m_PreviewTabCaption = "";
    /**
     * Only reached through the deprecated getEnableOnDemand and setEnableOnDemand, yet it is still
     * copied, compared and saved like the other flags.
     */
    private boolean m_EnableOnDemand = false;
    /**
     * Filled by createMember, setSubreportLinks or the lazy getSubreportLinks. saveContents writes
     * the field itself rather than calling the getter, so saving never creates an empty links
     * object.
     */
    private SubreportLinks m_SubreportLinks = null;
    private boolean m_SuppressBlankSubreport = false;
    /**
     * Kept as the interface type, but createMember casts a loaded value to the concrete FontColor,
     * and getFontColor creates a FontColor when this is null.
     */
    private IFontColor m_FontColor = null;
    /**
     * Read without lazy creation only through internalGetSubreportConditionFormulas; every other
     * reader goes through getSubreportObjectConditionFormulas, which creates it.
     */
    private SubreportObjectConditionFormulas m_SubreportConditionFormulas = null;
    /**
     * No initializer, so this is null until set; copyTo assigns it last, after the object-valued
     * members.
     */
    private String m_ReimportLocation;
    /**
     * Unlike every other flag here, this one defaults to true, so a freshly built object reports
     * itself as imported.
     */
    private boolean m_bIsImported = true;
    private boolean m_bEnableReimport = false;
    private String m_SubreportLocation = null;

    // tags
    private static final String tagSubReportName = "SubreportName";
    /**
     * Each tag is used both by readElement to recognise an element and by saveContents to write
     * it. Renaming one makes XML saved under the old name load without that value.
     */
    private static final String tagOnDemandCaption = "OnDemandCaption";
    private static final String tagPreviewTabCaption = "PreviewTabCaption";
    private static final String tagOnDemand = "OnDemand";
    private static final String tagLinks = "Links";
    private static final String tagSuppressBlank = "SuppressBlankSubreport";
    private static final String tagFontColor = "FontColor";
    // Reimport
    private static final String tagReimportLocation = "ReimportLocation";
    /**
     * The Reimport tag holds m_bEnableReimport, not m_ReimportLocation, which is stored under
     * ReimportLocation.
     */
    private static final String tagIsImported = "IsImported";
    private static final String tagReimport = "Reimport";
    private static final String tagSubreportLocation = "SubreportLocation";

    /**
     * The kind is set first, and then src pushes its own values into this object through its
     * copyTo with deep copy requested. The source's copyTo therefore decides what is copied.
     */
    public SubreportObject( ISubreportObject src )
    {
        this.setKind( ReportObjectKind.subreport );
        src.copyTo( this, true );
    }

    /**
     * Only the kind is set; every other field keeps its declared default.
     */
    public SubreportObject()
    {
        this.setKind( ReportObjectKind.subreport );
    }

    /**
     * Builds an empty SubreportObject and lets copyTo fill it. With deepClone false, the links,
     * font color and formulas objects end up shared with this instance.
     */
    @Override
    public Object clone( boolean deepClone )
    {
        ISubreportObject subreportObject = (ISubreportObject) new SubreportObject();
        this.copyTo( (Object) subreportObject, deepClone );
        return (Object) subreportObject;
    }

    /**
     * <code>copyTo</code> from IClone.
     * 
     * @param destObject : destination object
     * @param deepCopy : deepcopy or light copy
     */
    @Override
    public void copyTo( Object destObject, boolean deepCopy )
    {
        // The ReportObject part is copied before the type check below, so a destination of the
        // wrong type may already hold those values when the exception is thrown.
        super.copyTo( destObject, deepCopy );

        // instanceof is false for null as well, so a null destination also ends in
        // ReportSDKClassCastException.
        if ( !( destObject instanceof SubreportObject ) )
        {
            throw new ReportSDKClassCastException( "CRSDK00002307" );
        }

        SubreportObject destSubreportObject = (SubreportObject) destObject;

        // Plain values are passed through the destination's setters. The String fields end up
        // referring to the same String instances.
        destSubreportObject.setEnableOnDemand( this.m_EnableOnDemand );
        destSubreportObject.setSubreportName( this.m_SubreportName );
        destSubreportObject.setOnDemandCaption( this.m_OnDemandCaption );
        destSubreportObject.setPreviewTabCaption( this.m_PreviewTabCaption );
        destSubreportObject.setIsImported( this.m_bIsImported );
        destSubreportObject.setEnableReimport( this.m_bEnableReimport );
        destSubreportObject.setSubreportLocation( this.m_SubreportLocation );

        // Deep handling happens only when the source has links and deepCopy is true. In every
        // other case the reference is assigned directly: with a null source, or with deepCopy true
        // but no source links, the destination's links become null.
        if ( ( this.m_SubreportLinks != null ) && ( deepCopy ) )
        {
            // we have a subreport link object. To do a deep copy we can either
            // copyTo the existing subreport link object or
            // create a new one
            if ( CloneUtil.canCopyTo( (IClone) this.m_SubreportLinks, (IClone) destSubreportObject.getSubreportLinks() ) )
            {
                // Deep-copies into the destination's existing links, so other holders of that
                // object see the new values too.
                this.m_SubreportLinks.copyTo( (Object) destSubreportObject.getSubreportLinks(), deepCopy );
            }
            else
            {
                // create new object and assign to destination
                destSubreportObject.setSubreportLinks( (SubreportLinks) this.m_SubreportLinks.clone( deepCopy ) );
            }
        }
        else
        {
            // light copy
            destSubreportObject.setSubreportLinks( this.m_SubreportLinks );
        }

        // Kept between the links and font color blocks; its position has no effect because each
        // setter touches one field.
        destSubreportObject.setSuppressBlankSubreport( this.m_SuppressBlankSubreport );

        // we have a FontColor object. To do a deep copy we can either copyTo
        // the existing font color object or create a new one
        if ( ( this.m_FontColor != null ) && ( deepCopy ) )
        {
            // getFontColor creates a FontColor on the destination if it had none, so the copy-in
            // path can apply even to a fresh object. The clone fallback below always passes true,
            // which matches deepCopy in this branch.
            if ( CloneUtil.canCopyTo( (IClone) this.m_FontColor, (IClone) destSubreportObject.getFontColor() ) )
            {
                this.m_FontColor.copyTo(
                    (Object) ( (IClone) destSubreportObject.getFontColor() ),
                    deepCopy );
            }
            else
            {
                // create new object and assign to destination
                destSubreportObject.setFontColor( (IFontColor) ( (IClone) this.m_FontColor ).clone( true ) );
            }
        }
        else
        {
            // light copy
            destSubreportObject.setFontColor( this.m_FontColor );
        }

        // Same three-way choice as links and font color: copy into the destination's formulas,
        // replace them with a clone, or share the source reference (including null) on a light
        // copy.
        if ( ( this.m_SubreportConditionFormulas != null ) && ( deepCopy ) )
        {
            // getSubreportObjectConditionFormulas creates an empty container on the destination if
            // it is missing, so canCopyTo always compares against an object.
            if ( CloneUtil.canCopyTo(
                (IClone) this.m_SubreportConditionFormulas,
                (IClone) destSubreportObject.getSubreportObjectConditionFormulas() ) )
            {
                this.m_SubreportConditionFormulas.copyTo( (Object) ( destSubreportObject.getSubreportObjectConditionFormulas() ), deepCopy );
            }
            else
            {
                destSubreportObject.setSubreportObjectConditionFormulas( (SubreportObjectConditionFormulas) this.m_SubreportConditionFormulas.clone( deepCopy ) );
            }
        }
        else
        {
            // light copy
            destSubreportObject.setSubreportObjectConditionFormulas( this.m_SubreportConditionFormulas );
        }

        // Copied with a plain setter like the other strings; its place at the end does not change
        // the result.
        destSubreportObject.setReimportLocation( this.m_ReimportLocation );
    }

    /**
     * <code>createMember</code> from <code>IXMLSerializable</code>.
     * 
     * @param eleName : XML Tag
     * @param attrs : Attributes
     * @param ctxt : XML Serialization Context
     * @param objState : The map used to save the information temporarily
     * @param bLoaded : Load Efficient Switch
     * @return The object used to store the read information.
     */
    @Override
    public Object createMember(
        String eleName,
        Attributes attrs,
        XMLSerializationContext ctxt,
        Map objState,
        boolean[] bLoaded )
    {
        // Handles the three child objects this class owns and leaves every other element to
        // ReportObject. newObj is returned in all cases so the serializer can go on filling it.
        Object newObj = null;
        if ( eleName.equals( tagLinks ) )
        {
            // When the factory returns null, the field keeps its earlier value and null is
            // returned to the caller.
            newObj = ClassFactory.createObject( attrs, ctxt, bLoaded );
            if ( newObj != null )
            {
                m_SubreportLinks = (SubreportLinks) newObj;
            }
        }
        else if ( eleName.equals( tagFontColor ) )
        {
            newObj = ClassFactory.createObject( attrs, ctxt, bLoaded );
            if ( newObj != null )
            {
                // Casts to the concrete FontColor, so a factory result of another IFontColor type
                // raises ClassCastException here.
                m_FontColor = (FontColor) newObj;
            }
        }
        else if ( eleName.equals( "SubreportConditionFormulas" ) )
        {
            newObj = ClassFactory.createObject( attrs, ctxt, bLoaded );
            if ( newObj != null )
            {
                m_SubreportConditionFormulas = (SubreportObjectConditionFormulas) newObj;
            }
        }
        else
        {
            // Any element name not matched above, including unknown ones, goes to
            // ReportObject.createMember.
            newObj = super.createMember( eleName, attrs, ctxt, objState, bLoaded );
        }

        return newObj;
    }

    /**
     * <code>endElement</code> from <code>IXMLSerializable</code> Overridden in subclasses if needs to handle end Element events differently.
     * 
     * @param eleName : element name
     * @param objState : The map used to save the information temporarily
     */
    @Override
    public void endElement( String eleName, Map objState )
    {
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ISubreportObject#getEnableOnDemand()
     */
    @Override
	@Deprecated
    public boolean getEnableOnDemand()
    {
        // Returns the stored flag with no lazy work, unlike the object getters.
        return m_EnableOnDemand;
    }

    /**
     * Never returns null. After setSubreportLinks(null), the next call stores and returns a new
     * empty SubreportLinks.
     */
    public SubreportLinks getSubreportLinks()
    {
        if ( m_SubreportLinks == null )
        {
            m_SubreportLinks = new SubreportLinks();
        }

        return m_SubreportLinks;
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ISubreportObject#getSubreportName()
     */
    @Override
    public String getSubreportName()
    {
        return m_SubreportName;
    }

    /**
     * <code>hasContent</code> from IClone
     * 
     * @param srcSubreportObject : source object
     * @return boolean
     */
    @Override
    public boolean hasContent( Object srcSubreportObject )
    {

        // A null argument and any object that is not a SubreportObject both count as different
        // content.
        if ( srcSubreportObject == null )
        {
            return false;
        }

        if ( !( srcSubreportObject instanceof SubreportObject ) )
        {
            return false;
        }

        SubreportObject subreportObject = (SubreportObject) srcSubreportObject;
        // The ReportObject state is compared first; the subreport fields are checked only if it
        // matches.
        if ( !super.hasContent( (ReportObject) subreportObject ) )
        {
            return false;
        }

        if ( m_EnableOnDemand != subreportObject.getEnableOnDemand() )
        {
            return false;
        }

        // The name and reimport location use CloneUtil.equalStrings, while both captions and the
        // subreport location use CloneUtil.equalStringsIgnoreCase.
        if ( !CloneUtil.equalStrings( m_SubreportName, subreportObject.getSubreportName() ) )
        {
            return false;
        }

        if ( !CloneUtil.equalStringsIgnoreCase( m_OnDemandCaption, subreportObject.getOnDemandCaption() ) )
        {
            return false;
        }

        if ( !CloneUtil.equalStringsIgnoreCase( m_PreviewTabCaption, subreportObject.getPreviewTabCaption() ) )
        {
            return false;
        }

        // Both sides are read through getSubreportLinks, so comparing can create empty links
        // objects on this object and on the argument.
        if ( !CloneUtil.hasContent( (IClone) getSubreportLinks(), (IClone) subreportObject.getSubreportLinks() ) )
        {
            return false;
        }

        if ( m_SuppressBlankSubreport != subreportObject.getSuppressBlankSubreport() )
        {
            return false;
        }

        // As with links, getFontColor on both sides can create a FontColor, so hasContent is not
        // free of side effects.
        if ( !CloneUtil.hasContent( (IClone) getFontColor(), (IClone) subreportObject.getFontColor() ) )
        {
            return false;
        }

        // The formulas are read through the non-creating accessor on both sides, so a missing
        // container reaches CloneUtil.hasContent as null instead of being created.
        SubreportObjectConditionFormulas formulas = subreportObject.internalGetSubreportConditionFormulas();
        if ( !( CloneUtil.hasContent( (IClone) m_SubreportConditionFormulas, (IClone) formulas ) ) )
        {
            return false;
        }

        if ( !CloneUtil.equalStrings( m_ReimportLocation, subreportObject.getReimportLocation() ) )
        {
            return false;
        }

        if ( m_bIsImported != subreportObject.getIsImported() )
        {
            return false;
        }

        if ( m_bEnableReimport != subreportObject.getEnableReimport() )
        {
            return false;
        }

        if ( !CloneUtil.equalStringsIgnoreCase( m_SubreportLocation, subreportObject.getSubreportLocation() ) )
        {
            return false;
        }

        // Reached only when every field above matched.
        return true;
    }

    /**
     * internalGetSubreportConditionFormulas - returns the condition formulas without creating them when absent.
     * 
     * @return : m_SubreportConditionFormulas
     */
    private SubreportObjectConditionFormulas internalGetSubreportConditionFormulas()
    {
        // Lets hasContent read another instance's formulas without triggering the lazy creation in
        // getSubreportObjectConditionFormulas.
        return m_SubreportConditionFormulas;
    }

    /**
     * <code>readElement</code> from <code>IXMLSerializable</code>. Overridden in subclasses if needs to handle elements differently.
     * 
     * @param eleName : XML Tag
     * @param sVal : read XML node value
     * @param attrs : Attributes
     * @param objState : The map used to save the information temporarily
     */
    @Override
    public void readElement(
        String eleName,
        String sVal,
        Attributes attrs,
        Map objState )
    {
        // ReportObject sees every element first; this class then checks its own tags. An
        // unrecognised name changes no field here.
        super.readElement( eleName, sVal, attrs, objState );
        if ( eleName.equals( tagSubReportName ) )
        {
            // Text elements are stored as read. The four flags go through
            // XMLConverter.getBooleanValue.
            m_SubreportName = sVal;
        }
        else if ( eleName.equals( tagOnDemandCaption ) )
        {
            m_OnDemandCaption = sVal;
        }
        else if ( eleName.equals( tagPreviewTabCaption ) )
        {
            m_PreviewTabCaption = sVal;
        }
        else if ( eleName.equals( tagOnDemand ) )
        {
            m_EnableOnDemand = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( tagSuppressBlank ) )
        {
            m_SuppressBlankSubreport = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( tagReimportLocation ) )
        {
            m_ReimportLocation = sVal;
        }
        else if ( eleName.equals( tagIsImported ) )
        {
            m_bIsImported = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( tagReimport ) )
        {
            m_bEnableReimport = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( tagSubreportLocation ) )
        {
            m_SubreportLocation = sVal;
        }
    }

    /**
     * Save the node to an XMLWriter.
     * 
     * @param writer : XMLWriter
     * @param ctxt : XML Serialization Context
     * @exception IOException
     */
    @Override
    public void save( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
    {
        // The element name comes from the runtime class, so a subclass is written under its own
        // type name. The header attributes are built from that same name.
        String sTypeName = XMLConverter.getXMLFromClassName( this.getClass().getName() );
        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( sTypeName, attrs );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTypeName );
    }

    /**
     * Save the node to an XMLWriter.
     * 
     * @param writer : XMLWriter
     * @param sTag : XML Tag
     * @param ctxt : XML Serialization Context
     * @exception IOException
     */
    @Override
    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt ) throws IOException
    {
        // Writes the same contents as the other overload, but wraps them in the caller's tag
        // through writeStartObjectElement.
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        this.saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    /**
     * Save the contents to an XMLWriter.
     * 
     * @param writer : XMLWriter
     * @param ctxt : XML Serialization Context
     * @exception IOException
     */
    @Override
    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
    {
        // Call super class (ReportObject) to save it's contents
        super.saveContents( writer, ctxt );

        // Runs after ReportObject's contents. readElement matches elements by name, so this order
        // only shapes the output document.
        writer.writeTextElement( tagSubReportName, m_SubreportName, null );
        writer.writeTextElement( tagOnDemandCaption, m_OnDemandCaption, null );
        writer.writeTextElement( tagPreviewTabCaption, m_PreviewTabCaption, null );
        writer.writeBooleanElement( tagOnDemand, m_EnableOnDemand, null );
        // The raw field is passed rather than getSubreportLinks, so saving a never-touched object
        // creates no links object.
        writer.writeObjectElement( m_SubreportLinks, tagLinks, ctxt );
        writer.writeBooleanElement( tagSuppressBlank, m_SuppressBlankSubreport, null );
        // Like links, the font color is written from the field without lazy creation. The next
        // statement passes null for a missing or empty formulas container, e.g. count() of 0.
        writer.writeObjectElement( (IXMLSerializable) m_FontColor, tagFontColor, ctxt );
        // only write the formulas if there is at least one
        writer.writeObjectElement( (m_SubreportConditionFormulas == null || 
                m_SubreportConditionFormulas.count() <= 0 ? 
                        null : 
                        m_SubreportConditionFormulas), 
                "SubreportConditionFormulas", 
                ctxt );
        // The four reimport-related values are written last, each under the tag that readElement
        // checks.
        writer.writeTextElement( tagReimportLocation, m_ReimportLocation, null );
        writer.writeBooleanElement( tagIsImported, m_bIsImported, null );
        writer.writeBooleanElement( tagReimport, m_bEnableReimport, null );
        writer.writeTextElement( tagSubreportLocation, m_SubreportLocation, null );
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ISubreportObject#setEnableOnDemand(boolean)
     */
    @Override
	@Deprecated
    public void setEnableOnDemand( boolean enableOnDemand )
    {
        // A plain store with no validation; copyTo and the copy constructor also go through this
        // deprecated setter.
        m_EnableOnDemand = enableOnDemand;
    }

    public void setSubreportLinks( SubreportLinks subreportLinks )
    {
        // Accepts null. The next getSubreportLinks call then creates an empty object, while
        // saveContents and a light copyTo pass the null on.
        m_SubreportLinks = subreportLinks;
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ISubreportObject#setSubreportName(java.lang.String)
     */
    @Override
    public void setSubreportName( String subreportName )
    {
        // Accepts null. Caption lookups then return null whenever the requested caption is empty.
        m_SubreportName = subreportName;
    }

    /**
     * <code>startElement</code> from <code>IXMLSerializable</code> Overridden in subclasses if needs to handle startElement events differently.
     * 
     * @param eleName : element name
     * @param objState : The map used to save the information temporarily
     * @param attrs : Attributes
     */
    @Override
    public void startElement(
        String eleName,
        Map objState,
        Attributes attrs )
    {
    }

    public boolean getSuppressBlankSubreport()
    {
        // Returns the stored flag; it defaults to false.
        return m_SuppressBlankSubreport;
    }

    public void setSuppressBlankSubreport( boolean suppressBlankSubreport )
    {
        m_SuppressBlankSubreport = suppressBlankSubreport;
    }

    public IFontColor getFontColor()
    {
        // create the internal font color object if it does not exist yet
        if ( m_FontColor == null )
        {
            // Lazily creates a FontColor, so callers always get an object back even when none was
            // set or loaded.
            m_FontColor = new FontColor();
        }
        return m_FontColor;
    }

    public void setFontColor( IFontColor fontColor )
    {
        m_FontColor = fontColor;
    }

    public SubreportObjectConditionFormulas getSubreportObjectConditionFormulas()
    {
        if ( m_SubreportConditionFormulas == null )
        {
            // Created empty, with count() presumably 0, in which case saveContents still writes no
            // formulas element for it.
            m_SubreportConditionFormulas = new SubreportObjectConditionFormulas();

        }

        return m_SubreportConditionFormulas;
    }

    public void setSubreportObjectConditionFormulas( SubreportObjectConditionFormulas conditionFormulas )
    {
        // Replaces the container outright, including with null.
        // getSubreportObjectConditionFormulas then creates a fresh one on next use.
        m_SubreportConditionFormulas = conditionFormulas;
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ISubreportObject#getOnDemandCaption()
     */
    public String getOnDemandCaption()
    {
        // May be empty, since the field starts as "". getTranslatableString substitutes the
        // subreport name in that case; this getter does not.
        return m_OnDemandCaption;
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ISubreportObject#getPreviewTabCaption()
     */
    public String getPreviewTabCaption()
    {
        return m_PreviewTabCaption;
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ISubreportObject#setOnDemandCaption(java.lang.String)
     */
    public void setOnDemandCaption( String caption )
    {
        // A plain store; setTranslatableString reaches it for the on-demand caption id.
        m_OnDemandCaption = caption;
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ISubreportObject#setPreviewTabCaption(java.lang.String)
     */
    public void setPreviewTabCaption( String caption )
    {
        m_PreviewTabCaption = caption;
    }

    /*
     *  Reimportable subreport related properties
     */
    public String getReimportLocation()
    {
        // Null unless set or loaded, since the field has no initializer.
        return m_ReimportLocation;
    }

    public void setReimportLocation( String reimportLocation )
    {
        m_ReimportLocation = reimportLocation;
    }

    public boolean getIsImported()
    {
        // True by default, unlike the other reimport flag.
        return m_bIsImported;
    }

    public boolean getEnableReimport()
    {
        return m_bEnableReimport;
    }

    public String getSubreportLocation()
    {
        return m_SubreportLocation;
    }

    public void setIsImported( boolean isImported )
    {
        m_bIsImported = isImported;
    }

    public void setEnableReimport( boolean enableReimport )
    {
        m_bEnableReimport = enableReimport;
    }

    public void setSubreportLocation( String subreportLocation )
    {
        m_SubreportLocation = subreportLocation;
    }

    // Translatable String Ids
    private static final TranslatableStringId ID_SUBREPORT_ONDEMAND_CAPTION = new TranslatableStringId( "OnDemandCaption" );
    /**
     * These two ids stand for the caption fields; their equals checks route calls in the
     * translatable-string methods below.
     */
    private static final TranslatableStringId ID_SUBREPORT_PREVIEW_TAB_CAPTION = new TranslatableStringId( "PreviewTabCaption" );

    // returns the superclass ids plus the captions and caption formulas of this object
    @Override
    public List<TranslatableStringId> getTranslatableStringIds()
    {
        // Adds to the list returned by the superclass rather than a copy: two caption ids, then
        // the two caption formula ids.
        List<TranslatableStringId> result = super.getTranslatableStringIds();
        result.add( ID_SUBREPORT_ONDEMAND_CAPTION );
        result.add( ID_SUBREPORT_PREVIEW_TAB_CAPTION );
        //localizable formulas
        result.add( TranslatableStringId.BW_SubreportCaptionFormula );
        result.add( TranslatableStringId.BW_SubreportTabCaptionFormula );

        return result;
    }

    @Override
    public String getTranslatableString( TranslatableStringId id )
    {
        // A caption that is null or empty falls back to the subreport name. For example, an
        // on-demand caption of "" with name "Orders" returns "Orders"; if the name is also null,
        // the result is null.
        if ( ID_SUBREPORT_ONDEMAND_CAPTION.equals( id ) )
        {
            String s = getOnDemandCaption();
            return ( ( s != null ) && ( s.length() > 0 ) ) ? s : getSubreportName();
        }
        else if ( ID_SUBREPORT_PREVIEW_TAB_CAPTION.equals( id ) )
        {
            String s = getPreviewTabCaption();
            return ( ( s != null ) && ( s.length() > 0 ) ) ? s : getSubreportName();
        }
        else
        {
            // For the two caption formula ids, getFormula creates the formulas container if
            // needed. If no formula is found, the id falls through to the superclass.
            IFormula formula = getFormula( id );
            if ( formula != null )
            {
                return formula.getText();
            }
        }

        return super.getTranslatableString( id );
    }

    @Override
    public void setTranslatableString( TranslatableStringId id, String newText )
    {
        // No return follows the caption setters, so for both caption ids control also reaches
        // super.setTranslatableString below. Only a found formula returns early.
        if ( ID_SUBREPORT_ONDEMAND_CAPTION.equals( id ) )
        {
            setOnDemandCaption( newText );
        }
        else if ( ID_SUBREPORT_PREVIEW_TAB_CAPTION.equals( id ) )
        {
            setPreviewTabCaption( newText );
        }
        else
        {
            IFormula formula = getFormula( id );
            if ( formula != null )
            {
                // The text is written into the formula object held by the container, so the change
                // shows up wherever that container is shared.
                formula.setText( newText );
                return;
            }
        }
        // Reached by the caption ids, by formula ids with no formula, and by ids this class does
        // not know.
        super.setTranslatableString( id, newText );
    }

    @Override
    public String getTranslatableStringLabelResourceID( TranslatableStringId id )
    {
        // if the TranslatableStringID isn't recognized locally, pass the call up to the superclass.
        if ( ID_SUBREPORT_ONDEMAND_CAPTION.equals( id ) )
        {
            // Each of the four ids listed by getTranslatableStringIds maps to a fixed label
            // resource key; any other id is resolved by the superclass.
            return "Label_Subreport_OnDemand_Caption";
        }
        else if ( ID_SUBREPORT_PREVIEW_TAB_CAPTION.equals( id ) )
        {
            return "Label_Subreport_Preview_Tab_Caption";
        }
        else if ( TranslatableStringId.BW_SubreportCaptionFormula.equals( id ) )
        {
            return "Label_Subreport_Caption_Formula";
        }
        else if ( TranslatableStringId.BW_SubreportTabCaptionFormula.equals( id ) )
        {
            return "Label_Subreport_Tab_Caption_Formula";
        }
        else
        {
            return super.getTranslatableStringLabelResourceID( id );
        }
    }

    /**
     * Given a translatable string id, returns the matching formula. Formulas are sort of like localizable strings.
     * 
     * @param id
     * @return the formula for the id, or the superclass result if the id is not one of this object's formulas
     */
    @Override
    public IFormula getFormula( TranslatableStringId id )
    {
        // getSubreportObjectConditionFormulas never returns null, so asking for either caption
        // formula creates the container on an object that had none. The formula itself can still
        // be null.
        if ( TranslatableStringId.BW_SubreportCaptionFormula.equals( id ) )
        {
            SubreportObjectConditionFormulas subreportFormulas = getSubreportObjectConditionFormulas();
            if ( subreportFormulas != null )
            {
                return ( IFormula ) subreportFormulas.getFormula( SubreportObjectConditionFormulaType.onDemandCaption );
            }
        }
        else if ( TranslatableStringId.BW_SubreportTabCaptionFormula.equals( id ) )
        {
            SubreportObjectConditionFormulas subreportFormulas = getSubreportObjectConditionFormulas();
            if ( subreportFormulas != null )
            {
                return ( IFormula ) subreportFormulas.getFormula( SubreportObjectConditionFormulaType.previewTabCaption );
            }
        }

        // Handles ids other than the two caption formula ids by delegating to
        // ReportObject.getFormula.
        return super.getFormula( id );
    }

    @Override
    public String getImageKey()
    {
        // The same key is returned for every instance, whatever its settings.
        return "subreport.gif";
    }

}
