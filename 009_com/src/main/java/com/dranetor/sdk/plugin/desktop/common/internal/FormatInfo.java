package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.common.IDocumentObjects;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * It is used to represent a format type, format-related options, whether or not
 * to use the export options in the source report, and document objects that are
 * selected for export. <br>
 * Format-related getters and setters are delegated via reflection to the
 * format-options class that matches the source document kind.
 */
public class FormatInfo implements IFormatInfo {
	/**
	 * A set of format-related properties.
	 */
	private PropertyBag m_FormatOptionsBag;

	/*
	 * Scheduling information properites related to this document.
	 */
	private ISchedulingInfo m_schedulingInfo;

	/**
	 * @see #getSelectedDocumentObjects()
	 */
	private IDocumentObjects m_documentObjects;

	/*
	 * Class names of the format-options implementations for each supported
	 * document kind.
	 */
	private static String formatOptionsClass_CR = "com.dranetor.sdk.plugin.desktop.report.internal.ReportFormatOptions";
	private static String formatOptionsClass_Webi = "com.dranetor.sdk.plugin.desktop.common.internal.WebiFormatOptions";
	private static String formatOptionsClass_FC = "com.torvevia.sdk.plugin.desktop.fullclient.internal.FullClientFormatOptionsImpl";
	/**
	 * Lazily filled caches for Class.forName; if two threads race, both store the same Class
	 * object, so no lock is needed.
	 */
	static Class propertyBagClass;

	static // The class loader always returns the same Class object
	Class schedulingInfoClass;

	public FormatInfo() {
	}

	/**
	 * Constructor that takes a PropertyBag
	 * 
	 * @param bag PropertyBag that will be used internally to store the format
	 *            options
	 * @param scInfo ISchedulingInfo
	 */
	public FormatInfo(PropertyBag bag, ISchedulingInfo scInfo) {
		m_FormatOptionsBag = bag;
		m_schedulingInfo = scInfo;
	}

	/*
	 * This method is called by the calling object after its own initialization
	 * is complete
	 */
	public void initialize() {
		// With the no-argument constructor this must run before any other call, since every
		// accessor dereferences m_FormatOptionsBag. A bag passed to the two-argument constructor
		// is kept, not replaced.
		if (m_FormatOptionsBag == null) {
			m_FormatOptionsBag = new SDKPropertyBag();
		}
	}

