/*
 * Represents a Flash report object, a GraphicObject subtype that holds the SWF location and bytes,
 * a preview picture, Flash variables, a linked or embedded cross-tab, and Xcelsius format and
 * binding data. Duplication is centred on copyTo: the copy constructor and clone both go through
 * it, and it lets GraphicObject copy its own state before it copies these fields. hasContent
 * compares the same fields one by one. For XML output, save writes a start element and then calls
 * saveContents, which writes the superclass content followed by each field under a fixed tag. On
 * load, readElement fills the text-valued fields, and createMember assigns the objects that
 * ClassFactory builds to the matching object-valued fields.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class FlashObject extends GraphicObject implements IFlashObject, IClone, IXMLSerializable
{

    /**
     * Starts as an empty FlashVars and is never set to null in the shown code. setFlashVars(null)
     * clears it instead, and createMember returns before assigning when no object was built, so
     * copyTo and saveContents can dereference it directly.
     */
    private FlashVars m_FlashVars = new FlashVars();
    private String m_SWFURL = "";
    private String m_LocalSWFURL = "";
    /**
     * Null until it is set. setSWFData refuses null, and createMember never assigns null, so once
     * this holds data it can be replaced but not cleared.
     */
    private IByteArray m_SWFData = null;
    private boolean m_IsEmbedded = false;
    /**
     * Unlike the SWF data, the picture data may be null, and copyTo passes a null through to the
     * destination.
     */
    private IByteArray m_PictureData = null;
    /**
     * Defaults to unknown. setPictureType rejects null, so that setter can never leave
     * hasContent's equals call or saveContents' toString call with nothing to work on.
     */
    private PictureType m_PictureType = PictureType.unknown;
    private String m_LinkedCrossTabObjectName = "";
    private ICrossTabObject m_EmbeddedCrossTab = null;
    private boolean m_IsXcelsius = false;
    /**
     * Keeps the same never-null rule as the FlashVars field: setXcelsiusCrossTabFormatInfos(null)
     * clears it, and createMember skips null results.
     */
    private XCCrossTabFormatInfos m_XcelsiusCrossTabFormatInfos = new XCCrossTabFormatInfos();
    private String m_XcelsiusDatabindingDescription = "";
    /**
     * The serialization methods below use string literals that match these constants rather than
     * the constants themselves, so renaming a constant does not change the XML that is written or
     * read.
     */
    private static final String XML_TAG_FLASHOBJECT = "PriteRio.FlashObject";
    private static final String XML_TAG_FLASHVARS = "FlashVars";
    private static final String XML_TAG_SWFURL = "SWFURL";
    private static final String XML_TAG_LOCALSWFURL = "LOCALSWFURL";
    private static final String XML_TAG_SWFDATA = "SWFData";
    private static final String XML_TAG_ISEMBEDDED = "IsEmbedded";
    private static final String XML_TAG_PICTUREDATA = "PictureData";
    private static final String XML_TAG_PICTURETYPE = "PictureType";
    private static final String XML_TAG_LINKEDXTABNAME = "LinkedCrossTabObjectName";
    private static final String XML_TAG_EMBEDDEDXTAB = "EmbeddedCrossTab";
    private static final String XML_TAG_ISXCELSIUS = "IsXcelsius";
    private static final String XML_TAG_XCELSIUSXTABFORMATS = "XcelsiusCrossTabFormats";
    private static final String XML_TAG_XCELSIUSXDATABINDINGDESCRIPTION = "XcelsiusDataBindingDescription";

    /**
     * Only the report object kind is set here; every field of this class keeps its declared
     * default.
     */
    public FlashObject()
    {
        this.setKind(ReportObjectKind.flash);
    }

    /**
     * Fills this fresh instance through a deep copy from flashObj, which must not be null.
     */
    public FlashObject(IFlashObject flashObj)
    {
        this();
        flashObj.copyTo(this, true);
    }

    /**
     * Creates a default FlashObject and lets copyTo fill it, so the clone is deep or shallow in
     * exactly the way copyTo is.
     */
    public Object clone(boolean deepClone)
    {
        IFlashObject flashObject = new FlashObject();
        this.copyTo(flashObject, deepClone);
        return flashObject;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
        // The superclass copy runs before the type check below, so whatever it writes to the
        // destination stays in place if the check then throws.
        super.copyTo(destObject, deepCopy);
        if (!(destObject instanceof IFlashObject destFlashObj))
        {
            throw new ReportSDKClassCastException("CRSDK00002183");
        } else
        {
            if (deepCopy)
            {
                // Copies into the destination's existing FlashVars when CloneUtil allows it;
                // otherwise it installs a clone made with the same deep flag.
                if (CloneUtil.canCopyTo(this.m_FlashVars, destFlashObj.getFlashVars()))
                    this.m_FlashVars.copyTo(destFlashObj.getFlashVars(), deepCopy);
                else
                    destFlashObj.setFlashVars((FlashVars)this.m_FlashVars.clone(deepCopy));
                if (this.m_SWFData != null)
                {
                    // Gives the destination a new ByteArray wrapper built from getBytes. When this
                    // object has no SWF data, the destination keeps the SWF data it already had,
                    // because setSWFData would reject null.
                    IByteArray destSWFData = new ByteArray(this.m_SWFData.getBytes());
                    destFlashObj.setSWFData(destSWFData);
                }
                if (this.m_PictureData != null)
                {
                    IByteArray destPictureData = new ByteArray(this.m_PictureData.getBytes());
                    destFlashObj.setPictureData(destPictureData);
                } else
                {
                    destFlashObj.setPictureData(this.m_PictureData);
                }
                if (this.m_EmbeddedCrossTab != null)
                {
                    // The embedded cross-tab is cloned deeply, and a null cross-tab is passed
                    // through as null.
                    ICrossTabObject destCrossTabObject = (ICrossTabObject)this.m_EmbeddedCrossTab.clone(true);
                    destFlashObj.setEmbeddedCrossTab(destCrossTabObject);
                } else
                {
                    destFlashObj.setEmbeddedCrossTab(this.m_EmbeddedCrossTab);
                }
                if (CloneUtil.canCopyTo(this.m_XcelsiusCrossTabFormatInfos, destFlashObj.getXcelsiusCrossTabFormatInfos()))
                    this.m_XcelsiusCrossTabFormatInfos.copyTo(destFlashObj.getXcelsiusCrossTabFormatInfos(), deepCopy);
                else
                    destFlashObj.setXcelsiusCrossTabFormatInfos((XCCrossTabFormatInfos)this.m_XcelsiusCrossTabFormatInfos.clone(deepCopy));
            } else
            {
                // A shallow copy makes source and destination share the same FlashVars, picture
                // data, cross-tab and format-info instances, so a change made through either
                // object is seen by both.
                destFlashObj.setFlashVars(this.m_FlashVars);
                // setSWFData rejects null
                if (this.m_SWFData != null)
                    destFlashObj.setSWFData(this.m_SWFData);
                destFlashObj.setPictureData(this.m_PictureData);
                destFlashObj.setEmbeddedCrossTab(this.m_EmbeddedCrossTab);
                destFlashObj.setXcelsiusCrossTabFormatInfos(this.m_XcelsiusCrossTabFormatInfos);
            }
            // These plain string, boolean and type values are assigned the same way in both copy
            // modes.
            destFlashObj.setSWFURL(this.m_SWFURL);
            destFlashObj.setLocalSWFURL(this.m_LocalSWFURL);
            destFlashObj.setIsEmbedded(this.m_IsEmbedded);
            destFlashObj.setPictureType(this.m_PictureType);
            destFlashObj.setLinkedCrossTabName(this.m_LinkedCrossTabObjectName);
            destFlashObj.setIsXcelsius(this.m_IsXcelsius);
            destFlashObj.setXcelsiusDatabindingDescription(this.m_XcelsiusDatabindingDescription);
            return;
        }
    }

    /**
     * Returns true only when srcObj is a FlashObject that matches on superclass content and on
     * every field here. Strings are compared with CloneUtil.equalStrings and nested objects with
     * CloneUtil.hasContent.
     */
    public boolean hasContent(Object srcObj)
    {
        if (srcObj == null || !(srcObj instanceof FlashObject))
            return false;
        if (!super.hasContent(srcObj))
            return false;
        FlashObject srcFlashObj = (FlashObject)srcObj;
        if (!CloneUtil.hasContent(this.m_FlashVars, srcFlashObj.getFlashVars()))
            return false;
        if (!CloneUtil.equalStrings(this.m_SWFURL, srcFlashObj.getSWFURL()))
            return false;
        if (!CloneUtil.equalStrings(this.m_LocalSWFURL, srcFlashObj.getLocalSWFURL()))
            return false;
        // Null SWF data matches only null. Otherwise the ByteArray comparison decides, and that
        // comparison needs this object's data to be a ByteArray instance. The picture data below
        // follows the same pattern.
        if (this.m_SWFData == null)
        {
            if (srcFlashObj.getSWFData() != null)
                return false;
        } else
        if (!((ByteArray)this.m_SWFData).hasContent(srcFlashObj.getSWFData()))
            return false;
        if (this.m_IsEmbedded != srcFlashObj.isEmbedded())
            return false;
        if (this.m_PictureData == null)
        {
            if (srcFlashObj.getPictureData() != null)
                return false;
        } else
        if (!((ByteArray)this.m_PictureData).hasContent(srcFlashObj.getPictureData()))
            return false;
        if (!this.m_PictureType.equals(srcFlashObj.getPictureType()))
            return false;
        if (!CloneUtil.equalStrings(this.m_LinkedCrossTabObjectName, srcFlashObj.getLinkedCrossTabName()))
            return false;
        if (!CloneUtil.hasContent(this.m_EmbeddedCrossTab, srcFlashObj.getEmbeddedCrossTab()))
            return false;
        if (this.m_IsXcelsius != srcFlashObj.isXcelsius())
            return false;
        if (!CloneUtil.hasContent(this.m_XcelsiusCrossTabFormatInfos, srcFlashObj.getXcelsiusCrossTabFormatInfos()))
            return false;
        return CloneUtil.equalStrings(this.m_XcelsiusDatabindingDescription, srcFlashObj.getXcelsiusDatabindingDescription());
    }

    public FlashVars getFlashVars()
    {
        return this.m_FlashVars;
    }

    public boolean isEmbedded()
    {
        return this.m_IsEmbedded;
    }

    public String getSWFURL()
    {
        return this.m_SWFURL;
    }

    public String getLocalSWFURL()
    {
        return this.m_LocalSWFURL;
    }

    public IByteArray getSWFData()
    {
        return this.m_SWFData;
    }

    public IByteArray getPictureData()
    {
        return this.m_PictureData;
    }

    public PictureType getPictureType()
    {
        return this.m_PictureType;
    }

    public String getLinkedCrossTabName()
    {
        return this.m_LinkedCrossTabObjectName;
    }

    public ICrossTabObject getEmbeddedCrossTab()
    {
        return this.m_EmbeddedCrossTab;
    }

    public String getXcelsiusDatabindingDescription()
    {
        return this.m_XcelsiusDatabindingDescription;
    }

    public boolean isXcelsius()
    {
        return this.m_IsXcelsius;
    }

    public XCCrossTabFormatInfos getXcelsiusCrossTabFormatInfos()
    {
        return this.m_XcelsiusCrossTabFormatInfos;
    }

    /**
     * A null argument clears the current FlashVars in place rather than storing null. A non-null
     * argument is stored by reference.
     */
    public void setFlashVars(FlashVars flashVars)
    {
        if (flashVars == null)
            this.m_FlashVars.clear();
        else
            this.m_FlashVars = flashVars;
    }

    public void setSWFURL(String sWFURL)
    {
        this.m_SWFURL = sWFURL;
    }

    public void setLocalSWFURL(String localSWFURL)
    {
        this.m_LocalSWFURL = localSWFURL;
    }

    /**
     * Because null throws ReportSDKIllegalArgumentException, this setter cannot be used to clear
     * the SWF data.
     */
    public void setSWFData(IByteArray sWFData)
    {
        if (sWFData == null)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002184");
        } else
        {
            this.m_SWFData = sWFData;
            return;
        }
    }

    public void setIsEmbedded(boolean isEmbedded)
    {
        this.m_IsEmbedded = isEmbedded;
    }

    public void setPictureData(IByteArray pictureData)
    {
        this.m_PictureData = pictureData;
    }

    public void setPictureType(PictureType pictureType)
    {
        if (pictureType == null)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002186");
        } else
        {
            this.m_PictureType = pictureType;
            return;
        }
    }

    public void setLinkedCrossTabName(String linkedCrossTabName)
    {
        this.m_LinkedCrossTabObjectName = linkedCrossTabName;
    }

    public void setEmbeddedCrossTab(ICrossTabObject embeddedCrossTab)
    {
        this.m_EmbeddedCrossTab = embeddedCrossTab;
    }

    public void setXcelsiusDatabindingDescription(String description)
    {
        this.m_XcelsiusDatabindingDescription = description;
    }

    public void setIsXcelsius(boolean isXcelsuis)
    {
        this.m_IsXcelsius = isXcelsuis;
    }

    /**
     * Follows the same pattern as setFlashVars: null clears the existing format infos, and any
     * other value replaces them by reference.
     */
    public void setXcelsiusCrossTabFormatInfos(XCCrossTabFormatInfos xCelsiusCrossTabFormatInfos)
    {
        if (xCelsiusCrossTabFormatInfos == null)
            this.m_XcelsiusCrossTabFormatInfos.clear();
        else
            this.m_XcelsiusCrossTabFormatInfos = xCelsiusCrossTabFormatInfos;
    }

    /**
     * Writes this object under the caller's tag through writeStartObjectElement, with the shared
     * body from saveContents.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
        // Writes the superclass content first and then the fields in a fixed order. readElement
        // and createMember match on these tag names, so the three methods must stay in step.
        super.saveContents(writer, ctxt);
        writer.writeObjectElement(this.m_FlashVars, "FlashVars", ctxt);
        writer.writeTextElement("SWFURL", this.m_SWFURL, null);
        writer.writeTextElement("LOCALSWFURL", this.m_LocalSWFURL, null);
        // The byte arrays and the cross-tab are cast to IXMLSerializable, so a stored
        // implementation must support that interface. A null is passed to the writer unchanged.
        writer.writeObjectElement((IXMLSerializable)this.m_SWFData, "SWFData", ctxt);
        writer.writeBooleanElement("IsEmbedded", this.m_IsEmbedded, null);
        writer.writeObjectElement((IXMLSerializable)this.m_PictureData, "PictureData", ctxt);
        // PictureType is written as text through toString and read back in readElement with
        // PictureType.from_string.
        writer.writeTextElement("PictureType", this.m_PictureType.toString(), null);
        writer.writeTextElement("LinkedCrossTabObjectName", this.m_LinkedCrossTabObjectName, null);
        writer.writeObjectElement((IXMLSerializable)this.m_EmbeddedCrossTab, "EmbeddedCrossTab", ctxt);
        writer.writeBooleanElement("IsXcelsius", this.m_IsXcelsius, null);
        writer.writeObjectElement(this.m_XcelsiusCrossTabFormatInfos, "XcelsiusCrossTabFormats", ctxt);
        writer.writeTextElement("XcelsiusDataBindingDescription", this.m_XcelsiusDatabindingDescription, null);
    }

    /**
     * Uses the fixed PriteRio.FlashObject element with header attributes derived from the class
     * name, instead of a tag chosen by the caller.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.FlashObject", attrs);
        this.saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.FlashObject");
    }

    /**
     * Handles only the text-valued elements; object-valued tags go through createMember. The
     * superclass sees every element first, and an unrecognised name leaves this object's fields
     * unchanged.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        super.readElement(eleName, sVal, attrs, objState);
        if (eleName.equals("SWFURL"))
            this.m_SWFURL = sVal;
        else
        if (eleName.equals("LOCALSWFURL"))
            this.m_LocalSWFURL = sVal;
        else
        if (eleName.equals("IsEmbedded"))
            this.m_IsEmbedded = XMLConverter.getBooleanValue(sVal);
        else
        if (eleName.equals("PictureType"))
            this.m_PictureType = PictureType.from_string(sVal);
        else
        if (eleName.equals("LinkedCrossTabObjectName"))
            this.m_LinkedCrossTabObjectName = sVal;
        else
        if (eleName.equals("IsXcelsius"))
            this.m_IsXcelsius = XMLConverter.getBooleanValue(sVal);
        else
        if (eleName.equals("XcelsiusDataBindingDescription"))
            this.m_XcelsiusDatabindingDescription = sVal;
    }

    /**
     * ClassFactory builds the member from the element's attributes. When it returns null, nothing
     * is assigned and the superclass is not consulted. Only the FlashVars tag is matched ignoring
     * case, and tags not owned here are handed to the superclass, whose result is returned.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
            boolean[] bLoaded)
    {
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (newObj == null)
            return newObj;
        if (eleName.equalsIgnoreCase("FlashVars"))
            this.m_FlashVars = (FlashVars)newObj;
        else
        if (eleName.equals("SWFData"))
            this.m_SWFData = (IByteArray)newObj;
        else
        if (eleName.equals("PictureData"))
            this.m_PictureData = (IByteArray)newObj;
        else
        if (eleName.equals("EmbeddedCrossTab"))
            this.m_EmbeddedCrossTab = (ICrossTabObject)newObj;
        else
        if (eleName.equals("XcelsiusCrossTabFormats"))
            this.m_XcelsiusCrossTabFormatInfos = (XCCrossTabFormatInfos)newObj;
        else
            return super.createMember(eleName, attrs, ctxt, objState, bLoaded);
        return newObj;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Passes the section name on to the embedded cross-tab so it follows this object. A linked
     * cross-tab, known only by its name, is not touched.
     */
    public void setSectionName(String sectionName)
    {
        super.setSectionName(sectionName);
        if (this.m_EmbeddedCrossTab != null)
            this.m_EmbeddedCrossTab.setSectionName(sectionName);
    }

    /**
     * Returns a constant key that does not depend on the picture data or picture type.
     */
    public String getImageKey()
    {
        return "flash.png";
    }
}
