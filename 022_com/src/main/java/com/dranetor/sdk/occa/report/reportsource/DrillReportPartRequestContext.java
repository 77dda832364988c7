package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 *
 * This class represents the Request Context property bag for a
 * drill report part operation.
 *
 */
public class DrillReportPartRequestContext extends ReportPartRequestContext implements IDrillReportPartRequestContext,
                                                                                        IClone, IXMLSerializable {
//- Constructor
   /**
    * Creates a new instance of DrillReportPartRequestContext using the values from the specified DrillReportPartRequestContext.
    **/
    public DrillReportPartRequestContext(IDrillReportPartRequestContext src)
    {
        ((IClone)src).copyTo(this, true);
    }

   /**
    * Creates an empty, new DrillReportPartRequestContext object.
    **/
    public DrillReportPartRequestContext()
    {
    }

    /**
     * Creates a new instance of DrillReportPartRequestContext using the data from the specified ReportPartRequestContext.
    **/
    public DrillReportPartRequestContext(ReportPartRequestContext src)
    {
        // Only the ReportPartRequestContext part is copied. Both offsets keep their default of 0.
        super(src);
    }

//- Overrides
    /**
     ' @see DrillReportPartRequestContext
    **/
    public Object clone(boolean recurse)
    {
        // The clone starts empty, and copyTo then fills in the base fields and both offsets.
        IDrillReportPartRequestContext DrillReportPartRequestContext = new DrillReportPartRequestContext();
        copyTo(DrillReportPartRequestContext, recurse);
        return DrillReportPartRequestContext;
    }

    /**
     ' @see IDrillReportPartRequestContext
    **/
    public void copyTo(Object destObject, boolean recurse)
    {
        // The null check runs before any copying. The type check below comes after super.copyTo,
        // so a destination of the wrong type already has its base fields overwritten when the
        // exception is thrown.
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001450");

        // call super.copyTo()
        super.copyTo(destObject, recurse);

        // get IDrillReportPartRequestContext interface
       if ( !(destObject instanceof IDrillReportPartRequestContext) )
            throw new ReportSDKClassCastException("CRSDK00002405");
       // get the IDrillReportPartRequestContext interface
        IDrillReportPartRequestContext destDrillReportPartRequestContext = (IDrillReportPartRequestContext)destObject;

        // copy member vars
        destDrillReportPartRequestContext.setXOffset(xOffset);
        // The offsets are plain ints and are copied whatever the value of recurse.
        destDrillReportPartRequestContext.setYOffset(yOffset);
    }

   /**
    ' @see DrillReportPartRequestContext
    **/
    public int getXOffset()
    {
        return xOffset;
    }

    /**
     ' @see DrillReportPartRequestContext
    **/
    public int getYOffset()
    {
        return yOffset;
    }

    /**
     ' @see DrillReportPartRequestContext
    **/
    public boolean hasContent(Object obj)
    {
        // Check to see if this object is null.
        if (obj == null)
            return false;

        // Check to see if the types of the objects are different.
        if ( !(obj instanceof IDrillReportPartRequestContext) )
            return false;

        // Cast the object we are comparing against
        // to our local member DrillReportPartRequestContext
        IDrillReportPartRequestContext drillReqContext = (IDrillReportPartRequestContext)obj;

        // Compare super's member vars with the object
        if ( !super.hasContent(drillReqContext) )
            return false;

        // Compare this object's member vars with the object
        if (xOffset != drillReqContext.getXOffset())
            return false;
        // Equal content needs the base part to match and both offsets to match exactly.
        if (yOffset != drillReqContext.getYOffset())
            return false;

        return true;

    }

    /**
     * Any int is accepted, including negative values. No range is checked here.
     */
    public void setXOffset(int newXOffset)
    {
        xOffset = newXOffset;
    }

    public void setYOffset(int newYOffset)
    {
        yOffset = newYOffset;
    }


    // implement IXMLSerializable

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
                               boolean[] bLoaded)
    {
        // Child objects are only delegated to the superclass. This class keeps no nested base
        // context of its own.
        Object newObject = super.createMember(eleName, attrs, ctxt, objState, bLoaded);

        return newObject;
    }

    /**
     ' <p>Restore the given simple element's value</p>
     **/
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        super.readElement(eleName, sVal, attrs, objState);

        // Names other than XOffset and YOffset are left to the superclass call above and ignored
        // here.
        if (eleName.equals(XML_TAG_XOffset))
            xOffset = XMLConverter.getInt(sVal);
        else if (eleName.equals(XML_TAG_YOffset))
            yOffset = XMLConverter.getInt(sVal);
    }

    /**
     ' <p>Save the object and all the objects it may contain</p>
     **/
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String              sTypeName;
        Properties          attrs;

        // Create the type attribute using this object's class name.
        sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // Start writing this object.
        writer.writeStartElement(XML_TAG, attrs);

        // Write out this object's contents.
        saveContents(writer, ctxt);

        // Finish writing this object.
        writer.writeEndElement(XML_TAG);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Start writing this object under the given tag.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        // Write out this object's contents.
        saveContents(writer, ctxt);

        // Finish writing this object.
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Save each of this objects member fields.
        super.saveContents(writer, ctxt);
        // The offsets are written after the base contents, inside the same element.
        writer.writeIntElement(XML_TAG_XOffset, xOffset, null);
        writer.writeIntElement(XML_TAG_YOffset, yOffset, null);
    }


//- Private Members
    private int xOffset = 0;
    private int yOffset = 0;

    // XML Constants
    private static final String XML_TAG = "PriteRio.DrillReportPartRequestContext";
    /**
     * These names must stay the same in saveContents and readElement, or saved offsets will not
     * load back.
     */
    private static final String XML_TAG_XOffset     = "XOffset";
    private static final String XML_TAG_YOffset     = "YOffset";

}
