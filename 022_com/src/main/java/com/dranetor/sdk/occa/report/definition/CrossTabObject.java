/*
 * Holds a cross-tab report object's definition (row and column groups, summaries, calculated
 * members) and its format, and creates each one lazily the first time it is read. The object
 * registers itself as a listener on its definition. onDefinitionChanged resizes the format's
 * arrays from the definition's row, column and summary counts. Copying, content comparison and XML
 * save and load extend the ReportObject versions with these two members, under the tags
 * CrossTabDefinition and CrossTabFormat. For translation, it exposes each calculated member's
 * group header formula by index. It also builds a tree of inner wrapper nodes over row group
 * formats, column group formats and summary cells, whose leaves wrap individual labels and cells.
 * findObjectByName walks the same format to find an embedded label or summary cell by name,
 * ignoring case.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IFormula;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.definition.translation.internal.TranslatableLeafNodeWrapper;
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
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 *
 * A ICrossTabObject implementation.
 *
 */


public class CrossTabObject extends ReportObject implements ICrossTabObject, IXMLSerializable, IClone, ITranslatableParent
{

    // data members

    /**
     *	Member for storing m_crossTabDefinition
     */
    private ICrossTabDefinition m_crossTabDefinition = null;
    /**
     *	Member for storing m_crossTabFormat
     */
    private ICrossTabFormat m_crossTabFormat = null;

    //TAG Constants
    /**
     * XML tag for storing ICrossTabDefinition
     */
    private static final String XML_TAG_CROSSTABDEFINITION = "CrossTabDefinition";
    /**
     * XML tag for storing ICrossTabFormat
     */
    private static final String XML_TAG_CROSSTABFORMAT = "CrossTabFormat";

    /**
     * The default width of an empty cross-tab.
     */
    private static final int EMPTY_CROSSTAB_WIDTH = 2940;
    /**
     * The default height of an empty cross-tab.
     */
    private static final int EMPTY_CROSSTAB_HEIGHT = 860;

    /**
     * Base id of the translatable strings for calculated members' group header formulas; the id's
     * first index is the calculated member's position in the definition's list.
     */
    static final String ID_HEADER_FORMULA_BASE = "HeaderFormula";

    // constructors

    public CrossTabObject(ICrossTabObject obj)
    {
        // Sets the kind before copying; the deep copy then takes the definition, format and base
        // state from obj. No default size is applied here, unlike the no-argument constructor.
        super();

        setKind(ReportObjectKind.crosstab);
        obj.copyTo(this, true);
    }

    public CrossTabObject()
    {
        super();
        setKind(ReportObjectKind.crosstab);
        // An empty cross-tab starts at this default height and width, until its content is built
        // or copied in.
        setHeight(EMPTY_CROSSTAB_HEIGHT);
        setWidth(EMPTY_CROSSTAB_WIDTH);
    }


    // public methods

    /**
     * Returns a copy of the CrossTabObject.
     * If bDeepCopy is false, the returned object is a shallow copy.
     *
     * @param bDeepCopy true for deep copy, false for shallow copy
     */
    public Object clone(boolean bDeepCopy)
    {
        // The new object starts with the default size, and copyTo then overwrites its state from
        // this one.
        ICrossTabObject crossTabObject = new CrossTabObject();
        copyTo(crossTabObject, bDeepCopy);
        return crossTabObject;
    }

