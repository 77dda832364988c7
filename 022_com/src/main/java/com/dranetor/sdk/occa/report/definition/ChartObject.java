package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.visualization.CVOMUtils;
import com.dranetor.sdk.occa.report.definition.visualization.GraphicInstance;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Chart object definition. Holds the chart definition, chart style, graphic
 * instance, highlights and label aliases of a chart.
 *
 * <p>
 * This class also provides the implementation of functions declared in the
 * IChartObject interface implemented by ChartObject as well as functions not
 * declared within the IChartObject interface.
 */
public class ChartObject extends ReportObject implements IChartObject, IClone {

    /** chart definition */
    private ChartDefinition m_ChartDefinition = null;

    /** chart style */
    private IChartStyle m_ChartStyle = null;

    /** chart graphic instance */
    private GraphicInstance m_GraphicInstance = null;

    /** chart highlights */
    private ChartHighlights m_Highlights = null;

    /** chart labels dictionary with set alias functions */
    private ChartLabelItems m_LabelAlias = null;

    /** Synced chart style */
    private IChartStyle m_SyncedChartStyle = null;

    /**
     * XML tag for chart highlights.
     */
    private static final String XML_TAG_HIGHLIGHTS = "Highlights";

    /**
     * XML tag for chart labels dictionary with set alias functions.
     */
    private static final String XML_TAG_LABELALIAS = "LabelAlias";

    /**
     * Constructor which prepares a chart object from a defined chart object.
     *
     * @param chartObject The defined chart object from which we should prepare
     *                    this chart object.
     */
    public ChartObject(final IChartObject chartObject) {
        // this() runs first so the kind, size and title map are in place, and the deep copy then
        // overwrites them with the source's values.
        this();
        chartObject.copyTo(this, true);
    }

    /**
     * Constructor
     */
    public ChartObject() {
        super();

        // titleMap is static, yet each constructor puts the same six entries again. Its content is
        // therefore unchanged after the first chart object is built.
        titleMap.put(TranslatableStringId.BW_ChartTitle, REGION_TITLE);
        titleMap.put(TranslatableStringId.BW_ChartSubtitle, REGION_SUBTITLE);
        titleMap.put(ID_XAXIS_TITLE, REGION_XAXIS_TITLE);
        titleMap.put(ID_YAXIS_TITLE, REGION_YAXIS_TITLE);
        titleMap.put(ID_YAXIS2_TITLE, REGION_YAXIS2_TITLE);
        titleMap.put(TranslatableStringId.BW_ChartFootnote, REGION_FOOTNOTE);

        this.setKind(ReportObjectKind.chart);
        // The default width is twice the default height.
        this.setWidth(5760);
        this.setHeight(2880);
    }