	public IProperties properties() {

		return (IProperties) m_FormatOptionsBag;
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IFormatInfo#getSourceDocumentKind
	 */
	public String getSourceDocumentKind() {
		return m_FormatOptionsBag.getString(PropertyIDs.SI_FORMATINFO_DOCKIND);
	}

	/**
	 * It's the kind of document from which the report will be published or
	 * exported.
	 * <p>
	 * Valid kinds are "CrystalReport", "Webi", "FullClient",
	 * "FullClientAddin", "FullClientTemplate"
	 * </p>
	 * Note: This method does not add the kind property to the property bag
	 * unless a valid document kind is specified.
	 * 
	 * @param srcDocKind Kind of doc for this format
	 * @exception SDKException.InvalidArg
	 * 
	 */
	public void setSourceDocumentKind(String srcDocKind) throws SDKException {
		// Only these five exact, case-sensitive names are stored. Anything else throws InvalidArg
		// and leaves any previously stored kind unchanged.
		if (srcDocKind.equals("CrystalReport") || srcDocKind.equals("Webi")
				|| srcDocKind.equals("FullClient")
				|| srcDocKind.equals("FullClientAddin")
				|| srcDocKind.equals("FullClientTemplate")) {
			m_FormatOptionsBag.addItem(PropertyIDs.SI_FORMATINFO_DOCKIND,
					srcDocKind, 0);
		} else
			throw new SDKException.InvalidArg(
					PropertyIDs.SI_FORMATINFO_DOCKIND.intValue());

	}

	/**
	 * Returns null for an unrecognised kind. The reflective callers then fail inside their try
	 * block, so the caller sees InvalidArg rather than a NullPointerException. A new options
	 * object is built on every call.
	 */
	private Object getFormatOptionsObject(String kind) throws SDKException {

		Object objFormatOptions = null;

		if (kind.equals("CrystalReport")) {
			objFormatOptions = getFormatInfoOptions(formatOptionsClass_CR);
		} else if (kind.equals("Webi")) {
			objFormatOptions = getFormatInfoOptions(formatOptionsClass_Webi);
		} else if (kind.equals("FullClient") || kind.equals("FullClientAddin")
				|| kind.equals("FullClientTemplate")) {
			objFormatOptions = getFormatInfoOptions(formatOptionsClass_FC);
		}

		return objFormatOptions;
	}

	/**
	 * Gets the format option for the document who's kind was set using the
	 * setSourceDocumentKind call.
	 * 
	 * @return Documentformat option
	 * @exception SDKException.InvalidArg
	 */
	public int getFormat() throws SDKException {
		String kind = getSourceDocumentKind();
		// A kind that was never set, or is empty, is treated as a Crystal report.
		if (kind == null || kind.equals("")) {
			kind = "CrystalReport";
		}
		return getFormat(kind);
	}

	/**
	 * Gets the format option for the document.
	 * 
	 * @param kind String varible that holds the kind of document
	 * @return Documentformat option
	 * @exception SDKException.InvalidArg
	 */
	public int getFormat(String kind) throws SDKException {
		String mname = "getFormat";

		Object objFormatOptions = getFormatOptionsObject(kind);
		try {

			Class[] types = {};
			// The format-options classes are reached only by name, so the call goes through
			// reflection. The target must declare a public no-argument getFormat returning int.
			Method method = objFormatOptions.getClass().getMethod(mname, types);
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			Integer result = (Integer) method.invoke(objFormatOptions);
			return result.intValue();
		} catch (Exception e) {
			throw new SDKException.InvalidArg(
					"Invalid exception in FormatInfo.getFormat");
		}

	}

	/**
	 * Sets the format option for the document
	 * 
	 * @param kind String varible that holds the kind of document
	 * @param format format option
	 * @exception SDKException.InvalidArg
	 */
	public void setFormat(String kind, int format) throws SDKException {
		String mname = "setFormat";

		Object objFormatOptions = getFormatOptionsObject(kind);
		try {

			Class[] types = { int.class };
			Method method = objFormatOptions.getClass().getMethod(mname, types);
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			// Method.invoke unboxes the Integer to match the int parameter looked up above.
			Object[] paras = { new Integer(format) };
			method.invoke(objFormatOptions, paras);
		} catch (Exception e) {
			throw new SDKException.InvalidArg(
					"Invalid exception in FormatInfo.setFormat");
		}

	}

	/**
	 * This is only in effect when the source document kind is a "CrystalReport"
	 * document. Not needed for Webi and FC documents
	 * 
	 * @return Status of UseExportOptionsInReport property
	 * @exception SDKException.InvalidArg
	 * 
	 */
	public boolean isUseExportOptionsInReport() throws SDKException {
		String kind = getSourceDocumentKind();
		// Unlike getFormat, there is no default here: an unset kind or any kind other than
		// CrystalReport is rejected before reflection is attempted.
		if (kind == null || kind.equals("") || !kind.equals("CrystalReport")) {
			throw new SDKException.InvalidArg();
		}
		return isUseExportOptionsInReport(kind);
	}

	/**
	 * This is only in effect when the source document kind is a "CrystalReport"
	 * document. Not needed for Webi and FC documents
	 * 
	 * @param value sets the UseExportOptionsInReport property
	 * @exception SDKException.InvalidArg
	 * 
	 * 
	 */
	public void setUseExportOptionsInReport(boolean value)
			throws SDKException {
		String kind = getSourceDocumentKind();
		if (kind == null || kind.equals("") || !kind.equals("CrystalReport")) {
			throw new SDKException.InvalidArg();
		}
		setUseExportOptionsInReport(kind, value);
	}

	/**
	 * This is only in effect when the source document kind is a "CrystalReport"
	 * document. Not needed for Webi and FC documents
	 * 
	 * @param kind Document kind for setting property
	 * @return Status of UseExportOptionsInReport property
	 * @exception SDKException.InvalidArg
	 * 
	 */

	public boolean isUseExportOptionsInReport(String kind)
			throws SDKException {
		String mname = "isUseExportOptionsInReport";

		Object objFormatOptions = getFormatOptionsObject(kind);
		try {

			Class[] types = {};
			Method method = objFormatOptions.getClass().getMethod(mname, types);
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			Boolean result = (Boolean) method.invoke(objFormatOptions);
			return result.booleanValue();
		} catch (Exception e) {
			throw new SDKException.InvalidArg(
					"Invalid exception in FormatInfo.isUseExportOptionsInReport");
		}
	}

	/**
	 * This is only in effect when the source document kind is a "CrystalReport"
	 * document. Not needed for Webi and FC documents
	 * 
	 * @param kind Document kind for setting property
	 * @param value sets the UseExportOptionsInReport property
	 * @exception SDKException.InvalidArg
	 * 
	 */
	public void setUseExportOptionsInReport(String kind,
			boolean value) throws SDKException {
		String mname = "setUseExportOptionsInReport";

		Object objFormatOptions = getFormatOptionsObject(kind);
		try {

			Class[] types = { boolean.class };
			Method method = objFormatOptions.getClass().getMethod(mname, types);
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			Object[] paras = { new Boolean(value) };
			method.invoke(objFormatOptions, paras);
		} catch (Exception e) {
			throw new SDKException.InvalidArg(
					"Invalid exception in FormatInfo.setUseExportOptionsInReport");
		}
	}

	/** Returns a collection of document objects that are selected for export. */
	public IDocumentObjects getSelectedDocumentObjects() throws SDKException {
		if (m_documentObjects == null) {
			// The selection is stored as a nested bag inside the format bag and is created on
			// first access. The wrapper is cached, so later calls return the same DocumentObjects.
			PropertyBag pBag = m_FormatOptionsBag.getPropertyBag(PropertyIDs.SI_SELECTED_DOCUMENT_OBJECTS);
			if (pBag == null) {
				pBag = m_FormatOptionsBag.addPropertyBag( PropertyIDs.SI_SELECTED_DOCUMENT_OBJECTS, null).getPropertyBag();
			}
			m_documentObjects = new DocumentObjects( pBag);
		}
		return m_documentObjects;
	}

	public Object getFormatInfoOptions(String clsName) throws SDKException {
		Class clsPropertyBag = (FormatInfo.propertyBagClass == null ? (FormatInfo.propertyBagClass = FormatInfo
				.classForName("com.dranetor.celib.properties.PropertyBag"))
				: FormatInfo.propertyBagClass);
		Class clsScheduling = (FormatInfo.schedulingInfoClass == null ? (FormatInfo.schedulingInfoClass = FormatInfo
				.classForName("com.dranetor.sdk.occa.infostore.ISchedulingInfo"))
				: FormatInfo.schedulingInfoClass);
		// getDeclaredConstructor matches exact parameter types, so each options class must declare
		// a constructor taking (PropertyBag, ISchedulingInfo) in this order.
		final Class[] parameters = { clsPropertyBag, clsScheduling };
		final Object[] paras = { m_FormatOptionsBag, m_schedulingInfo };

		return getReflectionObject(clsName, parameters, paras);
	}

	public Object getCRFormatInterface() throws SDKException {
		// The class is chosen from the current format code, so this depends on the document kind
		// (or the CrystalReport default) already resolving to a working getFormat.
		String clsName = getClassName();

		Class clsPropertyBag = (FormatInfo.propertyBagClass == null ? (FormatInfo.propertyBagClass = FormatInfo
				.classForName("com.dranetor.celib.properties.PropertyBag"))
				: FormatInfo.propertyBagClass);
		final Class[] parameters = { clsPropertyBag };
		final Object[] paras = { m_FormatOptionsBag };

		return getReflectionObject(clsName, parameters, paras);
	}

	private Object getReflectionObject(String className,
			Class[] constParameters, Object[] parameters) throws SDKException {
		Object instance = null;
		try {
			// Loads through the thread context class loader, not the loader used by classForName.
			// A class visible only to one of them succeeds on one path and fails on the other.
			Class cls = Thread.currentThread().getContextClassLoader()
					.loadClass(className);
			// For an array class no constructor is called and null is returned.
			if (!cls.isArray()) {
				Constructor c = cls.getDeclaredConstructor(constParameters);
				if (!c.isAccessible())
					c.setAccessible(true);

				instance = c.newInstance(parameters);
			}

		} catch (ClassNotFoundException exp) {
			// Every reflective failure is reported as InvalidArg carrying only the class name.
			throw new SDKException.InvalidArg(className);

		} catch (NoSuchMethodException exp) {
			throw new SDKException.InvalidArg(className);
		} catch (IllegalAccessException exp) {
			throw new SDKException.InvalidArg(className);
		} catch (InstantiationException exp) {
			throw new SDKException.InvalidArg(className);
		} catch (InvocationTargetException exp) {
			throw new SDKException.InvalidArg(className);
		}

		return instance;
	}

	private String getClassName() throws SDKException {

		String clsName = "";
		// Format codes 7, 12 and any value outside 1–13 have no mapping and leave the name empty.
		int format = this.getFormat();
		switch (format) {
		case 1:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.ExcelFormat";
			break;
		case 2:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.WordFormat";
			break;
		case 3:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.PDFFormat";
			break;
		case 4:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.RichTextFormat";
			break;
		case 5:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.TextFormatPlain";
			break;
		case 6:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.TextFormatPaginated";
			break;
		case 8:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.TextFormatCharacterSeparated";
			break;
		case 9:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.ExcelDataOnlyFormat";
			break;
		case 10:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.TextFormatTabSeparatedText";
			break;
		case 11:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.RichTextFormatEditable";
			break;
		case 13:
			clsName = "com.dranetor.sdk.plugin.desktop.report.internal.XMLFormat";
			break;
		}
		return clsName;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping it
	 * as the cause, so it can be used inside field-caching expressions.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}

}
