/*
 * Runs one viewer request against a report source and feeds the outcome to the inherited sink.
 * execute() opens the sink, attaches this object and prepares the request, then branches on the
 * request type. Page, totaller, refresh and export requests go to a reader task that is given this
 * object and can fetch data through getPageStream(). Group, last-page, text and drill requests are
 * answered right away as page numbers or drill info. Page, search, drill, totaller and export
 * calls get context adapters built from the PageRequest and state info that ignore their setters.
 * An SDK error delivers an ErrorResult, preceded by logon or parameter prompt data when the error
 * calls for them.
 */
package com.torvevia.priterio.viewer.core.rs;

import com.torvevia.priterio.viewer.core.ChangeEvent;
import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.ExportFileReader;
import com.torvevia.priterio.viewer.core.ExportJob;
import com.torvevia.priterio.viewer.core.ExportSource;
import com.torvevia.priterio.viewer.core.GroupDrillInfo;
import com.torvevia.priterio.viewer.core.PageNumberResult;
import com.torvevia.priterio.viewer.core.PageRequest;
import com.torvevia.priterio.viewer.core.ParameterField2;
import com.torvevia.priterio.viewer.core.ParameterFieldInfo;
import com.torvevia.priterio.viewer.core.ReaderTask;
import com.torvevia.priterio.viewer.core.DbLogonInfo;
import com.torvevia.priterio.viewer.core.ErrorResult;
import com.torvevia.priterio.viewer.core.ViewerContext;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldValue;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.exportoptions.CharacterSeparatedValuesExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.DataOnlyExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.EditableRTFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.PageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.RTFWordExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKCancelException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.reportsource.IDrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.ITotallerRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.SearchMode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Acts both as the export job run by execute() and as the ExportSource handed to the ReaderTask or
 * ExportFileReader that execute() creates.
 */
public class ReportRequest  extends ExportJob implements ExportSource {

	/**
	 * The super constructor gets the viewer context, request and change event. This class keeps
	 * the same request as requestState, along with the owner, report source and state info used by
	 * the SDK calls below.
	 */
	public ReportRequest(ReportSourceController owner,
			ViewerContext viewerContext, IReportSource reportSource,
			PageRequest request,
			IReportStateInfo stateInfo,
			final ChangeEvent changeEvent) {
		super(viewerContext, request, changeEvent);
		this.owner = owner;
		this.reportSource = reportSource;
		this.requestState = request;
		this.stateInfo = stateInfo;
	}
	
	public void execute() {
		// Cleared so that isOk() reports true until handleError runs during this execution.
		finished = false;
		// The sink is begun and this object attached before the request is prepared, so anything
		// delivered later goes to a sink that already knows this request.
		sink.begin( requestState );
		sink.attach( this );
		requestState.prepare();
		 // Stream-based types return early: the task is created with this object as its source,
		 // and the trailing sink.deliver(null) below is not reached.
		 switch (requestState.getRequestType()) {
		 case 1: // page
		 case 2: // totaller
		 case 5: // refresh
			 new ReaderTask(requestState, this, sink, viewerContext.getCoreStrings());
			 return;
		 case 10: // export
			 new ExportFileReader(requestState, this, sink, viewerContext.getCoreStrings());
			 return;
		 }
		
		// These types are answered synchronously; any type other than 3, 4, 6 or 8 matches no case
		// and only reaches the final deliver(null).
		try {
			switch (requestState.getRequestType()) {
			case 3:
				loadGroupPage();
				break;
			case 4:
				loadLastPageNumber();
				break;
			case 6:
				loadTextMatch();
				break;
			case 8:
				drillDown();
				break;
			}
		} catch ( final ReportSDKExceptionBase error ) {
			handleError( error );
		}

		// A null is delivered after the result, after the error, or after nothing at all, as when
		// a drill hits no node.
		sink.deliver( null );
	}
	
