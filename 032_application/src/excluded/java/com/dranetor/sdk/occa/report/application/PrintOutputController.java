package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.definition.Area;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.ReportObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.document.IPrintOptions;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.document.PageMargins;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.PrintOptions;
import com.dranetor.sdk.occa.report.document.PrintReportOptions;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.exportoptions.CharacterSeparatedValuesExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.DataOnlyExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.EditableRTFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.RTFWordExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.exportoptions.TextExportFormatOptions;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKPrinterException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Locale;

/**
 * <p> Supports report printing and exporting to memory. </p>
 */
public class PrintOutputController extends BaseController
{
    // NOTE: The ReportDocument is needed for the methods that change print settings. If it is not
    // given to this instance, these methods silently return.

    private IReportSource reportSource = null;

    // exclusive upper bound for custom paper dimensions
    private static int maxPaperDimension = 185789;

    /**
     * When null, getPrintOptions returns null and every print setting change is ignored.
     */
    private IReportDocument reportDocument = null;

    /**
     * The constructor and setters are package-private, so instances are created and wired inside
     * this package.
     */
    PrintOutputController()
    {

    }

    //
    // method exports report to memory

    /**
     * <p> Exports the currently loaded report to memory. </p>
     * 
     * @param reportFormatType
     *                <code>ReportExportFormat</code> object indicates the export format.
     */
    public InputStream export(ReportExportFormat reportFormatType) throws ReportSDKException
    {
        // if given reportFormatType is null, throw new IllegalArgumentException
        if (reportFormatType == null) {
            throw new IllegalArgumentException();
        }

        // new ExportOptions initialized with the given report format.
        ExportOptions opts = new ExportOptions();
        // The format is set first. Format options are added only when createFormatOptions knows
        // the format.
        opts.setExportFormatType(reportFormatType);

        // Initialize format options of the given reportFormatType
        Object obj = createFormatOptions(reportFormatType);
        if (obj != null) { // some format types have no format options
            opts.setFormatOptions(obj);
        }

        // use default values for the options
        opts.setUseDefault(true);

        // simply pass object to other export
        return this.export(opts);

    }

    //
    // method export

    /**
     * <p> Exports the currently loaded report to memory. </p>
     * 
     * @param reportExportOptions
     *                <code>ExportOptions</code> object specifies the export options.
     */
    public InputStream export(IExportOptions reportExportOptions) throws ReportSDKException
    {
        // check parameters
        if (reportExportOptions == null) {
            throw new IllegalArgumentException();
        }

        // check controller state
        this.checkState();

        // create new request context, in case we need it
        RequestContext rc = new RequestContext();

        try {
            // A ReportSource instance exports through exportDirect. Any other source uses the
            // generic export on the interface.
            if (this.reportSource instanceof ReportSource) {
                return ((ReportSource) reportSource).exportDirect(reportExportOptions, rc);
            }

            // The same RequestContext is used on both paths.
            return this.reportSource.export(reportExportOptions, rc);
        } catch (ReportSDKExceptionBase rse) {

            ReportSDKException rse2 = (ReportSDKException) rse;
            // The stack trace is re-recorded, so it now ends at this rethrow rather than where the
            // exception was created.
            rse2.fillInStackTrace();
            throw rse2;

        }

    }

    //
    // method createFormatOptions

    //
    private Object createFormatOptions(ReportExportFormat reportFormatType)
    {
        // If reportFormatType is null, return null, not a valid type.
        if (reportFormatType == null) {
            return null;
        }

        // Codes 1 and 3 both get RTFWordExportFormatOptions. A code not listed here, such as 4 or
        // 9, yields null, and the export then sets no format options.
        if (reportFormatType.value() == 1) {
            return (Object) (new RTFWordExportFormatOptions());

        } else if (reportFormatType.value() == 2) {
            return (Object) (new ExcelExportFormatOptions());

        } else if (reportFormatType.value() == 5) {
            return (Object) (new PDFExportFormatOptions());

        } else if (reportFormatType.value() == 3) {
            return (Object) (new RTFWordExportFormatOptions());

        } else if (reportFormatType.value() == 7) {
            return (Object) (new TextExportFormatOptions());

        } else if (reportFormatType.value() == 8) {
            return (Object) (new CharacterSeparatedValuesExportFormatOptions());

        } else if (reportFormatType.value() == 6) {
            return (Object) (new DataOnlyExcelExportFormatOptions());

        } else if (reportFormatType.value() == 10) {
            return (Object) (new EditableRTFExportFormatOptions());

        }

        return null;
    }

