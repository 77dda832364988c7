/*
 * Serves viewing, export, prompting and rowset access for one ReportClientDocument by turning
 * viewer calls into numbered remote-agent requests. Most public methods first apply the caller's
 * report state (connections, selection formulas, parameter values, interactive sorts) through
 * setReportStateInfo. They then build a request object and pass it through sendRequest, which also
 * folds any updated report document in the reply back into the client document. Behaviour splits
 * on the engine type: for crpe, state is written through local controllers and exports arrive in
 * chunks that go into a temp file; for other engines, state goes to the server as commands. The
 * document must be bound with setApp first, and prompting values resolved in earlier calls are
 * kept in two fields and merged into later prompting replies.
 */
package com.dranetor.sdk.occa.report.application;

import com.torvevia.report.htmlrender.ReportHTMLRenderResult;
import com.torvevia.sdk.erom.remoteagent.commands.SetDBCredentialCommand;
import com.torvevia.sdk.erom.remoteagent.commands.SetParameterValuesCommand;
import com.torvevia.sdk.erom.remoteagent.commands.SetSelectionFormulasCommand;
import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.FetchFieldsOptions;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.ExceptionHelper;
import com.dranetor.proxy.remoteagent.FetchDataDocumentRequest;
import com.dranetor.proxy.remoteagent.FetchPageNumberFormat;
import com.dranetor.proxy.remoteagent.FetchReportPartRequest;
import com.dranetor.proxy.remoteagent.FetchReportViewingRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.SearchReportRecordRequest;
import com.dranetor.proxy.remoteagent.SearchReportRecordResult;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.ConstantValue;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.FilterType;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.data.TopNSort;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptionsList;
import com.dranetor.sdk.occa.report.exportoptions.IExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPaginatedTextExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ITextExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.PropertyBags;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKInvalidParameterFieldCurrentValueException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.StringHelper;
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IDrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IDrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IGetExportInfoRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.ISortInfo;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.ITotallerRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.SearchMode;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.prompting.IPromptEngine;
import com.dranetor.sdk.prompting.IPromptingFeedback;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.sdk.prompting.IPromptingOption;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptingException;
import com.dranetor.sdk.prompting.PromptingUnits;
import com.dranetor.sdk.prompting.report.PromptingInfoProvider;
import com.dranetor.sdk.prompting.report.PromptingInfoProviderFactory;
import com.dranetor.sdk.prompting.report.Util;
import com.dranetor.undomanager.UndoManager;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Combines the report-source, advanced report-source, rowset-provider and prompt-engine roles over
 * one client document. Request sending, rights checks, engine type and locales come from
 * ControllerBase, since they are called here but not defined here.
 */
public class ReportSource extends ControllerBase implements IReportSource, IAdvancedReportSource, IReportSourceRowsetProvider, IPromptEngine {
   /**
    * The client document that the request builders, controllers and rowset access read; bound by
    * setApp, and only some methods check it for null.
    */
   private ReportClientDocument m_app;
   /**
    * Created lazily by makeXMLObjectSerializer and reused across prompting calls; it is reset on
    * each later use.
    */
   private XMLObjectSerializer m_xmlSerializer = null;
   /**
    * Grows across resolveParamPromptingResult calls on engines other than jrc; created on first
    * use and merged into the prompting units of later getParamPromptingInfo replies.
    */
   private IPromptingUnits m_resolvedPromptingUnits = null;
   /**
    * Parameter values gathered from jrc prompting results; attached to later prompting-info
    * replies under RSParameterValues when not empty.
    */
   private final Fields<IParameterField> m_PromptingParameterValues = new Fields<>();
   /**
    * Resource keys for the prompting failure messages; the prompting methods pass the same key
    * strings as literals.
    */
   private static final String ERR_PROCESS_PROMPTING_FAIL = "Error_ProcessPromptingFail";
   private static final String ERR_START_PROMPTING_FAIL = "Error_StartPromptingFail";

   /**
    * Instances are made only within this package, and setApp must be called before any method that
    * reads m_app.
    */
   ReportSource() {
   }

   /**
    * Creates an empty file with the prefix crx and the platform's default suffix in the default
    * temp directory, marked for removal when the JVM exits; an IOException is reported as
    * CRSDK00002613.
    */
   private File getUniqueTempFileExportHelper(String exportFilename) throws ReportSDKException {
      File tempFile = null;

      try {
         tempFile = File.createTempFile("crx", "");
         tempFile.deleteOnExit();
      } catch (IOException e) {
         ReportSDKException.throwReportSDKException("CRSDK00002613", -2147215357, "Can not create temp file");
      }

      return tempFile;
   }

   /**
    * Binds the client document used by every request builder in this class; it must be set before
    * the first viewing, export or prompting call.
    */
   void setApp(ReportClientDocument app) {
      this.m_app = app;
   }

   // Parses the ASCII digits (and minus sign) of the server reply, skipping any other bytes.
   private int convertToInt(IByteArray bArray) {
      StringBuffer strResult = new StringBuffer();
      byte[] bytes = bArray.getBytes();

      // Digits are collected in order wherever they occur among other bytes, so a reply holding 1,
      // 2, a, 3 yields 123; each minus sign found is appended at its position too.
      for(int idx = 0; idx < bytes.length; ++idx) {
         int ch = bytes[idx];
         if (ch == '-') {
            strResult.append('-');
         } else if (ch >= '0' && ch <= '9') {
            // ch - 48 turns the ASCII code into the digit value, which the buffer appends as
            // decimal text; for example '7' (code 55) appends 7.
            strResult.append(ch - 48);
         }
      }

      // A reply with no digits leaves the buffer empty and Integer.parseInt throws
      // NumberFormatException; so does a digit run beyond int range.
      return Integer.parseInt(strResult.toString());
   }

   /**
    * Does nothing; the bound client document is not released here.
    */
   public void dispose() {
   }

   /**
    * Shared drill step: applies the caller's state, builds a viewing request at the given page and
    * x/y position within the totaller node's group path, and sends it under requestID. A
    * PropertyBag reply becomes a new node ID, a null reply returns null, and any other reply type
    * is reported as CRSDK00000608.
    */
   private ITotallerNodeID drillDown(IDrillDownRequestContext drillDownRequestContext, int requestID) throws ReportSDKException {
      if (null == drillDownRequestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001285", this.getProductLocale());
      } else {
         // State is applied before the request is built, so the parameter fields read below
         // already hold the caller's values.
         this.setReportStateInfo(drillDownRequestContext.getReportStateInfo());
         FetchReportViewingRequest cRequest = new FetchReportViewingRequest();
         ITotallerNodeID totallerNodeId = drillDownRequestContext.getTotallerNodeID();
         IGroupPath cGroupPath = null;
         if (null != totallerNodeId) {
            cGroupPath = totallerNodeId.getGroupPath();
         }

         // A missing node, or a node without a path, falls back to an empty GroupPath so the
         // request always carries a path.
         if (null == cGroupPath) {
            cGroupPath = new GroupPath();
         }

         cRequest.setGroupPath(cGroupPath);
         cRequest.setParameterFields(this.getParameterFields());
         int lPageNumber = drillDownRequestContext.getPageNumber();
         cRequest.setPageN(lPageNumber);
         cRequest.setXOffset(drillDownRequestContext.getXPosition());
         cRequest.setYOffset(drillDownRequestContext.getYPosition());
         // Adds containing-page, group and offset details only when the context names a subreport.
         fillSubreportContext(drillDownRequestContext, cRequest);
         int reqOptions = 0;
         Object result = this.sendRequest(requestID, reqOptions, cRequest);
         if (null != result) {
            if (result instanceof PropertyBag) {
               PropertyBag pBag = (PropertyBag)result;
               return this.getTotallerNodeIDFromResult(pBag);
            }

            ReportSDKException.throwReportSDKException("CRSDK00000608", -2147215357, "");
         }

         return null;
      }
   }

   /**
    * Drill on a chart: checks the view right, then runs drillDown with request ID 208.
    */
   public ITotallerNodeID drillGraph(IDrillDownRequestContext drillDownRequestContext) throws ReportSDKException {
      this.checkViewReportRight();
      return this.drillDown(drillDownRequestContext, 208);
   }

   /**
    * Drill on a report part: the request comes from the part list plus click offsets and goes out
    * as request 263; a PropertyBag reply becomes a node ID, null returns null, and other types are
    * reported as CRSDK00000609.
    */
   public ITotallerNodeID drillReportPart(IDrillReportPartRequestContext requestContext) throws ReportSDKException {
      this.checkViewReportRight();
      if (null == requestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001286", this.getProductLocale());
      } else {
         this.setReportStateInfo(requestContext.getReportStateInfo());
         // Builds the report-part request with names, bookmark and paging, then adds the click x/y
         // offsets.
         FetchReportPartRequest request = this.fillDrillReportPartRequest(requestContext);
         int reqOptions = 0;
         Object result = this.sendRequest(263, reqOptions, request);
         if (null != result) {
            if (result instanceof PropertyBag) {
               PropertyBag resultBag = (PropertyBag)result;
               return this.getTotallerNodeIDFromResult(resultBag);
            }

            ReportSDKException.throwReportSDKException("CRSDK00000609", -2147215357, "");
         }

         return null;
      }
   }

   /**
    * Copies GroupName, GroupNamePath and GroupPath from a reply into a new node ID; absent keys
    * leave those properties unset, and a GroupPath value that is not an IGroupPath is skipped.
    */
   private ITotallerNodeID getTotallerNodeIDFromResult(PropertyBag resultBag) {
      TotallerNodeID totallerNodeID = new TotallerNodeID();
      Object objGroupName = resultBag.get("GroupName");
      if (null != objGroupName) {
         totallerNodeID.setGroupName(objGroupName.toString());
      }

      Object objGroupNamePath = resultBag.get("GroupNamePath");
      if (null != objGroupNamePath) {
         totallerNodeID.setGroupNamePath(objGroupNamePath.toString());
      }

      Object objGroupPath = resultBag.get("GroupPath");
      if (null != objGroupPath && objGroupPath instanceof IGroupPath) {
         totallerNodeID.setGroupPath((IGroupPath)objGroupPath);
      }

      return totallerNodeID;
   }

   /**
    * Marks ExportOptions to use defaults and returns the export as a stream: for crpe a temp-file
    * stream that deletes its file on close, otherwise an in-memory stream, or null when the server
    * sends nothing.
    */
   public InputStream export(IExportOptions exportOptions, IRequestContext requestContext) throws ReportSDKException {
      if (exportOptions instanceof ExportOptions) {
         ((ExportOptions)exportOptions).setUseDefault(true);
      }

      return this.exportInternal(exportOptions, requestContext, (OutputStream)null);
   }

   /**
    * Marks ExportOptions to use defaults and runs exportInternal with os as the target stream.
    */
   public void export(IExportOptions exportOptions, IRequestContext requestContext, OutputStream os) throws ReportSDKException {
      if (exportOptions instanceof ExportOptions) {
         ((ExportOptions)exportOptions).setUseDefault(true);
      }

      this.exportInternal(exportOptions, requestContext, os);
   }