	/**
	 * Type 5 refreshes before fetching a page, and type 10 exports with options from
	 * buildExportOptions(). Types other than 1, 2, 5 and 10 yield null. An SDK failure yields an
	 * empty stream once handleError has delivered the error.
	 */
	public InputStream getPageStream() {
		try {
			switch (requestState.getRequestType()) {
			case 1:
			case 5:
				// The refresh runs before getPage so the page reflects it; a failing refresh skips
				// getPage and goes to handleError.
				if(requestState.getRequestType() == 5) reportSource.refresh();
				return reportSource.getPage(new PageRequestContext(requestState,
						stateInfo));
			case 2:
				return reportSource.getTotaller(new TotallerRequestContext(
						requestState, stateInfo));
			case 10:
				// buildExportOptions() returns null for an unknown format type, and that value is
				// passed as is to export.
				return reportSource.export(buildExportOptions(), 
						new PageRequestContext(requestState, stateInfo));
			default:
				return null;
			}
		} catch ( final ReportSDKExceptionBase error ) {
			handleError( error );
		}
		// Reached only from the catch above.
		return new ByteArrayInputStream(new byte[0]);
	}

	public void release() {
		
	}
	
	/**
	 * Returns false once handleError has run for the current execute(), which resets the flag.
	 */
	public boolean isOk() {
		return !finished;
	}
	
	/**
	 * Each page-number lookup builds its own context from the request and state info and delivers
	 * the number as a PageNumberResult. A thrown SDK error skips the delivery.
	 */
	private void loadLastPageNumber() throws ReportSDKExceptionBase {
		final int lastPageNumber = reportSource.getLastPageNumber( 
				new PageRequestContext( requestState, stateInfo ) );
		sink.deliver(new PageNumberResult( lastPageNumber ));
	}

	/**
	 * FindGroupRequestContext needs getGroupPathIndexes() to be non-null, since its constructor
	 * loops over that array.
	 */
	private void loadGroupPage() throws ReportSDKExceptionBase {
		final int groupPageNumber = reportSource.findGroup( new FindGroupRequestContext(
				requestState, stateInfo ) );
		sink.deliver(new PageNumberResult(groupPageNumber));
	}

	/**
	 * The search always runs forward, using the request's page number and text.
	 */
	private void loadTextMatch() throws ReportSDKExceptionBase {
		final int textPageNumber = reportSource.findText(new FindTextRequestContext(
				requestState, stateInfo ) );
		sink.deliver(new PageNumberResult(textPageNumber));
	}

	/**
	 * A null node id means nothing is delivered here, though execute() still sends its trailing
	 * null.
	 */
	private void drillDown() throws ReportSDKExceptionBase {
		final ITotallerNodeID nodeId = reportSource.drillGraph(
				new DrillDownRequestContext( requestState, stateInfo ) );
		if ( nodeId == null ) {
			return;
		}
		// The node's group path is flattened to ints, e.g. a path holding 0 and 3 becomes {0, 3};
		// a null path gives a null array.
		final int[] groupPath = TotallerNodeIdHolder.toIntArray( nodeId.getGroupPath() );
		sink.deliver( new GroupDrillInfo( groupPath, nodeId.getGroupName() ) );
	}