    //
    // method fireEvent

    void fireEvent(final ControllerEvent controllerEvent, final EventObject eventObject)
            throws ReportSDKException
    {
        // illegal argument if not a PrintOutputEvent
        if (!(eventObject instanceof PrintOutputEvent)) {
            // Only PrintOutputEvent instances are accepted, so listeners always receive a typed
            // event.
            throw new IllegalArgumentException();
        }
        final PrintOutputEvent poEvent = (PrintOutputEvent) eventObject;

        // Loop through the vector of listeners and fire events
        for (int i = 0; i < this.getListeners().size(); i++) {
            // The listener count is re-read on each pass. Every listener must implement
            // IPrintOutputControllerEventListener, or the cast fails.
            final IPrintOutputControllerEventListener l = (IPrintOutputControllerEventListener) this.getListeners()
                    .elementAt(i);

            // For the given event argument, call proper listener methods
            switch (controllerEvent.value())
            {
                case 3:

                    // fire OnChanged event

                    l.onChanged(poEvent);
                    break;

                case 4:

                    // fire OnChanging event
                    l.onChanging(poEvent);
                    break;
            }
        }
    }

    //
    // method setReportSource

    void setReportSource(IReportSource reportSource)
    {
        // export and printReport both use this source. It must be set before either is called.
        this.reportSource = reportSource;
    }

    void setReportDocument(IReportDocument reportDocument)
    {
        this.reportDocument = reportDocument;
    }

    //
    // method getPrintOptions

    /**
     * <p> Returns a PrintOptions object describes current settings of the loaded report. </p>
     */
    public IPrintOptions getPrintOptions()
    {
        if (reportDocument != null) {
            // The document must be a ReportDocument, because other IReportDocument implementations
            // fail this cast.
            return ((ReportDocument) reportDocument).getPrintOptions();
        }

        return null;

    }

    //
    // method modifyPrintOptions
    /**
     * <p> Applies print options to the loaded report. </p>
     * 
     * @param opts
     *                <code>PrintOptions</code> object describes the desired print options for loaded
     *                report.
     */
    public void modifyPrintOptions(IPrintOptions opts) throws ReportSDKException
    {
        // if the passed print options are null, return.
        if (opts == null) {
            return;
        }

        try {
            // if the passed print options are equal to current print options, bail
            if (getPrintOptions() != null && getPrintOptions().equals(opts)) {
                return;
            }

            // ok, go!
            PropertyBag properties = new PropertyBag();
            properties.put(new String("PrintOptions"), opts);
            applyPrintOptions(properties);

        } catch (ReportSDKException rse) {
            throw rse;
        }

    }

    /**
     * <p> Applies page margins to the currently loaded report. </p>
     * 
     * @param iLeft
     *                specifies for the desired left margin.
     * @param iRight
     *                specifies for the desired right margin.
     * @param iTop
     *                specifies for the desired top margin.
     * @param iBottom
     *                specifies for the desired bottom margin.
     */
    public void modifyPageMargins(int iLeft, int iRight, int iTop, int iBottom)
            throws ReportSDKException
    {
        try {
            // prepare argument and compare current settings
            PageMargins pmSubmitted = new PageMargins();
            pmSubmitted.setBottom(iBottom);
            pmSubmitted.setTop(iTop);
            pmSubmitted.setLeft(iLeft);
            pmSubmitted.setRight(iRight);

            // get current settings and if same bail
            IPrintOptions popt = getPrintOptions();
            if (popt != null) {
                PageMargins pm = (PageMargins) popt.getPageMargins();
                // When the submitted margins match the current ones, no request is sent and no
                // event is fired.
                if (pm != null && pm.hasContent(pmSubmitted)) {
                    return;
                }
            }

            // different values, do the call
            PropertyBag properties = new PropertyBag();
            properties.put(new String("PageMargins"), pmSubmitted);
            applyPrintOptions(properties);

        } catch (ReportSDKException rse) {
            throw rse;
        }

    }

