/*
 * Extends the data document with its report-level parts: major and minor version numbers, the
 * report definition, report and print options, style set, summary info, template info and history
 * infos, each with a setter.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.exportoptions.XMLExportFormats;
import com.dranetor.sdk.occa.report.styles.IStyleSet;
import com.dranetor.sdk.occa.report.template.TemplateInfo;

/**
 * The methods of a {@link ReportDocument} that callers use through the IReportDocument type.
 */
public interface IReportDocument extends IDataDocument
{
    int getMajorVersion();

    int getMinorVersion();

    /**
     * Returns the concrete ReportDefinition, while setReportDefinition accepts any
     * IReportDefinition.
     */
    ReportDefinition getReportDefinition();

    IReportOptions getReportOptions();

    IPrintOptions getPrintOptions();

    IStyleSet getStyleSet();

    ISummaryInfo getSummaryInfo();

    TemplateInfo getTemplateInfo();

    HistoryInfos getHistoryInfos();

    void setMajorVersion(int majorVersion);

    void setMinorVersion(int minorVersion);

    void setReportDefinition(IReportDefinition reportDef);

    void setReportOptions(IReportOptions reportOptions);

    void setPrintOptions(IPrintOptions printOptions);

    /**
     * XML export formats can be set through this type, but it offers no getter for them.
     */
    void setXMLExportFormats(XMLExportFormats _xmlExportFormats);

    void setSummaryInfo(ISummaryInfo summaryInfo);

    void setStyleSet(IStyleSet styleSet);

    void setTemplateInfo(TemplateInfo templateInfo);

    void setHistoryInfos(HistoryInfos historyInfos);
}
