/*
 * Holds the layout, identity and formatting properties shared by report objects, and moves them
 * between objects, XML and translation tools. copyTo copies the fields to another IReportObject
 * and is used by both the copy constructor and clone. hasContent compares the same fields one by
 * one, and readElement, createMember, save and saveContents read and write them as XML elements.
 * The getters for format, border, replacement condition formulas and style overrides create a
 * default object on first use and store it. The translatable-string methods route tooltip and
 * hyperlink text either to the format or to the format's condition formulas.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.reports.common.StringUtil;
import com.dranetor.sdk.occa.report.data.IFormula;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IRepositoryObject;
import com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.styles.IStyleOverrides;
import com.dranetor.sdk.occa.report.styles.StyleOverrides;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Base class holding the properties common to all report objects.
 */
public class ReportObject implements IReportObject, IClone, IXMLSerializable, ITranslatableWithFormulas, ITranslatableResource
{
    // members
    private int              m_SectionCode   = 0;
    /**
     * Starts as invalid, and copyTo does not transfer it, so clone sets it separately and the copy
     * constructor leaves it at invalid.
     */
    private ReportObjectKind m_Kind          = ReportObjectKind.invalid;
    private String           m_Name          = null;
    private IObjectFormat    m_ObjectFormat  = null;
    private IBorder          m_Border        = null;
    private int              m_Left          = 0;
    private int              m_Top           = 0;
    private int              m_Width         = 0;
    private int              m_Height        = 0;
    private String           m_SectionName   = null;
    private String           m_LinkedURI     = null;
    /**
     * Defaults to -1, and saveContents writes it only when this object implements
     * IRepositoryObject.
     */
    private int              m_Version       = -1;
    private IReportPartBookmark m_ReportPartBookmark = null;

    /**
     * May stay null, because only getReplacementConditionFormulas creates one; hasContent and
     * saveContents read the raw field so that they do not create one.
     */
    private ObjectReplacementConditionFormulas m_ConditionFormulas = null;

    /**
     * Makes a deep copy of every field that copyTo handles; the kind is not among them, so it
     * stays invalid until setKind is called.
     */
    public ReportObject(IReportObject src)
    {
        src.copyTo(this, true);
    }

    public ReportObject()
    {
    }

    /**
     * Copies into a new plain ReportObject and then sets the kind, which copyTo leaves out.
     */
    public Object clone(boolean deepClone)
    {
        ReportObject obj = new ReportObject();
        copyTo(obj, deepClone);
        obj.setKind(m_Kind);
        return obj;
    }

