package com.dranetor.sdk.occa.report.definition;

import com.dranetor.xml.serialization.XMLSerializationContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Exposes a Text report object.
 *
 * @see ITextObject
 */
public class TextObject extends com.dranetor.sdk.occa.report.definition.ReportObject
        implements ITextObject, com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal,
        IHasEmbeddedContentType {
    
    // Used for the text in the report
    private com.dranetor.sdk.occa.report.definition.IFontColor m_FontColor = null;

    // The Paragraphs Collection .
    private com.dranetor.sdk.occa.report.definition.Paragraphs m_Paragraphs = null;
    
    // Maximum number of lines we will render for a single object.
    private int m_MaxNumberOfLines = 0;
    
    /**
     * In effect only while there are no paragraphs; see getReadingOrder.
     */
    private com.dranetor.sdk.occa.report.definition.ReadingOrder m_ReadingOrder = 
        com.dranetor.sdk.occa.report.definition.ReadingOrder.leftToRight;
    
    // Should duplicates be suppressed.
    private boolean m_EnableSuppressIfDuplicated = false;
    
    // Should blank lines caused by empty embedded fields be suppressed.
    private boolean m_SuppressEmbeddedFieldBlankLines = false;
    
    private boolean m_UnsupportedObject = false;
    
    /**
     * Defaults to none; the setter rejects null.
     */
    private EmbeddedContentType m_EmbeddedContentType = EmbeddedContentType.none;
    
    // XML tags
    private static final String tagFontColor = "FontColor";
    /**
     * These names must match the literals used in saveContents and readElement.
     */
    private static final String tagParagraphs = "Paragraphs";
    private static final String tagMaxLines = "MaxNumberOfLines";
    private static final String tagReadingOrder = "ReadingOrder";
    private static final String tagSuppressDubplicated = "EnableSuppressIfDuplicated";
    private static final String tagSuppressBlankLines = "SuppressEmbeddedFieldBlankLines";
    private static final String tagUnsupportedObject = "UnsupportedObject";
    private static final String tagTextObjectFormat = "TextObjectFormat";

    // translatable string IDs
    public static final String BASEID_TEXTELEMENT = "TextElement";


    /**
     * Copy constructor
     * 
     */
    public TextObject(ITextObject src) {
        // Defaults are set first, then the source always overwrites them with a deep copy.
        this();
        src.copyTo(this, true);
    }
    
    /**
     * Constructor.
     * 
     */
    public TextObject() {
        super();
        super.setKind(com.dranetor.sdk.occa.report.lib.ReportObjectKind.text);
        // Sizes are in twips, 1440 per inch: 200 / 1440 ≈ 0.139 inch.
        super.setWidth(1440);    // 1 inch wide
        super.setHeight(200);   // 0.139 inch
    }
    
    // Creates a text object holding a single paragraph with the given text.
    public TextObject(String text) {
        
        this();
        
        // create a paragraph
        Paragraphs paras = getParagraphs();
        // One paragraph holding one text element; the text goes to setText unchanged.
        IParagraph para = new Paragraph();
        paras.add(para);
        
        // add the text
        ParagraphElements elems = para.getParagraphElements();
        IParagraphTextElement elem = new ParagraphTextElement();
        elems.add(elem);
        
        elem.setText(text);
    }
    
    public Object clone(boolean deep) {
        // A fresh object with the default kind and size, then this object's fields copied over at
        // the requested depth.
        ITextObject to = new TextObject();
        this.copyTo(to, deep);
        return to;
    }
    
    /**
     * Compares the content of this object to another object. 
     * Objects that are considered <em>content</em> should be compared and if everything
     * is the same return true.
     *
     * @param toObj The object this is being compared to
     * @return If a field inside this is a diff then it will return false, otherwise true
     */
    public boolean hasContent(Object toObj) {
        if(toObj == null)
            return false;
        
        // Subclasses of TextObject pass this check; superclass content is compared next.
        if( !(toObj instanceof TextObject) )
            return false;
        
        TextObject to = (TextObject)toObj;
        
        if (!super.hasContent(to))
            return false;
        
        // Text Elements
        if (this.m_SuppressEmbeddedFieldBlankLines != to.getSuppressEmbeddedFieldBlankLines())
            return false;
        
        // Text Paragraphs
        if (this.getMaxNumberOfLines() != to.getMaxNumberOfLines())
            return false;
        
        // getParagraphs() here and getFontColor() below create missing members on both objects as
        // a side effect of comparing.
        if( ! com.dranetor.client.helper.CloneUtil.hasContent(this.getParagraphs(), to.getParagraphs()) )   
            return false;
        
        
        if (this.getReadingOrder() != to.getReadingOrder()) 
            return false;
        
        // Text Element
        if (this.m_EnableSuppressIfDuplicated != to.getEnableSuppressIfDuplicated())
            return false;
        
        if (this.m_UnsupportedObject != to.isUnsupportedObject())
            return false;
        
        // Compares the effective colors, which are the first paragraphs' colors when paragraphs
        // exist.
        if(!com.dranetor.client.helper.CloneUtil.hasContent(this.getFontColor(), to.getFontColor()))
            return false;
        
        return true; 
    }
    
    
    /**
     * copy to
     */
    public void copyTo(Object o, boolean cloneDeep) {
        // The superclass part is copied before the type check, so a wrong destination type is
        // already partly written when the exception is thrown.
        super.copyTo(o, cloneDeep);
        
        if( !(o instanceof TextObject) )
        {
            throw new com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException("CRSDK00002316");
        }
        
        TextObject toDest = (TextObject) o;
        
        toDest.setMaxNumberOfLines(m_MaxNumberOfLines);
        
        // This runs before the paragraphs are copied below, so it reaches only the destination's
        // earlier paragraphs; paragraphs copied in keep their own reading order.
        toDest.setReadingOrder(m_ReadingOrder);
        
        if (m_FontColor != null && cloneDeep) {
        
            // Tested against the destination's raw field rather than getFontColor(), so no default
            // color is created on the destination just for this check.
            if(com.dranetor.client.helper.CloneUtil.canCopyTo(this.m_FontColor, toDest.m_FontColor))
                this.m_FontColor.copyTo(toDest.m_FontColor, cloneDeep);
            else
                toDest.setFontColor((IFontColor)m_FontColor.clone(cloneDeep));
                
        } else {
            // With a shallow copy or a null source, both objects share one color instance (or both
            // hold null), and assigning the field skips the per-paragraph push done by
            // setFontColor.
            toDest.m_FontColor = m_FontColor;
        }
        
        if (m_Paragraphs != null && cloneDeep) {
        
            // getParagraphs() creates an empty collection on the destination if it had none, so
            // the deep copy has a target to fill.
            if(com.dranetor.client.helper.CloneUtil.canCopyTo(this.m_Paragraphs, toDest.getParagraphs()))
                this.m_Paragraphs.copyTo(toDest.getParagraphs(), cloneDeep);
            else
                toDest.setParagraphs((Paragraphs) m_Paragraphs.clone(cloneDeep));
                
        } else {
            // A shallow copy shares the same Paragraphs instance between both objects; edits
            // through either show in both.
            toDest.setParagraphs(m_Paragraphs);
        }
        
        toDest.setEnableSuppressIfDuplicated(m_EnableSuppressIfDuplicated);
        toDest.setSuppressEmbeddedFieldBlankLines(m_SuppressEmbeddedFieldBlankLines);
        toDest.setUnsupportedObject(m_UnsupportedObject);
        toDest.setEmbeddedContentType(m_EmbeddedContentType);
    }
    
    /**
     * Returns an object corresponding to a start element with name {@code tg} and
     * attributes {@code ats}.
     * 
     * @pre !tg.equals(null)
     * @return null if no object was created, returned part (if the tag requires it) otherwise. 
     */
    public Object createMember(String tg, Attributes ats, XMLSerializationContext ctxt,
            Map objState, boolean[] alreadyLoaded) {

        Object res = null;
        
        if (tg.equals(TextObject.tagParagraphs)) {
            res = com.dranetor.xml.serialization.ClassFactory.createObject(ats, ctxt, alreadyLoaded);
            // A null result from the factory leaves the current paragraphs in place.
            if (res != null) m_Paragraphs = (Paragraphs) res;
        } else if (tg.equals(TextObject.tagFontColor)) {
            res = com.dranetor.xml.serialization.ClassFactory.createObject(ats, ctxt, alreadyLoaded);
            if( res != null ) this.m_FontColor = (FontColor) res;
        } else if (tg.equals(TextObject.tagTextObjectFormat)) {
            // the TextObjectFormat element is ignored; it must not be passed on to the
            // default handling, which might redirect this data to other fields
            ; 
        } else {
            res = super.createMember(tg, ats, ctxt, objState, alreadyLoaded);
        }
        
        return res;
    }
    
    // returns the reading order of the first paragraph, or the object's own one if there are no paragraphs.
    public ReadingOrder getReadingOrder() {
        
        // Once any paragraph exists, the first paragraph's order wins and m_ReadingOrder is only a
        // fallback; saveContents still writes m_ReadingOrder itself.
        if( this.m_Paragraphs != null && this.m_Paragraphs.size() != 0) {
             return this.m_Paragraphs.getParagraph(0).getReadingOrder();
        } else {
            return m_ReadingOrder;
        }
    }
    
    /**
     * Get the font color for this text box.
     * 
     * @return the font color.
     */
    public com.dranetor.sdk.occa.report.definition.IFontColor getFontColor() {
        // repair code: try to repair data incase this isn't here
        if( m_FontColor == null ) {
            // This getter has a side effect: after the first call m_FontColor is never null, so
            // saveContents then writes a FontColor element even if none was read.
            m_FontColor = new FontColor();
        }
        
        // when paragraphs exist, the first paragraph's font color is the one in effect
        if( this.m_Paragraphs != null && this.m_Paragraphs.size() != 0) {
        
             // The object-level color created above is not what callers get here; they get the
             // first paragraph's color.
             return this.m_Paragraphs.getParagraph(0).getFontColor();
             
        } else {
            return this.m_FontColor;
        }
    }
    
    
    /**
     * Gets the fixed number of lines that this text block prints in the report.
     * 
     * @return the fixed number of lines that this text block prints in the report.
     */
    public int getMaxNumberOfLines() {return m_MaxNumberOfLines;}
    
    
    /**
     * Returns object that represents the paragraphs in this text object.
     *
     * @return Paragraphs object.
     */
    public final Paragraphs getParagraphs() {
        if( this.m_Paragraphs == null ) {
            // Lazily creates an empty collection, so after this call m_Paragraphs is never null.
            this.m_Paragraphs = new Paragraphs();
        }
        return this.m_Paragraphs;
    }
    
    
    /**
     * Returns the textual content of this text object.
     * Paragraph separators will be '\n'.
     * 
     * @return display string.
     */
    public String getText()
    {
        if(m_Paragraphs == null)
        {
            // No paragraphs gives an empty string, the same as an empty collection.
            return "";
        }
        
        StringBuffer sb = new StringBuffer();
        int nP = m_Paragraphs.size();
        for(int i=0; i<nP; i++)
        {
            IParagraph para = m_Paragraphs.getParagraph(i);
            ParagraphElements elements = para.getParagraphElements();
            int nE = elements.size();
            for(int j=0; j<nE; j++)
            {
                IParagraphElement element = elements.getParagraphElement(j);
                if(element instanceof IParagraphTextElement)
                {
                    IParagraphTextElement textE = (IParagraphTextElement)element;
                    if(textE.getText() != null)
                    {
                        sb.append(textE.getText());
                    }
                }
                else if(element instanceof IParagraphFieldElement)
                {
                    IParagraphFieldElement fieldE = (IParagraphFieldElement)element;
                    if(fieldE.getDataSource() != null)
                    {
                        // Field elements contribute their data source's string form; elements of
                        // other kinds add nothing.
                        sb.append(fieldE.getDataSource());
                    }
                }
            }
            // The separator goes only between paragraphs: paragraphs "A" and "B" give "A\nB", with
            // no trailing newline.
            if(i<nP-1)
            {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
    
    
    /**
     * Gets a value that indicates whether to suppress the text block when
     * the data in the text block is repeated two or more times in sequence.
     * 
     * @return {@code true} to suppress duplicate entries.
     */
    public boolean getEnableSuppressIfDuplicated() { return m_EnableSuppressIfDuplicated; }
    
    
    /**
     * Gets a flag that indicates whether to suppress unnecessary blank lines if any fields are blank.
     * 
     * @return {@code true} if unnecessary blank lines are suppressed, {@code false} otherwise.
     */
    public boolean getSuppressEmbeddedFieldBlankLines() { return m_SuppressEmbeddedFieldBlankLines; }
    

    /**
     * Gets a flag that indicates if the content in the text block is a different format from that of the 
     * Crystal Reports main report engine.
     * 
     * @return {@code true} if the format is different, {@code false} otherwise.
     */
    public boolean isUnsupportedObject() { return this.m_UnsupportedObject; }
    
    
    /**
     * Get the type of embedded content in the text field, if any.
     * 
     * @return the type of embedded content in the text field, if any.
     */
    public EmbeddedContentType getEmbeddedContentType() { return m_EmbeddedContentType; }
    
    /**
     * Writes this object as a complete XML element named after its class.
     */
    public void save(com.dranetor.xml.serialization.XMLWriter writer, com.dranetor.xml.serialization.XMLSerializationContext ctxt)
        throws IOException {
        String sTypeName = com.dranetor.xml.serialization.XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = 
            com.dranetor.client.helper.XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // The element name comes from the class name, so a subclass writes under its own name.
        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
    }
    
    public void save(com.dranetor.xml.serialization.XMLWriter writer, String sTag, 
            com.dranetor.xml.serialization.XMLSerializationContext ctxt) throws IOException {
    
        // Used when the enclosing object chooses the tag for this element.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }
    
    /**
     * Writes out each of the elements of the class to the XMLWriter.
     */
    public void saveContents(com.dranetor.xml.serialization.XMLWriter writer, com.dranetor.xml.serialization.XMLSerializationContext ctxt) 
            throws IOException {
        super.saveContents(writer, ctxt);
        
        // Text Paragraphs
        
        // number of lines
        writer.writeIntElement("MaxNumberOfLines", m_MaxNumberOfLines, null);
        
        // Element names here must match those checked in readElement and createMember. The order
        // is superclass content, line count, paragraphs, flags, font color, reading order.
        writer.writeObjectElement(m_Paragraphs, "Paragraphs", ctxt);
        
        // Text Element
        writer.writeBooleanElement("EnableSuppressIfDuplicated", m_EnableSuppressIfDuplicated, null);
        
        writer.writeBooleanElement("SuppressEmbeddedFieldBlankLines", m_SuppressEmbeddedFieldBlankLines, null);
        
        writer.writeBooleanElement("UnsupportedObject", m_UnsupportedObject, null);
        
        // Formatting
        // font color
        writer.writeObjectElement((com.dranetor.xml.serialization.IXMLSerializable)this.m_FontColor, "FontColor", ctxt);

        // reading order
        writer.writeEnumElement("ReadingOrder", m_ReadingOrder, null);
    }
    
    
    /**
     * set font color
     */
    public void setFontColor(com.dranetor.sdk.occa.report.definition.IFontColor rs) {
        
        this.m_FontColor = rs;
        
        // each existing paragraph gets its own copy of the font color
        if( this.m_Paragraphs != null ) {
            int n = this.m_Paragraphs.size();
            for(int i = 0; i < n; i++) {
                IFontColor fc = null;
                if( rs != null ) {
                    // Each paragraph gets its own deep clone, so changing one paragraph's color
                    // leaves the others and rs alone; a null rs clears every paragraph's color.
                    // Paragraphs added later are not updated.
                    fc = (IFontColor)rs.clone(true); 
                }
                m_Paragraphs.getParagraph(i).setFontColor(fc);
            }
        }
    }
    
    
    /**
     * Sets the fixed number of lines that this text block prints in the report
     *
     * @param nMaxNumberOfLines
     */
    public void setMaxNumberOfLines(int nMaxNumberOfLines) {
        // There is no range check; any int is stored.
        m_MaxNumberOfLines = nMaxNumberOfLines; 
    }
    
    public void setReadingOrder(ReadingOrder newReadingOrder) {
        
        this.m_ReadingOrder = newReadingOrder;
        
        // the reading order is applied to every existing paragraph
        if( this.m_Paragraphs != null ) {
            int n = this.m_Paragraphs.size();
            for(int i = 0; i < n; i++) {
                // Only paragraphs present now are changed; paragraphs added later keep their own
                // order.
                m_Paragraphs.getParagraph(i).setReadingOrder(newReadingOrder);
            }
        }
    }
    
    
    
    /**
     * Sets the Paragraphs object.
     * 
     * @param paragrahpsCollection the Paragraphs object.
     */
    public void setParagraphs(Paragraphs paragrahpsCollection) {
        // Stored as is, null included; the object's reading order and font color are not pushed
        // into the new paragraphs.
        m_Paragraphs = paragrahpsCollection; 
    }
    
    
    /**
     * Sets a value that indicates whether to suppress the text block when
     * the data in the text block is repeated two or more times in sequence.
     * 
     * @param enableDuplicatedSuppression Specifies whether to suppress duplicate entries
     */
    public void setEnableSuppressIfDuplicated(boolean enableDuplicatedSuppression) {
        m_EnableSuppressIfDuplicated = enableDuplicatedSuppression; 
    }
    
    
    /**
     * Sets a flag that indicates whether to suppress unnecessary blank lines if any fields are blank.
     * 
     * @param bSuppressEmbeddedFieldBlankLines {@code true} if unnecessary blank lines are suppressed.
     */
    public void setSuppressEmbeddedFieldBlankLines(boolean bSuppressEmbeddedFieldBlankLines) {
        m_SuppressEmbeddedFieldBlankLines = bSuppressEmbeddedFieldBlankLines; 
    }
    
    
    /**
     * Sets a flag that indicates if the content in the text block is a different format from that of the 
     * Crystal Reports main report engine.
     * 
     * @param bUnsupportedObject {@code true} if the format is different.
     */
    public void setUnsupportedObject(boolean bUnsupportedObject) {
        m_UnsupportedObject = bUnsupportedObject;
    }
    
    /**
     * Sets the type of embedded content in the text field.
     * 
     * @param newEmbeddedContentType new embedded content type for the field; must not be null.
     */
    public void setEmbeddedContentType(EmbeddedContentType newEmbeddedContentType) {
        if( newEmbeddedContentType == null ) {
            // Null is rejected, so m_EmbeddedContentType is never null.
            throw new com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException("CRSDK00002317");
        }
        this.m_EmbeddedContentType = newEmbeddedContentType;
    }
    
    
    /**
     * @pre !tg.equals(null)
     * @post true
     */
    public void startElement(String tg, Map objState, Attributes ats) {
        // nothing to do
    }
    
    /**
     * @pre !tg.equals(null)
     * @post true
     */
    public void endElement(String tg, Map objState) {
        // nothing to do
    }
    
    /**
     * @pre !tg.equals(null)
     * @post true
     */
    public void readElement(String tg, String data,  Attributes ats, Map objState) {
    
        // The superclass sees every element first; Paragraphs and FontColor arrive through
        // createMember, not here.
        super.readElement(tg, data, ats, objState);
        
        // Text Element
        if (tg.equals("MaxNumberOfLines")) {
            m_MaxNumberOfLines = com.dranetor.xml.serialization.XMLConverter.getInt(data);
        } else if (tg.equals("EnableSuppressIfDuplicated")) {
            m_EnableSuppressIfDuplicated = com.dranetor.xml.serialization.XMLConverter.getBooleanValue(data);
        } else if (tg.equals("SuppressEmbeddedFieldBlankLines")) {
            m_SuppressEmbeddedFieldBlankLines = com.dranetor.xml.serialization.XMLConverter.getBooleanValue(data);
        } else if (tg.equals("UnsupportedObject")) {
            m_UnsupportedObject = com.dranetor.xml.serialization.XMLConverter.getBooleanValue(data);
        } else if (tg.equals("ReadingOrder")) {
            // Restored into the field only, not pushed into the paragraphs, which carry their own
            // order.
            m_ReadingOrder = com.dranetor.sdk.occa.report.definition.ReadingOrder.from_string(data);
        }
        
    }
    
    /**
     * The object counts as connected when it has a non-empty linked URI.
     */
    public boolean isConnected() {
        String uri = getLinkedURI();
        // An empty URI counts as not connected, the same as null.
        if (uri != null && uri.length() > 0)
            return true;
        else
            return false;
        }
    
    /**
     * Disconnects the object by clearing its linked URI.
     */
    public void disconnect() {
        // Clears the link; isConnected returns false afterwards.
        setLinkedURI(null);
        }
    
    /**
     * Does nothing for this object.
     */
    public void refresh() {
        }
    
    /**
     * Returns translatable string IDs for Paragraph Text Elements,
     *  followed by the IDs of the super class.
     */
    public List<com.dranetor.sdk.occa.report.definition.TranslatableStringId> getTranslatableStringIds() {

        int[] indices;  // reuse
            
        ArrayList<com.dranetor.sdk.occa.report.definition.TranslatableStringId> ids = new ArrayList<>();

        int paragraphCount = m_Paragraphs == null ? 0 : m_Paragraphs.size();
        for (int i=0; i < paragraphCount; ++i) {
            ParagraphElements elements = m_Paragraphs.get(i).getParagraphElements();
            for (int j=0; j < elements.size(); ++j) {
                IParagraphElement paragraphElement = elements.get(j);
                if (paragraphElement instanceof IParagraphTextElement) {
                    // A fresh array per id, so no two ids are handed the same array. The element
                    // index counts every element, fields included: paragraph 0 holding [field,
                    // text] yields indices {0, 1}.
                    indices = new int[2];
                    indices[0] = i;
                    indices[1] = j;
                    ids.add(new com.dranetor.sdk.occa.report.definition.TranslatableStringId(BASEID_TEXTELEMENT, indices));
                }
            }
        }
        
        // add all the super class' ids to the list
        ids.addAll(super.getTranslatableStringIds());
        
        return ids;
    }
    
    public String getTranslatableString(com.dranetor.sdk.occa.report.definition.TranslatableStringId id) {
        
        IParagraphTextElement textElement = getValidParagraphTextElement(id);
        
        if ( textElement != null ) {
            return textElement.getText();
        }
        
        // Ids that do not resolve to a text element fall through to the superclass.
        return super.getTranslatableString(id);
    }
    

    public void setTranslatableString(com.dranetor.sdk.occa.report.definition.TranslatableStringId id, String newText) {
        
        IParagraphTextElement textElement = getValidParagraphTextElement(id);
        
        if ( textElement != null ) {
            textElement.setText(newText);
        }
        
        // The superclass is always called too, even after a text element was updated here.
        super.setTranslatableString(id, newText);
    }
    
    
    public String getTranslatableStringLabelResourceID(com.dranetor.sdk.occa.report.definition.TranslatableStringId id) {
        
        IParagraphTextElement textElement = getValidParagraphTextElement(id);
        
        if ( textElement != null ) {
            // The same label is returned for every text element id.
            return "Label_TextElement";
        }
        
        return super.getTranslatableStringLabelResourceID(id);
    }
    
    
    private IParagraphTextElement getValidParagraphTextElement(com.dranetor.sdk.occa.report.definition.TranslatableStringId id) {
        
        int[] indices = id.getIndices();
        // An id resolves only with base id "TextElement" and exactly two indices: paragraph index,
        // then element index.
        if (BASEID_TEXTELEMENT.equals(id.getBaseId()) && indices != null && indices.length == 2) {
        
            // check paragraph index is valid
            int paragraphIndex = indices[0];
            if (m_Paragraphs != null && paragraphIndex >= 0 && paragraphIndex < m_Paragraphs.size()) {
                
                // check text element index is valid
                IParagraph p = m_Paragraphs.get(paragraphIndex);
                int textIndex = indices[1];
                if (textIndex >= 0 && textIndex < p.getParagraphElements().size()) {
                    IParagraphElement element = p.getParagraphElements().get(textIndex);
                    if (element instanceof IParagraphTextElement) {
                        return (IParagraphTextElement)element;
                    }
                }
            }
            
            // Reached when the base id and index count match but the indices point outside the
            // paragraphs or at a non-text element; with assertions disabled the method falls
            // through and returns null. Ids with null indices or a length other than 2 return null
            // without asserting.
            assert (false);
        }

        return null;
    }
    
    public String getImageKey() {
        return "text.gif";
    }

}
