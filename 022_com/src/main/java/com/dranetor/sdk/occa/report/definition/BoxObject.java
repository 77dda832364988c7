package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * <p>This class represents a box object in a report. The box object is also deemed a drawing
 * object.</p>
 *
 */
public class BoxObject extends DrawingObject implements IBoxObject, IClone {

    /**
     * The H, V corner ellipse diameters, which are non-zero for rounded rectangles.
     */
    private int m_CornerEllipseHeight = 0, m_CornerEllipseWidth = 0;

    /**
     * <p>if set to true it always close the bottom border of the object.</p>
     */
    private boolean m_AlwaysCloseBorder = true;

    /**
     * Creates and initializes a BoxObject from an instance of the IBoxObject
     * interface.
     *
     * @param boxObjectFrom  Initial data comes from this IBoxObject
     */
    public BoxObject(IBoxObject boxObjectFrom) {
        // The no-argument constructor runs first so the kind is already box before the source's
        // copyTo fills the members, and true requests deep semantics.
        this();

        boxObjectFrom.copyTo(this, true);
    }

    /**
     * Creates and initializes an empty  BoxObject.
     */
    public BoxObject() {
        super();

        // The base constructor runs before the kind is set, so every BoxObject reports the box
        // kind from creation on.
        setKind(ReportObjectKind.box);
    }

    /**
     * This is the clone method used to clone a BoxObject.
     * @return the new BoxObject, of type Object
     */
    public Object clone(boolean bDeepCopy) {
        // Cloning goes through copyTo, so the DrawingObject part and the box fields are filled by
        // the same path as any other copy.
        IBoxObject bo = new BoxObject();
        copyTo(bo, bDeepCopy);
        return bo;
    }

    /**
     * Copies the data of this object to another object. The destination must be
     * an instance of IBoxObject.
     *
     * @param To the IBoxObject into which we are to copy
     * @param bDeepCopy indicates whether we want to have complete copy(true) of the
     * object or shallow copy (false).
     *
     * @see #hasContent
     */
    public void copyTo(Object To, boolean bDeepCopy) {
        // The base copy runs before the type check, so a destination that is not an IBoxObject has
        // already received the DrawingObject members when the exception is thrown.
        super.copyTo(To, bDeepCopy);

        if (!(To instanceof IBoxObject)) {
            throw new ReportSDKClassCastException("CRSDK00002064");
        }

        IBoxObject destBoxObject = (IBoxObject) To;
        // The three box members are plain values, so deep and shallow copies treat them the same
        // way.
        destBoxObject.setCornerEllipseHeight(m_CornerEllipseHeight);
        destBoxObject.setCornerEllipseWidth(m_CornerEllipseWidth);
        destBoxObject.setAlwaysCloseBorder(m_AlwaysCloseBorder);
    }

    /**
     * Creates a child object of the BoxObject class and assigns pointers to
     * any of appropriate type
     *
     * @param objName the name of the object element
     * @param objAttributes the object attributes
     * @param objContext the serialization context
     * @param objState the state of the serialized object
     * @param bLoaded receives whether the object was loaded
     * @return the object constructed based on input report XML.
     */
    public Object createMember(
            String objName, Attributes objAttributes, XMLSerializationContext objContext, Map objState, boolean[] bLoaded) {
        // Box objects have no child elements of their own, so every child is handed to
        // DrawingObject.
        return super.createMember(objName, objAttributes, objContext, objState, bLoaded);
    }


    /**
     * Called when finished reading this element. Finishes reading this element
     * @param objName the name of the object element
     * @param objState the state of the serialized object.
     */
    public void endElement(String objName, Map objState) {
    }

    /**
     * Get the H, V corner ellipse diameters, which are non-zero for rounded
     * rectangles.
     *
     * @see #setCornerEllipseHeight
     */
    public int getCornerEllipseHeight() {
        return m_CornerEllipseHeight;
    }

    /**
     * Get the H, V corner ellipse diameters, which are non-zero for rounded
     * rectangles.
     *
     * @see #setCornerEllipseWidth
     */
    public int getCornerEllipseWidth() {
        return m_CornerEllipseWidth;
    }

