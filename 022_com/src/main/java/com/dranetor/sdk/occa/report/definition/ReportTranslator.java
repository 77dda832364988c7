package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.application.IReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.document.ISummaryInfo;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.List;
import java.util.Locale;

/**
 * Puts the strings of a translation table into a report: every translatable string that the
 * translation walker counts as valid, in the main report and in each subreport, gets the table's
 * value for the locale, or the fallback locale's value where the table has none for the locale.
 * Strings the table holds for neither locale are left as they are. Translated report objects,
 * formulas and the summary go to the server through their controllers.
 */
public class ReportTranslator
{
    private final IReportClientDocument m_Document;
    private final TranslationTable m_Table;
    private final Locale m_FallbackLocale;

    public ReportTranslator(IReportClientDocument document, TranslationTable table, Locale fallbackLocale)
    {
        m_Document = document;
        m_Table = table;
        m_FallbackLocale = fallbackLocale;
    }

    /**
     * Translates the report into the locale.
     */
    public void translate(Locale locale) throws ReportSDKException
    {
        translateNode(m_Document, m_Document, locale, null);

        IStrings subreportNames = m_Document.getSubreportController().getSubreportNames();
        for (int i = 0; i < subreportNames.size(); i++)
        {
            String subreportName = subreportNames.getString(i);
            IReportClientDocument subreport = m_Document.getSubreportController().getSubreport(subreportName);
            translateNode(subreport, subreport, locale, subreportName);
        }
    }

    private boolean translateNode(IReportClientDocument document, Object node, Locale locale, String subreportName)
        throws ReportSDKException
    {
        boolean changed = false;
        Object before = (node instanceof IReportObject || node instanceof IFormulaField || node instanceof ISummaryInfo)
            ? ((IClone)node).clone(true) : null;
        if (node instanceof ITranslatable)
        {
            ITranslatable translatable = (ITranslatable)node;
            for (TranslatableStringId id : TranslationReportWalker.getValidTranslatableStringIds(document, translatable))
            {
                TranslationKey key = TranslationKeyCalculator.calcTranslationKey(translatable, id, subreportName);
                if (key == null)
                {
                    continue;
                }
                String value = m_Table.getValue(locale, key);
                if (value == null && m_FallbackLocale != null)
                {
                    value = m_Table.getValue(m_FallbackLocale, key);
                }
                if (value != null)
                {
                    translatable.setTranslatableString(id, value);
                    changed = true;
                }
            }
        }

        List<Object> children = TranslationReportWalker.getChilden(document, node);
        for (Object child : children)
        {
            changed |= translateNode(document, child, locale, subreportName);
        }
        if (before != null && changed)
        {
            send(document, node, before);
        }
        return changed;
    }

    /**
     * A translated report object, formula or summary goes to the server as the change that its
     * controller makes of it: the object is put back as it was and changed through the controller.
     * A subreport object (which the report object controller refuses) goes through the subreport
     * controller, which finds the report's own object by name.
     */
    private static void send(IReportClientDocument document, Object node, Object before) throws ReportSDKException
    {
        Object translated = ((IClone)node).clone(true);
        ((IClone)before).copyTo(node, true);
        if (node instanceof ISubreportObject)
        {
            document.getSubreportController().modifySubreportObject((ISubreportObject)translated);
        }
        else if (node instanceof IReportObject)
        {
            document.getReportDefController().getReportObjectController().modify((IReportObject)node, (IReportObject)translated);
        }
        else if (node instanceof IFormulaField)
        {
            document.getDataDefController().getFormulaFieldController().modify((IFormulaField)node, (IFormulaField)translated);
        }
        else
        {
            ((ReportClientDocument)document).setSummaryInfo((ISummaryInfo)translated);
        }
    }
}