    /**
     * Override to be able to clone chart objects.
     *
     * @see com.dranetor.sdk.occa.report.definition.ReportObject#clone(boolean)
     */
    public Object clone(boolean deep) {

        // Copying into a freshly constructed object gives the clone the constructor defaults for
        // anything copyTo leaves untouched.
        IChartObject newObj = new ChartObject();
        this.copyTo(newObj, deep);

        return (Object) newObj;
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ReportObject#copyTo(java.lang.Object,
     *      boolean)
     */
    public void copyTo(Object copyToObject, boolean deep) {
        // The base properties are copied before the type check. A non-ChartObject target therefore
        // has its base part overwritten before the exception is thrown.
        super.copyTo(copyToObject, deep);

        if (!(copyToObject instanceof ChartObject)) {
            throw new ReportSDKClassCastException("CRSDK00002077");
        }
        ChartObject cCtorObject = (ChartObject) copyToObject;

        // A deep copy reuses the target's existing member when CloneUtil.canCopyTo allows it and
        // clones otherwise. A shallow copy, or a null source member, shares the reference as is,
        // and a null source member sets null on the target.
        if ((m_ChartDefinition != null) && deep) {
            // getChartDefinition creates a default definition on the target when it has none, so
            // there is always an object to test against.
            if (CloneUtil.canCopyTo(
                    m_ChartDefinition,
                    cCtorObject.getChartDefinition())) {
                m_ChartDefinition.copyTo(
                        cCtorObject.getChartDefinition(),
                        deep);
            } else {
                cCtorObject.setChartDefinition(
                        (IChartDefinition) m_ChartDefinition.clone(deep));
            }
        } else {
            cCtorObject.setChartDefinition(m_ChartDefinition);
        }

        if ((m_ChartStyle != null) && deep) {
            // The target's field is read directly rather than through getChartStyle, so no default
            // style is created on the target before the test.
            if (CloneUtil.canCopyTo(
                    m_ChartStyle,
                    cCtorObject.m_ChartStyle)) {
                m_ChartStyle.copyTo(
                        cCtorObject.m_ChartStyle,
                        deep);
            } else {
                cCtorObject.setChartStyle((IChartStyle) m_ChartStyle
                    .clone(deep));
            }
        } else {
            cCtorObject.setChartStyle(m_ChartStyle);
        }

        if ((m_SyncedChartStyle != null) && deep) {
            if (CloneUtil.canCopyTo(
                    m_SyncedChartStyle,
                    cCtorObject.m_SyncedChartStyle)) {
                m_SyncedChartStyle.copyTo(cCtorObject.m_SyncedChartStyle, deep);
            } else {
                // There is no setter for the synced style, so the field is assigned directly. Deep
                // copies get their own clone, so a later sync on either object leaves the other
                // unaffected.
                cCtorObject.m_SyncedChartStyle =
                        (IChartStyle) m_SyncedChartStyle.clone(deep);
            }
        } else {
            cCtorObject.m_SyncedChartStyle = m_SyncedChartStyle;
        }

        if ((m_GraphicInstance != null) && deep) {
            if (cCtorObject.m_GraphicInstance != null) {
                // Copying into the target's existing instance keeps that instance's link to the
                // target chart object.
                m_GraphicInstance.copyTo(cCtorObject.m_GraphicInstance);
            } else {
                cCtorObject.setGraphicInstance(m_GraphicInstance.clone());
            }
        } else {
            // In a shallow copy the same instance is handed to the target, and setGraphicInstance
            // then points that instance's chart object at the target.
            cCtorObject.setGraphicInstance(m_GraphicInstance);
        }

        if ((m_Highlights != null) && deep) {
            if (cCtorObject.m_Highlights != null) {
                m_Highlights.copyTo(cCtorObject.m_Highlights, deep);
            } else {
                cCtorObject.setHighlights((ChartHighlights) m_Highlights
                    .clone(deep));
            }
        } else {
            cCtorObject.setHighlights(m_Highlights);
        }

        if ((m_LabelAlias != null) && deep) {
            if (cCtorObject.m_LabelAlias != null) {
                m_LabelAlias.copyTo(cCtorObject.m_LabelAlias, deep);
            } else {
                cCtorObject.setLabelAliasItems((ChartLabelItems) m_LabelAlias
                    .clone(deep));
            }
        } else {
            cCtorObject.setLabelAliasItems(m_LabelAlias);
        }

    }

    /**
     * Overridden method. Will create the objects for the following tags:
     *
     * <ul>
     * <li><code>ChartDefinition</code></li>
     * <li><code>ChartStyle</code></li>
     * <li><code>GraphicInstance</code></li>
     * <li><code>Highlights</code></li>
     * <li><code>LabelAlias</code></li>
     * </ul>
     *
     * @param name
     *            the name of the XML element to create a member for.
     * @param attributes
     *            the XML attributes for this type of object.
     * @param context
     *            the context for this XML save/load operation.
     * @param objState
     *            the data structure to be managed by this object while the
     *            object is being built. The data structure will not be used
     *            after the object is created, but can be used to pass
     *            information from one <code>createMember</code> operation to
     *            another.
     * @param bLoaded
     *            the reference for signaling whether the data was loaded or
     *            not.
     * @return the object to be parsed as the member
     */
    public Object createMember(String name,
                               Attributes attributes,
                               XMLSerializationContext context,
                               Map objState,
                               boolean[] bLoaded) {
        Object tempObj = null;

        // These element names must match the ones written in saveContents, or saved members are
        // not read back.
        if (name.equals("ChartDefinition")) {
            tempObj = ClassFactory.createObject(attributes, context, bLoaded);
            // A null result from the factory leaves the current member unchanged. A created object
            // of an unexpected type fails the cast with a ClassCastException.
            if (tempObj != null) {
                m_ChartDefinition = (ChartDefinition) tempObj;
            }
        } else if (name.equals("ChartStyle")) {
            tempObj = ClassFactory.createObject(attributes, context, bLoaded);
            if (tempObj != null) {
                m_ChartStyle = (IChartStyle) tempObj;
            }
        } else if (name.equals("GraphicInstance")) {
            tempObj = ClassFactory.createObject(attributes, context, bLoaded);
            if (tempObj != null) {
                m_GraphicInstance = (GraphicInstance) tempObj;
            }
        } else if (name.equals(XML_TAG_HIGHLIGHTS)) {
            tempObj = ClassFactory.createObject(attributes, context, bLoaded);
            if (tempObj != null) {
                m_Highlights = (ChartHighlights) tempObj;
            }
        } else if (name.equals(XML_TAG_LABELALIAS)) {
            tempObj = ClassFactory.createObject(attributes, context, bLoaded);
            if (tempObj != null) {
                m_LabelAlias = (ChartLabelItems) tempObj;
            }
        } else {
            tempObj = super.createMember(
                    name,
                    attributes,
                    context,
                    objState,
                    bLoaded);
        }

        return tempObj;
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String,
     *      java.util.Map)
     */
    public void endElement(String eleName, Map objState) {
    }

