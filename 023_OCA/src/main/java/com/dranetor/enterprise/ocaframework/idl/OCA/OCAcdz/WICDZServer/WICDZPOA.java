/*
 * Receives CORBA requests for the WICDZ interface and turns each one into a call on an abstract
 * operation that a subclass implements. _invoke finds the incoming operation name by binary search
 * in a sorted name table, and the index it finds picks one private handle method from a switch.
 * Each handler reads the in-parameters from the request stream in a fixed order and creates
 * holders for the out-parameters. It then calls the abstract operation, asks the ResponseHandler
 * for a reply stream, and writes the int result followed by the holder values. Unknown names end
 * in BAD_OPERATION, while _this and _all_interfaces give the servant's typed reference and its
 * single repository id.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes.UTF8StringHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes.UTF8StringHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes.UTF8StringSeqHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

/**
 * Skeleton base for servants: a subclass supplies the abstract operation bodies, and this class
 * does all argument reading and reply writing. As a Servant and an InvokeHandler, it receives raw
 * requests through _invoke. It keeps no instance state of its own, so the handlers share nothing
 * but the streams passed to them, and each request is handled independently of the others.
 */
public abstract class WICDZPOA extends Servant implements InvokeHandler, WICDZOperations
{
  /**
   * Repository ids this servant reports. The array holds exactly one entry, and _all_interfaces
   * returns this same array object on every call rather than a fresh copy.
   */
  static final String[] _ob_ids_ = { "IDL:wi.busobj.com/WICDZServer/WICDZ:1.0" };

  /**
   * Gets the servant's object reference from Servant._this_object() and narrows it to the typed
   * WICDZ interface, so callers can invoke the operations through it directly.
   */
  public WICDZ _this()
  {
    return WICDZHelper.narrow(super._this_object());
  }

  /**
   * Same as the no-argument form, except that the given ORB is passed on to _this_object before
   * the result is narrowed to WICDZ.
   */
  public WICDZ _this(ORB orb)
  {
    return WICDZHelper.narrow(super._this_object(orb));
  }


  /**
   * Both arguments are ignored. Every POA and object id gets the same single-entry id array,
   * because this skeleton serves exactly one interface.
   */
  public String[] _all_interfaces(POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }


  /**
   * Entry point for each incoming request. It resolves opName to an index in the sorted name table
   * and delegates to the matching handler. That handler reads the remaining arguments from in and
   * builds the reply through handler. The method returns the reply stream the handler filled in,
   * or throws BAD_OPERATION when the name is not in the table.
   */
  public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler)
  {
    // operation names, sorted alphabetically so they can be binary-searched
    String[] opNames = { "addVariable", "answerPrompts", "answerPromptsLov", "cancelRequest", "changeUserSettings",
        "closeDocument", "closeInstance", "createDocument", "executeDrillAction", "getAvailableFunctions",
        "getBlob", "getBlobChunk", "getBlobs", "getCategoriesAndDocuments", "getDPResults", "getDPResultsEx",
        "getDataSourceList", "getDocumentInfosMDP", "getDrillBar", "getGroupsAndDomains", "getMap", "getPages",
        "getPromptList", "getRequestStatus", "getServerConfiguration", "initInstance",
        "loadDocumentFromTemporaryMDP", "loadStateMDP", "openDocumentMDP", "ping", "postMessage",
        "processDPCommands", "removeVariable", "retrieveListOfValues", "saveDocumentToCorporateMDP",
        "saveDocumentToPersonalMDP", "saveDocumentToTemporaryMDP", "sendDocumentMDP", "sendMessage",
        "setDocumentProperties", "setReportDrillMode", "submitReport", "updateFormula", "validateFormula",
        "validateObjectFormat" };

    // binary search for the operation name; mid ends as its index, or -1 if unknown
    int low = 0, high = opNames.length, mid = -1, compRes = -1;
    // The table must stay in String.compareTo order, which is case-sensitive and compares UTF-16
    // units, and each name's position must equal its case label below; adding a name shifts every
    // later index. Trace for "ping" with 45 names: mid 22 (getPromptList, less) sets low 23; mid
    // 34 (saveDocumentToCorporateMDP, greater) sets high 34; mid 28 (openDocumentMDP) sets low 29;
    // mid 31 (processDPCommands) sets high 31; mid 30 (postMessage) sets high 30; mid 29 is ping.
    while (low < high) {
      // high is exclusive, so the live range [low, high) shrinks on every pass. With 45 entries,
      // low+high stays far from int overflow.
      mid = (low+high)/2;
      compRes = opNames[mid].compareTo(opName);
      // A match leaves mid on the found index and compRes at zero, and the check after the loop
      // relies on that pairing.
      if (compRes==0)
        break;
      if (compRes>0) // the opName is lower alphabetically - search the lower half
        high = mid;
      else
        low = mid + 1; // the opName is higher alphabetically - search the upper half
    }
    // the operation was not found
    if (0!=compRes)
      mid = -1;

    // Without a match, compRes is nonzero and mid was reset to -1, so no case fires and control
    // falls through to the exception. An empty opName also ends up there, because it never
    // compares equal to any entry.
    switch (mid)
    {
    case 0: return handleAddVariable(in, handler);
    case 1: return handleAnswerPrompts(in, handler);
    case 2: return handleAnswerPromptsLov(in, handler);
    case 3: return handleCancelRequest(in, handler);
    case 4: return handleChangeUserSettings(in, handler);
    case 5: return handleCloseDocument(in, handler);
    case 6: return handleCloseInstance(in, handler);
    case 7: return handleCreateDocument(in, handler);
    case 8: return handleExecuteDrillAction(in, handler);
    case 9: return handleGetAvailableFunctions(in, handler);
    case 10: return handleGetBlob(in, handler);
    case 11: return handleGetBlobChunk(in, handler);
    case 12: return handleGetBlobs(in, handler);
    case 13: return handleGetCategoriesAndDocuments(in, handler);
    case 14: return handleGetDPResults(in, handler);
    case 15: return handleGetDPResultsEx(in, handler);
    case 16: return handleGetDataSourceList(in, handler);
    case 17: return handleGetDocumentInfosMDP(in, handler);
    case 18: return handleGetDrillBar(in, handler);
    case 19: return handleGetGroupsAndDomains(in, handler);
    case 20: return handleGetMap(in, handler);
    case 21: return handleGetPages(in, handler);
    case 22: return handleGetPromptList(in, handler);
    case 23: return handleGetRequestStatus(in, handler);
    case 24: return handleGetServerConfiguration(in, handler);
    case 25: return handleInitInstance(in, handler);
    case 26: return handleLoadDocumentFromTemporaryMDP(in, handler);
    case 27: return handleLoadStateMDP(in, handler);
    case 28: return handleOpenDocumentMDP(in, handler);
    // Index 29 is ping, where the trace in the search comment above stops.
    case 29: return handlePing(in, handler);
    case 30: return handlePostMessage(in, handler);
    case 31: return handleProcessDPCommands(in, handler);
    case 32: return handleRemoveVariable(in, handler);
    case 33: return handleRetrieveListOfValues(in, handler);
    case 34: return handleSaveDocumentToCorporateMDP(in, handler);
    case 35: return handleSaveDocumentToPersonalMDP(in, handler);
    case 36: return handleSaveDocumentToTemporaryMDP(in, handler);
    case 37: return handleSendDocumentMDP(in, handler);
    case 38: return handleSendMessage(in, handler);
    case 39: return handleSetDocumentProperties(in, handler);
    case 40: return handleSetReportDrillMode(in, handler);
    case 41: return handleSubmitReport(in, handler);
    case 42: return handleUpdateFormula(in, handler);
    case 43: return handleValidateFormula(in, handler);
    case 44: return handleValidateObjectFormat(in, handler);
    }

    // Reached only for names absent from the table. A name that differs from an entry only in
    // capitalisation also lands here, because the comparison is exact.
    throw new BAD_OPERATION();
  }

  /**
   * Reads serializedSession, docID, tokenMode, token, varName and formulaType in that exact order.
   * The request stream carries no field tags, so reordering these reads would shift every later
   * value onto the wrong parameter. formulaType arrives through FormulaQualifHelper as a plain
   * int.
   */
  private OutputStream handleAddVariable(InputStream in, ResponseHandler handler)
  {
            // out stays null until after the operation returns. If addVariable throws, this method
            // exits before any reply stream is created, and the same holds for every handler
            // below.
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);
            // read parameter varName
            byte[] arg4 = UTF8StringHelper.read(in);
            // read parameter formulaType
            int arg5 = FormulaQualifHelper.read(in);

            // Holder for the single out-parameter. The value the implementation leaves in
            // holder6.value is exactly what gets marshalled after the result.
            UTF8StringHolder holder6 = new UTF8StringHolder();
            // call the method
            int result = addVariable(arg0, arg1, arg2, arg3, arg4, arg5, holder6 );

            // create a reply and write the result
            out = handler.createReply();
            // The int result goes on the wire as an unsigned long with the same bits. A negative
            // Java int therefore reaches an unsigned-aware client as a value above 2^31 - 1.
            out.write_ulong(result);

            // Out-parameters follow the return value in declaration order, and the client reads
            // them back in that same order.
            UTF8StringHelper.write(out, holder6.value);

            return out;
  }

  /**
   * Same layout as addVariable up to token, followed by the boolean keepValues. The reply holds
   * the result and then the output string.
   */
  private OutputStream handleAnswerPrompts(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);
            // read parameter keepValues
            boolean arg4 = in.read_boolean();

            UTF8StringHolder holder5 = new UTF8StringHolder();
            // call the method
            int result = answerPrompts(arg0, arg1, arg2, arg3, arg4, holder5 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder5.value);

            return out;
  }

  /**
   * Reads five in-values, the last being valuelist as one UTF-8 byte array rather than a sequence,
   * then replies with the result and the output string.
   */
  private OutputStream handleAnswerPromptsLov(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);
            // read parameter valuelist
            byte[] arg4 = UTF8StringHelper.read(in);

            UTF8StringHolder holder5 = new UTF8StringHolder();
            // call the method
            int result = answerPromptsLov(arg0, arg1, arg2, arg3, arg4, holder5 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder5.value);

            return out;
  }

  /**
   * Takes no token. After serializedSession and docID it reads a CancelMode through its helper, so
   * the client must send exactly these three values.
   */
  private OutputStream handleCancelRequest(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter cancelMode
            CancelMode arg2 = CancelModeHelper.read(in);

            UTF8StringHolder holder3 = new UTF8StringHolder();
            // call the method
            int result = cancelRequest(arg0, arg1, arg2, holder3 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder3.value);

            return out;
  }

  /**
   * Reads only the four-value prefix shared by many handlers here (serializedSession, docID,
   * tokenMode, token) and nothing more.
   */
  private OutputStream handleChangeUserSettings(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);

            UTF8StringHolder holder4 = new UTF8StringHolder();
            // call the method
            int result = changeUserSettings(arg0, arg1, arg2, arg3, holder4 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder4.value);

            return out;
  }

  /**
   * Needs only the session and the document id. The reply carries the result and the output
   * string, like most handlers here.
   */
  private OutputStream handleCloseDocument(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);

            UTF8StringHolder holder2 = new UTF8StringHolder();
            // call the method
            int result = closeDocument(arg0, arg1, holder2 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder2.value);

            return out;
  }

  /**
   * Reads just serializedSession, and holder1 is its only out-parameter.
   */
  private OutputStream handleCloseInstance(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);

            UTF8StringHolder holder1 = new UTF8StringHolder();
            // call the method
            int result = closeInstance(arg0, holder1 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder1.value);

            return out;
  }

  /**
   * Reads no document id, unlike the docID-based handlers: tokenMode comes straight after the
   * session, followed by token and xmlarguments.
   */
  private OutputStream handleCreateDocument(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg1 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg2 = UTF8StringHelper.read(in);
            // read parameter xmlarguments
            byte[] arg3 = UTF8StringHelper.read(in);

            UTF8StringHolder holder4 = new UTF8StringHolder();
            // call the method
            int result = createDocument(arg0, arg1, arg2, arg3, holder4 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder4.value);

            return out;
  }

  /**
   * Same four-value prefix as changeUserSettings, passed on to executeDrillAction.
   */
  private OutputStream handleExecuteDrillAction(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);

            UTF8StringHolder holder4 = new UTF8StringHolder();
            // call the method
            int result = executeDrillAction(arg0, arg1, arg2, arg3, holder4 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder4.value);

            return out;
  }

  /**
   * Reads only the session string, and the reply is the result plus the output string.
   */
  private OutputStream handleGetAvailableFunctions(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);

            UTF8StringHolder holder1 = new UTF8StringHolder();
            // call the method
            int result = getAvailableFunctions(arg0, holder1 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder1.value);

            return out;
  }

  /**
   * Per the abstract getBlob signature, arg1 is docID, arg2 is blobId and arg3 is the BlobChunk
   * in-parameter. Three holders collect the outputs, and the reply writes them in signature order:
   * blob info, blob data, then the output string.
   */
  private OutputStream handleGetBlob(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // docID in the operation signature.
            byte[] arg1 = UTF8StringHelper.read(in);
            byte[] arg2 = UTF8StringHelper.read(in);
            // The chunk is read as a whole struct by its helper, after the two id strings.
            BlobChunk arg3 = BlobChunkHelper.read(in);

            BlobInfoHolder holder4 = new BlobInfoHolder();
            blob_typeHolder holder5 = new blob_typeHolder();
            UTF8StringHolder holder6 = new UTF8StringHolder();
            // call the method
            int result = getBlob(arg0, arg1, arg2, arg3, holder4, holder5, holder6 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            // This order must match the client's reading order: BlobInfo, then blob_type, then the
            // UTF-8 string, all after the result.
            BlobInfoHelper.write(out, holder4.value);
            blob_typeHelper.write(out, holder5.value);
            UTF8StringHelper.write(out, holder6.value);

            return out;
  }

  /**
   * Reads session, guid, a ulong count and a BlobChunk. Because count is a Java int, an unsigned
   * value above 2^31 - 1 arrives here as a negative number. The reply carries the blob data and
   * then the output string, with no BlobInfo.
   */
  private OutputStream handleGetBlobChunk(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter guid
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter count
            int arg2 = in.read_ulong();
            // The chunk descriptor is an in-parameter here and is read after count.
            BlobChunk arg3 = BlobChunkHelper.read(in);

            blob_typeHolder holder4 = new blob_typeHolder();
            UTF8StringHolder holder5 = new UTF8StringHolder();
            // call the method
            int result = getBlobChunk(arg0, arg1, arg2, arg3, holder4, holder5 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            blob_typeHelper.write(out, holder4.value);
            UTF8StringHelper.write(out, holder5.value);

            return out;
  }

  /**
   * The only handler with a sequence in-parameter: blobGuids is read as byte[][] by
   * UTF8StringSeqHelper. Its reply has no output string; after the result it writes only the
   * BlobSeq held in holder2.
   */
  private OutputStream handleGetBlobs(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter blobGuids
            byte[][] arg1 = UTF8StringSeqHelper.read(in);

            BlobSeqHolder holder2 = new BlobSeqHolder();
            // call the method
            int result = getBlobs(arg0, arg1, holder2 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            // BlobSeqHelper writes the whole sequence, so whatever the implementation left in
            // holder2.value is what the client receives.
            BlobSeqHelper.write(out, holder2.value);

            return out;
  }

  /**
   * Per the abstract signature, arg1 is parentId, arg2 is filter, arg3 is mode, arg4 is docType
   * and arg5 is options. mode and docType come through their helpers as plain ints, and no range
   * check is made here before the call.
   */
  private OutputStream handleGetCategoriesAndDocuments(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            byte[] arg2 = UTF8StringHelper.read(in);
            int arg3 = CategoriesAndDocumentsModeHelper.read(in);
            int arg4 = DocTypeHelper.read(in);
            byte[] arg5 = UTF8StringHelper.read(in);

            UTF8StringHolder holder6 = new UTF8StringHolder();
            // call the method
            int result = getCategoriesAndDocuments(arg0, arg1, arg2, arg3, arg4, arg5, holder6 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder6.value);

            return out;
  }

  /**
   * Per the signature, arg1 is docID, arg2 is token and arg3 is dataProviderId, followed by a
   * DPOutputFormat read through its helper. Here token is a plain string with no tokenMode before
   * it.
   */
  private OutputStream handleGetDPResults(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            byte[] arg2 = UTF8StringHelper.read(in);
            byte[] arg3 = UTF8StringHelper.read(in);
            DPOutputFormat arg4 = DPOutputFormatHelper.read(in);

            UTF8StringHolder holder5 = new UTF8StringHolder();
            // call the method
            int result = getDPResults(arg0, arg1, arg2, arg3, arg4, holder5 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder5.value);

            return out;
  }

  /**
   * Bundles its options into one DPResultsParam struct, read after session and docID, so the wire
   * carries only three in-values.
   */
  private OutputStream handleGetDPResultsEx(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            DPResultsParam arg2 = DPResultsParamHelper.read(in);

            UTF8StringHolder holder3 = new UTF8StringHolder();
            // call the method
            int result = getDPResultsEx(arg0, arg1, arg2, holder3 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder3.value);

            return out;
  }

  /**
   * Reads only the session string before calling getDataSourceList.
   */
  private OutputStream handleGetDataSourceList(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);

            UTF8StringHolder holder1 = new UTF8StringHolder();
            // call the method
            int result = getDataSourceList(arg0, holder1 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder1.value);

            return out;
  }

  /**
   * arg1 is docID and arg2 is options, both UTF-8 strings read after the session.
   */
  private OutputStream handleGetDocumentInfosMDP(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            byte[] arg2 = UTF8StringHelper.read(in);

            UTF8StringHolder holder3 = new UTF8StringHolder();
            // call the method
            int result = getDocumentInfosMDP(arg0, arg1, arg2, holder3 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder3.value);

            return out;
  }

  /**
   * Reads session, docID and options, with no token or tokenMode.
   */
  private OutputStream handleGetDrillBar(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter options
            byte[] arg2 = UTF8StringHelper.read(in);

            UTF8StringHolder holder3 = new UTF8StringHolder();
            // call the method
            int result = getDrillBar(arg0, arg1, arg2, holder3 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder3.value);

            return out;
  }

  /**
   * Reads only the session string, and the reply is the result plus the output string.
   */
  private OutputStream handleGetGroupsAndDomains(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);

            UTF8StringHolder holder1 = new UTF8StringHolder();
            // call the method
            int result = getGroupsAndDomains(arg0, holder1 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder1.value);

            return out;
  }

  /**
   * arg1 is docID and arg2 is token, followed by first and count as two ulongs read in that order.
   * Swapping the reads would swap the range bounds handed to getMap.
   */
  private OutputStream handleGetMap(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            byte[] arg2 = UTF8StringHelper.read(in);
            int arg3 = in.read_ulong();
            int arg4 = in.read_ulong();

            UTF8StringHolder holder5 = new UTF8StringHolder();
            // call the method
            int result = getMap(arg0, arg1, arg2, arg3, arg4, holder5 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder5.value);

            return out;
  }

  /**
   * After the session come arg1 docID, arg2 token and arg3 options, then two booleans, openMap and
   * reloadReport, and finally a GetPagesMode. The same trailing flags and mode appear at the end
   * of submitReport.
   */
  private OutputStream handleGetPages(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            byte[] arg2 = UTF8StringHelper.read(in);
            byte[] arg3 = UTF8StringHelper.read(in);
            boolean arg4 = in.read_boolean();
            boolean arg5 = in.read_boolean();
            GetPagesMode arg6 = GetPagesModeHelper.read(in);

            UTF8StringHolder holder7 = new UTF8StringHolder();
            // call the method
            int result = getPages(arg0, arg1, arg2, arg3, arg4, arg5, arg6, holder7 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder7.value);

            return out;
  }

  /**
   * promptNames travels as a single UTF-8 string after docID.
   */
  private OutputStream handleGetPromptList(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter promptNames
            byte[] arg2 = UTF8StringHelper.read(in);

            UTF8StringHolder holder3 = new UTF8StringHolder();
            // call the method
            int result = getPromptList(arg0, arg1, arg2, holder3 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder3.value);

            return out;
  }

  /**
   * arg1 is docID, and statusInfos is read through RequestStatusInfosHelper as an int.
   */
  private OutputStream handleGetRequestStatus(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            int arg2 = RequestStatusInfosHelper.read(in);

            UTF8StringHolder holder3 = new UTF8StringHolder();
            // call the method
            int result = getRequestStatus(arg0, arg1, arg2, holder3 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder3.value);

            return out;
  }

  /**
   * Reads only the session string before calling getServerConfiguration.
   */
  private OutputStream handleGetServerConfiguration(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);

            UTF8StringHolder holder1 = new UTF8StringHolder();
            // call the method
            int result = getServerConfiguration(arg0, holder1 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder1.value);

            return out;
  }

  /**
   * Every other handler reads serializedSession first. This one reads only xmlarguments as its
   * single in-value.
   */
  private OutputStream handleInitInstance(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter xmlarguments
            byte[] arg0 = UTF8StringHelper.read(in);

            UTF8StringHolder holder1 = new UTF8StringHolder();
            // call the method
            int result = initInstance(arg0, holder1 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder1.value);

            return out;
  }

  /**
   * Per the signature, arg1 is docID, arg2 is storageId and arg3 is docName, followed by tokenMode
   * and token. Here tokenMode comes after three strings rather than straight after docID as in
   * most handlers.
   */
  private OutputStream handleLoadDocumentFromTemporaryMDP(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            byte[] arg2 = UTF8StringHelper.read(in);
            byte[] arg3 = UTF8StringHelper.read(in);
            TokenMode arg4 = TokenModeHelper.read(in);
            byte[] arg5 = UTF8StringHelper.read(in);

            UTF8StringHolder holder6 = new UTF8StringHolder();
            // call the method
            int result = loadDocumentFromTemporaryMDP(arg0, arg1, arg2, arg3, arg4, arg5, holder6 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder6.value);

            return out;
  }

  /**
   * Reads the four-value prefix only and forwards it to loadStateMDP.
   */
  private OutputStream handleLoadStateMDP(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);

            UTF8StringHolder holder4 = new UTF8StringHolder();
            // call the method
            int result = loadStateMDP(arg0, arg1, arg2, arg3, holder4 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder4.value);

            return out;
  }

  /**
   * Same request shape as createDocument: session, tokenMode, token and xmlarguments, with no
   * docID.
   */
  private OutputStream handleOpenDocumentMDP(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg1 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg2 = UTF8StringHelper.read(in);
            // read parameter xmlarguments
            byte[] arg3 = UTF8StringHelper.read(in);

            UTF8StringHolder holder4 = new UTF8StringHolder();
            // call the method
            int result = openDocumentMDP(arg0, arg1, arg2, arg3, holder4 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder4.value);

            return out;
  }

  /**
   * arg1 is docID and arg2 is options. Like the others, it returns a result and an output string.
   */
  private OutputStream handlePing(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            byte[] arg2 = UTF8StringHelper.read(in);

            UTF8StringHolder holder3 = new UTF8StringHolder();
            // call the method
            int result = ping(arg0, arg1, arg2, holder3 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder3.value);

            return out;
  }

  /**
   * The one handler whose operation returns nothing and has no out-parameters. It reads session,
   * messageType (an int via MessageTypeHelper) and message, then calls postMessage.
   */
  private OutputStream handlePostMessage(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            int arg1 = MessageTypeHelper.read(in);
            byte[] arg2 = UTF8StringHelper.read(in);

            // call the method
            postMessage(arg0, arg1, arg2 );

            // create a reply
            out = handler.createReply();

            // A reply stream is still created and returned, with nothing written to it.
            return out;
  }

  /**
   * arg1 is docID, followed by tokenMode, token and the retrieveDataResult flag.
   */
  private OutputStream handleProcessDPCommands(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);
            // read parameter retrieveDataResult
            boolean arg4 = in.read_boolean();

            UTF8StringHolder holder5 = new UTF8StringHolder();
            // call the method
            int result = processDPCommands(arg0, arg1, arg2, arg3, arg4, holder5 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder5.value);

            return out;
  }

  /**
   * Reads no variable name: after the four-value prefix comes only the retrieveResult flag,
   * matching the abstract removeVariable signature.
   */
  private OutputStream handleRemoveVariable(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);
            // read parameter retrieveResult
            boolean arg4 = in.read_boolean();

            UTF8StringHolder holder5 = new UTF8StringHolder();
            // call the method
            int result = removeVariable(arg0, arg1, arg2, arg3, arg4, holder5 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder5.value);

            return out;
  }

  /**
   * The largest request, with twelve in-values read in the same positions as the abstract
   * signature. columnIndex, rowsCount and startIndex are ulongs held in Java ints, and allValues
   * is a boolean read between values and rowsCount.
   */
  private OutputStream handleRetrieveListOfValues(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);
            // read parameter onQuery
            byte[] arg4 = UTF8StringHelper.read(in);
            // read parameter variableName
            byte[] arg5 = UTF8StringHelper.read(in);
            // read parameter dependsFrom
            byte[] arg6 = UTF8StringHelper.read(in);
            // read parameter columnIndex
            int arg7 = in.read_ulong();
            // read parameter values
            byte[] arg8 = UTF8StringHelper.read(in);
            // read parameter allValues
            boolean arg9 = in.read_boolean();
            // read parameter rowsCount
            int arg10 = in.read_ulong();
            // read parameter startIndex
            int arg11 = in.read_ulong();

            UTF8StringHolder holder12 = new UTF8StringHolder();
            // call the method
            int result = retrieveListOfValues(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, holder12 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder12.value);

            return out;
  }

  /**
   * Per the abstract signature, arg1 is docID, arg4 is token, arg5 is docName, arg6 is folderId,
   * arg7 is categories and arg8 is docProperties, with overwrite as the trailing boolean.
   * documentType is a SaveDocType read between tokenMode and token.
   */
  private OutputStream handleSaveDocumentToCorporateMDP(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter documentType
            SaveDocType arg3 = SaveDocTypeHelper.read(in);
            byte[] arg4 = UTF8StringHelper.read(in);
            byte[] arg5 = UTF8StringHelper.read(in);
            byte[] arg6 = UTF8StringHelper.read(in);
            byte[] arg7 = UTF8StringHelper.read(in);
            byte[] arg8 = UTF8StringHelper.read(in);
            boolean arg9 = in.read_boolean();

            UTF8StringHolder holder10 = new UTF8StringHolder();
            // call the method
            int result = saveDocumentToCorporateMDP(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, holder10 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder10.value);

            return out;
  }

  /**
   * arg1 is docID, arg4 is token, arg5 is docProperties and arg6 is overwrite. It has the same
   * prefix as the corporate save but no name, folder or categories.
   */
  private OutputStream handleSaveDocumentToPersonalMDP(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter documentType
            SaveDocType arg3 = SaveDocTypeHelper.read(in);
            byte[] arg4 = UTF8StringHelper.read(in);
            byte[] arg5 = UTF8StringHelper.read(in);
            boolean arg6 = in.read_boolean();

            UTF8StringHolder holder7 = new UTF8StringHolder();
            // call the method
            int result = saveDocumentToPersonalMDP(arg0, arg1, arg2, arg3, arg4, arg5, arg6, holder7 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder7.value);

            return out;
  }

  /**
   * Order differs from the other saves: arg1 is docID and arg2 is docName, followed by tokenMode,
   * documentType and, last, token.
   */
  private OutputStream handleSaveDocumentToTemporaryMDP(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            byte[] arg2 = UTF8StringHelper.read(in);
            TokenMode arg3 = TokenModeHelper.read(in);
            SaveDocType arg4 = SaveDocTypeHelper.read(in);
            byte[] arg5 = UTF8StringHelper.read(in);

            UTF8StringHolder holder6 = new UTF8StringHolder();
            // call the method
            int result = saveDocumentToTemporaryMDP(arg0, arg1, arg2, arg3, arg4, arg5, holder6 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder6.value);

            return out;
  }

  /**
   * arg1 is docID, arg4 is token and arg5 is docProperties, followed by cuid and the overwrite
   * boolean arg7.
   */
  private OutputStream handleSendDocumentMDP(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter documentType
            SaveDocType arg3 = SaveDocTypeHelper.read(in);
            byte[] arg4 = UTF8StringHelper.read(in);
            byte[] arg5 = UTF8StringHelper.read(in);
            // read parameter cuid
            byte[] arg6 = UTF8StringHelper.read(in);
            boolean arg7 = in.read_boolean();

            UTF8StringHolder holder8 = new UTF8StringHolder();
            // call the method
            int result = sendDocumentMDP(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, holder8 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder8.value);

            return out;
  }

  /**
   * arg1 is docID. messageType is an int read through SendMessageTypeHelper before token, and arg5
   * is messageResult, read via SendMessageResultHelper.
   */
  private OutputStream handleSendMessage(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter messageType
            int arg3 = SendMessageTypeHelper.read(in);
            // read parameter token
            byte[] arg4 = UTF8StringHelper.read(in);
            int arg5 = SendMessageResultHelper.read(in);

            UTF8StringHolder holder6 = new UTF8StringHolder();
            // call the method
            int result = sendMessage(arg0, arg1, arg2, arg3, arg4, arg5, holder6 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder6.value);

            return out;
  }

  /**
   * Reads tokenMode but no token: docProperties follows it directly.
   */
  private OutputStream handleSetDocumentProperties(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter docProperties
            byte[] arg3 = UTF8StringHelper.read(in);

            UTF8StringHolder holder4 = new UTF8StringHolder();
            // call the method
            int result = setDocumentProperties(arg0, arg1, arg2, arg3, holder4 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder4.value);

            return out;
  }

  /**
   * Four-value prefix followed by a DrillMode read through its helper.
   */
  private OutputStream handleSetReportDrillMode(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);
            // read parameter mode
            DrillMode arg4 = DrillModeHelper.read(in);

            UTF8StringHolder holder5 = new UTF8StringHolder();
            // call the method
            int result = setReportDrillMode(arg0, arg1, arg2, arg3, arg4, holder5 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder5.value);

            return out;
  }

  /**
   * Four-value prefix, then the promptsValues and options strings, then openMap, reloadReport and
   * a GetPagesMode, the same trailing group as getPages.
   */
  private OutputStream handleSubmitReport(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);
            // read parameter promptsValues
            byte[] arg4 = UTF8StringHelper.read(in);
            // read parameter options
            byte[] arg5 = UTF8StringHelper.read(in);
            // read parameter openMap
            boolean arg6 = in.read_boolean();
            // read parameter reloadReport
            boolean arg7 = in.read_boolean();
            // read parameter outputPages
            GetPagesMode arg8 = GetPagesModeHelper.read(in);

            UTF8StringHolder holder9 = new UTF8StringHolder();
            // call the method
            int result = submitReport(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, holder9 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder9.value);

            return out;
  }

  /**
   * Prefix, then formulaName, formulaText and formulaType, the last being an int read via
   * FormulaQualifHelper.
   */
  private OutputStream handleUpdateFormula(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);
            // read parameter formulaName
            byte[] arg4 = UTF8StringHelper.read(in);
            // read parameter formulaText
            byte[] arg5 = UTF8StringHelper.read(in);
            // read parameter formulaType
            int arg6 = FormulaQualifHelper.read(in);

            UTF8StringHolder holder7 = new UTF8StringHolder();
            // call the method
            int result = updateFormula(arg0, arg1, arg2, arg3, arg4, arg5, arg6, holder7 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder7.value);

            return out;
  }

  /**
   * Same as updateFormula without formulaName: prefix, formulaText and formulaType.
   */
  private OutputStream handleValidateFormula(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);
            // read parameter formulaText
            byte[] arg4 = UTF8StringHelper.read(in);
            // read parameter formulaType
            int arg5 = FormulaQualifHelper.read(in);

            UTF8StringHolder holder6 = new UTF8StringHolder();
            // call the method
            int result = validateFormula(arg0, arg1, arg2, arg3, arg4, arg5, holder6 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder6.value);

            return out;
  }

  /**
   * Reads the four-value prefix only.
   */
  private OutputStream handleValidateObjectFormat(InputStream in, ResponseHandler handler)
  {
            OutputStream out = null;
            // read parameter serializedSession
            byte[] arg0 = UTF8StringHelper.read(in);
            // read parameter docID
            byte[] arg1 = UTF8StringHelper.read(in);
            // read parameter tokenMode
            TokenMode arg2 = TokenModeHelper.read(in);
            // read parameter token
            byte[] arg3 = UTF8StringHelper.read(in);

            UTF8StringHolder holder4 = new UTF8StringHolder();
            // call the method
            int result = validateObjectFormat(arg0, arg1, arg2, arg3, holder4 );

            // create a reply and write the result
            out = handler.createReply();
            out.write_ulong(result);

            UTF8StringHelper.write(out, holder4.value);

            return out;
  }

  /**
   * Operations a subclass implements. The dispatcher writes each int return as an unsigned long,
   * then writes whatever the method left in its holder arguments. Each byte[] argument is a UTF-8
   * string as read by UTF8StringHelper.
   */
  public abstract int validateFormula(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      byte[] formulaText, int formulaType, UTF8StringHolder output);

  public abstract int validateObjectFormat(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      UTF8StringHolder output);

  public abstract int updateFormula(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      byte[] formulaName, byte[] formulaText, int formulaType, UTF8StringHolder output);

  /**
   * Receives the four-value prefix, two strings, two flags and a GetPagesMode, read in this
   * parameter order by handleSubmitReport.
   */
  public abstract int submitReport(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      byte[] promptsValues, byte[] options, boolean openMap, boolean reloadReport, GetPagesMode outputPages,
      UTF8StringHolder output);

  public abstract int setReportDrillMode(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      DrillMode mode, UTF8StringHolder output);

  public abstract int setDocumentProperties(byte[] serializedSession, byte[] docID, TokenMode tokenMode,
      byte[] docProperties, UTF8StringHolder output);

  /**
   * messageType and messageResult are plain ints produced by their helpers; neither is checked
   * before this call.
   */
  public abstract int sendMessage(byte[] serializedSession, byte[] docID, TokenMode tokenMode, int messageType,
      byte[] token, int messageResult, UTF8StringHolder output);

  /**
   * cuid is the seventh value on the wire, after docProperties and before overwrite.
   */
  public abstract int sendDocumentMDP(byte[] serializedSession, byte[] docID, TokenMode tokenMode,
      SaveDocType documentType, byte[] token, byte[] docProperties, byte[] cuid, boolean overwrite,
      UTF8StringHolder output);

  /**
   * token is the last in-value here, after documentType, unlike the other save operations.
   */
  public abstract int saveDocumentToTemporaryMDP(byte[] serializedSession, byte[] docID, byte[] docName,
      TokenMode tokenMode, SaveDocType documentType, byte[] token, UTF8StringHolder output);

  public abstract int saveDocumentToPersonalMDP(byte[] serializedSession, byte[] docID, TokenMode tokenMode,
      SaveDocType documentType, byte[] token, byte[] docProperties, boolean overwrite, UTF8StringHolder output);

  /**
   * Has eleven parameters; handleSaveDocumentToCorporateMDP reads them in exactly this order.
   */
  public abstract int saveDocumentToCorporateMDP(byte[] serializedSession, byte[] docID, TokenMode tokenMode,
      SaveDocType documentType, byte[] token, byte[] docName, byte[] folderId, byte[] categories,
      byte[] docProperties, boolean overwrite, UTF8StringHolder output);

  /**
   * columnIndex, rowsCount and startIndex come from unsigned longs, so values above 2^31 - 1
   * appear negative.
   */
  public abstract int retrieveListOfValues(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      byte[] onQuery, byte[] variableName, byte[] dependsFrom, int columnIndex, byte[] values, boolean allValues,
      int rowsCount, int startIndex, UTF8StringHolder output);

  public abstract int removeVariable(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      boolean retrieveResult, UTF8StringHolder output);

  public abstract int processDPCommands(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      boolean retrieveDataResult, UTF8StringHolder output);

  /**
   * Has no return value or holder, so its reply carries no body.
   */
  public abstract void postMessage(byte[] serializedSession, int messageType, byte[] message);

  public abstract int ping(byte[] serializedSession, byte[] docID, byte[] options, UTF8StringHolder output);

  public abstract int openDocumentMDP(byte[] serializedSession, TokenMode tokenMode, byte[] token,
      byte[] xmlarguments, UTF8StringHolder output);

  public abstract int loadStateMDP(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      UTF8StringHolder output);

  public abstract int loadDocumentFromTemporaryMDP(byte[] serializedSession, byte[] docID, byte[] storageId,
      byte[] docName, TokenMode tokenMode, byte[] token, UTF8StringHolder output);

  /**
   * Takes no session argument; xmlarguments is its only input.
   */
  public abstract int initInstance(byte[] xmlarguments, UTF8StringHolder output);

  public abstract int getServerConfiguration(byte[] serializedSession, UTF8StringHolder output);

  public abstract int getRequestStatus(byte[] serializedSession, byte[] docID, int statusInfos,
      UTF8StringHolder output);

  public abstract int getPromptList(byte[] serializedSession, byte[] docID, byte[] promptNames,
      UTF8StringHolder output);

  public abstract int getPages(byte[] serializedSession, byte[] docID, byte[] token, byte[] options,
      boolean openMap, boolean reloadReport, GetPagesMode outputPages, UTF8StringHolder output);

  /**
   * first and count are unsigned on the wire and read in that order.
   */
  public abstract int getMap(byte[] serializedSession, byte[] docID, byte[] token, int first, int count,
      UTF8StringHolder output);

  public abstract int getGroupsAndDomains(byte[] serializedSession, UTF8StringHolder output);

  public abstract int getDrillBar(byte[] serializedSession, byte[] docID, byte[] options, UTF8StringHolder output);

  /**
   * All options arrive packed in the params struct.
   */
  public abstract int getDPResultsEx(byte[] serializedSession, byte[] docID, DPResultsParam params,
      UTF8StringHolder output);

  public abstract int getDPResults(byte[] serializedSession, byte[] docID, byte[] token, byte[] dataProviderId,
      DPOutputFormat format, UTF8StringHolder output);

  public abstract int getDocumentInfosMDP(byte[] serializedSession, byte[] docID, byte[] options,
      UTF8StringHolder output);

  public abstract int getDataSourceList(byte[] serializedSession, UTF8StringHolder output);

  public abstract int getCategoriesAndDocuments(byte[] serializedSession, byte[] parentId, byte[] filter, int mode,
      int docType, byte[] options, UTF8StringHolder output);

  /**
   * blobs is the only output. The reply has no UTF-8 output string after the result.
   */
  public abstract int getBlobs(byte[] serializedSession, byte[][] blobGuids, BlobSeqHolder blobs);

  /**
   * chunk is an input, and blob and output are written back in that order.
   */
  public abstract int getBlobChunk(byte[] serializedSession, byte[] guid, int count, BlobChunk chunk,
      blob_typeHolder blob, UTF8StringHolder output);

  /**
   * blobInfo, blob and output are written to the reply in this parameter order after the result.
   */
  public abstract int getBlob(byte[] serializedSession, byte[] docID, byte[] blobId, BlobChunk chunk,
      BlobInfoHolder blobInfo, blob_typeHolder blob, UTF8StringHolder output);

  public abstract int getAvailableFunctions(byte[] serializedSession, UTF8StringHolder output);

  public abstract int executeDrillAction(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      UTF8StringHolder output);

  public abstract int createDocument(byte[] serializedSession, TokenMode tokenMode, byte[] token,
      byte[] xmlarguments, UTF8StringHolder output);

  public abstract int closeInstance(byte[] serializedSession, UTF8StringHolder output);

  public abstract int closeDocument(byte[] serializedSession, byte[] docID, UTF8StringHolder output);

  public abstract int changeUserSettings(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      UTF8StringHolder output);

  /**
   * The only operation taking a CancelMode, read third.
   */
  public abstract int cancelRequest(byte[] serializedSession, byte[] docID, CancelMode cancelMode,
      UTF8StringHolder output);

  public abstract int answerPromptsLov(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      byte[] valuelist, UTF8StringHolder output);

  public abstract int answerPrompts(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      boolean keepValues, UTF8StringHolder output);

  /**
   * formulaType is an int produced by FormulaQualifHelper.
   */
  public abstract int addVariable(byte[] serializedSession, byte[] docID, TokenMode tokenMode, byte[] token,
      byte[] varName, int formulaType, UTF8StringHolder output);
}