	/**
	 * Maps the request's numeric format type to an SDK export format and its option object, e.g. 4
	 * gives PDF with PDFExportFormatOptions, and 5 gives record-to-Excel with data-only options.
	 */
	private IExportOptions buildExportOptions() {
		ReportExportFormat crFormat;
		Object formatOptions = null;

		switch (requestState.getFormatType()) {
		case 0:
			// Format 0 gets no option object, so the page range below is not applied to it.
			crFormat = ReportExportFormat.priteRio;
			break;
		case 2:
			crFormat = ReportExportFormat.MSExcel;
			formatOptions = new ExcelExportFormatOptions();
			break;
		case 3:
			crFormat = ReportExportFormat.RTF;
			formatOptions = new RTFWordExportFormatOptions();
			break;
		case 1:
			crFormat = ReportExportFormat.MSWord;
			formatOptions = new RTFWordExportFormatOptions();
			break;
		case 5:
			crFormat = ReportExportFormat.recordToMSExcel;
			formatOptions = new DataOnlyExcelExportFormatOptions();
			break;
		case 4:
			crFormat = ReportExportFormat.PDF;
			formatOptions = new PDFExportFormatOptions();
			break;
		case 6:
			crFormat = ReportExportFormat.editableRTF;
			formatOptions = new EditableRTFExportFormatOptions();
			break;
		case 7:
			crFormat = ReportExportFormat.characterSeparatedValues;
			formatOptions = new CharacterSeparatedValuesExportFormatOptions();
			break;
		// Any other code returns null without building ExportOptions.
		default:
			return null;
		}
		
		// Only option objects whose class extends PageBasedExportFormatOptions take the request's
		// start and end page numbers.
		if ( formatOptions instanceof PageBasedExportFormatOptions ) {
			final PageBasedExportFormatOptions options = (PageBasedExportFormatOptions) formatOptions;
			options.setStartPageNumber(requestState.getStartPageNumber());
			options.setEndPageNumber(requestState.getEndPageNumber());
		}

		IExportOptions out = new ExportOptions();
		out.setExportFormatType(crFormat);
		out.setFormatOptions(formatOptions);
		return out;
	}

	/**
	 * Marks the request finished and passes the error to the owner, then picks a code by exception
	 * type. Logon and parameter errors keep 54 and first deliver prompt data. A cancel marks the
	 * request cancelled and uses 545. Any other error is recorded on the request with -1. The
	 * ErrorResult is delivered last, after any prompt items.
	 */
	private void handleError( final ReportSDKExceptionBase error ) {
		finished = true;
		owner.reportError( error );
		int errorCode = 54;
		if ( error instanceof ReportSDKLogonException) {
			promptLogon();
		}
		else if ( error instanceof ReportSDKParameterFieldException) {
			promptParameters();
		}
		else if ( error instanceof ReportSDKCancelException ) {
			requestState.markCancelled();
			errorCode = 545;
		}
		else {
			requestState.recordError( error );
			errorCode = -1;
		}
		sink.deliver( new ErrorResult( errorCode, error.getMessage() ) );
	}

	/**
	 * Clears earlier prompts and asks which database logons are needed, including on-demand
	 * subreports, using the owner's state info. Each connection yields one DbLogonInfo from its
	 * Server Name, Database Name and ReportName attributes plus its user name.
	 */
	private void promptLogon() {
		requestState.clearPrompts();

		final IPromptingRequestInfo promptControl = new PromptingRequestInfo();
		promptControl.setAll(false);
		promptControl.setIncludeOndemandSubreport(true);
		promptControl.setReportStateInfo(owner.getStateInfo());

		try {
			final ConnectionInfos dbInfos = reportSource.getPromptDatabaseLogOnInfos(promptControl);
			final int count = dbInfos.size();
			for (int i = 0; i < count; i++) {
				final ConnectionInfo dbInfo = (ConnectionInfo) dbInfos.getConnectionInfo(i);
				final String server = dbInfo.getAttributes().getStringValue("Server Name");
				final String database = dbInfo.getAttributes().getStringValue("Database Name");
				final String subReportName = dbInfo.getAttributes().getStringValue("ReportName");
				sink.deliver(new DbLogonInfo(server, database, subReportName, dbInfo.getUserName()));
			}
		} catch ( final ReportSDKExceptionBase error ) {
			requestState.recordError( error );
		}
	}