   /**
    * Checks that options suit the engine, applies state, builds one viewing request and then takes
    * one of two paths: other engines get the whole export in one reply to request 134, written to
    * os or wrapped in memory; crpe receives it in chunks appended to a temp file. requestContext
    * must be non-null, since its state is read without a check.
    */
   InputStream exportInternal(IExportOptions exportOptions, IRequestContext requestContext, OutputStream os) throws ReportSDKException {
      ReportEngineType engineType = this.getEngineType();
      // Each engine refuses the other's text option type: crpe rejects paginated-text options and
      // jrc rejects plain-text options.
      if (engineType == ReportEngineType.crpe && exportOptions instanceof IPaginatedTextExportFormatOptions || engineType == ReportEngineType.jrc && exportOptions instanceof ITextExportFormatOptions) {
         String key = "Error_InvalidTextExportOptions";
         ReportSDKException.throwReportSDKException("CRSDK00002488", -2147213263, SDKResourceManager.getString(key, this.getProductLocale()));
      }

      // crpe also rejects the paginatedTxt, paginatedTtx and MHTML formats, while jrc below
      // rejects text and tabSeparatedText.
      if (engineType == ReportEngineType.crpe && (exportOptions.getExportFormatType() == ReportExportFormat.paginatedTxt || exportOptions.getExportFormatType() == ReportExportFormat.paginatedTtx || exportOptions.getExportFormatType() == ReportExportFormat.MHTML)) {
         String key = "Error_InvalidTextExportFormatType";
         ReportSDKException.throwReportSDKException("CRSDK00002502", -2147213263, SDKResourceManager.getString(key, this.getProductLocale()));
      }

      if (engineType == ReportEngineType.jrc && (exportOptions.getExportFormatType() == ReportExportFormat.text || exportOptions.getExportFormatType() == ReportExportFormat.tabSeparatedText)) {
         String key = "Error_InvalidTextExportFormatType";
         ReportSDKException.throwReportSDKException("CRSDK00002503", -2147213263, SDKResourceManager.getString(key, this.getProductLocale()));
      }

      // The export right is checked only after option validation, so unsuitable options fail first
      // even for a caller without the right.
      this.checkExportReportRight();
      this.setReportStateInfo(requestContext.getReportStateInfo());
      FetchReportViewingRequest cRequest = new FetchReportViewingRequest();
      ReportExportFormat exportFormat = exportOptions.getExportFormatType();
      cRequest.setExportFormat(exportFormat.value());
      cRequest.setGroupPath(getExportGroupPath(requestContext));
      cRequest.setParameterFields(this.getParameterFields());
      fillSubreportContext(requestContext, cRequest);
      // Format options, when present, check their own validity against the product locale before
      // being attached to the request.
      IExportFormatOptions formatOptions = (IExportFormatOptions)exportOptions.getFormatOptions();
      if (null != formatOptions) {
         formatOptions.checkValidity(this.getProductLocale());
      }

      cRequest.setExportFormatOptions(formatOptions);
      // Carries over the use-default flag that the public export methods set to true.
      if (exportOptions instanceof ExportOptions) {
         cRequest.setUseDefaultExportOptions(((ExportOptions)exportOptions).getUseDefault());
      }

      if (engineType != ReportEngineType.crpe) {
         cRequest.setExportOutputStream(os);
         if (null != requestContext) {
            cRequest.setClientCapability(requestContext.getClientCapability());
         }

         int reqOptions = 0;
         Object result = this.sendRequest(134, reqOptions, cRequest);
         // A null reply falls through to the final return null; a reply that is not an IByteArray
         // is reported as CRSDK00000611, and a write failure on os as CRSDK00000610.
         if (null != result) {
            try {
               byte[] bArray = ((IByteArray)result).getBytes();
               // With a caller stream the bytes are written there and null is returned; without
               // one they are wrapped in an in-memory stream.
               if (null != os) {
                  os.write(bArray);
                  return null;
               }

               return new ByteArrayInputStream(bArray);
            } catch (IOException e) {
               ReportSDKException.throwReportSDKException("CRSDK00000610", -2147215357, "");
               return null;
            } catch (ClassCastException e) {
               ReportSDKException.throwReportSDKException("CRSDK00000611", -2147215357, "");
               return null;
            }
         }
      } else {
         // Chunk bookkeeping: the server's total size, target name and start byte, plus the
         // position reached so far, which is sent back in the capability bag each round.
         String exportFilename = "";
         long exportStartByte = 0L;
         long exportTotalBytes = 0L;
         File outputFile = null;
         FileOutputStream fs = null;
         PropertyBag exportOptionsEx = new PropertyBag();
         String oldExportFilename = null;
         long totalBytesWritten = 0L;
         long oldExportStartByte = 0L;
         // XTOTALBYTES starts at 0 and XSUPPORTSPLITTING tells the server this client accepts the
         // export in parts.
         exportOptionsEx.putLongValue("XTOTALBYTES", exportTotalBytes);
         exportOptionsEx.putBooleanValue("XSUPPORTSPLITTING", true);

         try {
            // The export arrives in chunks; keep requesting until all bytes are in the temp file.
            do {
               // The same capability bag goes out every round, holding the position and target
               // reached after the previous chunk.
               cRequest.setClientCapability(exportOptionsEx);
               PropertyBag resultBag = null;
               Object resultObj = this.sendRequest(134, 0, cRequest);
               if (null != resultObj && resultObj instanceof PropertyBag) {
                  resultBag = (PropertyBag)resultObj;
               } else {
                  // A reply that is not a PropertyBag is accepted only for CSV with no caller
                  // stream, where it is returned whole in memory; every other case is reported as
                  // CRSDK00000614.
                  if (exportOptions.getExportFormatType() == ReportExportFormat.characterSeparatedValues) {
                     byte[] bArray = ((IByteArray)resultObj).getBytes();
                     if (null == os) {
                        return new ByteArrayInputStream(bArray);
                     }
                  }

                  ReportSDKException.throwReportSDKException("CRSDK00000614", -2147215357, "");
               }

               // Each chunk reply carries TotalBytes, TargetFileName, StartByte and FileByteArray.
               exportTotalBytes = resultBag.getLongValue("TotalBytes");
               oldExportFilename = exportFilename;
               exportFilename = resultBag.getStringValue("TargetFileName");
               oldExportStartByte = exportStartByte;
               exportStartByte = resultBag.getLongValue("StartByte");
               // The server's start byte must equal the position just reached and its target name
               // must match the previous one; otherwise the partial temp file is closed and
               // deleted and the count restarts. On the first round oldExportFilename is the empty
               // string, so a named target enters this branch with nothing yet to discard.
               if (null != oldExportFilename && (!oldExportFilename.equals(exportFilename) || oldExportStartByte != exportStartByte)) {
                  if (null != fs) {
                     fs.close();
                     fs = null;
                  }

                  if (null != outputFile) {
                     outputFile.delete();
                     outputFile = null;
                  }

                  totalBytesWritten = 0L;
               }

               // A chunk starting at byte 0 opens a fresh temp file in append mode, which is why a
               // restart above removes the old file first.
               if (0L == exportStartByte) {
                  outputFile = this.getUniqueTempFileExportHelper(exportFilename);
                  fs = new FileOutputStream(outputFile, true);
               }

               Object result = resultBag.get("FileByteArray");
               byte[] arr = ((IByteArray)result).getBytes();
               // fs is opened only by a chunk at start byte 0, so the first chunk of a transfer is
               // expected to begin there.
               fs.write(arr);
               totalBytesWritten += (long)arr.length;
               // Worked example: TotalBytes 10, a first chunk at StartByte 0 with 6 bytes moves
               // the position to 6 and the loop repeats; the next chunk at StartByte 6 with 4
               // bytes reaches 10 and ends it.
               exportStartByte += (long)arr.length;
               // These keys tell the server where to resume and which target file the next chunk
               // belongs to.
               exportOptionsEx.putLongValue("XSTARTBYTE", exportStartByte);
               exportOptionsEx.putLongValue("XTOTALBYTES", exportTotalBytes);
               exportOptionsEx.putStringValue("XSTARGETFILE", exportFilename);
               exportOptionsEx.putBooleanValue("XSUPPORTSPLITTING", true);
            } while(exportStartByte < exportTotalBytes);

            // The write stream is closed before the file is reopened for reading; the returned
            // stream deletes the file when the caller closes it.
            fs.close();
            fs = null;
            FileInputStreamDeleteOnClose returnInput = new FileInputStreamDeleteOnClose(outputFile);
            return returnInput;
         } catch (Throwable e) {
            if (null != outputFile) {
               outputFile.delete();
            }

            String errorString = "Can not create temp file: " + e.getLocalizedMessage();
            ReportSDKException.throwReportSDKException("CRSDK00000615", -2147215357, errorString);
         } finally {
            // Closes a stream left open by an early exit; on the normal path fs is already null
            // here.
            try {
               if (null != fs) {
                  fs.close();
               }
            } catch (IOException ioExp) {
               ReportSDKException.throwReportSDKException("CRSDK00000616", -2147215357, "Can not close temp file");
            }

         }
      }

      // Reached when a non-crpe export reply is null.
      return null;
   }

   /**
    * Same fallback as the request builders: the totaller node's path, or an empty GroupPath when
    * none is given; requestContext must be non-null.
    */
   private static final IGroupPath getExportGroupPath(IRequestContext requestContext) {
      ITotallerNodeID totallerNodeId = requestContext.getTotallerNodeID();
      IGroupPath cGroupPath = null;
      if (null != totallerNodeId) {
         cGroupPath = totallerNodeId.getGroupPath();
      }

      if (null == cGroupPath) {
         cGroupPath = new GroupPath();
      }

      return cGroupPath;
   }

   /**
    * Adds the drill click offsets to the shared report-part request; a null from
    * fillReportPartRequest is reported as CRSDK00000612.
    */
   private FetchReportPartRequest fillDrillReportPartRequest(IDrillReportPartRequestContext requestContext) throws ReportSDKException {
      if (null == requestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001287", this.getProductLocale());
      } else {
         FetchReportPartRequest request = this.fillReportPartRequest(requestContext);
         if (null == request) {
            ReportSDKException.throwReportSDKException("CRSDK00000612", -2147215357, "");
         }

         request.setXOffset(requestContext.getXOffset());
         request.setYOffset(requestContext.getYOffset());
         return request;
      }
   }

   /**
    * Copies bookmark, search direction, page number and page size, then merges the part list: the
    * data context comes from the first part only and the names are joined with semicolons. With no
    * parts, neither data context nor names are set.
    */
   FetchReportPartRequest fillReportPartRequest(IReportPartRequestContext requestContext) {
      if (null == requestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001288", this.getProductLocale());
      } else {
         FetchReportPartRequest request = new FetchReportPartRequest();
         request.setBookmarkDataContext(requestContext.getBookmark());
         request.setIsSearchForward(requestContext.getIsSearchForward());
         request.setPageNumber(requestContext.getPageNumber());
         request.setPageSize(requestContext.getPageSize());
         ReportPartIDs reportPartIDs = requestContext.getReportPartIDs();
         if (null != reportPartIDs) {
            int nCount = reportPartIDs.size();
            if (nCount > 0) {
               String strSeparator = ";";
               int index = 0;
               IReportPartID reportPartID = reportPartIDs.getReportPartID(index);
               request.setDataContext(reportPartID.getDataContext());
               String objectNames = reportPartID.getName();

               // Names after the first are appended only when non-empty, so parts A, empty, C give
               // A;C, while an empty first name still leads, so empty, B gives ;B.
               for(int idx = 1; idx < nCount; ++idx) {
                  reportPartID = reportPartIDs.getReportPartID(idx);
                  String name = reportPartID.getName();
                  if (name.length() > 0) {
                     objectNames = objectNames + strSeparator;
                     objectNames = objectNames + name;
                  }
               }

               request.setObjectNames(objectNames);
            }
         }

         return request;
      }
   }

   /**
    * Does nothing for a main-report context. For a subreport it copies the containing page, the
    * group path (empty when unknown), the group name (empty string when there is no node), the
    * subreport name, the x/y offsets and the print record number.
    */
   private static void fillSubreportContext(IRequestContext requestContext, FetchReportViewingRequest request) {
      ISubreportRequestContext spSubreportRequestContext = requestContext.getSubreportRequestContext();
      if (null != spSubreportRequestContext) {
         int pageN = spSubreportRequestContext.getPageNumber();
         request.setContainingPageN(pageN);
         IGroupPath containingGroupPath = null;
         ITotallerNodeID totallerNodeID = spSubreportRequestContext.getTotallerNodeID();
         if (null != totallerNodeID) {
            containingGroupPath = totallerNodeID.getGroupPath();
         }

         if (null == containingGroupPath) {
            containingGroupPath = new GroupPath();
         }

         request.setContainingGroupPath(containingGroupPath);
         String sContainingGroupName = "";
         if (null != totallerNodeID) {
            sContainingGroupName = totallerNodeID.getGroupName();
         }

         request.setContainingGroupName(sContainingGroupName);
         String sSubreportName = spSubreportRequestContext.getSubreportName();
         request.setSubreportName(sSubreportName);
         int nOffset = spSubreportRequestContext.getXOffset();
         request.setContainingXOffset(nOffset);
         nOffset = spSubreportRequestContext.getYOffset();
         request.setContainingYOffset(nOffset);
         int subreportPrintRecordNumber = spSubreportRequestContext.getPrintRecordNumber();
         request.setSubreportPrintRecordNumber(subreportPrintRecordNumber);
      }

   }