    //
    // method modifyUserPaperSize

    /**
     * <p> Applies user defined paper size for the currently loaded report. </p>
     * 
     * @param iPaperHeight
     *                Specifies the desired paper height value. The value must be less than
     *                <code>maxPaperDimension</code>.
     * @param iPaperWidth
     *                Specifies the desired paper width value. The value must be less than
     *                <code>maxPaperDimension</code>.
     */
    public void modifyUserPaperSize(int iPaperHeight, int iPaperWidth) throws ReportSDKException
    {

        // must be less than maxsize
        if (iPaperWidth >= maxPaperDimension || iPaperHeight >= maxPaperDimension) {
            // throw invalid argument
            ReportSDKException.throwReportSDKException(-2147215366,
                SDKResourceManager.getString("Error_PrinterPaperSizeError", getLocale()));
        }

        // Both sides are already below maxPaperDimension here, so 185788 passes and 185789 is
        // rejected.
        try {
            IPrintOptions printOpts = getPrintOptions();
            if (printOpts != null)
            {
                // switch width/height depending on orientation

                boolean bOrientation = (printOpts.getPaperOrientation() == PaperOrientation.landscape ? true
                        : false);
                // In landscape the arguments are checked as given. In portrait they are swapped.
                // For example, with portrait, height 15840 and width 12240, iHeight becomes 12240
                // and must exceed left plus right, and iWidth becomes 15840 and must exceed top
                // plus bottom.
                int iHeight = bOrientation == true ? iPaperHeight : iPaperWidth;
                int iWidth = bOrientation == true ? iPaperWidth : iPaperHeight;

                PageMargins margins = (PageMargins) printOpts.getPageMargins();

                // reject the size when the sum of left/right or top/bottom margins
                // is not smaller than the specified width/height
                if (iHeight <= (margins.getLeft() + margins.getRight())
                        || iWidth <= (margins.getTop() + margins.getBottom())) {
                    // the given paper size is not suitable for the margin settings.
                    ReportSDKException.throwReportSDKException(
                        -2147215366, SDKResourceManager.getString(
                            "Error_PrinterPaperSizeError", getLocale()));
                }
            }

            // since all preconditions have been tested, send property bag and request it

            PropertyBag properties = new PropertyBag();
            // The swap above applies only to the margin check. The request always carries the
            // height and width exactly as passed in.
            properties.putIntValue(new String("CustomPaperHeight"), iPaperHeight);
            properties.putIntValue(new String("CustomPaperWidth"), iPaperWidth);
            applyPrintOptions(properties);

        } catch (ReportSDKException rse) {
            throw rse;
        }

    }

    //
    // method modifyPrinterName
    /**
     * <p> Applies a specific printer for currently loaded report. </p>
     * <p> Nothing is changed if the name equals the current printer name, ignoring case. </p>
     * 
     * @param sPrinterName
     *                Name of the desired printer for printing the currently loaded report.
     */
    public void modifyPrinterName(String sPrinterName) throws ReportSDKException
    {
        // if no printer name is given, return
        if (sPrinterName == null) {
            return;
        }

        try {
            // get current print options and compare setting
            IPrintOptions printOpts = getPrintOptions();
            if (printOpts != null) {
                // get current printer name, if there is one and equal to submitted, bail
                String sCurrent = printOpts.getPrinterName();
                // The comparison ignores case, so "Printer1" and "PRINTER1" count as the same
                // printer. When no current name exists, the name is always sent.
                if (sCurrent != null && sPrinterName.equalsIgnoreCase(sCurrent)) {
                    return;
                }
            }

            // different string, set it
            PropertyBag properties = new PropertyBag();
            properties.putStringValue(new String("PrinterName"), sPrinterName);
            applyPrintOptions(properties);

        } catch (ReportSDKException rse) {
            throw rse;
        }

    }

    //
    // method modifyPaperOrientation