	/**
	 * For each prompt field, delivers a ParameterFieldInfo header, then exactly defaultCount
	 * default values, then currentCount current values, so a reader can split what follows by the
	 * two counts. A field with 2 defaults and 1 current value sends header, default, default,
	 * current.
	 */
	private void promptParameters() {
		requestState.clearPrompts();
		CoreStrings strings = viewerContext.getCoreStrings();

		final IPromptingRequestInfo promptControl = new PromptingRequestInfo();
		promptControl.setAll(false);
		promptControl.setIncludeOndemandSubreport(true);
		promptControl.setReportStateInfo(owner.getStateInfo());

		try {
			final Fields fields = reportSource.getPromptParameterFields(promptControl);
			final int count = fields.size();
			for (int i = 0; i < count; i++) {
				final ParameterField field = (ParameterField) fields.getField(i);

				// The field is normalized before its type and value lists are read.
				ReportSourceController.normalizeField(field);

				// The same type code is used for the header, the default range and every value
				// built below.
				final int type = ReportSourceController.typeCode(field.getType());
				final Values defaults = field.getDefaultValues();
				final int defaultCount = defaults.size();
				final Values current = field.getCurrentValues();
				final int currentCount = current.size();

				sink.deliver(new ParameterFieldInfo(
						strings,
						field.getName(),
						field.getReportName(),
						type,
						rangeKindCode(field.getValueRangeKind()),
						field.getAllowMultiValue(),
						field.getAllowNullValue(),
						field.getDescription(),
						field.getDefaultValueDisplayType() == ParameterDefaultValueDisplayType.displayDescriptionOnly,
						field.getAllowCustomCurrentValues(),
						field.getEditMask(),
						buildDefaultRange(field, type),
						defaultCount,
						currentCount));

				for (int j = 0; j < defaultCount; j++)
					sink.deliver(buildValue((IParameterFieldValue) defaults.getValue(j), type));

				for (int j = 0; j < currentCount; j++)
					sink.deliver(buildValue((IParameterFieldValue) current.getValue(j), type));
			}
		} catch ( final ReportSDKExceptionBase error ) {
			requestState.recordError( error );
		}
	}
	
	/**
	 * Passes range-kind values 0 and 2 through unchanged and maps every other value to 1, so 1
	 * stays 1 and 5 also becomes 1.
	 */
	private static int rangeKindCode(final ParameterValueRangeKind rangeKind) {
		switch (rangeKind.value()) {
		case 0:
			return 0;
		case 2:
			return 2;
		default:
			return 1;
		}
	}

	/**
	 * A missing bound gives a null value with its include flag false; a minimum of 10 and no
	 * maximum gives (10, true) and (null, false).
	 */
	private ParameterField2 buildDefaultRange(final ParameterField field, final int type) {
		// the minimum/maximum range of type code 4 is built as type code 0
		final int fixedType = (type == 4 ? 0 : type);
		final IParameterFieldDiscreteValue minValue = field.getMinimumValue();
		final Object min = (minValue != null ? minValue.getValue() : null);
		final IParameterFieldDiscreteValue maxValue = field.getMaximumValue();
		final Object max = (maxValue != null ? maxValue.getValue() : null);

		return ParameterField2.of(viewerContext.getCoreStrings(), 
				fixedType,
				min, min != null, null,
				max, max != null, null);
	}

	/**
	 * Discrete values keep their value and description. Range values become begin and end values
	 * with inclusive flags taken from the bound types, so an exclusive lower bound yields false.
	 * Any other value kind gives null.
	 */
	private ParameterField2 buildValue(final IParameterFieldValue value, final int type) {
		if ( value instanceof IParameterFieldDiscreteValue ) {
			final IParameterFieldDiscreteValue current = (IParameterFieldDiscreteValue) value;
			return ParameterField2.of(viewerContext.getCoreStrings(), 
					type,
					current.getValue(),
					current.getDescription());
		}
		else if ( value instanceof IParameterFieldRangeValue ) {
			final IParameterFieldRangeValue current = (IParameterFieldRangeValue) value;
			return ParameterField2.of(viewerContext.getCoreStrings(), 
					type,
					current.getBeginValue(), current.getLowerBoundType() == RangeValueBoundType.inclusive,
					null,
					current.getEndValue(), current.getUpperBoundType() == RangeValueBoundType.inclusive,
					null);
		}
		else {
			return null;
		}
	}

	/**
	 * Read-only node id built from an int index array. Group name and name path are always empty,
	 * and every setter is ignored.
	 */
	private static class TotallerNodeIdHolder implements ITotallerNodeID {
		/**
		 * The groupPath field initializer runs before this body even though it is declared below,
		 * so the list exists when indexes are added.
		 */
		public TotallerNodeIdHolder(final int[] groupPathIndexes) {
			for ( int i = 0; i < groupPathIndexes.length; i++ ) {
				groupPath.add( new Integer( groupPathIndexes[ i ] ) );
			}
		}