    /**
     * Retrieves the defined chart definition of this chart object.
     *
     * @return the ChartDefinition
     */
    public ChartDefinition getChartDefinition() {
        // The definition is created on first access, so this getter never returns null.
        if (m_ChartDefinition == null) {
            m_ChartDefinition = new ChartDefinition();
        }
        return (m_ChartDefinition);
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.IChartObject#getChartGroupIndex()
     */
    public int getChartGroupIndex() {
        if ((this.getChartReportArea() == AreaSectionKind.groupHeader)
            || (this.getChartReportArea() == AreaSectionKind.groupFooter)) {
            // The group index is the lowest part of the section code. For example, 12345 % 50 =
            // 45. All other areas report group 0.
            return this.getSectionCode() % 50;
        } else {
            return 0;
        }
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.IChartObject#getChartReportArea()
     */
    public AreaSectionKind getChartReportArea() {
        // The area is the section code divided by 6000. For example, 12345 / 6000 = 2 is passed to
        // AreaSectionKind.from_int.
        return (AreaSectionKind.from_int(this.getSectionCode() / 6000));
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.IChartObject#getChartStyle()
     */
    public IChartStyle getChartStyle() {
        // The style is created on first access. Code that reads m_ChartStyle directly still sees
        // null until then.
        if (m_ChartStyle == null) {
            m_ChartStyle = new com.dranetor.sdk.occa.report.definition.ChartStyle();
        }
        return (m_ChartStyle);
    }

    /**
     * Determines whether the given object is a chart object with the same
     * content as this one: the base report object properties, chart
     * definition, chart style, graphic instance, highlights and label
     * aliases are compared.
     *
     * @see com.dranetor.sdk.occa.report.definition.IChartObject#hasContent(java.lang.Object)
     */
    public boolean hasContent(Object obj) {

        if(obj == null) {
            return false;
        }

        if(!(obj instanceof IChartObject)) {
            return false;
        }

        IChartObject cCtorChartObj = (IChartObject) obj;

        if(!super.hasContent(cCtorChartObj)) {
            return false;
        }

        // The getters create default members on both objects when they are missing. A null member
        // therefore compares like an empty default, and a call can add members to either object.
        if(!CloneUtil.hasContent(
                this.getChartDefinition(),
                cCtorChartObj.getChartDefinition())) {
            return false;
        }

        if(!CloneUtil.hasContent(
                this.getChartStyle(),
                cCtorChartObj.getChartStyle())) {
            return false;
        }

        // In the case of graphic instances, the public graphic IDs must also match
        // in order for the instances to have the same contents.
        final GraphicInstance graphicInstance = this.getGraphicInstance();
        final GraphicInstance cCtorGraphicInstance =
            cCtorChartObj.getGraphicInstance();
        // Unlike the other members, the graphic instance is not created on demand. Two nulls are
        // equal, but only one null is a mismatch.
        if((graphicInstance != null) && (cCtorGraphicInstance != null)) {
            if(!CloneUtil.equalStrings(graphicInstance.getPublicGraphicId(),
                cCtorGraphicInstance.getPublicGraphicId())) {
                return false;
            }
            if(!graphicInstance.hasContent(cCtorGraphicInstance)) {
                return false;
            }
        }
        else if(graphicInstance != cCtorGraphicInstance) {
            return false;
        }

        if(!CloneUtil.hasContent(
                this.getHighlights(),
                cCtorChartObj.getHighlights())) {
            return false;
        }

        if(!CloneUtil.hasContent(
                this.getLabelAliasItems(),
                cCtorChartObj.getLabelAliasItems())) {
            return false;
        }

        return true;
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String,
     *      java.lang.String, org.xml.sax.Attributes, java.util.Map)
     */
    public void readElement(String eleName,
                            String sVal,
                            Attributes attibutes,
                            Map objState) {
        super.readElement(eleName, sVal, attibutes, objState);
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter,
     *      com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter writer, XMLSerializationContext context)
        throws java.io.IOException  {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attribs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ChartObject",
                attribs);
        saveContents(writer, context);
        writer.writeEndElement("PriteRio.ChartObject");

    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter,
     *      java.lang.String,
     *      com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter writer,
                     String strEltName,
                     XMLSerializationContext context)
        throws java.io.IOException {
        writer.writeStartObjectElement(strEltName,
                "2",
                this,
                context);
        // This writes the same contents as the other save overload, under the caller's element
        // name.
        saveContents(writer, context);
        writer.writeEndElement(strEltName);

    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter,
     *      com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context)
        throws java.io.IOException {
        // The base contents are written before the chart members, in the same order that
        // createMember reads them back.
        super.saveContents(writer, context);
        // The raw fields are written rather than the getters, so members that were never created
        // are passed to the writer as null instead of as empty defaults.
        writer.writeObjectElement(
                m_ChartDefinition,
                "ChartDefinition",
                context);
        writer.writeObjectElement(
                (IXMLSerializable) m_ChartStyle,
                "ChartStyle",
                context);
        writer.writeObjectElement(
                m_GraphicInstance,
                "GraphicInstance",
                context);
        writer.writeObjectElement(m_Highlights, XML_TAG_HIGHLIGHTS, context);
        writer.writeObjectElement(m_LabelAlias, XML_TAG_LABELALIAS, context);
    }

    /**
     * Sets the defined chart definition of this chart object.
     *
     * @param chartDefinition the new ChartDefinition
     */
    public void setChartDefinition(IChartDefinition chartDefinition) {
        m_ChartDefinition = (ChartDefinition) chartDefinition;
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.IChartObject#setChartGroupIndex(int)
     */
    public void setChartGroupIndex(int index) {
        int code = this.getSectionCode();
        if ((this.getChartReportArea() == AreaSectionKind.groupHeader)
            || (this.getChartReportArea() == AreaSectionKind.groupFooter)) {
            // The section code is laid out as area * 6000 + sectionN * 50 + group index, with 6000
            // = 120 * 50. For example, code 12345 gives area 2, sectionN (12345 / 50) % 120 = 6
            // and group index 45. setChartGroupIndex(3) then stores 2 * 6000 + 3 + 6 * 50 = 12303.
            int sectionN = (code / 50) % 120;
            // The index is stored modulo 50, so 53 is kept as 3. The area and sectionN parts of
            // the code are preserved. Outside group header and footer areas the call changes
            // nothing.
            this.setSectionCode((code / 6000) * 6000 + index % 50
                + sectionN * 50);
        }
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.IChartObject#setChartReportArea(com.dranetor.sdk.occa.report.definition.AreaSectionKind)
     */
    public void setChartReportArea(AreaSectionKind announced) {
        AreaSectionKind kind = this.getChartReportArea();
        if (kind != announced) {
            // Changing the area resets the whole section code to area * 6000, which drops the
            // previous group index and sectionN. Passing the area already in effect keeps the code
            // unchanged.
            this.setSectionCode(announced.value() * 6000);
        }

    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.IChartObject#setChartStyle(IChartStyle)
     */
    public void setChartStyle(IChartStyle chartStyle) {
        m_ChartStyle = chartStyle;
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String,
     *      java.util.Map, org.xml.sax.Attributes)
     */
    public void startElement(String eleName, Map objState, Attributes attibutes) {
    }

    /**
     * The graphic instance associated with this chart object.
     *
     * @return the graphic instance for this chart, or <code>null</code> if
     *         none is set.
     */
    public GraphicInstance getGraphicInstance() {
        return m_GraphicInstance;
    }

    /**
     * Sets the graphic instance associated with this chart object. A
     * non-<code>null</code> graphic instance is attached to this chart
     * object.
     *
     * @param graphicInstance The new graphic instance to set. If an argument of
     *                        <code>null</code> is passed, then the graphic
     *                        instance associated with this chart is removed,
     *                        and {@link #getGraphicInstance()} will return
     *                        <code>null</code> after this call is made.
     */
    public void setGraphicInstance(GraphicInstance graphicInstance) {
        // Passing the instance already set returns early, so its chart object link is not
        // reassigned.
        if (graphicInstance == m_GraphicInstance) {
            return; // no change
        }

        m_GraphicInstance = graphicInstance;
        if (m_GraphicInstance != null) {
            // The back reference lets the graphic instance reach this chart object.
            m_GraphicInstance.setChartObject(this);
        }
    }

    /**
     * The highlight properties of this chart. An empty instance is created
     * if none is set, so the chart highlights will never be <code>null</code>.
     *
     * @return the Highlight properties for this chart.
     *
     */
    public ChartHighlights getHighlights() {
        if (m_Highlights == null) {
            m_Highlights = new ChartHighlights();
        }

        return m_Highlights;
    }

    /**
     * Sets the Highlight properties for this chart.
     *
     * @param highlights The highlight properties to set. If <code>null</code>
     *                   is passed, a later call to {@link #getHighlights()}
     *                   creates a new empty highlight properties instance.
     */
    public void setHighlights(ChartHighlights highlights) {
        m_Highlights = highlights;
    }

    /**
     * The label alias items of this chart. An empty instance is created if
     * none is set, so the chart labels dictionary will never be
     * <code>null</code>.
     *
     * @return the label aliases for this chart.
     *
     */
    public ChartLabelItems getLabelAliasItems() {
        if (m_LabelAlias == null) {
            m_LabelAlias = new ChartLabelItems();
        }

        return m_LabelAlias;
    }

    /**
     * Sets the label aliases for this chart.
     *
     * @param labelAlias The label aliases to set. If <code>null</code>
     *                   is passed, a later call to
     *                   {@link #getLabelAliasItems()} creates a new empty
     *                   label aliases instance.
     */
    public void setLabelAliasItems(ChartLabelItems labelAlias) {
        m_LabelAlias = labelAlias;
    }

    /**
     * Determines whether the chart style has been changed since the last
     * call to the {@link #updateSyncedChartStyle()} method.
     * <p>If the chart style is changed after the {@link #updateSyncedChartStyle()}
     * function is called then this method will return <code>true</code>. If the
     * chart style is changed but then the function {@link #updateSyncedChartStyle()}
     * is call, then the subsequent call to this method will return <code>false</code>
     * until another change occurs in the chart style.  If the function
     * {@link #updateSyncedChartStyle()} is called and then the chart style is
     * not changed then a call to this method will return <code>false</code>.
     * @return Whether or not the chart style has changed since the
     *         {@link #updateSyncedChartStyle()} function was last called.
     */
    public boolean isChartStyleChangedSinceSync() {
        // Before the first sync the synced style is null, so the result depends on how
        // CloneUtil.hasContent compares null with the current style.
        return !CloneUtil.hasContent(m_SyncedChartStyle, m_ChartStyle);
    }

    /**
     * Synchronize the chart style. The synchronized chart style is set to a
     * deep clone of this chart object's chart style.
     *
     * <p>Calling the {@link #isChartStyleChangedSinceSync()} will indicate
     * whether or not a call to this method must be made.</p>
     */
    public void updateSyncedChartStyle() {
        // This reads through getChartStyle, so a default chart style is created when none is set.
        m_SyncedChartStyle = (IChartStyle) getChartStyle().clone(true);
    }

    /**
     * Determines whether this chart object can have non-numeric data, which
     * is the case for organizational charts.
     * @return Returns <code>true</code> if the chart can have non-numeric
     *         data, <code>false</code> otherwise.
     */
    public boolean canHaveNonNumericData() {
        // This reads through getChartStyle, so a default chart style is created when none is set.
        return (getChartStyle().getType() == ChartStyleType.organizational);
    }

    /**
     * Ids for the axis titles, which are mapped to graphic instance regions in the constructor.
     */
    public static final TranslatableStringId ID_XAXIS_TITLE = new TranslatableStringId("XAxisTitle");
    public static final TranslatableStringId ID_YAXIS_TITLE = new TranslatableStringId("YAxisTitle");
    public static final TranslatableStringId ID_YAXIS2_TITLE= new TranslatableStringId("YAxis2Title");

    /* package */ static final String REGION_TITLE    = "root/title";
    /* package */ static final String REGION_SUBTITLE = "root/subtitle";
    /* package */ static final String REGION_FOOTNOTE = "root/footnote";
    /* package */ static final String REGION_XAXIS_TITLE  = "root/xaxis/title";
    /* package */ static final String REGION_YAXIS_TITLE  = "root/yaxis/title";
    /* package */ static final String REGION_YAXIS2_TITLE = "root/yaxis2/title";

    /**
     * This map connects the an ID of the string and the root/--- which contains the string on graphicinstance CVOM tree.
     *  This map is used for getTranslatableStringIds and get/setTranslatableString methods.
     */
    private static final Map<TranslatableStringId, String> titleMap =
            Collections.synchronizedMap(new HashMap<TranslatableStringId, String>());

    /*
     * Override list up translatable Ids.
     *  This Strings are located in the graphic instance (CVOM).
     */
    public List<TranslatableStringId> getTranslatableStringIds() {
        List<TranslatableStringId> superList = super.getTranslatableStringIds();
        // The list is sized for the worst case in which every title counts as translatable.
        List<TranslatableStringId> ret = new ArrayList<>(titleMap.size() + superList.size());
        // Title ids come first, in HashMap iteration order rather than insertion order, and the
        // base class ids follow them.
        synchronized (titleMap) {
            for (Map.Entry<TranslatableStringId, String> entry : titleMap.entrySet()) {
                addTranslatableTitle(ret, entry.getKey(), entry.getValue());
            }
        }
        ret.addAll(superList);
        return ret;
    }

    private void addTranslatableTitle(List<TranslatableStringId> ret, TranslatableStringId id, String titleRegion) {
        // Both properties are read from the region path in the graphic instance tree, and a
        // missing value comes back as null.
        Boolean auto = (Boolean)CVOMUtils.getPropertyValue(m_GraphicInstance, titleRegion, "autotext");
        String label = (String)CVOMUtils.getPropertyValue(m_GraphicInstance, titleRegion, "label");
        // Collect translatable ids only when string type is User. ie. auto=false and label is not empty string.
        if ( (auto != null && auto.booleanValue() == false) &&
                (label != null && label.length() > 0)) {
            ret.add(id);
        }
    }

    /*
     * Override getting strings from the graphic instance (CVOM).
     *  If the specified text id is not related to the graphic instance, delegate to super class.
     */
    public String getTranslatableString(TranslatableStringId id) {
        // Only the six title ids in titleMap are read from the graphic instance, and every other
        // id goes to the base class.
        String titleRegion = titleMap.get(id);
        if (titleRegion != null) {
            return (String)CVOMUtils.getPropertyValue(m_GraphicInstance, titleRegion, "label");
        }
        return super.getTranslatableString(id);
    }

    /*
     * Override setting strings to the graphic instance (CVOM).
     *  If the specified text id is not related to the graphic instance, delegate to super class.
     */
    public void setTranslatableString(TranslatableStringId id, String newText) {
        String titleRegion = titleMap.get(id);
        if (titleRegion != null) {
            // Only the label property is written, and the autotext flag of the region is left as
            // it is.
            CVOMUtils.setPropertyValue(m_GraphicInstance, titleRegion, "label", newText);
        } else {
            super.setTranslatableString(id, newText);
        }
    }

    /*
     * Override  label the resource ID of the textID.
     *  If the specified text id is not related to the graphic instance, delegate to super class.
     */
    public String getTranslatableStringLabelResourceID(TranslatableStringId id) {
        // These six ids must stay in step with the keys of titleMap.
        if (TranslatableStringId.BW_ChartTitle.equals(id)) {
            return "Label_ChartTitle";
        }
        if (TranslatableStringId.BW_ChartSubtitle.equals(id)) {
            return "Label_ChartSubtitle";
        }
        if (ID_XAXIS_TITLE.equals(id)) {
            return "Label_ChartXAxisTitle";
        }
        if (ID_YAXIS_TITLE.equals(id)) {
            return "Label_ChartYAxisTitle";
        }
        if (ID_YAXIS2_TITLE.equals(id)) {
            return "Label_ChartYAxis2Title";
        }
        if (TranslatableStringId.BW_ChartFootnote.equals(id)) {
            return "Label_ChartFootnote";
        }

        return super.getTranslatableStringLabelResourceID(id);
    }

    public String getImageKey() {
        return "chart.png";
    }

    boolean mustPadContentRect() {
        return false;
    }
}
