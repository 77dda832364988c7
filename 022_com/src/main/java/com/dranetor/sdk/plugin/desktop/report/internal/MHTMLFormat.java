package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.common.IMHTMLFormat;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * MHTMML format is used to define the mHTML format (format name + mime type)
 */
public class MHTMLFormat implements IMHTMLFormat
{
	/**
	 * These constants are written by setSavedExportSelection. The extension goes into the option
	 * bag, and the format name and MIME type go onto the report.
	 */
	private static final String MIMETYPE = "multipart/related";
    private static final String FILEEXTENSION = "mhtml";
    private static final String FORMAT_NAME = "mHTML";

    /**
     * Report that receives the format name and mime type
     */
    protected IReport m_report;

    protected PropertyBag m_optionBag;

    /**
     * @param optBag - input option PropertyBag that receives the file extension
     * @param report - input IReport which has the format name and mime type
     */
    MHTMLFormat(PropertyBag optBag, IReport report)
    {
        m_optionBag = optBag;
        m_report = report;
    }

	/**
	 * Each target is updated independently and skipped when it is null. A format built with only
	 * one of the two still updates that one.
	 */
	@Override
	public void setSavedExportSelection() throws SDKException
	{
		if (m_optionBag != null)
		{
			m_optionBag.addItem(PropertyIDs.SI_FILEEXTENSION,FILEEXTENSION,0);
		}

		if (m_report != null)
		{
			// The cast requires the report object to also implement IInfoObject; otherwise it
			// throws ClassCastException.
			IInfoObject reportDoc = (IInfoObject)m_report;
			reportDoc.properties().setProperty(PropertyIDs.SI_FORMAT_NAME, MHTMLFormat.FORMAT_NAME);
			reportDoc.properties().setProperty(PropertyIDs.SI_MIMETYPE, MHTMLFormat.MIMETYPE);
		}
	}
}