    /**
     * Throws if the destination is null or is not an IReportObject. For format, border, bookmark,
     * condition formulas and style overrides, a deep copy writes into the destination's existing
     * object when CloneUtil.canCopyTo allows it, and otherwise installs a clone. A shallow copy
     * shares the same instances.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001406");
        }

        if (!(destObject instanceof IReportObject))
        {
            throw new ReportSDKClassCastException("CRSDK00002280");
        }
        
        IReportObject destReportObject = (IReportObject) destObject;
        
        destReportObject.setSectionCode(this.m_SectionCode);
        destReportObject.setLeft(this.m_Left);
        destReportObject.setTop(this.m_Top);
        destReportObject.setWidth(this.m_Width);
        destReportObject.setHeight(this.m_Height);
        destReportObject.setName(this.m_Name);
        destReportObject.setSectionName(this.m_SectionName);

        // The linked URI and version are copied only when the destination can hold them; other
        // destinations do not receive these fields.
        if( destReportObject instanceof IRepositoryObjectInternal )
        {
            ((IRepositoryObjectInternal)destReportObject).setLinkedURI(m_LinkedURI);
            ((IRepositoryObjectInternal)destReportObject).setVersion(m_Version);
        }

        
        if (deepCopy) 
        {
            // getFormat creates a default on either side when the field is null, so a deep copy
            // always leaves the destination with a format.
            if( CloneUtil.canCopyTo(getFormat(), destReportObject.getFormat()) )
            {
                getFormat().copyTo(destReportObject.getFormat(), deepCopy);
            }
            else
            {
                destReportObject.setFormat((IObjectFormat)getFormat().clone(deepCopy));
            }
        }
        else
        {
            destReportObject.setFormat(getFormat());
        }

        if (deepCopy) 
        {
            // The same lazy creation applies to borders, so neither side is null at this point.
            if( CloneUtil.canCopyTo(getBorder(), destReportObject.getBorder()) )
            {
                getBorder().copyTo(destReportObject.getBorder(), deepCopy);
            }
            else
            {
                destReportObject.setBorder((IBorder)getBorder().clone(deepCopy));
            }
        }
        else
        {
            destReportObject.setBorder(getBorder());
        }
        
        // The bookmark getter does not create a default. A null source bookmark therefore falls
        // into the else branch and sets the destination's bookmark to null, even during a deep
        // copy.
        if (m_ReportPartBookmark != null && deepCopy) 
        {
            if( CloneUtil.canCopyTo(m_ReportPartBookmark, destReportObject.getReportPartBookmark()) )
            {
                m_ReportPartBookmark.copyTo(destReportObject.getReportPartBookmark(), deepCopy);
            }
            else
            {
                destReportObject.setReportPartBookmark((IReportPartBookmark)m_ReportPartBookmark.clone(deepCopy));
            }
        }
        else
        {
            destReportObject.setReportPartBookmark(m_ReportPartBookmark);
        }

        // A null source here also clears the destination's formulas. The destination getter, which
        // may create an empty set, is reached only when the source is non-null.
        if (m_ConditionFormulas != null && deepCopy) 
        {

            if( CloneUtil.canCopyTo(m_ConditionFormulas, destReportObject.getReplacementConditionFormulas()) )
            {
                m_ConditionFormulas.copyTo(destReportObject.getReplacementConditionFormulas(), deepCopy);
            }
            else
            {
                destReportObject.setReplacementConditionFormulas((ObjectReplacementConditionFormulas)m_ConditionFormulas.clone(deepCopy));
            }
        }
        else
        {
            destReportObject.setReplacementConditionFormulas(m_ConditionFormulas);
        }

        
        // setStyleID turns a null into an empty string, so the destination's style ID is never
        // null.
        destReportObject.setStyleID(this.m_StyleID);
        if(deepCopy)
        {
            if(CloneUtil.canCopyTo(getStyleOverrides(), destReportObject.getStyleOverrides()))
            {
                getStyleOverrides().copyTo(destReportObject.getStyleOverrides(), deepCopy);
            }
            else
            {
                destReportObject.setStyleOverrides(getStyleOverrides().clone(deepCopy));
            }
        }
        else
            destReportObject.setStyleOverrides(getStyleOverrides());
    }

    /**
     * Builds the child object from the element's attributes with ClassFactory and stores it in the
     * field that matches the element name. It returns the new object so the serializer can fill it
     * in. A null result leaves the existing field unchanged, except for StyleOverrides.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        
        if( eleName.equals("ObjectFormat") )
        {
            if (newObj != null)
            {
                m_ObjectFormat = (IObjectFormat)newObj;
            }
        }
        else if( eleName.equals("Border") )
        {
            if (newObj != null)
            {
                m_Border = (IBorder)newObj;
            }
        }
        else if( eleName.equals("ReportPartBookmark") )
        {
            if (newObj != null)
            {
                m_ReportPartBookmark = (IReportPartBookmark)newObj;
            }
        }
        else if( eleName.equals("ConditionFormulas") )
        {
            // The formula object is built again here from the same attributes, and this second
            // result is the one stored and returned.
            newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
	        if( newObj!= null )
	    	{
	        	m_ConditionFormulas =(ObjectReplacementConditionFormulas) newObj;
	    	}
        }
       else if(eleName.equals("StyleOverrides"))
       {
           // A null result clears the overrides, and the next getStyleOverrides call replaces them
           // with an empty StyleOverrides.
           setStyleOverrides((IStyleOverrides)newObj);
       }

        return newObj;
    }

    /**
     * The end of an element needs no action, because readElement and createMember have already
     * stored each value.
     */
    public void endElement(String eleName, Map objState)
    {
        
    }

    /**
     * Never returns null. The first call stores a new Border so that later changes to it stay
     * attached to this object.
     */
    public IBorder getBorder()
    {
        if( m_Border == null )
        {
            m_Border = new Border();
        }
        return m_Border;
    }

    /**
     * Never returns null. It creates and keeps an empty formula set when none has been set or
     * read.
     */
    public ObjectReplacementConditionFormulas getReplacementConditionFormulas()
    {
        if( m_ConditionFormulas == null )
        {
            m_ConditionFormulas = new ObjectReplacementConditionFormulas();
        }
        return m_ConditionFormulas;
    }