    /**
     * <p> Applies paper orientation for the currently loaded report. </p>
     * <p> Nothing is changed if the orientation equals the current orientation. </p>
     * 
     * @param paperOrientation
     *                <code>PaperOrientation</code> object specifies the orientation for the printer.
     */
    public void modifyPaperOrientation(PaperOrientation paperOrientation) throws ReportSDKException
    {
        // if paperOrientation is null, bail out
        if (paperOrientation == null) {
            return;
        }

        try {
            // get current print options
            IPrintOptions printOpts = getPrintOptions();
            if (printOpts != null) {
                // test for switch, if same bail out
                if (paperOrientation.value() == printOpts.getPaperOrientation().value()) {
                    return;
                }
            }

            // set value
            PropertyBag properties = new PropertyBag();
            properties.putIntValue(new String("PaperOrientation"), paperOrientation.value());
            applyPrintOptions(properties);

        } catch (ReportSDKException rse) {
            throw rse;
        }

    }

    //
    // method applyPrintOptions

    //
    private void applyPrintOptions(PropertyBag pb) throws ReportSDKException
    {
        // if no report document there is nothing to apply, bail out
        if (reportDocument == null) {
            // Without a report document, every modify method ends here. Nothing is sent and no
            // event is fired.
            return;
        }

        try {
            com.dranetor.proxy.remoteagent.RequestAgent ras = getRequestAgent();

            // Without a request agent, the change is dropped silently in the same way.
            if (ras == null) {
                return;
            }

            int iResultCode = 0;
            ResultInfo resultinfo = null;
            ras.beginRequest();

            if (getStateHolder() != null) {
                getStateHolder()
                        .setState((com.dranetor.state.StateData) null);

            }

            // notify listeners before the change
            PrintOutputEvent event = new PrintOutputEvent(this, getPrintOptions());
            // Listeners are called after beginRequest but before anything is sent. If a listener
            // throws, the request is never sent.
            fireEvent(ControllerEvent.beforeChange, event);

            // send the changed properties to the report engine
            resultinfo = ras.sendRequest(281, 0, pb,
                com.dranetor.proxy.remoteagent.RequestMode.defaultMode);

            // Every failure from here on is thrown after the beforeChange event, so a failed
            // change fires only that event and never the afterChange event.
            if (resultinfo == null) {
                ReportSDKException.throwReportSDKException(-2147217405,
                    SDKResourceManager.getString("Error_NullResultInfo", Locale.getDefault()));
            }
            iResultCode = resultinfo.getResultCode();

            // Throw the serialized exception.
            if (com.dranetor.proxy.remoteagent.ResultCodeHelper.isError(iResultCode)) {
                // An error result throws before any local definition or print option is touched.
                com.dranetor.proxy.remoteagent.ResultErrorHelper.throwResultError(resultinfo, getLocale());
            }

            // expect a map back

            PropertyBag property = (PropertyBag) resultinfo.getResultObj();

            if (property == null) {
                ReportSDKException.throwReportSDKException(
                    -2147467259, SDKResourceManager.getString(
                        "Error_Failed", Locale.getDefault()));
            }

            String key = new String("ReportDefinition");

            // The returned layout is merged by position. Area, section and object indexes in the
            // current definition are paired with the same indexes in the returned one. The
            // returned tree must therefore have at least as many entries at every level, in the
            // same order. Only geometry is copied: section width and height, and object left, top,
            // width and height. The current objects are updated in place, not replaced, so
            // references already held to them still see the new sizes.
            if (property.containsKey(key)) {
                IReportDefinition reportDef = (IReportDefinition) property.get(key);

                if (reportDef != null) {
                    IReportDefinition currReportDef = reportDocument.getReportDefinition();

                    if (currReportDef != null) {
                        Areas currAreas = (Areas) currReportDef.getAreas();
                        ReportSDKVector pDefAreas = (ReportSDKVector) reportDef.getAreas();

                        for (int loop = 0; loop < currAreas.size(); loop++) {
                            Area area = (Area) currAreas.elementAt(loop);
                            Sections currSections = (Sections) area.getSections();

                            Area pCurrDefArea = (Area) pDefAreas.elementAt(loop);
                            ReportSDKVector pCurrDefSections = (ReportSDKVector) pCurrDefArea
                                    .getSections();

                            for (int s = 0; s < currSections.size(); s++) {
                                Section section = ((Section) currSections.elementAt(s));
                                ReportObjects currObjects = (ReportObjects) section.getReportObjects();

                                Section pCurrDefSection = ((Section) pCurrDefSections.elementAt(s));
                                ReportSDKVector pCurrDefObjects = (ReportSDKVector) pCurrDefSection
                                        .getReportObjects();

                                // set width and height
                                section.setWidth(pCurrDefSection.getWidth());
                                section.setHeight(pCurrDefSection.getHeight());

                                for (int o = 0; o < currObjects.size(); o++) {
                                    ReportObject object = ((ReportObject) currObjects.elementAt(o));
                                    ReportObject pCurrDefObject = ((ReportObject) pCurrDefObjects
                                            .elementAt(o));

                                    // put the returned values to the current report object
                                    object.setLeft(pCurrDefObject.getLeft());
                                    object.setTop(pCurrDefObject.getTop());
                                    object.setWidth(pCurrDefObject.getWidth());
                                    object.setHeight(pCurrDefObject.getHeight());
                                }
                            }
                        }
                    }
                }
            }

            key = new String("PrintOptions");

            if (property.containsKey(key)) {
                IPrintOptions recPrintOptions = (IPrintOptions) property.get(key);

                if (recPrintOptions != null) {
                    // Returned print options are copied into the live PrintOptions object, not
                    // swapped in. The afterChange event below therefore reads the updated values.
                    PrintOptions dstOptions = (PrintOptions) getPrintOptions();
                    ((PrintOptions) recPrintOptions).copyTo(dstOptions, true);
                }
            }

            // fire event
            PrintOutputEvent eventAfter = new PrintOutputEvent(this, getPrintOptions());
            // This runs only when the whole request succeeded. It fires after both the layout and
            // the print option updates.
            fireEvent(ControllerEvent.afterChange, eventAfter);

        } catch (ReportSDKException rse) {
            throw rse;
        }
    }

