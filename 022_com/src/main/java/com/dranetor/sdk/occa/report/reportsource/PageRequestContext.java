/*
 * Describes a request for one report page on top of the shared RequestContext fields: the page
 * number, whether an incomplete page or an incomplete page count is acceptable, and whether the
 * page is wanted as HTML. Cloning, copyTo, hasContent and the XML save methods handle the base
 * fields first and then these four values. XML reading captures a nested RequestContext in
 * createMember and copies it into this object when endElement sees an empty element name. The HTML
 * render options stay in memory only, because none of the copy, compare or save paths carries
 * them.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.torvevia.report.htmlrender.ReportHTMLRendererOptions;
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

public class PageRequestContext extends RequestContext
implements IPageRequestContext, IClone, IXMLSerializable {
	/**
	 * Starts at 1, which a new context keeps, as does one read from XML that has no PageNumber
	 * element.
	 */
	private int m_PageNumber = 1;
	private boolean m_AllowIncompletePage = false;
	private boolean m_AllowIncompletePageCount = false;
	private boolean m_FetchPageAsHTML = false;
	private ReportHTMLRendererOptions m_HTMLPageRenderOptions = null;
	private RequestContext m_RequestContext = null;
	private static final String XML_TAG = "PriteRio.PageRequestContext";
	private static final String XML_TAG_PageNumber = "PageNumber";
	private static final String XML_TAG_AllowIncompletePage =
	"AllowIncompletePage";
	private static final String XML_TAG_AllowIncompletePageCount =
	"AllowIncompletePageCount";
	private static final String XML_TAG_FetchPageAsHTML = "FetchPageAsHTML";
	protected static final String XML_TAG_PageRequestContext =
	"PageRequestContext";
	/**
	 * Deep-copies through IClone.copyTo, so a source that does not implement IClone fails at the
	 * cast.
	 */
	public PageRequestContext(IPageRequestContext src) {
		((IClone)src).copyTo(this, true);
	}
	public PageRequestContext() {
	}
	/**
	 * Copies the four page values straight from the source after the base copy; the null check
	 * guards only these four fields, and the render options are not copied.
	 */
	public PageRequestContext(PageRequestContext src) {
		super(src);
		if (src != null) {
			m_PageNumber = src.getPageNumber();
			m_AllowIncompletePage = src.IsAllowIncompletePage();
			m_AllowIncompletePageCount = src.IsAllowIncompletePageCount();
			m_FetchPageAsHTML = src.IsFetchPageAsHTML();
		}
	}
	public PageRequestContext(RequestContext src) {
		super(src);
	}
	public Object clone(boolean deepClone) {
		IPageRequestContext p = new PageRequestContext();
		copyTo(p, deepClone);
		return p;
	}
	/**
	 * Sets only the four page values after the base copy, and a destination that is not an
	 * IPageRequestContext already holds the base fields when the exception is raised.
	 */
	public void copyTo(Object destObject, boolean deepCopy) {
		if (destObject == null) throw new
		ReportSDKNullPointerException("CRSDK00001454");
		super.copyTo(destObject, deepCopy);
		if (destObject instanceof IPageRequestContext) {
			IPageRequestContext dest = (IPageRequestContext)destObject;
			dest.setPageNumber(this.m_PageNumber);
			dest.setAllowIncompletePage(this.m_AllowIncompletePage);
			dest.setAllowIncompletePageCount(this.m_AllowIncompletePageCount);
			dest.setFetchPageAsHTML(this.m_FetchPageAsHTML);
		} else {
			throw new ReportSDKClassCastException("CRSDK00002410");
		}
	}
	public int getPageNumber() {
		return m_PageNumber;
	}
	/**
	 * Compares the page number and flags exactly, so page 2 against page 3, or differing
	 * FetchPageAsHTML flags, returns false even when the base fields match.
	 */
	public boolean hasContent(Object o) {
		if (o == null) return false;
		if (!(o instanceof IPageRequestContext)) return false;
		IPageRequestContext src = (IPageRequestContext)o;
		if (!super.hasContent(src)) return false;
		if (m_PageNumber != src.getPageNumber()) return false;
		if (m_AllowIncompletePage != src.IsAllowIncompletePage()) return false;
		if (m_AllowIncompletePageCount != src.IsAllowIncompletePageCount())
		return false;
		if (m_FetchPageAsHTML != src.IsFetchPageAsHTML()) return false;
		return true;
	}
	public void setPageNumber(int pageNumber) {
		m_PageNumber = pageNumber;
	}
	public void setAllowIncompletePage(boolean allowIncompletePage) {
		m_AllowIncompletePage = allowIncompletePage;
	}
	public boolean IsAllowIncompletePage() {
		return m_AllowIncompletePage;
	}
	public void setAllowIncompletePageCount(boolean allowIncompletePageCount) {
		m_AllowIncompletePageCount = allowIncompletePageCount;
	}
	public boolean IsAllowIncompletePageCount() {
		return m_AllowIncompletePageCount;
	}
	public void setFetchPageAsHTML(boolean fetchPageAsHTML) {
		m_FetchPageAsHTML = fetchPageAsHTML;
	}
	public boolean IsFetchPageAsHTML() {
		return m_FetchPageAsHTML;
	}
	public void setHTMLPageRenderOptions(ReportHTMLRendererOptions options) {
		m_HTMLPageRenderOptions = options;
	}
	public ReportHTMLRendererOptions getHTMLPageRenderOptions() {
		return m_HTMLPageRenderOptions;
	}
	public Object createMember(String eleName,
			Attributes attributes,
			XMLSerializationContext context,
			Map saveTable,
			boolean[] retNamespaceVerified) {
		Object map =
			super.createMember(eleName,
					attributes,
					context,
					saveTable,
					retNamespaceVerified);
		// Keeps the object the base class built for a nested RequestContext element so that
		// endElement can copy it in later.
		if (eleName.equals("RequestContext")) {
			this.m_RequestContext = (RequestContext)map;
		}
		return map;
	}
	public void readElement(String eleName,
			String val,
			Attributes attributes,
			Map saveTable) {
		super.readElement(eleName, val, attributes, saveTable);
		// Text is converted with XMLConverter.getInt and getBooleanValue; names other than the
		// four page tags leave the fields unchanged.
		if (eleName.equals(XML_TAG_PageNumber))
			this.m_PageNumber = XMLConverter.getInt(val);
		else if (eleName.equals(XML_TAG_AllowIncompletePage))
			this.m_AllowIncompletePage = XMLConverter.getBooleanValue(val);
		else if (eleName.equals(XML_TAG_AllowIncompletePageCount))
			this.m_AllowIncompletePageCount = XMLConverter.getBooleanValue(val);
		else if (eleName.equals(XML_TAG_FetchPageAsHTML))
			this.m_FetchPageAsHTML = XMLConverter.getBooleanValue(val);
	}
	public void save(XMLWriter writer, XMLSerializationContext context)
	throws IOException {
		String sTypeName =
			XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attributes =
			XMLSerializationHelper.getHeaderAttributes(sTypeName);
		// The header attributes come from the runtime class name, so a subclass gets its own type
		// name in the header under the same XML_TAG element.
		writer.writeStartElement(XML_TAG, attributes);
		saveContents(writer, context);
		writer.writeEndElement(XML_TAG);
	}
	public void save(XMLWriter writer,
			String tag,
			XMLSerializationContext context)
	throws IOException {
		writer.writeStartObjectElement(tag,
				"2",
				this,
				context);
		saveContents(writer, context);
		writer.writeEndElement(tag);
	}
	public void saveContents(XMLWriter writer, XMLSerializationContext context)
	throws IOException {
		// Base contents come first, then the page number and the three flags, each written with a
		// null attribute argument.
		super.saveContents(writer, context);
		writer.writeIntElement(XML_TAG_PageNumber, m_PageNumber, null);
		writer.writeBooleanElement(XML_TAG_AllowIncompletePage,
				m_AllowIncompletePage,
				null);
		writer.writeBooleanElement(XML_TAG_AllowIncompletePageCount,
				m_AllowIncompletePageCount,
				null);
		writer.writeBooleanElement(XML_TAG_FetchPageAsHTML,
				m_FetchPageAsHTML,
				null);
	}
	/**
	 * Acts only when an element with an empty name ends and a nested RequestContext has been
	 * captured, and copies it into this object without deep copy.
	 */
	public void endElement(String eleName, Map landingTable) {
		if (eleName != null &&
				eleName.length() == 0 &&
				m_RequestContext != null)
			m_RequestContext.copyTo(this, false);
	}
}