    /**
     * copyTo template
     *
     * @param destObj destObj
     * @param bDeepCopy bDeepCopy
     */
    public void copyTo(Object destObj, boolean bDeepCopy)
    {
        // Base state is copied first. The destination must be a cross-tab, otherwise
        // ReportSDKClassCastException is thrown after the base copy has already run.
        super.copyTo(destObj, bDeepCopy);
        if (!(destObj instanceof ICrossTabObject))
            throw new ReportSDKClassCastException("CRSDK00002126");

        CrossTabObject destCrossTabObject = (CrossTabObject) destObj;

        // internal crosstab definition
        if (m_crossTabDefinition != null && bDeepCopy)
        {
            // On a deep copy the destination's getter lazily creates a definition if it has none,
            // which also registers the destination as its listener. The source is copied into that
            // definition when CloneUtil allows it, or else replaced by a clone. A shallow copy, or
            // a null source, assigns the same reference (or null) through the setter, which
            // resizes a non-null definition's format on the destination.
            if (CloneUtil.canCopyTo(m_crossTabDefinition, destCrossTabObject.getCrossTabDefinition()) )
                m_crossTabDefinition.copyTo(destCrossTabObject.getCrossTabDefinition(), bDeepCopy);
            else
                destCrossTabObject.setCrossTabDefinition((ICrossTabDefinition) m_crossTabDefinition.clone(bDeepCopy));

        }
        else
            destCrossTabObject.setCrossTabDefinition(m_crossTabDefinition );

        // internal crosstab format
        if (m_crossTabFormat != null && bDeepCopy)
        {
            // Runs after the definition is copied, so a format lazily created by the destination's
            // getter is sized from the new definition before it is overwritten or replaced. A
            // shallow copy shares the format reference.
            if (CloneUtil.canCopyTo(m_crossTabFormat, destCrossTabObject.getCrossTabFormat()) )
                m_crossTabFormat.copyTo(destCrossTabObject.getCrossTabFormat(), bDeepCopy);
            else
                destCrossTabObject.setCrossTabFormat( (ICrossTabFormat)m_crossTabFormat.clone(bDeepCopy) );
        }
        else
            destCrossTabObject.setCrossTabFormat(m_crossTabFormat );

    }

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String, org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object createMember(String member, Attributes atts, XMLSerializationContext context, Map state, boolean[] bUsedURN)
    {
        // Called by the XML reader for each child element. The two cross-tab tags build their
        // object through ClassFactory, and any other tag goes to the base class. The returned
        // object is the one the reader goes on to fill.
        Object xmlObject = null;

        if (member.equals(XML_TAG_CROSSTABDEFINITION))
        {
            // The field is assigned directly, not through setCrossTabDefinition, so loading
            // neither registers this object as listener nor resizes the format. A null result
            // leaves the current definition in place.
            xmlObject = ClassFactory.createObject(atts, context, bUsedURN);
            if (null != xmlObject)
                m_crossTabDefinition = (ICrossTabDefinition) xmlObject;
        }
        else if (member.equals(XML_TAG_CROSSTABFORMAT))
        {
            // Assigned directly like the definition, with no size check against it; a null result
            // keeps the existing format.
            xmlObject = ClassFactory.createObject(atts, context, bUsedURN);
            if (null != xmlObject)
                m_crossTabFormat = (ICrossTabFormat) xmlObject;
        }
        else
        {
            xmlObject = super.createMember(member, atts, context, state, bUsedURN);
        }

        return xmlObject;
    }

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void endElement(String elementName, Map state)
    {
    }

    /**
     * Checks the content of this and another ICrossTabObject.
     * Compares the CrossTabDefinition and CrossTabFormat of the two objects for content.
     *
     * @param object object
     * @return boolean
     */
    @SuppressWarnings("unchecked")
    public boolean hasContent(Object object)
    {
        // Returns false for null or for anything that isn't an ICrossTabObject, before any
        // comparison is made.
        if (object == null)
            return false;
        if ( !(object instanceof ICrossTabObject) )
            return false;
        // Comparison stops at the first difference: base report object, then definition, then
        // format. The getters create an empty definition or format on either object that lacks
        // one, so a comparison can add members to both.
        ICrossTabObject otherCrossTabObject = (ICrossTabObject) object;

        // IReportObject base object
        if (!super.hasContent(otherCrossTabObject) )
            return false;

        // crosstab definition
        if ( !CloneUtil.hasContent(getCrossTabDefinition(), otherCrossTabObject.getCrossTabDefinition()) )
            return false;

        // crosstab format
        if ( !CloneUtil.hasContent(getCrossTabFormat(), otherCrossTabObject.getCrossTabFormat()) )
            return false;

        // Reached only when base state, definition and format all match by content.
        return true;
    }

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void readElement(String s, String s1, Attributes attributes, Map map1)
    {
        // Adds nothing; every element is read by the base class.
        super.readElement(s, s1, attributes, map1);
    }