    /**
     * Gets the fill color of this box object.  This method is a shortcut method
     * for reading the <code>Border.BackgroundColor</code> property of this
     * object as a java.awt.Color.
     * @return the color of the BoxObject, with respect to the AWT.
     */
    public java.awt.Color getFillColor() {
        // convert the RGBA border background color to an AWT color
        return com.dranetor.client.helper.ColorConverter.convertRgbaValueToAwtColor(getBorder().getBackgroundColorValue());
    }

    /**
     * Gets the fill color of this box object as an RGBA value.
     * @return the color of the box object with respect to the RGBA system.
     */
    public int getFillColorValue() {
        // The fill color is kept on the border's background color, not on the box. The RGBA int is
        // passed through unchanged.
        return getBorder().getBackgroundColorValue();
    }

    /**
     * Returns the line style of this box object.  This is a shortcut method for
     * manipulating the <code>Border.LeftLineStyle</code> property of this object.
     * @return the line style of the box object
     */
    public LineStyle getLineStyle() {
        // Only the left side is read. setLineStyle writes all four sides alike, but sides set one
        // by one through the border may differ from this value.
        return getBorder().getLeftLineStyle();
    }


    /**
     * <p>If set to true, it always close the bottom border of the object.</p>
     *
     * @see #setAlwaysCloseBorder
     */
    public boolean getAlwaysCloseBorder() {
        return m_AlwaysCloseBorder;
    }

    /**
     * Returns true if the values of the members of the sourceObject and this object
     * are equal.  If they do not have any contents they are
     * equal.
     *
     * <p>A return value of false does not imply that there is no content in the source object;
     * it simply means there is no content <b>that has changed with respect to this
     * object</b>.<p>
     *
     * @see #copyTo
     */
    public boolean hasContent(Object lhsSrcObj) {
        // A null source or one that is not an IBoxObject never matches. The base comparison runs
        // before the three box fields.
        if (lhsSrcObj == null)
            return false;
        if (!(lhsSrcObj instanceof IBoxObject))
            return false;
        IBoxObject lhsBoxObject = (IBoxObject) lhsSrcObj;
        if (!(super.hasContent(lhsBoxObject)))
            return false;

        if (m_CornerEllipseHeight != lhsBoxObject.getCornerEllipseHeight()) {
            return false;
        }
        if (m_CornerEllipseWidth != lhsBoxObject.getCornerEllipseWidth()) {
            return false;
        }
        if (m_AlwaysCloseBorder != lhsBoxObject.getAlwaysCloseBorder()) {
            return false;
        }

        return true;
    }

    /**
     * Reads the data values and attributes from an incoming element.
     *
     * @param objName the name of the object element
     * @param objValue the value of this object element
     * @param objAttributes the attributes of this object element
     * @param objState the state of the serialized object.
     */
    public void readElement(String objName, String objValue, Attributes objAttributes, Map objState) {
        // The base class sees every element first. Only the three box names are matched here, and
        // any other name is left to the base class.
        super.readElement(objName, objValue, objAttributes, objState);
        if (objName.equals("CornerEllipseHeight")) {
            m_CornerEllipseHeight = com.dranetor.xml.serialization.XMLConverter.getInt(objValue);
        } else if (objName.equals("CornerEllipseWidth")) {
            m_CornerEllipseWidth = com.dranetor.xml.serialization.XMLConverter.getInt(objValue);
        } else if (objName.equals("AlwaysCloseBorder")) {
            m_AlwaysCloseBorder = com.dranetor.xml.serialization.XMLConverter.getBooleanValue(objValue);
        }
    }

    /**
     * Saves this element using a complete namespace.
     *
     * @param writer the XMLWriter we are writing to.
     * @param objContext the serializatrion context of this element.
     * @exception IOException if the file cannot be saved.
     */
    public void save(XMLWriter writer, XMLSerializationContext objContext) throws IOException {
        // Header attributes come from the runtime class name, so a subclass writes its own class
        // header while the element name stays PriteRio.BoxObject.
        String className = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties mapHeaderAttributes = com.dranetor.client.helper.XMLSerializationHelper.getHeaderAttributes(className);
        writer.writeStartElement("PriteRio.BoxObject", mapHeaderAttributes);
        saveContents(writer, objContext);
        writer.writeEndElement("PriteRio.BoxObject");
    }