   /**
    * Asks the server, as request 130, for the page holding the group reached by the context's
    * search path from the current totaller node; the raw reply is parsed into an int by
    * convertToInt, and a reply that is not an IByteArray is reported as CRSDK00000613.
    */
   public int findGroup(IFindGroupRequestContext findGroupRequestContext) throws ReportSDKException {
      this.checkViewReportRight();
      if (null == findGroupRequestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001289", this.getProductLocale());
      } else {
         this.setReportStateInfo(findGroupRequestContext.getReportStateInfo());
         FetchReportViewingRequest cRequest = new FetchReportViewingRequest();
         ITotallerNodeID totallerNodeId = findGroupRequestContext.getTotallerNodeID();
         IGroupPath cGroupPath = null;
         if (null != totallerNodeId) {
            cGroupPath = totallerNodeId.getGroupPath();
         }

         if (null == cGroupPath) {
            cGroupPath = new GroupPath();
         }

         cRequest.setGroupPath(cGroupPath);
         cRequest.setParameterFields(this.getParameterFields());
         IGroupPath navigationPath = findGroupRequestContext.getGroupPath();
         cRequest.setSearchPath(navigationPath);
         cRequest.setFetchPageNumberFormat(FetchPageNumberFormat.RAW);
         fillSubreportContext(findGroupRequestContext, cRequest);
         int reqOptions = 0;
         Object result = this.sendRequest(130, reqOptions, cRequest);
         if (result instanceof IByteArray) {
            return this.convertToInt((IByteArray)result);
         } else {
            ReportSDKException.throwReportSDKException("CRSDK00000613", -2147215357, "");
            return 0;
         }
      }
   }

   /**
    * Searches for text from the given page and returns the page number the server sends back for
    * request 132, parsed by convertToInt.
    */
   public int findText(IFindTextRequestContext findTextRequestContext) throws ReportSDKException {
      this.checkViewReportRight();
      if (null == findTextRequestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001290", this.getProductLocale());
      } else {
         this.setReportStateInfo(findTextRequestContext.getReportStateInfo());
         FetchReportViewingRequest cRequest = new FetchReportViewingRequest();
         ITotallerNodeID totallerNodeId = findTextRequestContext.getTotallerNodeID();
         IGroupPath cGroupPath = null;
         if (null != totallerNodeId) {
            cGroupPath = totallerNodeId.getGroupPath();
         }

         if (null == cGroupPath) {
            cGroupPath = new GroupPath();
         }

         cRequest.setGroupPath(cGroupPath);
         cRequest.setParameterFields(this.getParameterFields());
         int lPageNumber = findTextRequestContext.getPageNumber();
         cRequest.setPageN(lPageNumber);
         String searchText = findTextRequestContext.getText();
         cRequest.setSearchString(searchText);
         cRequest.setFetchPageNumberFormat(FetchPageNumberFormat.RAW);
         // Any search mode other than SearchMode.forward sets the search to run backwards.
         cRequest.setSearchForward(findTextRequestContext.getSearchDirection() == SearchMode.forward);
         fillSubreportContext(findTextRequestContext, cRequest);
         int reqOptions = 0;
         Object result = this.sendRequest(132, reqOptions, cRequest);
         if (result instanceof IByteArray) {
            return this.convertToInt((IByteArray)result);
         } else {
            ReportSDKException.throwReportSDKException("CRSDK00000614", -2147215357, "");
            return 0;
         }
      }
   }

   /**
    * Does nothing; no events are raised from here.
    */
   void fireOnEvent(EventType eventType, EventObject eventObject) throws ReportSDKException {
   }

   /**
    * Names the factory class reported for this report source.
    */
   public String getClassFactoryName() {
      return "com.dranetor.sdk.occa.report.application.RASReportSourceFactory";
   }

   /**
    * Turns the report options' initial part name, a semicolon-separated list, into part IDs that
    * all share the initial data context; returns null when there are no options or the name is
    * null or empty.
    */
   public ReportPartIDs getInitialReportPart() throws ReportSDKException {
      this.checkViewReportRight();
      IReportOptions ro = this.m_app.getReportOptions();
      if (null != ro) {
         String sObjectName = ro.getInitialReportPartName();
         if (null != sObjectName && sObjectName.length() > 0) {
            ReportPartIDs parts = new ReportPartIDs();
            // StringTokenizer drops empty tokens, so A;;B gives two parts, A and B.
            StringTokenizer tokenizer = new StringTokenizer(sObjectName, ";");

            while(tokenizer.hasMoreTokens()) {
               ReportPartID reportPart = new ReportPartID();
               reportPart.setName(tokenizer.nextToken());
               reportPart.setDataContext(ro.getInitialDataContext());
               parts.add(reportPart);
            }

            return parts;
         }
      }

      return null;
   }

   /**
    * Ignores the context and returns the same parts as getInitialReportPart.
    */
   public ReportPartIDs getInitialReportPartEx(IRequestContextBase requestContext) throws ReportSDKExceptionBase {
      return this.getInitialReportPart();
   }

   /**
    * Sends request 131 for the current group path and subreport context and parses the reply's
    * digits into the last page number.
    */
   public int getLastPageNumber(IRequestContext requestContext) throws ReportSDKException {
      this.checkViewReportRight();
      if (null == requestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001291", this.getProductLocale());
      } else {
         this.setReportStateInfo(requestContext.getReportStateInfo());
         FetchReportViewingRequest cRequest = new FetchReportViewingRequest();
         ITotallerNodeID totallerNodeId = requestContext.getTotallerNodeID();
         IGroupPath cGroupPath = null;
         if (null != totallerNodeId) {
            cGroupPath = totallerNodeId.getGroupPath();
         }

         if (null == cGroupPath) {
            cGroupPath = new GroupPath();
         }

         cRequest.setGroupPath(cGroupPath);
         cRequest.setParameterFields(this.getParameterFields());
         cRequest.setFetchPageNumberFormat(FetchPageNumberFormat.RAW);
         fillSubreportContext(requestContext, cRequest);
         int reqOptions = 0;
         Object result = this.sendRequest(131, reqOptions, cRequest);
         if (result instanceof IByteArray) {
            return this.convertToInt((IByteArray)result);
         } else {
            ReportSDKException.throwReportSDKException("CRSDK00000615", -2147215357, "");
            return 0;
         }
      }
   }

   /**
    * Builds the viewing request through getViewingRequestFromRequestContext, which also carries
    * the client capability, sets the page and sends request 128; the page bytes come back as an
    * in-memory stream.
    */
   public InputStream getPage(IPageRequestContext pageRequestContext) throws ReportSDKException {
      this.checkViewReportRight();
      if (null == pageRequestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001292", this.getProductLocale());
      } else {
         this.setReportStateInfo(pageRequestContext.getReportStateInfo());
         FetchReportViewingRequest cRequest = getViewingRequestFromRequestContext(pageRequestContext, this.m_app);
         int lPageNumber = pageRequestContext.getPageNumber();
         cRequest.setPageN(lPageNumber);
         int reqOptions = 0;
         Object result = this.sendRequest(128, reqOptions, cRequest);
         if (result instanceof IByteArray) {
            return new ByteArrayInputStream(((IByteArray)result).getBytes());
         } else {
            ReportSDKException.throwReportSDKException("CRSDK00000616", -2147215357, "");
            return null;
         }
      }
   }

   /**
    * Returns null when either argument is null; otherwise fills group path, parameter fields,
    * subreport context and client capability, leaving the page number to the caller.
    */
   static FetchReportViewingRequest getViewingRequestFromRequestContext(IRequestContext requestContext, ReportClientDocument app) throws ReportSDKException {
      if (null != requestContext && null != app) {
         FetchReportViewingRequest cRequest = new FetchReportViewingRequest();
         ITotallerNodeID totallerNodeId = requestContext.getTotallerNodeID();
         IGroupPath cGroupPath = null;
         if (null != totallerNodeId) {
            cGroupPath = totallerNodeId.getGroupPath();
         }

         if (null == cGroupPath) {
            cGroupPath = new GroupPath();
         }

         cRequest.setGroupPath(cGroupPath);
         cRequest.setParameterFields(getParameterFields(app));
         fillSubreportContext(requestContext, cRequest);
         cRequest.setClientCapability(requestContext.getClientCapability());
         return cRequest;
      } else {
         return null;
      }
   }

   /**
    * Reads parameter fields from the bound client document.
    */
   private Fields<IParameterField> getParameterFields() throws ReportSDKException {
      return getParameterFields(this.m_app);
   }

   /**
    * Returns the document's parameter fields, or null when there is no data-definition controller
    * or no definition; app itself must be non-null.
    */
   private static Fields<IParameterField> getParameterFields(ReportClientDocument app) throws ReportSDKException {
      Fields<IParameterField> spParameterFields = null;
      if (null != app.getDataDefController()) {
         IDataDefinition spDataDefinition = app.getDataDefController().getDataDefinition();
         if (null != spDataDefinition) {
            spParameterFields = spDataDefinition.getParameterFields();
         }
      }

      return spParameterFields;
   }