    /**
     * Never returns null. It creates and keeps a default ObjectFormat on first use, which copyTo,
     * hasContent and getBorderMargins all rely on.
     */
    public IObjectFormat getFormat()
    {
        if( m_ObjectFormat == null )
        {
            m_ObjectFormat = new ObjectFormat();
        }
        return m_ObjectFormat;
    }

    public int getHeight()
    {
        return m_Height;
    }

    public ReportObjectKind getKind()
    {
        return m_Kind;
    }

    public int getLeft()
    {
        return m_Left;
    }

    public String getLinkedURI()
    {
        return m_LinkedURI;
    }
    public int getVersion()
    {
        return m_Version;
    }

    public String getName()
    {
        return m_Name;
    }

    /**
     * Unlike format and border, this can return null, because no default bookmark is ever created.
     */
    public IReportPartBookmark getReportPartBookmark()
    {
        return m_ReportPartBookmark;
    }

    public int getSectionCode()
    {
        return m_SectionCode;
    }

    public String getSectionName()
    {
        return m_SectionName;
    }

    public int getTop()
    {
        return m_Top;
    }

    public int getWidth()
    {
        return m_Width;
    }

    /**
     * Returns false on the first property that differs, and also returns false for null or for an
     * object that is not an IReportObject. Format, border, bookmark, condition formulas and style
     * overrides are compared through CloneUtil.hasContent rather than by reference.
     */
    public boolean hasContent(Object srcReportObject)
    {
        if( srcReportObject == null )
        {
            return false;
        }
        
        if( !(srcReportObject instanceof IReportObject) )
        {
            return false;
        }
        
        IReportObject reportObject = (IReportObject) srcReportObject;
        
        if( m_SectionCode != reportObject.getSectionCode() )
        {
            return false;
        }
        
        if( m_Left != reportObject.getLeft() )
        {
            return false;
        }
        
        if( m_Top != reportObject.getTop() )
        {
            return false;
        }
        
        if( m_Width != reportObject.getWidth() )
        {
            return false;
        }
        
        if( m_Kind != reportObject.getKind() )
        {
            return false;
        }
        
        if( m_Height != reportObject.getHeight() )
        {
            return false;
        }
        
        if( !CloneUtil.equalStrings( getName(), reportObject.getName()) )
        {
            return false;
        }

        // Repository fields are checked only when this object has them. If only the other object
        // is a repository object, its URI and version are not compared.
        if( this instanceof IRepositoryObjectInternal )
        {
            if( !(reportObject instanceof IRepositoryObjectInternal) )
            {
                return false;
            }
            if( !CloneUtil.equalStrings( m_LinkedURI, ((IRepositoryObjectInternal)reportObject).getLinkedURI()) )
            {
                return false;
            }
            if( m_Version != ((IRepositoryObjectInternal)reportObject).getVersion() )
            {
                return false;
            }
        }
        
        if( !CloneUtil.equalStrings( m_SectionName, reportObject.getSectionName()) )
        {
            return false;
        }
        // Both getters create defaults, so a null format on one side is compared as a default
        // format.
        if( !CloneUtil.hasContent(getFormat(), reportObject.getFormat()) )
        {
            return false;
        }
        
        if( !CloneUtil.hasContent(getBorder(), reportObject.getBorder()) )
        {
            return false;
        }

        if( !CloneUtil.hasContent(getReportPartBookmark(), reportObject.getReportPartBookmark()) )
        {
            return false;
        }

        ObjectReplacementConditionFormulas formulas = null;

        // For another ReportObject the raw field is read, so comparing does not create an empty
        // formula set on that object; other implementations must go through their getter.
        if( (reportObject instanceof ReportObject) )
        {
            formulas = ((ReportObject)reportObject).internalGetConditionFormulas();
        }
        else
        {
            formulas = reportObject.getReplacementConditionFormulas();
        }
        
        if( !CloneUtil.hasContent(m_ConditionFormulas, formulas) )
        {
            return false;
        }
        
        if( !CloneUtil.equalStrings( getStyleID(), reportObject.getStyleID()) )
        {
            return false;
        }
        
        if( !CloneUtil.hasContent(getStyleOverrides(), reportObject.getStyleOverrides()) )
        {
            return false;
        }
        
        return true;
    }

    private ObjectReplacementConditionFormulas internalGetConditionFormulas()
    {
        return m_ConditionFormulas;
    }
    
