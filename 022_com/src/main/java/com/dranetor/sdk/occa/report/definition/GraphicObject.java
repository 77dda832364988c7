/*
 * Base for report objects that show a picture: adds a picture format holding the crop margins,
 * plus the picture's original width and height, to the fields kept by ReportObject. copyTo,
 * readElement, hasContent and saveContents call the ReportObject version before handling these
 * members, and createMember passes it every element other than PictureFormat. getXscaling and
 * getYscaling combine the original size, the crop margins and the object's current width or height
 * into a scale factor.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public abstract class GraphicObject extends ReportObject implements IGraphicObject, IClone
{
    private IPictureFormat m_PictureFormat;
    private int m_OriginalWidth;
    private int m_OriginalHeight;

    /**
     * Marks the object as a picture and gives it an original size of 1440 by 1440; the format
     * stays null until first requested or loaded.
     */
    public GraphicObject()
    {
        this.m_PictureFormat = null;
        this.m_OriginalWidth = 0;
        this.m_OriginalHeight = 0;
        setKind(ReportObjectKind.picture);
        setOriginalWidth(1440);
        setOriginalHeight(1440);
    }

    public Object clone(boolean deepClone)
    {
        return null;
    }

    /**
     * Base fields are copied first and the original sizes always by value. A deep copy with a
     * format copies into the destination's format when CloneUtil.canCopyTo allows it, else sets a
     * clone; any other case hands over the same reference, null included.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        super.copyTo(destObject, deepCopy);

        IGraphicObject graphicObject = null;

        if (destObject instanceof IGraphicObject)
        {
            graphicObject = (IGraphicObject) destObject;
        }
        else
        {
            throw new ReportSDKClassCastException("CRSDK00002196");
        }

        graphicObject.setOriginalWidth(this.m_OriginalWidth);
        graphicObject.setOriginalHeight(this.m_OriginalHeight);

        if ((this.m_PictureFormat != null) && deepCopy)
        {
            if (CloneUtil.canCopyTo(this.m_PictureFormat, graphicObject.getPictureFormat()))
            {
                    this.m_PictureFormat.copyTo(graphicObject.getPictureFormat(), true);
            }
            else
            {
                graphicObject.setPictureFormat((IPictureFormat) this.m_PictureFormat.clone(deepCopy));
            }
        }
        else
        {
            graphicObject.setPictureFormat(this.m_PictureFormat);
        }
    }

    /**
     * Only PictureFormat is built here, through ClassFactory; every other child element goes to
     * ReportObject.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
                               boolean[] bLoaded)
    {
        Object newObj = null;

        if (eleName.equals("PictureFormat"))
        {
            newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
            if (newObj != null)
            {
                this.m_PictureFormat = (IPictureFormat) newObj;
            }
            return newObj;
        }
        return super.createMember(eleName, attrs, ctxt, objState, bLoaded);
    }

    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Creates a default PictureFormat on first call, so the result is never null.
     */
    public IPictureFormat getPictureFormat()
    {
        if (this.m_PictureFormat == null)
        {
            this.m_PictureFormat = new PictureFormat();
        }
        return this.m_PictureFormat;
    }

    public int getOriginalWidth()
    {
        return this.m_OriginalWidth;
    }

    public int getOriginalHeight()
    {
        return this.m_OriginalHeight;
    }

    /**
     * getPictureFormat on this side creates a default format if none was set, so the comparison
     * can change this object.
     */
    public boolean hasContent(Object srcObject)
    {
        if (srcObject == null)
        {
            return false;
        }

        if (!(srcObject instanceof IGraphicObject))
        {
            return false;
        }

        IGraphicObject graphicObject = (IGraphicObject) srcObject;

        if (!super.hasContent(graphicObject))
        {
            return false;
        }

        if (!CloneUtil.hasContent(getPictureFormat(), graphicObject.getPictureFormat()))
        {
            return false;
        }

        if (this.m_OriginalWidth != graphicObject.getOriginalWidth())
        {
            return false;
        }

        if (this.m_OriginalHeight != graphicObject.getOriginalHeight())
        {
            return false;
        }

        return true;
    }

    /**
     * ReportObject reads its elements first; the two original dimensions are handled here and
     * other names are ignored at this level.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        super.readElement(eleName, sVal, attrs, objState);

        if (eleName.equals("OriginalWidth"))
        {
            this.m_OriginalWidth = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("OriginalHeight"))
        {
            this.m_OriginalHeight = XMLConverter.getInt(sVal);
        }

    }

    /**
     * Writes the object as a top-level element whose header carries the XML type name of the
     * runtime class.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException
    {
        // Top level save: generate a header for this type.

        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.GraphicObject", attrs);
        saveContents(writer, ctxt);

        writer.writeEndElement("PriteRio.GraphicObject");
    }

    /**
     * Writes the object nested under the caller's tag, with the same body as the top-level form.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
            throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }

    /**
     * The ReportObject body is written first, then the picture format and the two original
     * dimensions.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException
    {
        super.saveContents(writer, ctxt);

        writer.writeObjectElement((IXMLSerializable) m_PictureFormat, "PictureFormat", ctxt);
        writer.writeIntElement("OriginalWidth", this.m_OriginalWidth, null);
        writer.writeIntElement("OriginalHeight", this.m_OriginalHeight, null);
    }

    public void setPictureFormat(IPictureFormat pictureFormat)
    {
        this.m_PictureFormat = pictureFormat;
    }

    public void setOriginalWidth(int width)
    {
        this.m_OriginalWidth = width;
    }

    public void setOriginalHeight(int height)
    {
        this.m_OriginalHeight = height;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    /**
     * Returns the horizontal stretch: the object's width divided by the original width less left
     * and right cropping. An original width of 1440 with 120 cropped on each side gives 1200, so a
     * width of 2400 gives 2.0; it returns 0.0 when the original width is not positive or the
     * cropping leaves nothing.
     */
    public double getXscaling()
    {
        double val = 0.0;

        if (this.m_OriginalWidth > 0)
        {
            //Set scaling in the X axis
            int leftCropping = (this.m_PictureFormat == null) ? 0 : this.m_PictureFormat.getLeftCropping();
            int rightCropping = (this.m_PictureFormat == null) ? 0 : this.m_PictureFormat.getRightCropping();
            // The format field is read directly rather than through getPictureFormat, so a missing
            // format counts as no cropping and none is created.
            int effectiveWidth = 0;
            // Assigns and tests in one step; a zero or negative effective width keeps the result
            // at 0.0 instead of dividing by it.
            if ((effectiveWidth = this.m_OriginalWidth - leftCropping - rightCropping) > 0)
            {
                //Scaling is the ratio of the object width to the effective width of the picture
                val = (double) this.getWidth() / effectiveWidth;
            }
        }
        return val;
    }

    /**
     * Same rule vertically: an original height of 1440 with 240 cropped at the top and none at the
     * bottom gives 1200, so a height of 600 gives 0.5.
     */
    public double getYscaling()
    {
        double val = 0.0;

        if (this.m_OriginalHeight > 0)
        {
            //Set scaling in the Y axis
            int topCropping = (this.m_PictureFormat == null) ? 0 : this.m_PictureFormat.getTopCropping();
            int bottomCropping = (this.m_PictureFormat == null) ? 0 : this.m_PictureFormat.getBottomCropping();
            // As for the width, a missing format means no cropping and an effective height of zero
            // or less leaves 0.0.
            int effectiveHeight = 0;
            if ((effectiveHeight = this.m_OriginalHeight - topCropping - bottomCropping) > 0)
            {
                //Scaling is the ratio of the object height to the effective height of the picture
                val = (double) this.getHeight() / effectiveHeight;
            }
        }
        return val;
    }

    /**
     * Always false for graphic objects.
     */
    boolean mustPadContentRect()
    {
        return false;
    }

}
