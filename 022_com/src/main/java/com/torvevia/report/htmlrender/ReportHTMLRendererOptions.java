/*
 * Holds the settings an HTML report renderer reads, such as page offsets, zoom, resolution, image
 * paths, hyperlinks, sorting, browser type and locales, and moves part of them to and from XML.
 * Writing goes through either save overload, and both call saveContents to emit one child element
 * per persisted field. Reading is driven by the serialization framework through startElement,
 * createMember, readElement and endElement, with readElement mapping each element name back to its
 * field. The fields saveContents never writes, namely canRenderEMF, the image path fields, the
 * locales, rtl, enableReportObjectLinks, debug info and viewer name, are neither written nor read,
 * so a load leaves them as the instance already holds them.
 */
package com.torvevia.report.htmlrender;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class ReportHTMLRendererOptions
  implements IXMLSerializable
{
  /**
   * Constants are persisted by name: saveContents writes name() and readElement calls valueOf.
   * Renaming or removing a constant therefore makes older saved XML fail with
   * IllegalArgumentException on load.
   */
  public static enum BrowserType
  {
    Undefined,  IE6, IE7,  IE8,  Firefox2,  Firefox3,  Safari2,  Safari3,  Chrome,  IE4Up,  IE10Up,  IE11Up;
    
    private BrowserType() {}
    
  }
  
  /**
   * Not written by saveContents, so it does not survive an XML round trip.
   */
  private boolean canRenderEMF = true;
  private boolean isSeparatePages = true;
  private boolean encodeHTMLForSingleLineFields = true;
  private boolean enableImageAntiAlias = true;
  private String postBackControlID = "";
  private boolean enableDrilldown = true;
  private boolean enableTextClipping = false;
  private int pageXOffset = 0;
  private int pageYOffset = 0;
  /**
   * A value of 1.0 is the starting zoom; it is written as a double under "Zoom" and parsed back
   * with getDoubleValue.
   */
  private double zoomFactor = 1.0D;
  private boolean renderCrosstabAsTable = true;
  private int screenResolution = 96;
  private String resourcePrefix = "";
  /**
   * Starts as null and is handed to writeTextElement unchanged, so a null data context reaches the
   * writer as null.
   */
  private String dataContext = null;
  private String hyperlinkTarget = "_self";
  private String sortFieldFormulaName = null;
  /**
   * Starts at -1; it is saved and restored as a plain int under "SortGrpNum" with no range check
   * in either direction.
   */
  private int sortGroupNumber = -1;
  private boolean embedImages = false;
  private BrowserType browserType = BrowserType.Undefined;
  /**
   * Starts as null; it is written as a nested object element and rebuilt on load by createMember
   * rather than readElement.
   */
  private HighLightContent highlightContent = null;
  private boolean renderInteractiveSortControls = true;
  private boolean isRenderFromMobile = false;
  private boolean isEnableDebugInfo = false;
  private boolean isRenderInIframe = false;
  private boolean renderHyperlinksUsingJavascript = true;
  /**
   * The read and write methods use string literals equal to these constants rather than the
   * constants themselves. Changing a constant alone therefore leaves the XML unchanged, and each
   * literal must be kept in step by hand.
   */
  private static final String XML_TAG = "ReportHTMLRenderingOptions";
  private static final String XML_TAG_IS_SEPARATE_PAGES = "SeparateP";
  private static final String XML_TAG_ENCODE_HTML = "Encode";
  private static final String XML_TAG_ENABLE_IMAGE_ANTIALIAS = "ImgAnti";
  private static final String XML_TAG_CONTROLID = "CtlID";
  private static final String XML_TAG_ENABLE_DRILLDOWN = "EnblDrill";
  private static final String XML_TAG_PAGE_X_OFFSET = "PageX";
  private static final String XML_TAG_PAGE_Y_OFFSET = "PageY";
  private static final String XML_TAG_ZOOM_FACTOR = "Zoom";
  private static final String XML_TAG_XTAB_AS_TABLE = "XTabAsTable";
  private static final String XML_TAG_SCREEN_RESOLUTION = "Res";
  private static final String XML_TAG_DATA_CONTEXT = "DC";
  private static final String XML_TAG_HYPERLINK_TARGET = "Target";
  private static final String XML_TAG_SORT_FIELD_NAME = "SortName";
  private static final String XML_TAG_SORT_GROUP_NUMBER = "SortGrpNum";
  private static final String XML_TAG_EMBED_IMAGES = "embedImg";
  private static final String XML_TAG_BROWSER_TYPE = "browserType";
  private static final String XML_TAG_HIGHLIGHT_CONTENT = "highlightContent";
  private static final String XML_TAG_RENDER_INTERACTIVE_SORT_CONTROLS = "renderInteractiveSortControls";
  private static final String XML_TAG_RESOURCE_PREFIX = "resourcePrefix";
  private static final String XML_TAG_ENABLE_TEXT_CLIPPING = "enableTextClipping";
  private static final String XML_TAG_RENDER_IN_IFRAME = "renderInIframe";
  
  public boolean isCanRenderEMF()
  {
    return canRenderEMF;
  }
  
  public void setCanRenderEMF(boolean canRenderEMF) {
    this.canRenderEMF = canRenderEMF;
  }
  
  /**
   * These three constants are subject to the same rule: readElement and saveContents repeat their
   * values as literals.
   */
  private static final String XML_TAG_RENDER_FROM_MOBILE = "renderFromMobile";
  private static final String XML_TAG_RENDER_HYPERLINKS_USING_JAVASCRIPT = "renderHyperlinksUsingJS";
  private static final String XML_TAG_UI5_VIEWER = "useUI5Viewer";
  /**
   * Neither this field nor imageFilePrefix is serialized; the prefix starts as null, while the
   * directory starts as an empty string.
   */
  private String imageOutputDirectory = "";
  private String imageFilePrefix = null;
  
  public void setRenderInIframe(boolean value)
  {
    isRenderInIframe = value;
  }
  
  public boolean isRenderInIFrame() {
    return isRenderInIframe;
  }
  
  public BrowserType getBrowserType() {
    return browserType;
  }
  
  public void setBrowserType(BrowserType b) {
    browserType = b;
  }
  
  public boolean isSeparatePages() {
    return isSeparatePages;
  }
  
  public void setSeparatePages(boolean eachOnNewPage) {
    isSeparatePages = eachOnNewPage;
  }
  
  public String getImageOutputDirectory() {
    return imageOutputDirectory;
  }
  
  public void setImageOutputDirectory(String imageOutputDirectory) {
    this.imageOutputDirectory = imageOutputDirectory;
  }
  
  public String getImageFilePrefix() {
    return imageFilePrefix;
  }
  
  public void setImageFilePrefix(String imageFilePrefix) {
    this.imageFilePrefix = imageFilePrefix;
  }
  
  /**
   * Image prefix and suffix are plain strings with no serialization. Their setters name the
   * parameter imageSrcBasePath, but they only store it.
   */
  private String imagePrefix = "";
  private String imageSuffix = "";
  
  public String getImagePrefix() {
    return imagePrefix;
  }
  
  public void setImagePrefix(String imageSrcBasePath) { imagePrefix = imageSrcBasePath; }
  
  public String getImageSuffix() {
    return imageSuffix;
  }
  
  public void setImageSuffix(String imageSrcBasePath) {
    imageSuffix = imageSrcBasePath;
  }
  
  public boolean isEncodeHTMLForSingleLineFields() {
    return encodeHTMLForSingleLineFields;
  }
  
  public void setEncodeHTMLForSingleLineFields(boolean encodeHTMLForSingleLineFields) {
    this.encodeHTMLForSingleLineFields = encodeHTMLForSingleLineFields;
  }
  
  public boolean isEnableImageAntiAlias() {
    return enableImageAntiAlias;
  }
  
  public void setEnableImageAntiAlias(boolean enableImageAntiAlias) {
    this.enableImageAntiAlias = enableImageAntiAlias;
  }
  
  public String getPostBackControlID() {
    return postBackControlID;
  }
  
  public void setPostBackControlID(String controlID) {
    postBackControlID = controlID;
  }
  
  public boolean isEnableDrilldown() {
    return enableDrilldown;
  }
  
  public void setEnableDrilldown(boolean enableDrilldown) {
    this.enableDrilldown = enableDrilldown;
  }
  
  public int getPageXOffset() {
    return pageXOffset;
  }
  
  public void setPageXOffset(int pageXOffset) {
    this.pageXOffset = pageXOffset;
  }
  
  public int getPageYOffset() {
    return pageYOffset;
  }
  
  public void setPageYOffset(int pageYOffset) {
    this.pageYOffset = pageYOffset;
  }
  
  public double getZoomFactor() {
    return zoomFactor;
  }
  
  public void setZoomFactor(double zoomFactor) { this.zoomFactor = zoomFactor; }
  
  /**
   * Taken from Locale.getDefault() when the instance is created. preferredViewingLocale starts as
   * this same Locale, but later calls to setProductLocale do not update it.
   */
  private Locale productLocale = Locale.getDefault();
  private Locale preferredViewingLocale = productLocale;
  private boolean rtl = false;
  
  public Locale getProductLocale() {
    return productLocale;
  }
  
  public void setProductLocale(Locale productLocale) {
    this.productLocale = productLocale;
  }
  
  public Locale getPreferredViewingLocale() {
    return preferredViewingLocale;
  }
  
  public void setPreferredViewingLocale(Locale preferredViewingLocale) {
    this.preferredViewingLocale = preferredViewingLocale;
  }
  
  public boolean isRTL() {
    return rtl;
  }
  
  public void setRTL(boolean rtl) {
    this.rtl = rtl;
  }
  
  public boolean isRenderCrosstabAsTable() {
    return renderCrosstabAsTable;
  }
  
  public void setRenderCrosstabAsTable(boolean renderCrosstabAsTable) { this.renderCrosstabAsTable = renderCrosstabAsTable; }
  
  public int getScreenResolution()
  {
    return screenResolution;
  }
  
  public void setScreenResolution(int screenResolution)
  {
    this.screenResolution = screenResolution;
  }
  
  public String getResourcePrefix()
  {
    return resourcePrefix;
  }
  
  public void setResourcePrefix(String resourcePrefix)
  {
    this.resourcePrefix = resourcePrefix;
  }
  
  public String getDataContext()
  {
    return dataContext;
  }
  
  public void setDataContext(String dataContext)
  {
    this.dataContext = dataContext;
  }
  
  public String getHyperlinkTarget()
  {
    return hyperlinkTarget;
  }
  
  public void setHyperlinkTarget(String hyperlinkTarget)
  {
    this.hyperlinkTarget = hyperlinkTarget;
  }
  
  public String getSortFieldFormulaName()
  {
    return sortFieldFormulaName;
  }
  
  public boolean isEnableTextClipping()
  {
    return enableTextClipping;
  }
  
  public void setEnableTextClipping(boolean value)
  {
    enableTextClipping = value;
  }
  
  public void setSortFieldFormulaName(String sortFieldFormulaName) {
    this.sortFieldFormulaName = sortFieldFormulaName;
  }
  
  public int getSortGroupNumber() {
    return sortGroupNumber;
  }
  
  public void setSortGroupNumber(int sortGroupNumber) {
    this.sortGroupNumber = sortGroupNumber;
  }
  
  public boolean getEmbedImages() {
    return embedImages;
  }
  
  public void setEmbedImages(boolean embedImages) {
    this.embedImages = embedImages;
  }
  
  public HighLightContent getHighlightContent() {
    return highlightContent;
  }
  
  public void setHighlightContent(HighLightContent highlightContent) {
    this.highlightContent = highlightContent;
  }
  
  /**
   * Defaults to true and is not part of the XML form.
   */
  private boolean enableReportObjectLinks = true;
  
  public boolean isEnableReportObjectLinks() { return enableReportObjectLinks; }
  
  public void setEnableReportObjectLinks(boolean enableReportObjectLinks)
  {
    this.enableReportObjectLinks = enableReportObjectLinks;
  }
  
  public boolean isRenderInteractiveSortControls()
  {
    return renderInteractiveSortControls;
  }
  
  public void setRenderInteractiveSortControls(boolean renderInteractiveSortControls)
  {
    this.renderInteractiveSortControls = renderInteractiveSortControls;
  }
  
  public boolean isRenderFromMobile() {
    return isRenderFromMobile;
  }
  
  public void setRenderFromMobile(boolean isRenderFromMobile) {
    this.isRenderFromMobile = isRenderFromMobile;
  }
  
  public void setRenderHyperlinksUsingJavascript(boolean renderHyperLinkUsingJS)
  {
    renderHyperlinksUsingJavascript = renderHyperLinkUsingJS;
  }
  
  public boolean isRenderHyperlinksUsingJavascript() {
    return renderHyperlinksUsingJavascript;
  }
  
  public boolean isEnableDebugInfo() {
    return isEnableDebugInfo;
  }
  
  public void setEnableDebugInfo(boolean enableDebugInfo) {
    isEnableDebugInfo = enableDebugInfo;
  }
  
  /**
   * Nothing has to be prepared before child elements arrive, so the callback does nothing.
   */
  public void startElement(String eleName, Map objState, Attributes attrs) {}
  
  /**
   * Object construction is delegated to ClassFactory using the element's attributes and the
   * context, with abCreated passed straight through. Only the "highlightContent" element stores
   * the result in a field. For any other name the created object is returned to the caller without
   * being kept here.
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] abCreated)
  {
    Object ret = ClassFactory.createObject(attrs, ctxt, abCreated);
    
    if (eleName.equals("highlightContent")) {
      highlightContent = ((HighLightContent)ret);
      return ret;
    }
    return ret;
  }
  
  /**
   * Dispatches on the element name through one if-else chain, and names it does not know are
   * silently ignored. XML containing extra elements therefore still loads, and any missing element
   * leaves its field unchanged. For example, an element "PageX" with text "12" goes through
   * XMLConverter.getInt and sets pageXOffset to 12.
   */
  public void readElement(String eleName, String val, Attributes attrs, Map objState)
  {
    if (eleName.equals("browserType")) {
      // valueOf needs the exact constant name and throws IllegalArgumentException for any other
      // text, such as a lower-case "chrome".
      browserType = BrowserType.valueOf(val);
    } else if (eleName.equals("CtlID")) {
      postBackControlID = val;
    } else if (eleName.equals("DC")) {
      dataContext = val;
    } else if (eleName.equals("EnblDrill")) {
      enableDrilldown = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("ImgAnti")) {
      enableImageAntiAlias = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("Encode")) {
      encodeHTMLForSingleLineFields = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("Target")) {
      hyperlinkTarget = val;
    } else if (eleName.equals("SeparateP")) {
      isSeparatePages = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("PageX")) {
      pageXOffset = XMLConverter.getInt(val);
    } else if (eleName.equals("PageY")) {
      pageYOffset = XMLConverter.getInt(val);
    } else if (eleName.equals("Res")) {
      screenResolution = XMLConverter.getInt(val);
    } else if (eleName.equals("SortName")) {
      sortFieldFormulaName = val;
    } else if (eleName.equals("SortGrpNum")) {
      sortGroupNumber = XMLConverter.getInt(val);
    } else if (eleName.equals("XTabAsTable")) {
      renderCrosstabAsTable = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("Zoom")) {
      zoomFactor = XMLConverter.getDoubleValue(val);
    } else if (eleName.equals("embedImg")) {
      embedImages = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("renderInteractiveSortControls")) {
      renderInteractiveSortControls = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("resourcePrefix")) {
      resourcePrefix = val;
    } else if (eleName.equals("enableTextClipping")) {
      enableTextClipping = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("renderInIframe")) {
      isRenderInIframe = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("renderFromMobile")) {
      isRenderFromMobile = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("renderHyperlinksUsingJS")) {
      renderHyperlinksUsingJavascript = XMLConverter.getBooleanValue(val);
    } else if (eleName.equals("useUI5Viewer")) {
      useUI5Viewer = XMLConverter.getBooleanValue(val);
    }
  }
  
  /**
   * No work is needed after a child element closes, since readElement has already stored each
   * value.
   */
  public void endElement(String eleName, Map objState) {}
  
  /**
   * Writes this object as a root element. Its name is always the fixed
   * "ReportHTMLRenderingOptions", and the tag derived from the runtime class name only feeds the
   * header attributes.
   */
  public void save(XMLWriter writer, XMLSerializationContext _ctxt)
    throws IOException
  {
    String tag = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attributes = XMLSerializationHelper.getHeaderAttributes(tag);
    writer.writeStartElement("ReportHTMLRenderingOptions", attributes);
    saveContents(writer, _ctxt);
    writer.writeEndElement("ReportHTMLRenderingOptions");
  }
  
  /**
   * Used when the options are written under a caller-chosen tag, for example as a member of
   * another object. writeStartObjectElement receives "2" and this instance, and the contents and
   * end tag then follow the same path as the root form.
   */
  public void save(XMLWriter writer, String tag, XMLSerializationContext ctxt) throws IOException
  {
    writer.writeStartObjectElement(tag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(tag);
  }
  
  /**
   * Writes one element per persisted field. Write order does not matter to loading, because
   * readElement matches by name, but every element written here needs a matching branch in
   * readElement or it is dropped on load.
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext _ctxt)
    throws IOException
  {
    // browserType must not be null here, because name() is called on it directly and
    // setBrowserType does not reject null.
    writer.writeTextElement("browserType", browserType.name(), null);
    writer.writeTextElement("CtlID", postBackControlID, null);
    writer.writeTextElement("DC", dataContext, null);
    writer.writeBooleanElement("EnblDrill", enableDrilldown, null);
    writer.writeBooleanElement("ImgAnti", enableImageAntiAlias, null);
    writer.writeBooleanElement("Encode", encodeHTMLForSingleLineFields, null);
    writer.writeTextElement("Target", hyperlinkTarget, null);
    writer.writeBooleanElement("SeparateP", isSeparatePages, null);
    writer.writeIntElement("PageX", pageXOffset, null);
    writer.writeIntElement("PageY", pageYOffset, null);
    writer.writeIntElement("Res", screenResolution, null);
    writer.writeTextElement("SortName", sortFieldFormulaName, null);
    writer.writeIntElement("SortGrpNum", sortGroupNumber, null);
    writer.writeBooleanElement("XTabAsTable", renderCrosstabAsTable, null);
    writer.writeDoubleElement("Zoom", zoomFactor, null);
    writer.writeBooleanElement("embedImg", embedImages, null);
    // Unlike the scalar fields, this goes through writeObjectElement with the context, so the
    // nested object writes its own contents.
    writer.writeObjectElement(highlightContent, "highlightContent", _ctxt);
    writer.writeBooleanElement("renderInteractiveSortControls", renderInteractiveSortControls, null);
    writer.writeTextElement("resourcePrefix", resourcePrefix, null);
    writer.writeBooleanElement("enableTextClipping", enableTextClipping, null);
    writer.writeBooleanElement("renderInIframe", isRenderInIframe, null);
    writer.writeBooleanElement("renderFromMobile", isRenderFromMobile, null);
    writer.writeBooleanElement("renderHyperlinksUsingJS", renderHyperlinksUsingJavascript, null);
    // useUI5Viewer is declared below this method, but it is still initialized to false when the
    // instance is constructed, before any save can run.
    writer.writeBooleanElement("useUI5Viewer", useUI5Viewer, null);
  }
  
  /**
   * Persisted under "useUI5Viewer"; its getter is named useUI5Viewer() rather than following the
   * is- prefix used elsewhere in this class.
   */
  private boolean useUI5Viewer = false;
  /**
   * Starts as null and is not part of the XML form, so a loaded instance keeps whatever name it
   * already had.
   */
  private String m_viewerName = null;
  
  public boolean useUI5Viewer() {
    return useUI5Viewer;
  }
  
  public void setUseUI5Viewer(boolean b) {
    useUI5Viewer = b;
  }
  
  public String getViewerName() {
    return m_viewerName;
  }
  
  public void setViewerName(String name) {
    m_viewerName = name;
  }
}