		public String getGroupName() { return ""; }
		public void setGroupName(String arg0) {}
		public String getGroupNamePath() { return ""; }
		public void setGroupNamePath(String arg0) {}
		public IGroupPath getGroupPath() { return groupPath; }
		public void setGroupPath(IGroupPath arg0) {}
		private final IGroupPath groupPath = new GroupPath();
		
		/**
		 * Every path element must be an Integer, or the cast throws.
		 */
		public static int[] toIntArray( final IGroupPath groupPath ) {
			if ( groupPath == null ) {
				return null;
			}
			final int[] indexes = new int[ groupPath.size() ];
			for ( int i = 0; i < indexes.length; i++ ) {
				indexes[ i ] = ((Integer) groupPath.get( i )).intValue();
			}
			return indexes;
		}
}

	/**
	 * Page number, subreport name and offsets are read from the request's subreport on each call,
	 * while the totaller node id is fixed at construction. RequestContextBase creates this only
	 * when getSubreport() is non-null.
	 */
	private static class SubreportRequestContext implements ISubreportRequestContext {
		 public SubreportRequestContext(PageRequest request) {
			 state = request;
			 totallerNodeId = state.getSubreport().getTotallerPath() == null ?
					null : new TotallerNodeIdHolder(state.getSubreport().getTotallerPath());
		}

		public int getPageNumber() { return state.getSubreport().getPageNumber(); }
		public void setPageNumber(int arg0) {}
		public String getSubreportName() { return state.getSubreport().getSubreportName(); }
		public void setSubreportName(String arg0) {}
		public ITotallerNodeID getTotallerNodeID() { return totallerNodeId; }
		public void setTotallerNodeID(ITotallerNodeID arg0) {}
		/**
		 * A missing offset reports 0 on both axes.
		 */
		public int getXOffset() {
			return state.getSubreport().getOffset() == null ? 0 :
				state.getSubreport().getOffset().x;
		}
		public void setXOffset(int arg0) {}
		public int getYOffset() {
			return state.getSubreport().getOffset() == null ? 0 : 
				state.getSubreport().getOffset().y;
		}
		public void setYOffset(int arg0) {}
		
		private PageRequest state;
		private final ITotallerNodeID totallerNodeId;
	}
	
	/**
	 * The subreport and totaller parts are null when the request has none.
	 */
	private static class RequestContextBase implements IRequestContext {
		 public RequestContextBase(
				PageRequest request,
				IReportStateInfo stateInfo) {
			state = request;
			this.stateInfo = stateInfo;
			
			subreportContext = state.getSubreport() == null ? null :
				new SubreportRequestContext(state);
			totallerNodeId = state.getTotallerPath() == null ? null :
				new TotallerNodeIdHolder(state.getTotallerPath());
			// When supportsBitmap() is false, the context carries a property bag setting
			// ImageFormat to the bitmap format value; otherwise no client capability is sent.
			if ( !state.supportsBitmap() ) {
				clientCapability = new PropertyBag();
				clientCapability.putIntValue("ImageFormat", ImageFormat.bitmap.value());
			}
			else {
				clientCapability = null;
			}
		}
		public ISubreportRequestContext getSubreportRequestContext() { return subreportContext; }
		public void setSubreportRequestContext(ISubreportRequestContext arg0) {
		}
		public ITotallerNodeID getTotallerNodeID() { return totallerNodeId; }
		public void setTotallerNodeID(ITotallerNodeID arg0) {}
		public IReportStateInfo getReportStateInfo() { return stateInfo; }
		public void setReportStateInfo(IReportStateInfo arg0) {
		}
		public PropertyBag getClientCapability() { return clientCapability; }
		public void setClientCapability(PropertyBag arg0) {
		}

