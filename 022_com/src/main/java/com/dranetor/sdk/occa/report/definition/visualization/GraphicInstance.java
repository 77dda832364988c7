/*
 * Wraps a graphic instance from the visualization library, exposes its graphic through a node
 * table as the report-side IGraphic, and stores it in report XML as a serialized byte blob.
 * Instances come from VisualizationClient. Ids beginning with "pfj" then go through the native
 * template import; other ids get the standard style. Whenever the wrapped instance is replaced,
 * resetGraphicNodeTable must run so that getGraphic builds nodes from the current graphic and the
 * current chart object. On load, createMember keeps the Content bytes and endElement rebuilds the
 * instance from them. The feed-definition queries report how many axis groups and measure-value
 * groups the current graphic type accepts.
 */
package com.dranetor.sdk.occa.report.definition.visualization;

import com.torvevia.visualization.feed.Feeder;
import com.torvevia.visualization.feed.definition.DataContainerDef;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.graphic.VisuTemplateManager;
import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.ChartObject;
import com.dranetor.sdk.occa.report.definition.visualization.graphic.Graphic;
import com.dranetor.sdk.occa.report.definition.visualization.graphic.GraphicNodeTable;
import com.dranetor.sdk.occa.report.definition.visualization.graphic.IGraphic;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class GraphicInstance
implements IXMLSerializable {
    private static final String XML_TAG_CONTENT = "Content";
    /**
     * Null until a constructor, copyTo or endElement sets it. getGraphic, copyTo and hasContent
     * handle null; the other methods expect it to be set.
     */
    private com.torvevia.visualization.GraphicInstance m_cvomGraphicInstance;
    private GraphicNodeTable m_graphicNodeTable;
    /**
     * Holds the Content bytes only between createMember and endElement, which clears it after
     * rebuilding the instance.
     */
    private ByteArray m_serializedContent;
    private ChartObject m_chartObject;
    /**
     * These three hold the same literals that the axis-group queries compare against inline ("AA1"
     * for categories, "AA2" for series).
     */
    private final String XAxisID = "AA1";
    private final String YAxisID = "AA2";
    private final String MeasureValuesGroupID = "MG1";
    /**
     * One template manager is shared by every instance and is filled once, when the static block
     * runs at class load.
     */
    private static final VisuTemplateManager templateMgr = new VisuTemplateManager();

    static {
        // Load the visualization templates shipped as a class path resource
        String myTemplates = "com/torvevia/visualization/resources/tpl.xml";
        // Try-with-resources closes the resource stream after read.
        try (InputStream is = GraphicInstance.templateMgr.getClass().getClassLoader().getResourceAsStream(myTemplates)) {
            GraphicInstance.templateMgr.read(is);
        } catch (IOException e) {
            // Closing the resource stream failed; the templates have already been read
        }
    }

    /**
     * The id picks the styling. For example, "pfjgraphics/bar" gets the native template import,
     * while "businessgraphics/vertical_bar" gets applyStandardStyle. A "pfj" id that does not
     * start with "pfjgraphics" gets neither, because import3TF checks the longer prefix.
     */
    public static GraphicInstance createGraphicInstance(String graphicId) {
        GraphicInstance graphicInstance = VisualizationClient.getGraphicInstance(graphicId);
        if (graphicId.startsWith("pfj")) {
            graphicInstance.import3TF();
        } else {
            graphicInstance.applyStandardStyle();
        }
        return graphicInstance;
    }

    /**
     * Uses the "pfjgraphics/bar" graphic as the default, so the template import always runs here.
     */
    public static GraphicInstance createGraphicInstance() {
        GraphicInstance mygi = VisualizationClient.getGraphicInstance("pfjgraphics/bar");
        mygi.import3TF();
        return mygi;
    }

    public GraphicInstance() {
    }

    public GraphicInstance(com.torvevia.visualization.GraphicInstance mygi) {
        this.m_cvomGraphicInstance = mygi;
        // The chart object is still null at this point, so the node table starts unbound until
        // setChartObject is called.
        this.resetGraphicNodeTable();
    }

    public IGraphic getGraphic() {
        if (this.m_cvomGraphicInstance != null) {
            // The node table maps the library graphic to its report-side node of the requested
            // type.
            return this.m_graphicNodeTable.getEROMIGraphicNode(this.m_cvomGraphicInstance.getGraphic(), IGraphic.class);
        }
        return null;
    }

    public void cvomTurnTo(String publicGraphicId) {
        // The old id must be read before turnTo, because the styling branch depends on both the
        // new and the old id.
        String oldPublicGraphicId = this.getPublicGraphicId();
        this.m_cvomGraphicInstance.turnTo(publicGraphicId);
        // The branches are checked in order. A new "pfj" id imports the template; an old "pfj" id
        // gets the standard style; an old vertical bar passes true; any other switch passes false.
        if (publicGraphicId.startsWith("pfj")) {
            this.import3TF();
        } else if (oldPublicGraphicId.startsWith("pfj")) {
            this.applyStandardStyle();
        } else if (oldPublicGraphicId.equalsIgnoreCase("businessgraphics/vertical_bar")) {
            CVOMUtils.applyPFJStyleToSpecificBGChart(this.m_cvomGraphicInstance.getGraphic(), true);
        } else {
            CVOMUtils.applyPFJStyleToSpecificBGChart(this.m_cvomGraphicInstance.getGraphic(), false);
        }
        // The old table's nodes belong to the graphic before the switch, so a fresh table is
        // needed.
        this.resetGraphicNodeTable();
    }

    public void pfjTurnTo(String publicGraphicId) {
        // Replaces the wrapped instance with a fresh one for the id, rather than turning the
        // current one, so settings made on the old graphic are not carried over.
        this.m_cvomGraphicInstance = VisualizationClient.getGraphicInstance(publicGraphicId).m_cvomGraphicInstance;
        this.import3TF();
        this.resetGraphicNodeTable();
    }

    private void applyStandardStyle() {
        CVOMUtils.applyPFJStyleToBGChart(this.m_cvomGraphicInstance.getGraphic());
        com.torvevia.visualization.graphic.IGraphic graphic = this.m_cvomGraphicInstance.getGraphic();
        String TITLE_REGION = "root/title";
        String VISIBLE = "visible";
        String DEFAULT_TITLE_VISIBILITY = "never";
        // Visibility is set only when the title region exists and already has a visible property,
        // so graphics without a title are left unchanged.
        if (graphic.getRegion("root/title") != null && graphic.getPropertyValue("root/title", "visible") != null) {
            graphic.setPropertyValue("root/title", "visible", "never");
        }
    }

    public String getPublicGraphicId() {
        return this.m_cvomGraphicInstance.getPublicGraphicId();
    }

    private void import3TF() {
        if (this.m_cvomGraphicInstance.getPublicGraphicId().startsWith("pfjgraphics")) {
            this.m_cvomGraphicInstance.importNativeTemplate(null);
        }
    }

    public GraphicInstance clone() {
        GraphicInstance destGraphicInstance = new GraphicInstance();
        this.copyTo(destGraphicInstance);
        return destGraphicInstance;
    }

    /**
     * The destination's instance is reused when its graphic description id matches; otherwise a
     * new instance is fetched for this id and its table is reset. Node values are then copied
     * through Graphic.copyTo, and pushPropertyValues runs on the destination table afterwards.
     */
    public void copyTo(GraphicInstance destGraphicInstance) {
        if (this.m_cvomGraphicInstance == null) {
            destGraphicInstance.m_cvomGraphicInstance = null;
            destGraphicInstance.resetGraphicNodeTable();
        } else {
            if (destGraphicInstance.m_cvomGraphicInstance == null || !CloneUtil.equalStrings(this.m_cvomGraphicInstance.getGraphic().getGraphicDescription().getId(), destGraphicInstance.getGraphic().getGraphicDescription().getId())) {
                destGraphicInstance.m_cvomGraphicInstance = VisualizationClient.getGraphicInstance(this.m_cvomGraphicInstance.getGraphic().getGraphicDescription().getId()).m_cvomGraphicInstance;
                destGraphicInstance.resetGraphicNodeTable();
            }
            ((Graphic)this.getGraphic()).copyTo(destGraphicInstance.getGraphic());
            destGraphicInstance.m_graphicNodeTable.pushPropertyValues();
        }
    }

    private void resetGraphicNodeTable() {
        // Unbinds the outgoing table from the chart object before replacing it. The new table gets
        // the current chart object, which may be null.
        if (this.m_graphicNodeTable != null) {
            this.m_graphicNodeTable.setChartObject(null);
        }
        this.m_graphicNodeTable = new GraphicNodeTable();
        this.m_graphicNodeTable.setChartObject(this.m_chartObject);
    }

    public boolean hasContent(Object o) {
        GraphicInstance that = null;
        if (o instanceof GraphicInstance) {
            that = (GraphicInstance)o;
        } else {
            return false;
        }
        // When either side has no wrapped instance, the result is true only if both are null.
        if (this.m_cvomGraphicInstance == null || that.m_cvomGraphicInstance == null) {
            if (this.m_cvomGraphicInstance != that.m_cvomGraphicInstance) {
                return false;
            }
            return true;
        }
        if (!((Graphic)this.getGraphic()).hasContent(that.getGraphic())) {
            return false;
        }
        return true;
    }

    public Object createMember(String eleName, Attributes atts, XMLSerializationContext ctx, Map state, boolean[] isCreated) {
        Object ret = null;
        // Only the Content element yields a member, and it is cast to ByteArray. Any other element
        // name returns null.
        if (eleName.equals(XML_TAG_CONTENT)) {
            ret = ClassFactory.createObject(atts, ctx, isCreated);
            if (ret != null) {
                this.m_serializedContent = (ByteArray)ret;
            }
        }
        return ret;
    }

    public void endElement(String eleName, Map state) {
        // A null or empty element name is taken as the end of this object's own element, so the
        // rebuild runs once, after the Content bytes have been read.
        if ((eleName == null || eleName.length() == 0) && this.m_serializedContent != null) {
            ByteArrayInputStream in = new ByteArrayInputStream(this.m_serializedContent.getBytes());
            this.m_cvomGraphicInstance = VisualizationClient.getGraphicInstance((InputStream)in).m_cvomGraphicInstance;
            this.resetGraphicNodeTable();
            this.m_serializedContent = null;
        }
    }

    public void readElement(String eleName, String strVal, Attributes atts, Map state) {
    }

    public void save(XMLWriter wrt, XMLSerializationContext ctx) throws IOException {
        String sTag = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties tableProps = XMLSerializationHelper.getHeaderAttributes(sTag);
        wrt.writeStartElement(sTag, tableProps);
        this.saveContents(wrt, ctx);
        wrt.writeEndElement(sTag);
    }

    public void save(XMLWriter wrt, String xmlTagName, XMLSerializationContext ctx) throws IOException {
        wrt.writeStartObjectElement(xmlTagName, "2", this, ctx);
        this.saveContents(wrt, ctx);
        wrt.writeEndElement(xmlTagName);
    }

    public void saveContents(XMLWriter wrt, XMLSerializationContext ctx) throws IOException {
        // Nothing is written when no instance is wrapped. After reload, endElement then finds no
        // bytes and the instance stays null.
        if (this.m_cvomGraphicInstance != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            this.m_cvomGraphicInstance.serialize(out);
            wrt.writeObjectElement(new ByteArray(out.toByteArray()), XML_TAG_CONTENT, ctx);
        }
    }

    public void startElement(String eleName, Map state, Attributes atts) {
    }

    public void setChartObject(ChartObject chartObject) {
        // Only the first non-null chart object sticks and later calls are ignored. A null argument
        // leaves the field open for a later call.
        if (this.m_chartObject == null) {
            this.m_chartObject = chartObject;
            if (this.m_graphicNodeTable != null) {
                this.m_graphicNodeTable.setChartObject(this.m_chartObject);
            }
        }
    }

    public com.torvevia.visualization.GraphicInstance getInternalCVOMObject() {
        return this.m_cvomGraphicInstance;
    }

    /**
     * Returns an empty list unless the graphic is a tree map or a tag cloud. Each feed that has a
     * measure-values container contributes its localized name once, with required feeds (min > 0)
     * moved to the front. For example, feeds "Color" (min 0) then "Size" (min 1) give ["Size",
     * "Color"].
     */
    public List<String> getDesignViewPlacements(Locale boLocale) {
        ArrayList<String> placementsList = new ArrayList<String>();
        String graphicId = this.m_cvomGraphicInstance.getGraphicId();
        if (!CVOMUtils.isBGTreeMap(graphicId) && !CVOMUtils.isBGTagCloud(graphicId)) {
            return placementsList;
        }
        Feeder feeder = this.m_cvomGraphicInstance.getFeeder();
        DataFeedDefinition dataFeedDefinition = feeder.getDataFeedDefinition();
        FeedDef[] feedDefs = dataFeedDefinition.getFullFeedDefList(true);
        for (FeedDef feedDef : feedDefs) {
            DataContainerDef[] dataContainerDefs = feedDef.getDataContainerDefList();
            for (DataContainerDef dataContainerDef : dataContainerDefs) {
                if (!DataContainerType.MEASUREVALUES.equals(dataContainerDef.getType())) continue;
                String placement = feedDef.getName(boLocale);
                if (placementsList.contains(placement)) continue;
                if (dataContainerDef.getMin() > 0) {
                    placementsList.add(0, placement);
                    continue;
                }
                placementsList.add(placement);
            }
        }
        return placementsList;
    }

    public int getMaxAxisGroups(boolean isSeries) {
        // Tag cloud and waterfall give 1 only for categories, boxplot gives 1 for both, and tree
        // map or geo map give 2 for categories. Any other series query returns 0 below.
        if (CVOMUtils.isBGTagCloud(this.m_cvomGraphicInstance.getGraphicId()) && !isSeries || CVOMUtils.isBGBoxplot(this.m_cvomGraphicInstance.getGraphicId()) || CVOMUtils.isBGWaterfall(this.m_cvomGraphicInstance.getGraphicId()) && !isSeries) {
            return 1;
        }
        if ((CVOMUtils.isBGTreeMap(this.m_cvomGraphicInstance.getGraphicId()) || CVOMUtils.isGeoMap(this.m_cvomGraphicInstance.getGraphicId())) && !isSeries) {
            return 2;
        }
        if (isSeries) {
            return 0;
        }
        Feeder feeder = this.m_cvomGraphicInstance.getFeeder();
        DataFeedDefinition dataFeedDefinition = feeder.getDataFeedDefinition();
        FeedDef[] feedDefs = dataFeedDefinition.getFullFeedDefList(true);
        for (FeedDef feedDef : feedDefs) {
            DataContainerDef[] dataContainerDefs = feedDef.getDataContainerDefList();
            for (DataContainerDef dataContainerDef : dataContainerDefs) {
                // isSeries is always false at this point, so only dimension containers on "AA1"
                // match. Any match means the number of groups is unbounded.
                if (!DataContainerType.DIMENSIONSHIERARCHY.equals(dataContainerDef.getType()) || !dataContainerDef.getAxisId().equalsIgnoreCase(isSeries ? "AA2" : "AA1")) continue;
                return Integer.MAX_VALUE;
            }
        }
        return 0;
    }

    public int getMinAxisGroups(boolean isSeries) {
        // Unlike getMaxAxisGroups, the boxplot check here uses the graphic definition id.
        if (CVOMUtils.isBGBoxplot(this.m_cvomGraphicInstance.getGraphicDefId())) {
            return 1;
        }
        Feeder feeder = this.m_cvomGraphicInstance.getFeeder();
        DataFeedDefinition dataFeedDefinition = feeder.getDataFeedDefinition();
        FeedDef[] feedDefs = dataFeedDefinition.getFullFeedDefList(true);
        for (FeedDef feedDef : feedDefs) {
            DataContainerDef[] dataContainerDefs = feedDef.getDataContainerDefList();
            for (DataContainerDef dataContainerDef : dataContainerDefs) {
                if (!DataContainerType.DIMENSIONSHIERARCHY.equals(dataContainerDef.getType()) || !dataContainerDef.getAxisId().equalsIgnoreCase(isSeries ? "AA2" : "AA1")) continue;
                // Returns the min of the first dimension container on the matching axis, or 0 if
                // there is none.
                return dataContainerDef.getMin();
            }
        }
        return 0;
    }

    public int getMaxMeasureValueGroups() {
        int num = 0;
        Feeder feeder = this.m_cvomGraphicInstance.getFeeder();
        DataFeedDefinition dataFeedDefinition = feeder.getDataFeedDefinition();
        FeedDef[] feedDefs = dataFeedDefinition.getFullFeedDefList(true);
        for (FeedDef feedDef : feedDefs) {
            DataContainerDef[] dataContainerDefs = feedDef.getDataContainerDefList();
            for (DataContainerDef dataContainerDef : dataContainerDefs) {
                if (!DataContainerType.MEASUREVALUES.equals(dataContainerDef.getType())) continue;
                int max = dataContainerDef.getMax();
                // An unbounded container returns at once, which also keeps the sum from
                // overflowing. For example, maxima 1 and 2 give 3, while maxima 1 and MAX_VALUE
                // give MAX_VALUE.
                if (max == Integer.MAX_VALUE) {
                    return max;
                }
                num += max;
            }
        }
        return num;
    }

    public int getMinMeasureValueGroups() {
        int num = 0;
        Feeder feeder = this.m_cvomGraphicInstance.getFeeder();
        DataFeedDefinition dataFeedDefinition = feeder.getDataFeedDefinition();
        FeedDef[] feedDefs = dataFeedDefinition.getFullFeedDefList(true);
        for (FeedDef feedDef : feedDefs) {
            DataContainerDef[] dataContainerDefs = feedDef.getDataContainerDefList();
            for (DataContainerDef dataContainerDef : dataContainerDefs) {
                // Takes the largest single minimum, not a sum. For example, minima 1 and 2 give 2.
                if (!DataContainerType.MEASUREVALUES.equals(dataContainerDef.getType()) || dataContainerDef.getMin() <= num) continue;
                num = dataContainerDef.getMin();
            }
        }
        return num;
    }
}