    /**
     * save interface support
     *
     * @param writer writer
     * @param context context
     * @throws IOException IOException
     */
    public void save(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
        // The type name comes from the runtime class, so a subclass writes its own type in the
        // header attributes while keeping the same element name.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties headerArgs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.CrossTabObject", headerArgs);
        saveContents(writer, context);
        writer.writeEndElement("PriteRio.CrossTabObject");
    }

    /**
     * save interface support
     *
     * @param writer writer
     * @param nameSpaceURI nameSpaceURI
     * @param context context
     * @throws IOException IOException
     */
    public void save(XMLWriter writer, String nameSpaceURI, XMLSerializationContext context) throws IOException
    {
        // Writes the start element under the caller's namespace URI, and then the same contents as
        // the other save.
        writer.writeStartObjectElement(nameSpaceURI, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(nameSpaceURI);
    }

    /**
     * saves ICrossTabDefinition to XMLWriter.
     *
     * @param writer writer
     * @param context context
     * @throws IOException IOException
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
        // Base contents come first, then the definition and the format, under the tags
        // createMember recognises. Both are written from the fields rather than the getters, so
        // saving never creates an absent member.
        super.saveContents(writer, context);
        writer.writeObjectElement((IXMLSerializable)m_crossTabDefinition, XML_TAG_CROSSTABDEFINITION, context);
        writer.writeObjectElement((IXMLSerializable)m_crossTabFormat, XML_TAG_CROSSTABFORMAT, context);
    }

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void startElement(String s, Map map, Attributes attributes)
    {
        // Adds nothing; start elements go to the base class.
        super.startElement(s, map, attributes);
    }

    /**
     * @see ICrossTabObject#getCrossTabDefinition()
     **/
    public ICrossTabDefinition getCrossTabDefinition()
    {
        // The first call creates an empty definition and registers this object as its listener;
        // later calls return the same instance until the setter replaces it.
        if (m_crossTabDefinition == null)
        {
            m_crossTabDefinition = new CrossTabDefinition();
            ((CrossTabDefinition)m_crossTabDefinition).addEventListener(this);
        }
        return m_crossTabDefinition;
    }

    /**
     * @see ICrossTabObject#setCrossTabDefinition(com.dranetor.sdk.occa.report.definition.ICrossTabDefinition)
     **/
    public void setCrossTabDefinition(ICrossTabDefinition crossTabDefinition)
    {
        // A non-null value must be a CrossTabDefinition, since it is cast to add this object as
        // listener. onDefinitionChanged then receives it as source and resizes the format to its
        // counts. Null clears the field without touching the format; the next getter call creates
        // a fresh empty definition.
        m_crossTabDefinition = crossTabDefinition;
        if (m_crossTabDefinition != null)
        {
            ((CrossTabDefinition)m_crossTabDefinition).addEventListener(this);
            // Adjust format in response to the the changed Definition
            onDefinitionChanged(new EventObject(m_crossTabDefinition));
        }
    }

    /**
     * This defaults to an empty format.
     *
     * @see com.dranetor.sdk.occa.report.definition.ICrossTabObject#getCrossTabFormat()
     */
    public ICrossTabFormat getCrossTabFormat()
    {
        // The lazily created format is sized from the current definition, which is itself created
        // if absent. For example, 2 row groups, 1 column group and 3 summaries give new
        // CrossTabFormat(2, 1, 3).
        if (m_crossTabFormat == null)
            m_crossTabFormat = new CrossTabFormat( getCrossTabDefinition().getRowGroups().size(),
                                                   getCrossTabDefinition().getColumnGroups().size(),
                                                   getCrossTabDefinition().getSummaryFields().size() );

        return m_crossTabFormat;
    }

    /**
     * Sets the ICrossTabFormat for this object.
     *
     * @param crossTabFormat crossTabFormat
     */
    void setCrossTabFormat(ICrossTabFormat crossTabFormat)
    {
        // Stored as given, with no resizing against the definition and no listener change.
        m_crossTabFormat = crossTabFormat;
    }

    /**
     * Adjusts the formatting array sizes to match the corresponding label and / or cell count.
     * @param o
     */
    void onDefinitionChanged(java.util.EventObject o)
    {
        // A null event or a null source is ignored; any source other than Groups, the definition
        // itself or CrossTabSummaries also leaves the format unchanged.
        if (o == null)
            return;

        // The source type picks the adjustment. For Groups or a definition, all three sizes are
        // refreshed from the current definition. For CrossTabSummaries, only the summary size is
        // refreshed, from that list's own size, so summaries growing from 2 to 3 call
        // adjustSummarySize(3). The format must be a CrossTabFormat, because of the cast.
        Object source = o.getSource();
        if (source == null)
            return;

        // group count change, or a whole new definition
        if (source instanceof Groups || source instanceof ICrossTabDefinition)
            ((CrossTabFormat) getCrossTabFormat() ).adjustFormatSizes( getCrossTabDefinition().getRowGroups().size(),
                                                                    getCrossTabDefinition().getColumnGroups().size(),
                                                                    getCrossTabDefinition().getSummaryFields().size() );
        // summary count change
        else if (source instanceof CrossTabSummaries)
            ((CrossTabFormat) getCrossTabFormat() ).adjustSummarySize( ((CrossTabSummaries) source).size() );
    }

    /**
     * Finds a ReportObject by looking for a name that matches
     * @param name name
     */
    public IReportObject findObjectByName(String name)
    {
        // get the format for use in later routines
        ICrossTabFormat crossTabFormat = getCrossTabFormat();

        // get the definition for use in later routines
        ICrossTabDefinition crossTabDefinition = getCrossTabDefinition();

        // cache a few comparative values
        int nSummaries = crossTabDefinition.getSummaryFields().size();
        // Rows and columns are walked one past their group counts. With 1 row group, 2 column
        // groups and 2 summaries, rows 0 to 1 and columns 0 to 2 are visited, and each pair checks
        // summary cells 0 to 1. The column formats are searched again inside every row, and the
        // first match in this order wins.
        int nRows = crossTabDefinition.getRowGroups().size();
        int nColumns = crossTabDefinition.getColumnGroups().size();

        // now walk the format objects looking for a name match
        // NOTE: the row group at rowN = nRows contains the cells for showing
        // summary labels (or blank space)
        for (int rowN = 0; rowN <= nRows; rowN++)
        {
            // search the row format
        	IReportObject label = findCrossTabLabelByName(  name, crossTabFormat.getRowFormat(rowN) );
            // A row format's labels are checked before any column format or summary cell of that
            // row.
            if (null != label)
                return label;

            // NOTE: the column group at columnN = nColumns contains the cells
            // for showing summary labels (or blank space)
            for (int columnN = 0; columnN <= nColumns; columnN++)
            {
                // search the column format
                label = findCrossTabLabelByName(  name, crossTabFormat.getColumnFormat(columnN) );
                // Column format labels come next, in the same row pass.
                if (null != label)
                    return label;

                // Summary cells are addressed by row, column and summary index, each within the
                // same inclusive row and column ranges.
                for (int summaryN = 0; summaryN < nSummaries; summaryN++)
                {
                    // Cells match by name, ignoring case, as labels do; name itself must not be
                    // null, since it is the receiver of every comparison.
                    IFieldObject fieldObject = crossTabFormat.getSummaryCell(rowN, columnN, summaryN);
                    if (name.equalsIgnoreCase(fieldObject.getName()))
                        return fieldObject;
                }
            }
        }

        // Null when no label or summary cell in the format has the name.
        return null;
    }

    /**
     * Searches the ICrossTabGroupFormat for a label with a matching name
     * @param name name
     * @param groupFormat groupFormat
     */
    private IReportObject findCrossTabLabelByName(String name, ICrossTabGroupFormat groupFormat)
    {
        // NOTE: every ICrossTabGroupFormat has all possible "cell" objects
        // (blank space or labels for summaries and sub-totals) regardless of
        // the usage in the actual report.

        // check the group label
    	IReportObject groupLabel = groupFormat.getGroupLabel();
        // Checks labels in a fixed order: group label, sub-total label, then each group summary
        // label by index. Null labels are skipped, and the first case-insensitive match is
        // returned.
        if (null != groupLabel && name.equalsIgnoreCase(groupLabel.getName()))
            return groupLabel;

        // check the group sub-total label (aka auto-sub-total)
        ITextObject groupSubTotalLabel = groupFormat.getGroupSubTotalLabel();
        // Only reached when the group label is absent or has another name.
        if (null != groupSubTotalLabel && name.equalsIgnoreCase(groupSubTotalLabel.getName()))
            return groupSubTotalLabel;

        // check the "extra" group summary labels (aka group custom summaries)
        for (int sumLabelN = 0; sumLabelN < groupFormat.getNumGroupSummaryLabels(); sumLabelN++)
        {
            // The loop bound is re-read from the format on each pass.
            ITextObject summaryLabel = groupFormat.getGroupSummaryLabel(sumLabelN);
            if (null != summaryLabel && name.equalsIgnoreCase(summaryLabel.getName()))
                return summaryLabel;
        }

        // No label in this group format has the name.
        return null;
    }

    @Override
	public List<TranslatableStringId> getTranslatableStringIds(){
        // The base ids come first, then one HeaderFormula id per calculated member, indexed by
        // position. With 3 calculated members, ids with indices {0}, {1} and {2} are added.
        List<TranslatableStringId> result = super.getTranslatableStringIds();
        ICrossTabDefinition def = getCrossTabDefinition();
        if (def != null){
            for (int i = 0; i < def.getCalculatedMembers().size(); i++)
            {
            	int[] indices = new int[1];
            	indices[0] = i;        		
                result.add(new TranslatableStringId(ID_HEADER_FORMULA_BASE, indices));
            }
        }
        return result;
    }

    @Override
	public String getTranslatableString(TranslatableStringId id){
        // The id's first index selects the calculated member. The text of its group header formula
        // is returned, or null when that member has no formula.
        if (id.baseId.equals(ID_HEADER_FORMULA_BASE)){
            IFormulaField formulaObj = getCrossTabDefinition().getCalculatedMembers().get(id.getIndices()[0]).getGroupHeaderFormula();
            if (formulaObj != null) {
                return formulaObj.getText();
            }
            return null;
        }
        return super.getTranslatableString(id);
    }

    @Override
	public void setTranslatableString(TranslatableStringId id, String newText){
        // Writes into the existing formula field of the selected calculated member. When the
        // member has no formula the text is dropped, and the id is not passed on to the base
        // class.
        if (id.baseId.equals(ID_HEADER_FORMULA_BASE)){
            IFormulaField formulaObj = getCrossTabDefinition().getCalculatedMembers().get(id.getIndices()[0]).getGroupHeaderFormula();
            if (formulaObj != null) {
                formulaObj.setText(newText);
            }
            return;
        }

        super.setTranslatableString(id, newText);
    }

    /**
     * Get the label resource for this translatable item.
     * @param id
     */
    public String getTranslatableStringLabelResourceID(TranslatableStringId id) {
        // Header formula ids get their own label resource; every other id uses the base label.
        if (id.baseId.equals(ID_HEADER_FORMULA_BASE))
            return "Label_Header_Formula";
    	else
            return super.getTranslatableStringLabelResourceID(id);
    }

    @Override
	public IFormula getFormula(TranslatableStringId uid){
        // Returns the formula field itself, not its text, so it may be null when the calculated
        // member has no header formula.
        if (uid.baseId.equals(ID_HEADER_FORMULA_BASE)){
            return getCrossTabDefinition().getCalculatedMembers().get(uid.getIndices()[0]).getGroupHeaderFormula();
        }
        return super.getFormula(uid);
    }

    @Override
	public List<? extends ITranslatableChild> getTranslatableChildren(){
        // Exposes three translatable groups (row formats, column formats and summary cells), only
        // when the format is a CrossTabFormat. Keys are prefixed with the object's name, so an
        // object named XT1 yields "CrossTab[XT1].RowGroupFormats".
        List<ITranslatableChild> result = new ArrayList<ITranslatableChild>();
        ICrossTabFormat format = getCrossTabFormat();

        if(format != null && format instanceof CrossTabFormat){
            CrossTabFormat xTabFormat = (CrossTabFormat)format;
            String baseKey = "CrossTab[" + getName() + "].";
            result.add(new TranslatableXTabGroupFormats(xTabFormat.getRowFormats(), baseKey +"RowGroupFormats", "Label_CrossTabRowGroupFormats", GroupFormatType.row));
            result.add(new TranslatableXTabGroupFormats(xTabFormat.getColumnFormats(), baseKey + "ColumnGroupFormats","Label_CrossTabColumnGroupFormats", GroupFormatType.column));
            result.add(new TranslatableSummaryCells(baseKey + "SummaryCells", "Label_CrossTabSummaryCells"));
        }
        return result;
    }

    /**
     * Translation node grouping every summary cell of the enclosing cross-tab. Its children are
     * rebuilt from the current format and definition on each call. Each cell becomes a leaf
     * wrapper keyed by its row, column and summary indices, and the wrapper's parent is the
     * cross-tab itself rather than this node.
     */
    private class TranslatableSummaryCells implements ITranslatableParent, ITranslatableChild, ITranslatableResource{
        TranslatableStringId    m_ID = null;
        String                  m_labelResourceId = "Label_ReportsObjects";

        /**
         * Image for each summary cell leaf; the container node uses its own image.
         */
        static final String SummaryCellImageKey = "embedded_summary.png";

        private TranslatableSummaryCells(String key, String labelResourceId){
            m_ID = new TranslatableStringId(key);
            m_labelResourceId = labelResourceId;
        }

        /**
         * Helper to add a summary cell to the return list
         * @param o         cell
         * @param row       row index
         * @param column    column index
         * @param summaryIndex  summary index
         * @param result    the list to add the cell to
         */
        private void add(IReportObject o, int row, int column, int summaryIndex, List<ITranslatableChild> result){
            // Only cells that implement ITranslatable are added. The key is this node's uid plus
            // ".SummaryCell", with indices {row, column, summary}; cell (1, 0, 2) under uid
            // "CrossTab[XT1].SummaryCells" gets base "CrossTab[XT1].SummaryCells.SummaryCell" and
            // indices {1, 0, 2}.
            if(o != null && o instanceof ITranslatable){
                String Uidkey = "SummaryCell";
                if (getUid() != null) {
                    Uidkey = getUid().toString() + "." + Uidkey;
                }
                int[] key = new int[3];
                key[0] = row;
                key[1] = column;
                key[2] = summaryIndex;

                TranslatableLeafNodeWrapper wrapper = new TranslatableLeafNodeWrapper((ITranslatable)o, this.getParent(), new TranslatableStringId(Uidkey, key), "Label_CrossTabSummaryCell",SummaryCellImageKey);
                result.add(wrapper);
            }
        }

        @Override
		public List<? extends ITranslatableChild> getTranslatableChildren(){
            CrossTabFormat      format = (CrossTabFormat)getCrossTabFormat();
            CrossTabDefinition  def = (CrossTabDefinition)getCrossTabDefinition();

            if(format != null && def!= null){
                // Row and column counts come from the format's own format lists, and the summary
                // count from the definition. With 2 row formats, 3 column formats and 2 summaries,
                // 12 cells are visited, by row, then column, then summary.
                int numRows = format.getRowFormats().size();
                int numColumns = format.getColumnFormats().size();
                int numSummaries = def.getSummaryFields().size();

                List<ITranslatableChild> result = new ArrayList<ITranslatableChild>();
                for (int row = 0; row < numRows; row++){
                    for (int column = 0; column < numColumns; column++){
                        for (int summaryIndex = 0; summaryIndex < numSummaries; summaryIndex++){
                            if(format != null){
                                IFieldObject o = format.getSummaryCell(row, column, summaryIndex);
                                if(o != null){
                                    add(o, row, column, summaryIndex, result);
                                }
                            }
                        }
                    }
                }
                return result;
            }
            return null;
        }

        @Override
		public String getDisplayName(){
            return null;
        }

        @Override
		public String getLabelResourceID(){
            return m_labelResourceId;
        }

        @Override
		public Object getParent(){
            // Returns the enclosing cross-tab, not the intermediate node that created this one.
            return CrossTabObject.this;
        }

        @Override
		public TranslatableStringId getUid(){
            return m_ID;
        }

        @Override
		public void setUid(TranslatableStringId uid){
            m_ID = uid;
        }

        @Override
		public String getImageKey(){
            return "crosstabsummary_container.gif";
        }

    }

    /**
     * Says whether a group format wrapper stands for row or column groups, which selects its
     * image.
     */
    private enum GroupFormatType{ column, row};

    /**
     * Translation node over one list of group formats, either rows or columns. Each
     * CrossTabGroupFormat in the list becomes a child node, with an id built from this node's uid
     * and the format's name.
     */
    private class TranslatableXTabGroupFormats implements ITranslatableParent, ITranslatableChild, ITranslatableResource{

        CrossTabGroupFormats                m_formats = null;
        TranslatableStringId                m_ID = null;
        String                              m_labelResourceId = "Label_CrossTabGroupFormats";
        GroupFormatType                     m_type = null;

        private TranslatableXTabGroupFormats(CrossTabGroupFormats formats, String key, String labelResourceId, GroupFormatType type){
            m_formats = formats;
            m_ID = new TranslatableStringId(key);
            m_labelResourceId = labelResourceId;
            m_type = type;
        }

        /**
         * With uid "CrossTab[XT1].RowGroupFormats" and name "Region", the id is
         * "CrossTab[XT1].RowGroupFormats.CrossTabGroupFormat[Region]"; without a uid it is only
         * "CrossTabGroupFormat[Region]".
         */
        private TranslatableStringId getFormatId(String name){
            String Uidkey = "CrossTabGroupFormat[" + name + "]";

            if (getUid() != null) {
                Uidkey = getUid().toString() + "." + Uidkey;
            }
            return new TranslatableStringId(Uidkey);
        }

        public GroupFormatType getType(){
            return m_type;
        }

        @Override
		public List<? extends ITranslatableChild> getTranslatableChildren(){
            List<ITranslatableChild> result = new ArrayList<ITranslatableChild>();
            for (ICrossTabGroupFormat format : m_formats) {
                if (format instanceof CrossTabGroupFormat){
                    // The alias for formulas names the format; a null or empty alias falls back to
                    // the group label's name, so that label must then exist.
                    String name = format.getAliasForFormulas();
                    if (name == null || name.length() == 0){
                        name = format.getGroupLabel().getName();
                	}
                    result.add(new TranslatableXTabGroupFormat((CrossTabGroupFormat)format, getFormatId(name), m_type));
                }
            }
            return result;
        }

        @Override
		public String getDisplayName(){
            return null;
        }

        @Override
		public String getLabelResourceID(){
            return m_labelResourceId;
        }

        @Override
		public Object getParent(){
            return CrossTabObject.this;
        }

        @Override
		public TranslatableStringId getUid(){
            return m_ID;
        }

        @Override
		public void setUid(TranslatableStringId uid){
            m_ID = uid;
        }

        @Override
		public String getImageKey(){
            // The image follows the row or column type given at construction.
            if (getType() == GroupFormatType.column)
                return "crosstabcolumns.gif";
            else if (getType() == GroupFormatType.row)
                return "crosstabrows.gif";
            else
                return null;
        }

    }

    /**
     * Translation node for one group format. Its leaves are the group label, the sub-total label
     * and each group summary label, and each leaf's parent is the enclosing cross-tab.
     */
    private class TranslatableXTabGroupFormat implements ITranslatableParent, ITranslatableChild, ITranslatableResource{

        GroupFormatType        m_type = null;
        TranslatableStringId   m_ID = null;
        CrossTabGroupFormat    m_format = null;

        private TranslatableXTabGroupFormat(CrossTabGroupFormat format, TranslatableStringId id, GroupFormatType type){
            m_format = format;
            m_ID = id;
            m_type = type;
        }

        public GroupFormatType getType(){
            return m_type;
        }

        @Override
		public String getDisplayName(){
            // A null or empty alias is shown as "Grand Total".
            String displayName = m_format.getAliasForFormulas();
            if (displayName == null || displayName.length() == 0){
                 displayName = "Grand Total";
            }
            return displayName;
        }

        @Override
		public String getLabelResourceID(){
            return "Label_CrossTabGroupFormat";
        }

        @Override
		public Object getParent(){
            return CrossTabObject.this;
        }

        @Override
		public TranslatableStringId getUid(){
            return m_ID;
        }

        @Override
		public void setUid(TranslatableStringId uid){
            m_ID = uid;
        }

        @Override
		public List<? extends ITranslatableChild> getTranslatableChildren(){
            List<ITranslatableChild> result = new ArrayList<ITranslatableChild>();
            String baseUid = null;
            if (getUid() != null) {
                baseUid = getUid().toString() + ".";
            }

            if(m_format.getGroupLabel() != null){
                // Leaf ids are the node uid followed by a fixed suffix: "GroupLabel",
                // "GroupSubTotalLabel", or "GroupSummaryLabel" plus the index, so summary label 1
                // ends in "GroupSummaryLabel1". The group and sub-total labels are cast to
                // ITranslatable without a check.
                TranslatableLeafNodeWrapper wrapper = new TranslatableLeafNodeWrapper((ITranslatable)m_format.getGroupLabel(),this.getParent(), baseUid + "GroupLabel", "Label_CrossTabGroupLabel");
                result.add(wrapper);
            }

            if(m_format.getGroupSubTotalLabel() != null){
                TranslatableLeafNodeWrapper wrapper = new TranslatableLeafNodeWrapper((ITranslatable)m_format.getGroupSubTotalLabel(),this.getParent(), baseUid + "GroupSubTotalLabel", "Label_CrossTabGroupSubTotalLabel");
                result.add(wrapper);
            }
            for (int i = 0; i < m_format.getNumGroupSummaryLabels(); i++) {
            	ITextObject o = m_format.getGroupSummaryLabel(i);
                // Summary labels are included only when present and translatable.
                if(o != null && o instanceof ITranslatable){
                    TranslatableLeafNodeWrapper wrapper = new TranslatableLeafNodeWrapper((ITranslatable)o,this.getParent(), baseUid + "GroupSummaryLabel" + Integer.toString(i), "Label_CrossTabGroupSummaryLabel");
                    result.add(wrapper);
                }
            }
            return result;
        }

        @Override
		public String getImageKey(){
            // Uses the same row or column type as the parent node, with per-group images.
            if (getType() == GroupFormatType.column)
                return "crosstab_column.png";
            else if (getType() == GroupFormatType.row)
                return "crosstab_row.png";
            else
                return null;
        }

    }

    @Override
	public void setSectionName(String sectionName){
        // The base name is set first, and the name is then copied to objects embedded in the
        // format, but only when a format already exists; this method never creates one. With
        // assertions enabled, the format must be a CrossTabFormat.
        super.setSectionName(sectionName);

        if(m_crossTabFormat != null){
            assert(m_crossTabFormat instanceof CrossTabFormat);
            ((CrossTabFormat)m_crossTabFormat).syncEmbeddedReportObjectSectionName(sectionName);
        }
    }

    /**
     * Image key that getImageKey returns for every cross-tab object.
     */
    private static final String S_IMAGE_KEY = "crosstab.gif";
    
    /** {@inheritDoc} */
    public String getImageKey() { return S_IMAGE_KEY; }
    
}