    /**
     * Stores each simple element's text in the matching field and ignores element names it does
     * not recognise. Integer elements are parsed with XMLConverter.getInt. The object name arrives
     * as ObjectName.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if( eleName.equals("SectionCode" ))
        {
            m_SectionCode = XMLConverter.getInt(sVal);
        }
        else if( eleName.equals("Kind" ))
        {
            m_Kind = ReportObjectKind.from_string(sVal);
        }
        else if( eleName.equals("ObjectName" ))
        {
            m_Name = sVal;
        }
        else if( eleName.equals("Left" ))
        {
            m_Left = XMLConverter.getInt(sVal);
        }
        else if( eleName.equals("Top"  ))
        {
            m_Top = XMLConverter.getInt(sVal);
        }
        else if( eleName.equals("Width"))
        {
            m_Width = XMLConverter.getInt(sVal);
        }
        else if( eleName.equals("Height"))
        {
            m_Height = XMLConverter.getInt(sVal);
        }
        else if( eleName.equals("SectionName"))
        {
            m_SectionName = sVal;
        }
        else if( eleName.equals("LinkedURI"))
        {
            m_LinkedURI = sVal;
        }
        else if( eleName.equals("Version"))
        {
            m_Version = XMLConverter.getInt(sVal);
        }
        else if(eleName.equals("StyleID"))
            m_StyleID = sVal;

    }
    
    /**
     * Writes a fixed wrapper element whose header attributes carry the runtime class name, so a
     * subclass records its own type.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ReportObject", attrs );
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.ReportObject");
    }

    /**
     * Writes the same contents under the tag the caller passes in, rather than under the fixed
     * wrapper name.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws java.io.IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Writes the fields in a fixed order. Border, format and bookmark are passed from their raw
     * fields, so a border or format that was never read or requested is passed as null. Style
     * overrides go through the getter and always have an object.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
    {    
        writer.writeIntElement("SectionCode", m_SectionCode, null);
        writer.writeTextElement("SectionName", getSectionName(), null);
        writer.writeIntElement("Top", m_Top, null);
        writer.writeIntElement("Left", m_Left, null);
        writer.writeIntElement("Width", m_Width, null);
        writer.writeIntElement("Height", m_Height, null);
        writer.writeEnumElement("Kind", m_Kind, null);
        writer.writeTextElement("ObjectName", m_Name, null);

        writer.writeObjectElement( (IXMLSerializable) m_Border, "Border", ctxt);
        writer.writeObjectElement( (IXMLSerializable) m_ObjectFormat, "ObjectFormat", ctxt);
        // The linked URI is always written, but the version is written only for IRepositoryObject
        // instances.
        writer.writeTextElement("LinkedURI", getLinkedURI(), null);
        if( this instanceof IRepositoryObject )
        {
            writer.writeIntElement("Version", getVersion(), null);
        }

        writer.writeObjectElement( (IXMLSerializable) m_ReportPartBookmark, "ReportPartBookmark", ctxt);

        // Condition formulas are only written when there is at least one
        writer.writeObjectElement(m_ConditionFormulas != null && m_ConditionFormulas.count() > 0 ? m_ConditionFormulas : null, "ConditionFormulas", ctxt);

        writer.writeTextElement("StyleID", getStyleID(), null);
        writer.writeObjectElement((IXMLSerializable)getStyleOverrides(), "StyleOverrides", ctxt);
    }
    
    /**
     * Rejects null with an illegal-argument exception; getBorder relies on lazy creation only when
     * the field was never set.
     */
    public void setBorder(IBorder border)
    {
        if( border == null )
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002281");
        }
        m_Border = border;
    }

    /**
     * Accepts null, and the next getReplacementConditionFormulas call then creates an empty set.
     */
    public void setReplacementConditionFormulas(ObjectReplacementConditionFormulas conditionFormulas)
    {
        m_ConditionFormulas =conditionFormulas;
    }
    
    /**
     * Rejects null, matching setBorder.
     */
    public void setFormat(IObjectFormat objectFormat)
    {
        if( objectFormat == null )
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002282");
        }
        m_ObjectFormat = objectFormat;
    }
    
    public void setHeight(int height)
    {
        m_Height = height;
    }
    
    /**
     * Rejects null, so the kind is always some ReportObjectKind value.
     */
    public void setKind(ReportObjectKind kind)
    {
        if( kind == null )
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002283");
        }
        
        m_Kind = kind;
    }
    
    public void setLeft(int left)
    {
        m_Left = left;
    }
    
    public void setLinkedURI(String URI)
    {
        m_LinkedURI = URI;
    }
    
    public void setVersion(int version)
    {
        m_Version = version;
    }
    
    public void setName(String name)
    {
        m_Name = name;
    }
    
    /**
     * Accepts null, which hasContent and saveContents treat as no bookmark.
     */
    public void setReportPartBookmark(IReportPartBookmark bookmark)
    {
        m_ReportPartBookmark = bookmark;
    }
    
    public void setSectionCode(int sectionCode)
    {
        m_SectionCode = sectionCode;
    }
    
    public void setSectionName(String sectionName)
    {
        m_SectionName = sectionName;
    }
    
    public void setTop(int top)
    {
        m_Top = top;
    }
    
    public void setWidth(int width)
    {
        m_Width = width;
    }
    /**
     * Nothing has to be prepared when an element starts; values are handled in readElement and
     * createMember.
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

	/**
	 * Return the <code>BorderMargins</code> for this report object: the width
	 * of each side, padded where there is a line or a drop shadow, plus the
	 * width of the drop shadow on the right and bottom sides.
	 */
	public BorderMargins getBorderMargins()
	{
		// getBorder creates a default border if needed, so this method always has line styles to
		// read.
		IBorder border = getBorder();
		LineStyle leftLineStyle = border.getLeftLineStyle();
		LineStyle rightLineStyle = border.getRightLineStyle();
		LineStyle topLineStyle = border.getTopLineStyle();
		LineStyle bottomLineStyle = border.getBottomLineStyle();
		boolean dropShadow = border.getHasDropShadow();

		// First, calculate the width of each side
		int leftMargin = widthOfSide(leftLineStyle);
		int rightMargin = widthOfSide(rightLineStyle);
		int topMargin = widthOfSide(topLineStyle);
		int bottomMargin = widthOfSide(bottomLineStyle);

		// The result is true here. The method is package-private, so subclasses in this package
		// may return false to drop the one-point padding.
		if (mustPadContentRect())
		{
			if (leftLineStyle != LineStyle.noLine)
				leftMargin += TWIPS_PER_POINT;
			if (topLineStyle != LineStyle.noLine)
				topMargin += TWIPS_PER_POINT;
			// The extra margin is needed...either there is a line on the
			// side in question, or there is a drop shadow.
			if (rightLineStyle != LineStyle.noLine || dropShadow)
				rightMargin += TWIPS_PER_POINT;
			if (bottomLineStyle != LineStyle.noLine || dropShadow)
				bottomMargin += TWIPS_PER_POINT;
		}

		// Finally, if there is a drop shadow, add it to right and bottom
		// margin.
		if (dropShadow)
		{
			// The shadow adds 3 points, which is 60 twips, on the right and bottom only; left and
			// top never include it.
			rightMargin += 3 * TWIPS_PER_POINT;
			bottomMargin += 3 * TWIPS_PER_POINT;
		}
		// The constructor takes the margins in top, left, bottom, right order.
		return new BorderMargins(topMargin, leftMargin, bottomMargin, rightMargin);
	}

	boolean mustPadContentRect()
	{
		return true;
	}

	/**
	 * Single, dashed and dotted lines are one point, 20 twips, wide, and a double line is three
	 * points, 60 twips. Any other style, including noLine, is 0. With padding, a left single line
	 * gives 40 and a left double line gives 80.
	 */
	private static int widthOfSide(LineStyle style)
	{
		switch (style.value())
		{
			case LineStyle._singleLine :
			case LineStyle._dashedLine :
			case LineStyle._dottedLine :
				return TWIPS_PER_POINT;
			case LineStyle._doubleLine :
				return 3 * TWIPS_PER_POINT;
			default :
				return 0;
		}
	}

    /**
     * The <i>tooltip</i> translatable string id. The actual translatable
     * string is stored in the Format object (as the <i>tooltiptext</i>
     * property), but is exposed by the Format object's parent (ie, a ReportObject).
     */
    private static final TranslatableStringId ID_TOOLTIP 
                                                    = new TranslatableStringId("Tooltip");

    /**
     * Returns a new list on each call holding four ids in a fixed order, so callers may change it
     * without affecting this object.
     */
    public List<TranslatableStringId> getTranslatableStringIds()
    {
        List<TranslatableStringId> result = new ArrayList<>();
        result.add(ID_TOOLTIP);
        result.add(TranslatableStringId.BW_TooltipFormula);
        result.add(TranslatableStringId.BW_HyperlinkLiteral);
        result.add(TranslatableStringId.BW_HyperlinkFormula);
        return result;
    }

    /**
     * The tooltip and hyperlink literals come from the format's text properties. The formula ids
     * return their formula's text, and the result is null when the id is unknown or the formula
     * does not exist.
     */
    public String getTranslatableString(TranslatableStringId id)
    {
        if (ID_TOOLTIP.equals(id))
        {
            return getFormat().getToolTipText();
        }
        if (TranslatableStringId.BW_HyperlinkLiteral.equals(id))
        {
            return getFormat().getHyperlinkText();
        }
        IFormula formula = getFormula(id);
        if (formula != null)
        {
            return formula.getText();
        }
        return null;
    }

    /**
     * Mirrors getTranslatableString. An unknown id, or a formula id whose formula is missing, is
     * ignored without any error.
     */
    public void setTranslatableString(TranslatableStringId id, String newText)
    {
        if (ID_TOOLTIP.equals(id))
        {
            getFormat().setToolTipText(newText);
        }
        else if (TranslatableStringId.BW_HyperlinkLiteral.equals(id))
        {
            getFormat().setHyperlinkText(newText);
        }
        else
        {
            IFormula formula = getFormula(id);
            if (formula != null)
            {
                formula.setText(newText);
            }
        }
    }
    
    /**
     * Returns the resource key of the display label for each of the four supported ids, and null
     * for any other id.
     */
    public String getTranslatableStringLabelResourceID(TranslatableStringId id)
    {
        if (ID_TOOLTIP.equals(id))
        {
            return "Label_Tooltip";
        }
        if (TranslatableStringId.BW_TooltipFormula.equals(id))
        {
            return "Label_TooltipFormula";
        }
        if (TranslatableStringId.BW_HyperlinkLiteral.equals(id))
        {
            return "Label_Hyperlink";
        }
        if (TranslatableStringId.BW_HyperlinkFormula.equals(id))
        {
            return "Label_Hyperlink_Formula";
        }
        return null;
    }    
    
    //
    // ITranslatableWithFormulas methods
    //

    public IFormula getFormula(TranslatableStringId id)
    {
        // Looks the formula up in the format's condition formulas, which creates a default format
        // if needed. It returns null when the format has no formula set or the id is not one of
        // the two formula ids.
        if (TranslatableStringId.BW_TooltipFormula.equals(id))
        {
            ObjectFormatConditionFormulas formulas = getFormat().getConditionFormulas();
            if (formulas != null)
            {
                return formulas.getFormula(ObjectFormatConditionFormulaType.toolTipText);
            }
        }
        else if (TranslatableStringId.BW_HyperlinkFormula.equals(id))
        {
            ObjectFormatConditionFormulas formulas = getFormat().getConditionFormulas();
            if (formulas != null)
            {
                return formulas.getFormula(ObjectFormatConditionFormulaType.hyperlink);
            }
        }
        return null;
    }

    //
    // ITranslatableResource methods
    //

    public IClone getTranslatableObject()
    {
        // The object to translate is this report object itself, because all of its translatable
        // strings are reached through its own methods.
        return this;
    }

    /**
     * Report objects of this base type supply no image key.
     */
    public String getImageKey()
    {
        return null;
    }

	protected static final int TWIPS_PER_INCH = 1440;
	/**
	 * 1440 / 72 is exactly 20 twips per point, so integer division loses nothing.
	 */
	protected static final int TWIPS_PER_POINT = TWIPS_PER_INCH / 72;

	/**
	 * Starts empty instead of null; setStyleID keeps it that way, but readElement assigns the text
	 * directly.
	 */
	private String m_StyleID = "";

	public String getStyleID()
	{
		return m_StyleID;
	}

	public void setStyleID(String styleID)
	{
		if (styleID == null)
			styleID = StringUtil.EMPTY_STRING; // null is stored as an empty string
		m_StyleID = styleID;
	}
    

    /**
     * Null until first requested or set; getStyleOverrides then supplies an empty StyleOverrides.
     */
    private IStyleOverrides m_StyleOverrides;


    
    /**
     * @return <code>IStyleOverrides</code> associated with the report object.
     */
    public IStyleOverrides getStyleOverrides()
    {
        // Stores the new default so that changes made through the returned object persist and are
        // copied, compared and saved.
        if(m_StyleOverrides == null)
            m_StyleOverrides = new StyleOverrides();
        
        return m_StyleOverrides;
    }

    
    /**
     * Accepts null, which the next getStyleOverrides call replaces with an empty StyleOverrides.
     */
    public void setStyleOverrides(IStyleOverrides overrides)
    {
        m_StyleOverrides = overrides;
    }


}