    /**
     * Save this object with a reference to the full namespace
     *
     * @param writer the XMLWriter we are writing to.
     * @param objElementName the name of the element to save
     * @param objContext the serializatrion context of this element.
     * @exception IOException if the file cannot be saved.
     */
    public void save(XMLWriter writer, String objElementName, XMLSerializationContext objContext) throws IOException {
        writer.writeStartObjectElement(objElementName, "2", this, objContext);
        saveContents(writer, objContext);
        writer.writeEndElement(objElementName);
    }

    /**
     * Saves the contents of this element.
     *
     * @param writer the XMLWriter we are writing to.
     * @param objContext the serializatrion context of this element.
     * @exception IOException if the file cannot be saved.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext objContext) throws IOException {
        // Base contents are written first, then the box elements. These names must match the ones
        // readElement looks for, or the values are lost on reload.
        super.saveContents(writer, objContext);
        writer.writeIntElement("CornerEllipseHeight", m_CornerEllipseHeight, null);
        writer.writeIntElement("CornerEllipseWidth", m_CornerEllipseWidth, null);
        writer.writeBooleanElement("AlwaysCloseBorder", m_AlwaysCloseBorder, null);
    }

    /**
     * Sets the H, V corner ellipse diameters, which are non-zero for rounded
     * rectangles.
     *
     * @see #getCornerEllipseHeight
     */
    public void setCornerEllipseHeight(int newVal) {
        m_CornerEllipseHeight = newVal;
    }

    /**
     * Sets the H, V corner ellipse diameters, which are non-zero for rounded
     * rectangles.
     *
     * @see #getCornerEllipseWidth
     */
    public void setCornerEllipseWidth(int newVal) {
        m_CornerEllipseWidth = newVal;
    }

    /**
     * Sets the fill color of this box object.  This method is a shortcut method
     * for manipulating the <code>Border.BackgroundColor</code> property of this
     * object.	This method allows you to specify a java.awt.Color for
     * this border background color.
     * @param newCol the new color of the BoxObject, with respect to the AWT.
     */
    public void setFillColor(java.awt.Color newCol) {
        // A null color is rejected before conversion, so the border keeps its old background.
        if (newCol == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002065");
        }
        int filledInColor = com.dranetor.client.helper.ColorConverter.convertAwtColorToRgbaValue(newCol);
        getBorder().setBackgroundColorValue(filledInColor);
    }

    /**
     * Sets the fill color of this box object as an RGBA value
     * @param newRgba the new RGBA color of the BoxObject.
     */
    public void setFillColorValue(int newRgba) {
        getBorder().setBackgroundColorValue(newRgba);
    }

    /**
     * Sets the line style of this box object.  This is a shortcut method that
     * sets the line style of all four sides of the border of this object.
     * @param lineStyle the new line style of this BoxObject
     */
    public void setLineStyle(com.dranetor.sdk.occa.report.definition.LineStyle lineStyle) {
        // The argument is checked before any side is touched, so a null leaves all four sides
        // unchanged.
        if (lineStyle == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002066");
        }
        IBorder border = getBorder();
        border.setLeftLineStyle(lineStyle);
        border.setRightLineStyle(lineStyle);
        border.setTopLineStyle(lineStyle);
        border.setBottomLineStyle(lineStyle);
    }

    /**
     * <p>If set to true, it always close the bottom border of the object.</p>
     *
     * @see #getAlwaysCloseBorder
     */
    public void setAlwaysCloseBorder(boolean newVal) {
        m_AlwaysCloseBorder = newVal;
    }

    /**
     * Opens an occurrence of this element for reading.
     *
     * @param objName the name of the object element.
     *
     * @param mapObjState the state of the serialized object.
     *
     * @param attrs the attributes of this object.
     */
    public void startElement(String objName, Map mapObjState, Attributes attrs) {
    }

    /**
     * Calculate the margins from the border properties
     *
     * @return the new margins
     */
    public BorderMargins getBorderMargins() {
        // The margins are rebuilt from the border on each call and are all zero unless the border
        // has a drop shadow.
        BorderMargins margins = new BorderMargins(0, 0, 0, 0);
        IBorder border = this.getBorder();
        boolean dropShadow = border.getHasDropShadow();
        // With a drop shadow, the last two constructor arguments become 60 and the first two stay
        // 0.
        if (dropShadow) {
            // leave room for the drop shadow
            margins = new BorderMargins(0, 0, 60, 60);
        }
        return margins;
    }

}