    /**
     * <p> Prints the report through the printer bean, which is loaded by reflection. </p>
     * 
     * @param printReportOptions
     *                  the options passed to the printer's <code>print</code> method. If null,
     *                  <code>print</code> is called without arguments.
     */
    public void printReport(PrintReportOptions printReportOptions)
            throws ReportSDKPrinterException
    {
        Throwable thrownException = null;

        try
        {
            // The printer class is looked up by name at run time, so a missing class surfaces as a
            // ReportSDKPrinterException.
            final String printerClassName = "com.torvevia.priterio.printer.bean.ReportPrinter";

            Class printerClass = Class.forName(printerClassName);
            // The printer class needs an accessible no-argument constructor. Otherwise
            // InstantiationException or IllegalAccessException is raised and then converted below.
            Object printer = printerClass.newInstance();

            Method reportSourceSetter = printerClass.getMethod("setReportSource",
                new Class[] {
                    IReportSource.class
                });
            reportSourceSetter.invoke(printer, new Object[] {
                reportSource
            });

            // Null options select the no-argument print method. Both overloads must exist on the
            // printer class for both paths to work.
            if (printReportOptions != null) {
                Method printReportMethod = printerClass.getMethod("print", new Class[] {
                    PrintReportOptions.class
                });

                printReportMethod.invoke(printer, new Object[] {
                    printReportOptions
                });
            } else {
                // A null parameter type array is treated as an empty one, so this finds print().
                Method printMethod = printerClass.getMethod("print", null);
                printMethod.invoke(printer, null);

            }

        } catch (ClassNotFoundException cnfe) {
            thrownException = cnfe;
        } catch (InstantiationException ie) {
            thrownException = ie;
        } catch (IllegalAccessException iae) {
            thrownException = iae;
        } catch (NoSuchMethodException nsme) {
            thrownException = nsme;
        } catch (InvocationTargetException ite) {
            // The printer's own exception is unwrapped so its message and cause are reported. The
            // wrapper is used only when there is no target.
            thrownException = ite.getTargetException();
            if (thrownException == null) {
                thrownException = ite;
            }
        } finally {
            // Only the five reflection exceptions caught above become a ReportSDKPrinterException.
            // Unchecked exceptions leave thrownException null and propagate unchanged.
            if (thrownException != null) {
                ReportSDKPrinterException.throwReportSDKPrinterException(
                    -2147215357, thrownException.getMessage(), thrownException);

            }
        }

    }

}