   /**
    * Applies any state in options, turns the options into a prompt property bag and collects the
    * connection infos from it.
    */
   public ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo options) throws ReportSDKException {
      if (null != options) {
         this.setReportStateInfo(options.getReportStateInfo());
      }

      return this.getConnectionInfos(this.getPromptProperties(options));
   }

   /**
    * For crpe the local database controller answers and a clone of its collection is returned. For
    * other engines the prompt flags go to the server as request 212, and the returned connections
    * are added through uniqueAddConnectionInfos with a physical-connection filter into a new
    * collection.
    */
   ConnectionInfos getConnectionInfos(PropertyBag promptProperties) throws ReportSDKException {
      if (this.getEngineType() == ReportEngineType.crpe) {
         ConnectionInfos infos = this.m_app.getDatabaseController().getConnectionInfos(promptProperties);
         return (ConnectionInfos)infos.clone(true);
      } else {
         boolean bIncludeOndemandSubreport = false;
         boolean bAll = true;
         String bsReportName = "";
         ConnectionInfos conns = new ConnectionInfos();
         PropertyBag spProperties = new PropertyBag();
         // The defaults All true, no on-demand subreports and an empty report name apply only to
         // keys missing from the bag; values are cast straight to Boolean and String.
         if (null != promptProperties) {
            Boolean all = (Boolean)promptProperties.get("All");
            if (null != all) {
               bAll = all;
            }

            Boolean includeOndemandSubreport = (Boolean)promptProperties.get("IncludeOndemandSubreport");
            if (null != includeOndemandSubreport) {
               bIncludeOndemandSubreport = includeOndemandSubreport;
            }

            String reportName = (String)promptProperties.get("ReportName");
            if (null != reportName) {
               bsReportName = reportName;
            }
         }

         // SubreportOnly is always sent as false.
         spProperties.putBooleanValue("SubreportOnly", false);
         spProperties.putBooleanValue("All", bAll);
         spProperties.putBooleanValue("IncludeOndemandSubreport", bIncludeOndemandSubreport);
         spProperties.put("ReportName", bsReportName);
         int reqOptions = 0;
         Object result = this.sendRequest(212, reqOptions, spProperties);

         // The reply is expected to be a PropertyBag; with assertions off, another type fails at
         // the cast below.
         assert result instanceof PropertyBag;

         PropertyBag spPropertyBag = (PropertyBag)result;
         ConnectionInfos spReturnedConnInfos = (ConnectionInfos)spPropertyBag.get("ConnInfos");
         DatabaseController.CPhysicalConnectionInfoFilter filter = new DatabaseController.CPhysicalConnectionInfoFilter();
         if (null != spReturnedConnInfos) {
            DatabaseController.uniqueAddConnectionInfos(spReturnedConnInfos, conns, filter);
         }

         return conns;
      }
   }

   /**
    * A parameter-value error while applying the caller's state is ignored so the prompt fields can
    * still be listed; other state errors propagate.
    */
   public Fields<IParameterField> getPromptParameterFields(IPromptingRequestInfo options) throws ReportSDKException {
      try {
         if (null != options) {
            this.setReportStateInfo(options.getReportStateInfo());
         }
      } catch (ReportSDKParameterFieldException e) {
      }

      PropertyBag promptProperties = this.getPromptProperties(options);
      // crpe answers locally from the parameter field controller and returns a clone; other
      // engines ask the server.
      if (this.getEngineType() == ReportEngineType.crpe) {
         ParameterFieldController pController = this.m_app.getDataDefController().getParameterFieldController();
         Fields paramFields = pController.getPromptParameterFields(promptProperties);
         return (Fields)paramFields.clone(true);
      } else {
         return this.getPromptParameterFields(promptProperties);
      }
   }

   /**
    * Works out which parameter fields to ask the server for, sends request 211 and merges the
    * fields of every report in the reply into one collection.
    */
   private Fields<IParameterField> getPromptParameterFields(PropertyBag promptProperties) throws ReportSDKException {
      boolean bIncludeOndemandSubreport = false;
      boolean bAll = true;
      String rptName = "";
      Fields<IParameterField> resFlds = new Fields();
      GetPromptParameterFieldOptions options = GetPromptParameterFieldOptions.all;
      if (null != promptProperties) {
         Boolean b = (Boolean)promptProperties.get("All");
         if (null != b) {
            bAll = b;
            // An All entry wins over an Options entry: All true maps to all, All false to
            // inUseWithNoCurrentValues.
            options = bAll ? GetPromptParameterFieldOptions.all : GetPromptParameterFieldOptions.inUseWithNoCurrentValues;
         } else {
            options = (GetPromptParameterFieldOptions)promptProperties.get("Options");
            if (null == options) {
               options = GetPromptParameterFieldOptions.all;
            }
         }

         b = (Boolean)promptProperties.get("IncludeOndemandSubreport");
         if (null != b) {
            bIncludeOndemandSubreport = b;
         }

         rptName = (String)promptProperties.get("ReportName");
         if (null == rptName) {
            rptName = "";
         }
      }

      // Only the two in-use options ask the server for a subset; every other option asks for all
      // fields. Example: All false becomes inUseWithNoCurrentValues, sends All false, and below
      // also drops fields that already hold current values.
      if (options != GetPromptParameterFieldOptions.inUseWithNoCurrentValues && options != GetPromptParameterFieldOptions.inUse) {
         bAll = true;
      } else {
         bAll = false;
      }

      PropertyBag spProperties = new PropertyBag();
      spProperties.putBooleanValue("All", bAll);
      spProperties.put("ReportName", rptName);
      spProperties.putBooleanValue("IncludeOndemandSubreport", bIncludeOndemandSubreport);
      int reqOptions = 0;
      Object result = this.sendRequest(211, reqOptions, spProperties);

      assert result instanceof PropertyBag;

      PropertyBag spPgResultObj = (PropertyBag)result;
      PropertyBags paramInfoBags = (PropertyBags)spPgResultObj.get("ParameterInfos");
      ICopyFieldFilter filter = null;
      // Only inUseWithNoCurrentValues filters on the client side; inUse takes the server's subset
      // as it is.
      if (options == GetPromptParameterFieldOptions.inUseWithNoCurrentValues) {
         filter = new CopyFieldWithoutCurrentValuesFilter();
      }

      // ParameterInfos must be present in the reply; each bag's ParameterFields are copied into
      // the one result through conditionallyCopyFields with the chosen filter.
      int c = paramInfoBags.size();

      for(int i = 0; i < c; ++i) {
         PropertyBag paramInfoBag = paramInfoBags.get(i);
         Fields<IParameterField> paramFields = (Fields)paramInfoBag.get("ParameterFields");
         ParameterFieldController.conditionallyCopyFields(resFlds, paramFields, filter);
      }

      return resFlds;
   }

   /**
    * Null or empty sort infos are valid. Otherwise the document must have at least as many sorts
    * as are requested, each direction must be ascending or descending, each group number must be
    * in range, and no group number may repeat.
    */
   private boolean isValidPrimarySortInfos(SortInfos sortInfos) throws ReportSDKException {
      if (null != sortInfos && 0 != sortInfos.size()) {
         Sorts sorts = this.m_app.getDataDefController().getDataDefinition().getSorts();
         if (null != sorts && sorts.size() >= sortInfos.size()) {
            int nGroups = this.m_app.getDataDefController().getDataDefinition().getGroups().size();
            // Sorts beyond the group sorts are record sorts, and only when some exist may an entry
            // use group number -1.
            boolean hasRecordSort = sorts.size() - nGroups > 0;
            int nSorts = sortInfos.size();

            for(int iSort = 0; iSort < nSorts; ++iSort) {
               ISortInfo sortInfo = sortInfos.getSortInfo(iSort);
               if (sortInfo.getSortDirection() != SortDirection.ascendingOrder && sortInfo.getSortDirection() != SortDirection.descendingOrder) {
                  return false;
               }

               int groupNum = sortInfo.getGroupNumber();
               if (hasRecordSort) {
                  // Example: with 2 groups and 3 sorts the numbers -1, 0 and 1 pass; with 2 groups
                  // and 2 sorts, -1 fails.
                  if (groupNum < -1 || groupNum > nGroups - 1) {
                     return false;
                  }
               } else if (groupNum < 0 || groupNum > nGroups - 1) {
                  return false;
               }

               // The last entry has no later entries to compare with.
               if (iSort == nSorts - 1) {
                  break;
               }

               // No two entries may name the same group, so group numbers 0 and 0 fail.
               for(int iNext = iSort + 1; iNext < nSorts; ++iNext) {
                  ISortInfo nextSortInfo = sortInfos.getSortInfo(iNext);
                  if (groupNum == nextSortInfo.getGroupNumber()) {
                     return false;
                  }
               }
            }

            return true;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   /**
    * Validates the requested interactive sorts, sends them as request 400 and copies the server's
    * updated sort list back into the document's groups and record sorts, marking the document
    * modified until saved.
    */
   private void updateSortInfosByInteractiveSorting(SortInfos sortInfos) throws ReportSDKException {
      if (null != sortInfos && 0 != sortInfos.size()) {
         if (!this.isValidPrimarySortInfos(sortInfos)) {
            String errorString = SDKResourceManager.getString("Error_InvalidInteractiveSort", this.getProductLocale());
            // Invalid sort infos are reported as CRSDK00000620 with the localized interactive-sort
            // message before anything is sent.
            ReportSDKException.throwReportSDKException("CRSDK00000620", -2147213300, errorString);
         }

         int reqOptions = 0;
         // A null reply leaves the document unchanged; otherwise the reply holds one sort per
         // group in group order, followed by the record sorts.
         Object result = this.sendRequest(400, reqOptions, sortInfos);
         if (null == result) {
            return;
         }

         assert result instanceof Sorts;

         Sorts updatedSorts = (Sorts)result;
         DataDefController dataDefController = this.m_app.getDataDefController();
         Groups groups = dataDefController.getDataDefinition().getGroups();
         int nGroups = groups.size();

         assert updatedSorts.size() >= nGroups;

         for(int iGroup = 0; iGroup < nGroups; ++iGroup) {
            ISort updatedGroupSort = updatedSorts.get(iGroup);
            IGroup group = groups.get(iGroup);
            IField sortField = updatedGroupSort.getSortField();
            // A sort on a summary is looked up in the group by the summary's name, or by its
            // formula form when it summarizes a field, and ends up as the group's first sort.
            if (null != sortField && sortField instanceof ISummaryField) {
               assert sortField instanceof ISummaryField;

               String fieldFormulaForm = sortField.getName();
               if (null != ((ISummaryField)sortField).getSummarizedField()) {
                  fieldFormulaForm = sortField.getFormulaForm();
               }

               ISort changedSort = group.getSortBySortFieldName(fieldFormulaForm);
               // With no existing sort on that summary, a new TopNSort on a summary built from the
               // formula form is set at sort index 0 with the reply's direction.
               if (null == changedSort) {
                  ISummaryField newSortField = dataDefController.createSummaryFieldFromFormulaForm(fieldFormulaForm, group.getGroupIndex());
                  changedSort = new TopNSort();
                  changedSort.setSortField(newSortField);
                  changedSort.setDirection(updatedGroupSort.getDirection());
                  group.setSort(0, changedSort);
               } else {
                  changedSort.setDirection(updatedGroupSort.getDirection());
                  // An existing sort keeps its object, takes the new direction, and is moved to
                  // index 0 when it is not already first.
                  if (0 != group.getSortIndexBySortField(changedSort.getSortField())) {
                     group.removeSummarySort(changedSort);
                     group.addSort(0, changedSort);
                  }
               }
            } else {
               // For a sort that is not on a summary, only the direction of the group's primary
               // sort changes.
               ISort primarySort = group.getSort();
               primarySort.setDirection(updatedGroupSort.getDirection());
            }
         }

         ((DataDefinition)dataDefController.getDataDefinition()).rebuildSortCollection();
         // Example: 2 groups and 4 updated sorts leave entries 2 and 3 as the new record sorts.
         List<ISort> updatedRecordSortList = updatedSorts.subList(nGroups, updatedSorts.size());
         Sorts updatedRecordSorts = new Sorts();
         updatedRecordSorts.addAll(updatedRecordSortList);
         dataDefController.getDataDefinition().setRecordSorts(updatedRecordSorts);
         this.m_app.setIsModifiedUntilSaved();
      }
   }

   /**
    * Asks the server for the current interactive sorts with request 402; a null reply is passed
    * through.
    */
   private SortInfos getPrimaryInteractiveSortInfos() throws ReportSDKException {
      this.checkViewReportRight();
      int reqOptions = 0;
      Object result = this.sendRequest(402, reqOptions, (IXMLSerializable)null);
      if (null == result) {
         return null;
      } else {
         return (SortInfos)result;
      }
   }

   /**
    * Defaults with no request info are All false, on-demand subreports included and an empty
    * report name. Values are stored as Boolean and String objects, which is what
    * getConnectionInfos and getPromptParameterFields cast them back to.
    */
   PropertyBag getPromptProperties(IPromptingRequestInfo promptingRequestInfo) {
      PropertyBag propertyBag = new PropertyBag();
      boolean bIncludeOnDemandSubreport = true;
      boolean bAll = false;
      String reportName = null;
      if (null != promptingRequestInfo) {
         bAll = promptingRequestInfo.getAll();
         bIncludeOnDemandSubreport = promptingRequestInfo.getIncludeOndemandSubreport();
         reportName = promptingRequestInfo.getReportName();
      }

      if (null == reportName) {
         reportName = "";
      }

      propertyBag.put("All", bAll ? Boolean.TRUE : Boolean.FALSE);
      propertyBag.put("IncludeOndemandSubreport", bIncludeOnDemandSubreport ? Boolean.TRUE : Boolean.FALSE);
      propertyBag.put("ReportName", reportName);
      return propertyBag;
   }

   /**
    * Builds a fresh state snapshot of all connections, all parameter fields, the record selection
    * formula and the interactive sorts, then adds page size and data fetch time from request 267;
    * the request context is not read.
    */
   public ReportInfo getReportInfo(IRequestContextBase requestContext) throws ReportSDKException {
      IReportStateInfo reportStateInfo = new ReportStateInfo();
      ReportInfo reportInfo = new ReportInfo();
      IPromptingRequestInfo promptingRequestInfo = new PromptingRequestInfo();
      // All true with on-demand subreports included asks for every connection and every parameter
      // field.
      promptingRequestInfo.setAll(true);
      promptingRequestInfo.setIncludeOndemandSubreport(true);
      promptingRequestInfo.setReportName("");
      ConnectionInfos connectionInfos = this.getPromptDatabaseLogOnInfos(promptingRequestInfo);
      Fields fields = this.getPromptParameterFields(promptingRequestInfo);
      reportStateInfo.setDatabaseLogOnInfos(connectionInfos);
      reportStateInfo.setParameterFields(fields);
      IDataDefinition dataDefinition = this.m_app.getDataDefController().getDataDefinition();
      IFilter recordFilter = dataDefinition.getRecordFilter();
      String recordSelectionFormula = recordFilter.computeText();
      reportStateInfo.setSelectionFormula(recordSelectionFormula);
      SortInfos primaryInteractiveSortInfos = this.getPrimaryInteractiveSortInfos();
      reportStateInfo.setInteractiveSortInfos(primaryInteractiveSortInfos);
      reportInfo.setReportStateInfo(reportStateInfo);
      int reqOptions = 0;
      // PageWidth and PageHeight must be present in the reply, as they are unboxed to int;
      // DataFetchDateTime is optional and may be null. A reply that is not a PropertyBag is
      // reported as CRSDK00000621.
      Object result = this.sendRequest(267, reqOptions, (IXMLSerializable)null);
      if (result instanceof PropertyBag) {
         PropertyBag res = (PropertyBag)result;
         int width = (Integer)res.get("PageWidth");
         int height = (Integer)res.get("PageHeight");
         reportInfo.setPageWidth(width);
         reportInfo.setPageHeight(height);
         if (res.containsKey("DataFetchDateTime")) {
            ConstantValue dataFetchDateTimeValue = (ConstantValue)res.get("DataFetchDateTime");
            if (null != dataFetchDateTimeValue) {
               reportInfo.setDataFetchDateTime((Date)dataFetchDateTimeValue.getValue());
            }
         }
      } else {
         ReportSDKException.throwReportSDKException("CRSDK00000621", -2147215357, "");
      }

      return reportInfo;
   }

   /**
    * Sends the shared report-part request, with the client capability, as request 262 and returns
    * the bytes as an in-memory stream.
    */
   public InputStream getReportParts(IReportPartRequestContext requestContext) throws ReportSDKException {
      this.checkViewReportRight();
      if (null == requestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001293", this.getProductLocale());
      } else {
         this.setReportStateInfo(requestContext.getReportStateInfo());
         FetchReportPartRequest request = this.fillReportPartRequest(requestContext);
         request.setClientCapability(requestContext.getClientCapability());
         int reqOptions = 0;
         Object result = this.sendRequest(262, reqOptions, request);
         if (result instanceof IByteArray) {
            return new ByteArrayInputStream(((IByteArray)result).getBytes());
         } else {
            ReportSDKException.throwReportSDKException("CRSDK00000622", -2147215357, "");
            return null;
         }
      }
   }

   /**
    * Fetches a totaller branch as request 129: the root path, per-level node limits, levels below
    * the root and the first child to return.
    */
   public InputStream getTotaller(ITotallerRequestContext totallerRequestContext) throws ReportSDKException {
      this.checkViewReportRight();
      if (null == totallerRequestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001294", this.getProductLocale());
      } else {
         this.setReportStateInfo(totallerRequestContext.getReportStateInfo());
         FetchReportViewingRequest cRequest = new FetchReportViewingRequest();
         ITotallerNodeID totallerNodeId = totallerRequestContext.getTotallerNodeID();
         IGroupPath cGroupPath = null;
         if (null != totallerNodeId) {
            cGroupPath = totallerNodeId.getGroupPath();
         }

         if (null == cGroupPath) {
            cGroupPath = new GroupPath();
         }

         cRequest.setGroupPath(cGroupPath);
         cRequest.setParameterFields(this.getParameterFields());
         IGroupPath rootGroupPath = totallerRequestContext.getRootGroupPath();
         cRequest.setTotallerBranch(rootGroupPath);
         // Per-level node limits arrive as a list of numbers and are sent as a GroupPath, so [10,
         // 5] becomes the path 10, 5; a null or empty list sends no limits.
         ArrayList maxNodes = totallerRequestContext.getMaxNodeCounts();
         IGroupPath maxNumberOfNodes = null;
         if (null != maxNodes && maxNodes.size() > 0) {
            maxNumberOfNodes = new GroupPath();
            int n = maxNodes.size();

            for(int i = 0; i < n; ++i) {
               Number node = (Number)maxNodes.get(i);
               maxNumberOfNodes.add(node);
            }

            cRequest.setMaxNodes(maxNumberOfNodes);
         }

         cRequest.setNumberOfLevelPastRoot(totallerRequestContext.getNumberLevelsPastRoot());
         cRequest.setStartChildNumber(totallerRequestContext.getStartingChildNumber());
         fillSubreportContext(totallerRequestContext, cRequest);
         int reqOptions = 0;
         Object result = this.sendRequest(129, reqOptions, cRequest);
         if (result instanceof IByteArray) {
            return new ByteArrayInputStream(((IByteArray)result).getBytes());
         } else {
            ReportSDKException.throwReportSDKException("CRSDK00000623", -2147215357, "");
            return null;
         }
      }
   }

   /**
    * State is applied only when a context is given; request 273 returns the alerts or null.
    */
   public Alerts getTriggeredAlerts(IRequestContext requestContext) throws ReportSDKException {
      this.checkViewReportRight();
      if (null != requestContext) {
         this.setReportStateInfo(requestContext.getReportStateInfo());
      }

      int reqOptions = 0;
      Object result = this.sendRequest(273, reqOptions, (IXMLSerializable)null);
      if (null == result) {
         return null;
      } else {
         return (Alerts)result;
      }
   }

   /**
    * Does nothing; see saveState.
    */
   public void loadState(String state) {
   }

   /**
    * Asks the server, as request 161, for the page and section of a record by key within a search
    * group path, with an optional search formula.
    */
   public DestinationPageInfo mapRecordToPage(IGroupPath groupPath, int recordKey, IGroupPath recordGroupPath, String formula) throws ReportSDKException {
      this.checkViewReportRight();
      // Without a remote agent the call is reported as CRSDK00000624 before any request is built.
      if (null == this.getRemoteAgent()) {
         String errorString = SDKResourceManager.getString("Error_RemoteAgentNotSet", this.getProductLocale());
         ReportSDKServerException.throwReportSDKServerException("CRSDK00000624", -2147217387, errorString);
      }

      SearchReportRecordRequest request = new SearchReportRecordRequest();
      request.setID(RequestID.searchReportRecordRequest);
      if (null == groupPath) {
         groupPath = new GroupPath();
      }

      request.setSearchContextGroupPath(groupPath);
      request.setGroupPath(recordGroupPath);
      request.setRecordKey(recordKey);
      request.setSearchFormula(formula);
      DestinationPageInfo pageInfo = null;
      int reqOptions = 0;
      SearchReportRecordResult result = (SearchReportRecordResult)this.sendRequest(161, reqOptions, request);
      if (result != null) {
         pageInfo = new DestinationPageInfo(result.getPageNumber(), result.getSectionNumber(), result.getGroupPath(), result.getFullMatch());
      } else {
         // A null reply yields page -1, section -1, no group path and no full match.
         pageInfo = new DestinationPageInfo(-1, -1, (IGroupPath)null, false);
      }

      return pageInfo;
   }

   /**
    * Sends the part's name and data context as request 271 and returns its page, section and drill
    * context; requestContext and its report part must be non-null, and PageNumber and
    * SectionNumber must be in the reply, as they are unboxed.
    */
   public IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext requestContext) throws ReportSDKException {
      this.checkViewReportRight();
      this.setReportStateInfo(requestContext.getReportStateInfo());
      PropertyBag bgRequest = new PropertyBag();
      bgRequest.put("ObjectName", requestContext.getReportPart().getName());
      bgRequest.put("DataContext", requestContext.getReportPart().getDataContext());
      int reqOptions = 0;
      Object result = this.sendRequest(271, reqOptions, bgRequest);
      if (null != result) {
         if (result instanceof PropertyBag) {
            PropertyBag bgResult = (PropertyBag)result;
            IReportPartNavigationResult navigationResult = new ReportPartNavigationResult();
            navigationResult.setPageNumber((Integer)bgResult.get("PageNumber"));
            navigationResult.setSectionNumber((Integer)bgResult.get("SectionNumber"));
            ITotallerNodeID drillDownContext = this.getTotallerNodeIDFromResult(bgResult);
            navigationResult.setDrillDownContext(drillDownContext);
            return navigationResult;
         }

         ReportSDKException.throwReportSDKException("CRSDK00000625", -2147215357, "");
      }

      return null;
   }

   /**
    * Checks the refresh right and then refreshes through the document's rowset controller.
    */
   public void refresh() throws ReportSDKException {
      this.checkRefreshReportRight();
      this.m_app.getRowsetController().refresh();
   }

   /**
    * Fixed answers: get-all-parameters and forbid-single-sign-on are always false, and their
    * setters below change nothing.
    */
   public boolean isGetAllParameters() {
      return false;
   }

   public void setIsGetAllParameters(boolean isGetAllParameters) {
   }

   public boolean forbidSingleSignOn() {
      return false;
   }

   public void setForbidSingleSignOn(boolean forbidSingleSignOn) {
   }

   /**
    * No state is saved; loadState ignores its input in turn.
    */
   public String saveState() {
      return null;
   }

   /**
    * Every internal request goes through here so that a report document carried in the reply chain
    * is folded back into the client document.
    */
   private Object sendRequest(int requestID, int reqOptions, IXMLSerializable requestDetail) throws ReportSDKException {
      ResultInfo resultInfo = this.send(requestID, reqOptions, requestDetail);
      Object resultObject = resultInfo.getResultObj();
      this.handleModifications(resultInfo, resultObject);
      return resultObject;
   }

   /**
    * Only when the main result is non-null and the previous result in the chain holds an
    * IReportDocument is that document pushed into the client document and the client document
    * marked modified.
    */
   private void handleModifications(ResultInfo resultInfo, Object resultObject) throws ReportSDKException {
      if (null != resultObject) {
         ResultInfo prevResultInfo = resultInfo.getPreviousResultInfo();
         if (null != prevResultInfo) {
            Object prevResultObj = prevResultInfo.getResultObj();
            if (prevResultObj instanceof IReportDocument) {
               if (null != this.m_app) {
                  this.m_app.updateReportDocument((IReportDocument)prevResultObj, true);
                  this.m_app.setIsModified(true);
               }
            }

         }
      }
   }

   /**
    * Public form: applies the context's state, sends with options 0 and returns the whole
    * ResultInfo rather than just its object; requestContext must be non-null.
    */
   public ResultInfo sendRequest(IRequestContextBase requestContext, RequestID requestID, IXMLSerializable requestDetail) throws ReportSDKException {
      this.setReportStateInfo(requestContext.getReportStateInfo());
      ResultInfo resultInfo = this.send(requestID.value(), 0, requestDetail);
      this.handleModifications(resultInfo, resultInfo.getResultObj());
      return resultInfo;
   }

   /**
    * Writes every field's current values to the document: for crpe through the parameter field
    * controller, for other engines into the loaded document and to the server. Each field is tried
    * even after a failure, and one saved error is thrown at the end.
    */
   private void setParameterFieldCurrentValues(Fields<IParameterField> fields) throws ReportSDKException {
      ReportSDKException savedEx = null;
      int nFields = fields.size();

      for(int idx = 0; idx < nFields; ++idx) {
         IParameterField paramField = fields.get(idx);
         IParameterField paramInDocument = null;
         String reportName = paramField.getReportName();

         try {
            if (this.getEngineType() == ReportEngineType.crpe) {
               // The whole current-values collection is passed as the single element of the values
               // array.
               Object[] values = new Object[]{paramField.getCurrentValues()};
               DataDefController dataDefController = this.m_app.getDataDefController();
               UndoManager undoMgr = null;
               if (null != dataDefController && null != dataDefController.getUndoManager()) {
                  undoMgr = (UndoManager)dataDefController.getUndoManager();
                  // Undo recording is paused so that setting the viewer's values is not recorded
                  // as an undoable edit.
                  undoMgr.StopAcceptingUndoActions();
               }

               this.m_app.getDataDefController().getParameterFieldController().setCurrentValues(reportName, paramField.getName(), values);
               if (null != undoMgr) {
                  undoMgr.StartAcceptingUndoActions();
               }
            } else {
               IReportClientDocument clientDoc = this.getLoadedClientDocument(paramField.getReportName());
               if (null != clientDoc) {
                  String fieldName = paramField.getFormulaForm();
                  paramInDocument = (IParameterField)clientDoc.getDataDefController().findFieldInDocument(fieldName);
                  // A loaded document that lacks the field is an error; when the document is not
                  // loaded, the local update is skipped.
                  if (null == paramInDocument) {
                     String errorString = SDKResourceManager.getString("Error_FieldNotFound", this.getProductLocale());
                     ReportSDKInvalidParameterFieldCurrentValueException.throwInvalidParameterFieldCurrentValueException("CRSDK00000626", -2147213310, errorString);
                  }
               }

               if (null != paramInDocument) {
                  Values oldCurrentValues = paramInDocument.getCurrentValues();
                  // The local copy changes, and the document is flagged modified, only when the
                  // values differ in content.
                  if (!CloneUtil.equalContent(oldCurrentValues, paramField.getCurrentValues())) {
                     paramInDocument.setCurrentValues(paramField.getCurrentValues());
                     this.m_app.setIsModified(true);
                  }
               }

               // The server always receives the values, whether or not the local copy changed.
               SetParameterValuesCommand cmdObj = new SetParameterValuesCommand(paramField);
               int reqOptions = 0;
               this.sendRequest(cmdObj.getID(), reqOptions, (IXMLSerializable)cmdObj.getInput());
            }
         } catch (ReportSDKException ex) {
            // Only the first failure is kept and the loop goes on with the remaining fields,
            // clearing the failed field to an empty value set; for crpe a failure while clearing
            // replaces the saved error.
            if (null == savedEx) {
               savedEx = ex;
            }

            Values emptyValues = new Values();
            if (this.getEngineType() == ReportEngineType.crpe) {
               try {
                  this.m_app.getDataDefController().getParameterFieldController().setCurrentValue(reportName, paramField.getName(), emptyValues);
               } catch (ReportSDKException emptyValueEx) {
                  savedEx = emptyValueEx;
               }
            } else if (null != paramInDocument) {
               paramInDocument.setCurrentValues(emptyValues);
            }
         }
      }

      if (null != savedEx) {
         throw savedEx;
      }
   }

   /**
    * Returns null when the report definition is not loaded; a null or empty name means the main
    * document, and a named subreport is returned only when it is loaded.
    */
   private IReportClientDocument getLoadedClientDocument(String subreportName) throws ReportSDKException {
      if (!this.m_app.isReportDefinitionLoaded()) {
         return null;
      } else if (null != subreportName && subreportName.length() != 0) {
         return this.m_app.isSubreportLoaded(subreportName) ? this.m_app.getSubReport(subreportName) : null;
      } else {
         return this.m_app;
      }
   }

   /**
    * Applies a viewer's report state to the document; null does nothing. Connections and selection
    * formulas are applied first, then parameter values, then interactive sorts, for both engine
    * types.
    */
   private void setReportStateInfo(IReportStateInfo state_) throws ReportSDKException {
      if (null == state_) {
         return;
      }

      // Only ReportStateInfo instances are accepted; any other implementation fails this cast.
      ReportStateInfo state = (ReportStateInfo)state_;
      if (this.getEngineType() == ReportEngineType.crpe) {
         DataDefController dataDefController = this.m_app.getDataDefController();
         if (null != dataDefController && null != dataDefController.getUndoManager()) {
            UndoManager undoMgr = (UndoManager)dataDefController.getUndoManager();
            undoMgr.StopAcceptingUndoActions();
         }

         ConnectionInfos connectionInfos = state.getDatabaseLogOnInfos();
         // An empty connection list leaves the current connections as they are.
         if (null != connectionInfos && connectionInfos.size() > 0) {
            this.m_app.getDatabaseController().setConnectionInfos(connectionInfos);
         }

         String recordSelectionFormula = state.getSelectionFormula();
         IDataDefinition dataDefinition = dataDefController.getDataDefinition();
         IFilter oldFilter = dataDefinition.getRecordFilter();
         String oldSelectionFormula = oldFilter.computeText();
         boolean needSetSelectionFormula = false;
         // The record formula is rewritten only when it really differs: the comparison ignores
         // case and also tries the incoming text with \n turned into \r\n. Example: incoming a\nb
         // against stored A\r\nB counts as equal, so nothing changes.
         if (null != recordSelectionFormula) {
            if (null == oldSelectionFormula) {
               needSetSelectionFormula = true;
            } else if (!recordSelectionFormula.equalsIgnoreCase(oldSelectionFormula) && !StringHelper.replace(recordSelectionFormula, "\n", "\r\n").equalsIgnoreCase(oldSelectionFormula)) {
               needSetSelectionFormula = true;
            }
         }

         if (needSetSelectionFormula) {
            FilterController filterController = dataDefController.getRecordFilterController();
            // The new filter copies the old one and changes only its text, then goes through the
            // filter controller.
            IFilter newFilter = new Filter(oldFilter);
            newFilter.setText(recordSelectionFormula);
            filterController.modify(newFilter);
         }

         // The group formula follows the same comparison rule as the record formula.
         String groupSelectionFormula = state.getGroupSelectionFormula();
         IFilter oldGroupFilter = dataDefinition.getGroupFilter();
         String oldGroupFormula = oldGroupFilter.computeText();
         boolean needSetGroupFormula = false;
         if (null != groupSelectionFormula) {
            if (null == oldGroupFormula) {
               needSetGroupFormula = true;
            } else if (!groupSelectionFormula.equalsIgnoreCase(oldGroupFormula) && !StringHelper.replace(groupSelectionFormula, "\n", "\r\n").equalsIgnoreCase(oldGroupFormula)) {
               needSetGroupFormula = true;
            }
         }

         if (needSetGroupFormula) {
            FilterController filterController = dataDefController.getGroupFilterController();
            IFilter newFilter = new Filter(oldGroupFilter);
            newFilter.setText(groupSelectionFormula);
            filterController.modify(newFilter);
         }

         // A view-time formula is applied whenever one is given, with no comparison, as a new
         // filter rather than a copy.
         String viewTimeSelectionFormula = state.getViewTimeSelectionFormula();
         if (null != viewTimeSelectionFormula) {
            FilterController viewTimeFilterController = dataDefController.getFilterController(FilterType.viewTime);
            IFilter newViewTimeFilter = new Filter(FilterType.viewTime);
            newViewTimeFilter.setText(viewTimeSelectionFormula);
            viewTimeFilterController.modify(newViewTimeFilter);
         }
      } else {
         ConnectionInfos conns = state.getDatabaseLogOnInfos();
         if (null != conns) {
            // Each connection is sent to the server as its own credential command.
            for (IConnectionInfo conn : conns) {
               SetDBCredentialCommand cmdObj = new SetDBCredentialCommand(conn);
               int reqOptions = 0;
               this.sendRequest(cmdObj.getID(), reqOptions, (IXMLSerializable)cmdObj.getInput());
            }
         }

         // One command object is reused, given type and text before each send; only non-null
         // formulas are sent, in record, group, view-time order.
         SetSelectionFormulasCommand selObj = new SetSelectionFormulasCommand();
         if (null != state.getSelectionFormula()) {
            selObj.setFilterType(FilterType.record);
            selObj.setFilterText(state.getSelectionFormula());
            int reqOptions = 0;
            this.sendRequest(selObj.getID(), reqOptions, (IXMLSerializable)selObj.getInput());
         }

         if (null != state.getGroupSelectionFormula()) {
            selObj.setFilterType(FilterType.group);
            selObj.setFilterText(state.getGroupSelectionFormula());
            int reqOptions = 0;
            this.sendRequest(selObj.getID(), reqOptions, (IXMLSerializable)selObj.getInput());
         }

         if (null != state.getViewTimeSelectionFormula()) {
            selObj.setFilterType(FilterType.viewTime);
            selObj.setFilterText(state.getViewTimeSelectionFormula());
            int reqOptions = 0;
            this.sendRequest(selObj.getID(), reqOptions, (IXMLSerializable)selObj.getInput());
         }
      }

      // Parameter values are applied after connections and formulas.
      Fields<IParameterField> parameterFields = state.getParameterFields();
      if (null != parameterFields) {
         this.setParameterFieldCurrentValues(parameterFields);
      }

      SortInfos primarySortInfos = state.getInteractiveSortInfos();
      // Interactive sorts are applied last, and only when at least one is given.
      if (null != primarySortInfos && primarySortInfos.size() > 0) {
         this.updateSortInfosByInteractiveSorting(primarySortInfos);
      }

   }

   /**
    * These report-source hooks are not served here: they return null or do nothing.
    */
   public Object getDocument() {
      return null;
   }

   public Object newReportSource(Object newReport, Locale productLocale) throws ReportSDKExceptionBase {
      return null;
   }

   public void setReportSourceFactory(Object f) {
   }

   /**
    * crpe gets an empty bag without a request; other engines ask with request 309 and a reply that
    * is not a PropertyBag is reported as CRSDK00000627.
    */
   public PropertyBag getServerCapabilities() throws ReportSDKException {
      PropertyBag reqBag = new PropertyBag();
      if (this.getEngineType() == ReportEngineType.crpe) {
         return reqBag;
      } else {
         int reqOptions = 0;
         Object resObj = this.sendRequest(309, reqOptions, (IXMLSerializable)null);
         if (!(resObj instanceof PropertyBag)) {
            ReportSDKException.throwReportSDKException("CRSDK00000627", -2147215357, "");
         }

         return (PropertyBag)resObj;
      }
   }

   /**
    * Returns the one shared serializer, created on first call to exclude null objects, skip
    * identical objects and use legacy mode for crpe; later calls reset it, so a serializer
    * obtained earlier must be finished with before the next call.
    */
   private XMLObjectSerializer makeXMLObjectSerializer() {
      if (null == this.m_xmlSerializer) {
         this.m_xmlSerializer = new XMLObjectSerializer();
         this.m_xmlSerializer.getSaveOption().setExcludeNullObjects(true);
         this.m_xmlSerializer.getSaveOption().setSkipWritingIdenticalObject(true);
         this.m_xmlSerializer.getSaveOption().setSaveAsLegacyCR(this.getReportEngineType() == ReportEngineType.crpe);
      } else {
         this.m_xmlSerializer.reset();
      }

      return this.m_xmlSerializer;
   }

   /**
    * Prompting info for a request, with no extra options.
    */
   public PropertyBag getParamPromptingInfo(IPromptingRequestInfo requestInfo) throws ReportSDKException {
      return this.getParamPromptingInfo(requestInfo, (PropertyBag)null);
   }

   /**
    * Applies any state, asks the server for prompting info as request 287, and shapes the reply by
    * engine: jrc gets the server bag plus locally gathered parameter values; others get units and
    * info provider objects read from XML.
    */
   private PropertyBag getParamPromptingInfo(IPromptingRequestInfo reqInfo, PropertyBag options) throws ReportSDKException {
      IReportStateInfo stateInfo = null;
      if (null != reqInfo) {
         stateInfo = reqInfo.getReportStateInfo();
      }

      if (null != stateInfo) {
         // A parameter-value error in the state is ignored so that prompting can still go ahead.
         try {
            this.setReportStateInfo(stateInfo);
         } catch (ReportSDKParameterFieldException e) {
         }
      }

      PropertyBag reqBag = new PropertyBag();
      // For jrc with request info, panel-only and without-current-value flags and the subreport
      // name go with the request.
      if (this.getEngineType() == ReportEngineType.jrc && null != reqInfo) {
         reqBag.putBooleanValue("ShowOnPanelOnly", reqInfo.getShowOnPanelOnly());
         reqBag.putBooleanValue("WithoutCurrentValueOnly", reqInfo.getWithoutCurrentValueOnly());
         reqBag.putStringValue("SubreportDelegateName", reqInfo.getReportName());
      }

      int requestOptions = 0;
      Object resObj = this.sendRequest(287, requestOptions, reqBag);
      if (!(resObj instanceof PropertyBag)) {
         ReportSDKException.throwReportSDKException("CRSDK00000628", -2147215357, "");
      }

      PropertyBag resBag = (PropertyBag)resObj;
      // For jrc, values gathered by resolveParamPromptingResult ride along under
      // RSParameterValues.
      if (this.getEngineType() == ReportEngineType.jrc) {
         if (!this.m_PromptingParameterValues.isEmpty()) {
            resBag.put("RSParameterValues", this.m_PromptingParameterValues);
         }

         return resBag;
      } else {
         Object units = null;
         Object infoProvider = null;
         PropertyBag retBag = new PropertyBag();

         try {
            // Units and InfoProvider arrive as serialized XML bytes and are loaded back into
            // objects with the shared serializer.
            ByteArray unitsStream = (ByteArray)resBag.get("Units");
            if (null != unitsStream) {
               XMLObjectSerializer xmlSerializer = this.makeXMLObjectSerializer();
               units = xmlSerializer.load(new ByteArrayInputStream(unitsStream.getBytes()));
            }

            ByteArray providerStream = (ByteArray)resBag.get("InfoProvider");
            if (null != providerStream) {
               XMLObjectSerializer xmlSerializer = this.makeXMLObjectSerializer();
               infoProvider = xmlSerializer.load(new ByteArrayInputStream(providerStream.getBytes()));
               // The provider gets the security token of the current remote agent's session.
               PromptingInfoProviderFactory.setEnterpriseToken((PromptingInfoProvider)infoProvider, this.getRemoteAgent().getSecurityContext().getToken());
            }

            // When neither part is present the method returns null rather than an empty bag.
            if (null == units && null == infoProvider) {
               return null;
            }

            // reqInfo must be non-null from here; a null one ends in the catch below.
            PropertyBag reqOptions = reqInfo.getRequestOptions();
            if (null != reqOptions && reqOptions.containsKey("ParamFields")) {
               Fields<IParameterField> reqParamFields = (Fields)reqOptions.get("ParamFields");
               // When the request names parameter fields, the units are narrowed to them; element
               // 0 holds the units and element 1, when present, a parameter-to-unit map.
               Object[] paramUnits = Util.getParameterPromptingUnit(reqParamFields, (IPromptingUnits)units);
               if (null != paramUnits) {
                  units = paramUnits[0];
                  if (null != units) {
                     retBag.put("Units", units);
                  }

                  if (paramUnits.length > 1 && null != paramUnits[1]) {
                     retBag.put("ParameterUnitMap", paramUnits[1]);
                  }
               }
            } else if (null != units) {
               retBag.put("Units", units);
            }

            if (null != infoProvider) {
               retBag.put("InfoProvider", infoProvider);
            }

            if (null == units) {
               return retBag;
            }

            // Values resolved in earlier prompting rounds are applied to the new units.
            Util.applyPreviousPromptingValues(this.m_resolvedPromptingUnits, (IPromptingUnits)units);
         } catch (Exception e) {
            ReportSDKException.throwReportSDKException("CRSDK00002489", -2147467259, "");
         }

         return retBag;
      }
   }

   /**
    * Prompting info for named fields, returned as Units and InfoProvider; jrc gets null. Fields
    * and the reply format go to the server as request 287.
    */
   public PropertyBag getParamPromptingInfo(IReportStateInfo stateInfo, Fields fields, PropertyBag options) throws ReportSDKException {
      if (this.getEngineType() == ReportEngineType.jrc) {
         return null;
      } else {
         final String RQ_FILEDS = "Fields";
         final String RQ_RETURNFORMAT = "Format";
         final String RE_PROMPTINGDATA = "PromptingData";
         final String RE_UNITS = "Units";
         final String RE_INFOPROVIDER = "InfoProvider";
         // An empty field list counts as none, and none is reported as CRSDK00002490 with the
         // result-code message.
         if (null != fields && fields.size() == 0) {
            fields = null;
         }

         if (null == fields) {
            String msg = ExceptionHelper.loadResultCodeMsg(-2147467259, this.getProductLocale());
            ReportSDKException.throwReportSDKException("CRSDK00002490", -2147467259, msg);
         }

         if (null != stateInfo) {
            try {
               this.setReportStateInfo(stateInfo);
            } catch (ReportSDKParameterFieldException e) {
            }
         }

         PropertyBag reqBag = new PropertyBag();
         int format = 0;
         // Format defaults to 0 when options do not give one.
         if (null != options && options.containsKey("Format")) {
            format = options.getIntValue("Format");
         }

         reqBag.putIntValue("Format", format);
         reqBag.put("Fields", fields);
         int reqOptions = 0;
         Object resObj = this.sendRequest(287, reqOptions, reqBag);
         if (!(resObj instanceof PropertyBag)) {
            ReportSDKException.throwReportSDKException("CRSDK00002491", -2147467259, "");
         }

         PropertyBag retBag = new PropertyBag();

         try {
            PropertyBag resBag = (PropertyBag)resObj;
            ByteArray bytes = (ByteArray)resBag.get("PromptingData");
            if (null == bytes) {
               ReportSDKException.throwReportSDKException("CRSDK00002492", -2147467259, "");
            }

            XMLObjectSerializer xmlSerializer = this.makeXMLObjectSerializer();
            // PromptingData holds one serialized PropertyBag in which key 1 is the units and key 2
            // is the info provider; a missing PromptingData is reported as CRSDK00002492.
            PropertyBag infoBag = (PropertyBag)xmlSerializer.load(new ByteArrayInputStream(bytes.getBytes()));
            Object units = infoBag.get("1");
            Object infoProvider = infoBag.get("2");
            if (null == units && null == infoProvider) {
               return null;
            }

            PromptingInfoProviderFactory.setEnterpriseToken((PromptingInfoProvider)infoProvider, this.getRemoteAgent().getSecurityContext().getToken());
            if (null != units) {
               retBag.put("Units", units);
            }

            if (null != infoProvider) {
               retBag.put("InfoProvider", infoProvider);
            }

            // Values resolved in earlier rounds are applied to the new units, as in the other
            // overload; any failure here is reported as CRSDK00002493.
            Util.applyPreviousPromptingValues(this.m_resolvedPromptingUnits, (IPromptingUnits)units);
         } catch (Exception e) {
            ReportSDKException.throwReportSDKException("CRSDK00002493", -2147467259, "");
         }

         return retBag;
      }
   }

   /**
    * Hands a user's prompting answers back. For jrc a parameter field is only gathered locally and
    * null is returned; for other engines the units are kept for later rounds, serialized and sent
    * as request 288, and the document is marked modified until saved.
    */
   public PropertyBag resolveParamPromptingResult(IPromptingRequestInfo promptingRequestInfo, Object resolveUnits) throws ReportSDKException {
      if (this.getReportEngineType() == ReportEngineType.jrc) {
         if (resolveUnits instanceof IParameterField) {
            this.updatePromptingParameterValues((IParameterField)resolveUnits);
         }

         return null;
      } else if (null == resolveUnits || !(resolveUnits instanceof IXMLSerializable)) {
         return null;
      } else {
         IReportStateInfo spStateInfo = promptingRequestInfo.getReportStateInfo();
         if (null != spStateInfo) {
            try {
               this.setReportStateInfo(spStateInfo);
            } catch (ReportSDKParameterFieldException e) {
            }
         }

         // Resolve units are built into m_resolvedPromptingUnits, which later
         // getParamPromptingInfo replies draw previous values from.
         if (resolveUnits instanceof IPromptingResolveUnits) {
            if (null == this.m_resolvedPromptingUnits) {
               this.m_resolvedPromptingUnits = new PromptingUnits();
            }

            Util.buildPromptingUnits((IPromptingResolveUnits)resolveUnits, this.m_resolvedPromptingUnits);
         }

         PropertyBag spReqObj = new PropertyBag();
         ByteArrayOutputStream spStream = new ByteArrayOutputStream();

         assert null != spStream;

         XMLObjectSerializer xmlSerializer = this.makeXMLObjectSerializer();

         try {
            // A write failure on the byte stream is reported as CRSDK00002494.
            xmlSerializer.save((IXMLSerializable)resolveUnits, spStream);
            spStream.close();
         } catch (IOException e) {
            ReportSDKException.throwReportSDKException("CRSDK00002494", -2147215357, "");
         }

         IByteArray spByteArray = new ByteArray(spStream.toByteArray());
         spReqObj.put("Units", spByteArray);
         int reqOptions = 0;
         Object spUnk = this.sendRequest(288, reqOptions, spReqObj);
         if (!(spUnk instanceof PropertyBag)) {
            ReportSDKException.throwReportSDKException("CRSDK00000629", -2147215357, "");
         }

         this.m_app.setIsModifiedUntilSaved();
         return (PropertyBag)spUnk;
      }
   }

   /**
    * Merges one parameter's values into the jrc collection that getParamPromptingInfo attaches.
    */
   private void updatePromptingParameterValues(IParameterField updatedParameter) {
      Util.updateParameterValues(this.m_PromptingParameterValues, updatedParameter);
   }

   /**
    * Starts a prompting session on the server with request 285; jrc returns null. The reply must
    * hold an IPromptingResult under Result, else error 15001 is raised.
    */
   public IPromptingResult startPrompting(IPromptingUnits units, IPromptingInfoProvider infoProvider, IPromptingOption option) throws PromptingException {
      if (this.getEngineType() == ReportEngineType.jrc) {
         return null;
      } else {
         PropertyBag spReqObj = new PropertyBag();
         spReqObj.put("Units", units);
         spReqObj.put("InfoProvider", infoProvider);
         spReqObj.put("Option", option);

         try {
            int reqOptions = 0;
            Object spUnk = this.sendRequest(285, reqOptions, spReqObj);
            if (!(spUnk instanceof PropertyBag)) {
               PromptingException.throwPromptingException(15001, SDKResourceManager.getString("Error_StartPromptingFail", this.getProductLocale()));
            }

            PropertyBag spResultObj = (PropertyBag)spUnk;
            Object spDisp = spResultObj.get("Result");
            if (!(spDisp instanceof IPromptingResult)) {
               PromptingException.throwPromptingException(15001, SDKResourceManager.getString("Error_StartPromptingFail", this.getProductLocale()));
            }

            return (IPromptingResult)spDisp;
         } catch (ReportSDKException e) {
            String msg = e.getLocalizedMessage();
            if (null == msg || msg.length() == 0) {
               msg = SDKResourceManager.getString("Error_StartPromptingFail", this.getProductLocale());
            }

            PromptingException.throwPromptingException(15001, msg, e);
            return null;
         }
      }
   }

   /**
    * Sends user feedback on an open prompting session as request 286; jrc returns null, and a
    * missing or wrong Result gives error 15002.
    */
   public IPromptingResult processPrompting(IPromptingFeedback feedback) throws PromptingException {
      if (this.getEngineType() == ReportEngineType.jrc) {
         return null;
      } else {
         PropertyBag spReqObj = new PropertyBag();
         spReqObj.put("Feedback", feedback);

         try {
            int reqOptions = 0;
            Object spUnk = this.sendRequest(286, reqOptions, spReqObj);
            if (!(spUnk instanceof PropertyBag)) {
               PromptingException.throwPromptingException(15002, SDKResourceManager.getString("Error_ProcessPromptingFail", this.getProductLocale()));
            }

            PropertyBag spResultObj = (PropertyBag)spUnk;
            Object spDisp = spResultObj.get("Result");
            if (!(spDisp instanceof IPromptingResult)) {
               PromptingException.throwPromptingException(15002, SDKResourceManager.getString("Error_ProcessPromptingFail", this.getProductLocale()));
            }

            return (IPromptingResult)spDisp;
         } catch (ReportSDKException e) {
            String msg = e.getLocalizedMessage();
            if (null == msg || msg.length() == 0) {
               msg = SDKResourceManager.getString("Error_ProcessPromptingFail", this.getProductLocale());
            }

            PromptingException.throwPromptingException(15002, msg, e);
            return null;
         }
      }
   }

   /**
    * Rights come straight from the remote agent's security context.
    */
   public int getUserRights() throws ReportSDKException {
      return this.getRemoteAgent().getSecurityContext().getUserRights();
   }

   /**
    * Picks the first non-empty title from the security context, the document summary and finally
    * the file name of a path ending in .rpt; when none applies the result may be null or empty.
    */
   public String getReportTitle() throws ReportSDKException {
      String title = this.getRemoteAgent().getSecurityContext().getRptInfoObjectTitle();
      if (null == title || title.length() == 0) {
         title = this.m_app.getReportDocument().getSummaryInfo().getTitle();
         if (null == title || title.length() == 0) {
            PropertyBag fileUID = this.m_app.getReportFileUID();
            if (null != fileUID) {
               String docPath = fileUID.getStringValue("path");
               if (null != docPath && docPath.endsWith(".rpt")) {
                  String separator;
                  if (docPath.startsWith("rassdk://")) {
                     docPath = docPath.substring("rassdk://".length());
                  } else if (docPath.startsWith("ras://")) {
                     docPath = docPath.substring("ras://".length());
                  }

                  // The platform separator is tried first, then /, so paths of either style lose
                  // their directory.
                  separator = File.separator;
                  int index = docPath.lastIndexOf(separator);
                  if (index < 0) {
                     separator = "/";
                     index = docPath.lastIndexOf(separator);
                  }

                  if (index >= 0) {
                     docPath = docPath.substring(index + separator.length());
                  }

                  title = docPath;
               }
            }
         }
      }

      return title;
   }

   /**
    * Request 351 must return an ExportOptionsList; anything else is reported as CRSDK00000630.
    */
   public ExportOptionsList getAvailableExportFormats() throws ReportSDKExceptionBase {
      int reqOptions = 0;
      Object resObj = this.sendRequest(351, reqOptions, (IXMLSerializable)null);
      if (!(resObj instanceof ExportOptionsList)) {
         ReportSDKException.throwReportSDKException("CRSDK00000630", -2147215357, "");
      }

      return (ExportOptionsList)resObj;
   }

   /**
    * Both locales come from the base class and are exposed through the report-source interfaces.
    */
   public Locale getProductLocale() {
      return super.getProductLocale();
   }

   public Locale getPreferredViewingLocale() {
      return super.getPreferredViewingLocale();
   }

   /**
    * Checks the export right, applies state and asks with request 403 for information about a
    * named export format; the ExportInfo string is read from a PropertyBag reply.
    */
   public String getExportInfo(IGetExportInfoRequestContext getExportInfoRequestContext) throws ReportSDKException {
      this.checkExportReportRight();
      if (null == getExportInfoRequestContext) {
         throw new ReportSDKNullPointerException("CRSDK00001295", this.getProductLocale());
      } else {
         this.setReportStateInfo(getExportInfoRequestContext.getReportStateInfo());
         FetchReportViewingRequest cRequest = new FetchReportViewingRequest();
         cRequest.setExportFormatName(getExportInfoRequestContext.getExportFormatName());
         cRequest.setExportInfoType(getExportInfoRequestContext.getExportInfoType());
         fillSubreportContext(getExportInfoRequestContext, cRequest);
         int reqOptions = 0;
         Object result = this.sendRequest(403, reqOptions, cRequest);
         String exportInfo = null;
         if (result instanceof PropertyBag) {
            PropertyBag res = (PropertyBag)result;
            exportInfo = (String)res.get("ExportInfo");
         } else {
            ReportSDKException.throwReportSDKException("CRSDK00000631", -2147215357, "");
         }

         return exportInfo;
      }
   }

   /**
    * Both arguments are ignored; the main report document is returned, or null without a bound
    * document.
    */
   public IReportDocument getReportDocument(IRequestContextBase requestContext, String subreportName) throws ReportSDKException {
      return this.m_app == null ? null : this.m_app.getReportDocument();
   }

   /**
    * A non-empty subreport name selects that subreport's database through the subreport
    * controller; otherwise the main document's database.
    */
   public IDatabase getDatabase(IRequestContextBase requestContext, String subreportName) throws ReportSDKException {
      if (this.m_app == null) {
         return null;
      } else {
         return null != subreportName && subreportName.length() > 0 ? this.m_app.getSubreportController().getSubreportDatabase(subreportName) : this.m_app.getReportDocument().getDatabase();
      }
   }

   /**
    * A non-empty name reads the subreport's definition, giving null when getSubReport returns
    * none; otherwise the main document's definition.
    */
   private IDataDefinition getDataDefinition(String subreportName) throws ReportSDKException {
      if (this.m_app == null) {
         return null;
      } else {
         IDataDefinition dataDef = null;
         if (null != subreportName && subreportName.length() > 0) {
            ISubreportClientDocument subrpt = this.m_app.getSubReport(subreportName);
            if (null != subrpt) {
               dataDef = subrpt.getDataDefController().getDataDefinition();
            }
         } else {
            dataDef = this.m_app.getReportDocument().getDataDefinition();
         }

         return dataDef;
      }
   }

   /**
    * Result, formula and summary field getters share one pattern: null without a document or
    * definition, otherwise the definition's collection; the request context is not read.
    */
   private Fields getResultFields(IRequestContextBase requestContext, String subreportName) throws ReportSDKException {
      if (this.m_app == null) {
         return null;
      } else {
         IDataDefinition dataDef = this.getDataDefinition(subreportName);
         return null != dataDef ? dataDef.getResultFields() : null;
      }
   }

   private Fields getFormulaFields(IRequestContextBase requestContext, String subreportName) throws ReportSDKException {
      if (this.m_app == null) {
         return null;
      } else {
         IDataDefinition dataDef = this.getDataDefinition(subreportName);
         return null != dataDef ? dataDef.getFormulaFields() : null;
      }
   }

   /**
    * Collects each group's condition field in group order into a new collection.
    */
   private Fields getGroupConditionFields(IRequestContextBase requestContext, String subreportName) throws ReportSDKException {
      if (this.m_app == null) {
         return null;
      } else {
         IDataDefinition dataDef = this.getDataDefinition(subreportName);
         if (null == dataDef) {
            return null;
         } else {
            Fields groupConditionFields = new Fields();
            Groups groups = dataDef.getGroups();
            int cGroups = groups.size();

            for(int lGroup = 0; lGroup < cGroups; ++lGroup) {
               IGroup group = groups.getGroup(lGroup);
               groupConditionFields.add(group.getConditionField());
            }

            return groupConditionFields;
         }
      }
   }

   private Fields getSummaryFields(IRequestContextBase requestContext, String subreportName) throws ReportSDKException {
      if (this.m_app == null) {
         return null;
      } else {
         IDataDefinition dataDef = this.getDataDefinition(subreportName);
         return null != dataDef ? dataDef.getSummaryFields() : null;
      }
   }

   /**
    * Uses batches of 4000 rows and -1 for the number of cached batches.
    */
   public ICursor createRowsetCursor(IRequestContextBase requestContext, IGroupPath groupPath, IRowsetMetaData metaData) throws ReportSDKException {
      return this.createRowsetCursor(requestContext, groupPath, metaData, 4000, -1);
   }

   /**
    * Returns null without a document. Missing metadata defaults to the rowset controller's
    * metadata for the group path, and the cursor's extra fetch info depends on the context: none,
    * a LOV bag, or the report state.
    */
   public ICursor createRowsetCursor(IRequestContextBase requestContext, IGroupPath groupPath, IRowsetMetaData metaData, int batchSize, int numBatchesToCache) throws ReportSDKException {
      if (this.m_app == null) {
         return null;
      } else {
         if (null == metaData) {
            metaData = this.m_app.getRowsetController().getDefaultMetaData(groupPath);
         }

         ReportSourceRowsetCursor rowsetCursor = null;
         RowsetProcessor rowsetProcessor = this.m_app.getRowsetController().getInternalAbstractRowsetController();
         if (null == requestContext) {
            rowsetCursor = new ReportSourceRowsetCursor((Object)null);
         } else {
            PropertyBag clientCapBag = requestContext.getClientCapability();
            // A RowsetDescription in the client capability switches to the LOV rowset processor
            // and passes the state, description and optional live-data flag.
            if (null != clientCapBag && clientCapBag.containsKey("RowsetDescription")) {
               PropertyBag additionalFetchRowsetInfoBag = new PropertyBag();
               additionalFetchRowsetInfoBag.put("ReportStateInfo", requestContext.getReportStateInfo());
               additionalFetchRowsetInfoBag.putStringValue("RowsetDescription", clientCapBag.getStringValue("RowsetDescription"));
               if (clientCapBag.containsKey("LOVFetchLiveData")) {
                  additionalFetchRowsetInfoBag.putBooleanValue("LOVFetchLiveData", clientCapBag.getBooleanValue("LOVFetchLiveData"));
               }

               rowsetCursor = new ReportSourceRowsetCursor(additionalFetchRowsetInfoBag);
               rowsetProcessor = this.m_app.getRowsetController().getLOVRowsetProcessorHost().getRowsetProcessor();
            } else {
               rowsetCursor = new ReportSourceRowsetCursor(requestContext.getReportStateInfo());
            }
         }

         // The batch size is set on the processor, not on the cursor.
         rowsetProcessor.setRowsetBatchSize(batchSize);
         rowsetCursor.setRowsetControllerInternal(rowsetProcessor);
         rowsetCursor.setGroupPath(groupPath);
         rowsetCursor.setMetaData(metaData);
         rowsetCursor.setNumOfCachedBatches(numBatchesToCache);
         // Loads the rowset and moves to the first row so the cursor is positioned on return.
         rowsetCursor.getRowset();
         rowsetCursor.moveFirst();
         return rowsetCursor;
      }
   }

   /**
    * Runs a filtered search through a new RowsetProcessor over the document's rowset controller
    * with the context's state, and returns a cursor over the result, or null when there is none.
    */
   public ICursor createSearchCursor(IRequestContextBase requestContext, IGroupPath groupPath, IRowsetMetaData selectedFields, IFilter filter, boolean recursiveGroupSearch, int batchSize) throws ReportSDKException {
      if (this.m_app == null) {
         return null;
      } else {
         RowsetProcessor controller = new RowsetProcessor(this.m_app.getRowsetController());
         IReportStateInfo rptState = null;
         if (null != requestContext) {
            rptState = requestContext.getReportStateInfo();
         }

         RowsetSearchResult searchResult = controller.getSearchResult(groupPath, filter, selectedFields, batchSize, recursiveGroupSearch, rptState);
         if (searchResult == null) {
            return null;
         } else {
            return searchResult.createCursor();
         }
      }
   }

   /**
    * Not supported; always throws UnsupportedOperationException.
    */
   public ReportHTMLRenderResult getHTMLPage(IPageRequestContext pageRequestContext) throws ReportSDKExceptionBase {
      throw new UnsupportedOperationException();
   }

   /**
    * False without a document, report document or definition; otherwise the definition's RPTR
    * flag. The document is cast to ReportDocument.
    */
   public boolean getIsRPTR() throws ReportSDKExceptionBase {
      if (this.m_app == null) {
         return false;
      } else {
         IReportDocument reportDoc = this.m_app.getReportDocument();
         if (reportDoc == null) {
            return false;
         } else {
            ReportDefinition reportDef = ((ReportDocument)reportDoc).getReportDefinition();
            if (reportDef == null) {
               return false;
            } else {
               return reportDef.getRptrReportFlag();
            }
         }
      }
   }

   public ReportEngineType getReportEngineType() {
      return this.getEngineType();
   }

   public PropertyBag getFields(IRequestContextBase requestContext, String subreportName, int options) throws ReportSDKException {
      // Without constant or row-data options the fields are answered locally, one bag key per
      // requested kind; the values may be null.
      if (!FetchFieldsOptions.hasConstantFieldOption(options) && !FetchFieldsOptions.hasRowDataFieldOption(options)) {
         PropertyBag resultBag = new PropertyBag();
         if (FetchFieldsOptions.hasResultFieldOption(options)) {
            Fields resultFields = this.getResultFields(requestContext, subreportName);
            resultBag.put("ResultFields", resultFields);
         }

         if (FetchFieldsOptions.hasFormulaFieldOption(options)) {
            Fields resultFormulaFields = this.getFormulaFields(requestContext, subreportName);
            resultBag.put("FormulaFields", resultFormulaFields);
         }

         if (FetchFieldsOptions.hasGroupConditionFieldOption(options)) {
            Fields resultGroupConditionFields = this.getGroupConditionFields(requestContext, subreportName);
            resultBag.put("GroupConditionFields", resultGroupConditionFields);
         }

         if (FetchFieldsOptions.hasSummaryFieldOption(options)) {
            Fields resultSummaryFields = this.getSummaryFields(requestContext, subreportName);
            resultBag.put("SummaryFields", resultSummaryFields);
         }

         return resultBag;
      } else if (null != subreportName && subreportName.length() > 0) {
         PropertyBag requestDetail = new PropertyBag();
         requestDetail.put("ReportName", subreportName);
         requestDetail.put("FetchFieldsOptions", options);
         return (PropertyBag)this.sendRequest(539, 0, requestDetail);
      } else {
         // The main report is asked through request 538 with no document UID.
         FetchDataDocumentRequest requestDetail = new FetchDataDocumentRequest();
         requestDetail.setID(RequestID.fetchFields);
         requestDetail.setDocumentUID(null);
         requestDetail.setOptions(options);
         return (PropertyBag)this.sendRequest(538, 0, requestDetail);
      }
   }

   /**
    * Null without a bound document, otherwise the document's subreport names.
    */
   public IStrings getSubReportNames() throws ReportSDKException {
      return this.m_app == null ? null : this.m_app.getNamesOfSubreports();
   }

   /**
    * Not supported; always throws UnsupportedOperationException.
    */
   public void checkPrintRight() throws ReportSDKExceptionBase {
      throw new UnsupportedOperationException();
   }

   // Input stream over a temporary export file that removes the file once closed.
   private static class FileInputStreamDeleteOnClose extends FileInputStream {
      /**
       * The file deleted when this stream is closed.
       */
      File outputFile;

      public FileInputStreamDeleteOnClose(File file) throws FileNotFoundException, SecurityException {
         super(file);
         this.outputFile = file;
      }

      /**
       * The stream is closed before the delete so that the file is no longer open when it is
       * removed.
       */
      public void close() throws IOException {
         super.close();
         this.outputFile.delete();
      }
   }

   /**
    * Rowset cursor handed out by createRowsetCursor; all behaviour comes from
    * AbstractRowsetCursor.
    */
   private static class ReportSourceRowsetCursor extends AbstractRowsetCursor implements ICursor {
      /**
       * The extra fetch info is null, a LOV PropertyBag or the caller's IReportStateInfo, as
       * chosen in createRowsetCursor.
       */
      public ReportSourceRowsetCursor(Object additionalFetchRowsetInfo) {
         super(additionalFetchRowsetInfo);
      }
   }
}