		/**
		 * Left package-private so the subclasses can read request values.
		 */
		PageRequest state;
		private IReportStateInfo stateInfo;
		private ISubreportRequestContext subreportContext;
		private ITotallerNodeID totallerNodeId;
		private PropertyBag clientCapability;
	}
	
	/**
	 * The page number and the two incomplete-page flags are read from the request each time they
	 * are asked for.
	 */
	private static class PageRequestContext
		extends RequestContextBase implements IPageRequestContext {
		public PageRequestContext( 
				final PageRequest state,
				IReportStateInfo stateInfo) {
			super(state, stateInfo);
		}

		public int getPageNumber() { return state.getPageNumber(); }
		public void setPageNumber(int arg0) {}
		public boolean IsAllowIncompletePage() { return state.isIncompletePageAllowed(); }
		public void setAllowIncompletePage(boolean arg0) {}
		public boolean IsAllowIncompletePageCount() { return state.isIncompletePageCountAllowed(); }
		public void setAllowIncompletePageCount(boolean arg0) {}
	}
	
	/**
	 * Copies the request's group path indexes once into an SDK GroupPath; a null index array
	 * throws here.
	 */
	private static class FindGroupRequestContext
		extends RequestContextBase implements IFindGroupRequestContext {
		public FindGroupRequestContext( 
				final PageRequest state,
				IReportStateInfo stateInfo) {
			super(state, stateInfo);
			final int[] groupPathIndexes = state.getGroupPathIndexes();
			this.groupPath = new GroupPath();
			for ( int i = 0; i < groupPathIndexes.length; i++ ) {
				this.groupPath.add( new Integer( groupPathIndexes[ i ] ) );
			}
		}

		public IGroupPath getGroupPath() { return groupPath; }
		public void setGroupPath(IGroupPath arg0) {}
		private final IGroupPath groupPath;
	}
	
	private static class FindTextRequestContext
		extends PageRequestContext implements IFindTextRequestContext {
		public FindTextRequestContext( 
				final PageRequest state,
				IReportStateInfo stateInfo) {
			super(state, stateInfo);
		}

		public SearchMode getSearchDirection() { return SearchMode.forward; }
		public void setSearchDirection(SearchMode arg0) {}
		public String getText() { return state.getText(); }
		public void setText(String arg0) {}
	}
	
	/**
	 * The coordinates come from the request's drill position, which must be non-null when they are
	 * read.
	 */
	private static class DrillDownRequestContext
		extends PageRequestContext implements IDrillDownRequestContext {
		public DrillDownRequestContext( 
				final PageRequest state,
				IReportStateInfo stateInfo) {
			super(state, stateInfo);
		}

		 public int getXPosition() { return state.getDrillPosition().x; }
		 public void setXPosition(int arg0) {}
		 public int getYPosition() { return state.getDrillPosition().y; }
		 public void setYPosition(int arg0) {}
	}
		
	/**
	 * Sets no limits: max node counts and root path are null, and levels past root and starting
	 * child are 0.
	 */
	private static class TotallerRequestContext
		extends RequestContextBase implements ITotallerRequestContext {
		public TotallerRequestContext( 
				final PageRequest state,
				IReportStateInfo stateInfo) {
			super(state, stateInfo);
		}
		
		public ArrayList getMaxNodeCounts() { return null; }
		public void setMaxNodeCounts(ArrayList arg0) {}
		public int getNumberLevelsPastRoot() { return 0; }
		public void setNumberLevelsPastRoot(int arg0) {}
		public IGroupPath getRootGroupPath() { return null; }
		public void setRootGroupPath(IGroupPath arg0) {}
		public int getStartingChildNumber() { return 0; }
		public void setStartingChildNumber(int arg0) {}
	}
	
	/**
	 * Receives every handled error and supplies the state info used for prompts.
	 */
	private ReportSourceController owner;
	private IReportSource reportSource;
	private PageRequest requestState;
	private IReportStateInfo stateInfo;
	/**
	 * Set only by handleError and cleared by execute(); isOk() returns its negation.
	 */
	private boolean finished;
}
