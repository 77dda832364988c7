package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZServer;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.ASFTypes.UTF8StringHolder;

/**
 * Operations of the WICDZ interface. Text travels as UTF-8 octet sequences (byte[]); each call but
 * postMessage returns a status code and hands its XML answer back in the last holder.
 */
public interface WICDZOperations
{
    /**
     * formulaQualif is a plain int rather than an enum class, so no from_int range check applies
     * to it.
     */
    int addVariable(byte[] sessionID, byte[] documentInfo, TokenMode tokenMode, byte[] invalid_param, byte[] variableDefinition, int formulaQualif, UTF8StringHolder oEncryptSession);

    int answerPrompts(byte[] sessionID, byte[] docId, TokenMode tokenMode, byte[] strXmlInputParams, boolean bVerifyRequested, UTF8StringHolder PromptsAnsweredXML);

    int answerPromptsLov(byte[] sessionID, byte[] docId, TokenMode tokenMode, byte[] inputPINPE_xml, byte[] objID_xml, UTF8StringHolder LOV_xml);

    /**
     * This is the only call that takes a CancelMode, and it has no TokenMode parameter.
     */
    int cancelRequest(byte[] SessionID, byte[] argument_info, CancelMode infoType, UTF8StringHolder info);

    int changeUserSettings(byte[] SessionID, byte[] document_id, TokenMode tokenMode, byte[] options, UTF8StringHolder info);

    int closeDocument(byte[] sessionID, byte[] xmlTempMDP, UTF8StringHolder xmlResponse);

    int closeInstance(byte[] i_InstanceHandle, UTF8StringHolder xmlResponse);

    int createDocument(byte[] SessionID, TokenMode tokenMode, byte[] invalid_param, byte[] doc_id, UTF8StringHolder xmlTempMDP);

    int executeDrillAction(byte[] sessionID, byte[] xmlDrillAction, TokenMode tokenMode, byte[] documentID, UTF8StringHolder xmlDrillActionsImpact);

    int getAvailableFunctions(byte[] sessionID, UTF8StringHolder xmlStrFunctions);

    /**
     * The BlobChunk goes in; blob information, the blob type and a status string come back in
     * three holders.
     */
    int getBlob(byte[] SessionID, byte[] _InstanceHandle, byte[] _ReferenceInfo, BlobChunk _IN_BlobChunk, BlobInfoHolder _OUT_BlobInfo, blob_typeHolder _OUT_blob_type, UTF8StringHolder _OUT_status_string);

    int getBlobChunk(byte[] SessionID, byte[] _InstanceHandle, int _NumBytes, BlobChunk _IN_BlobChunk, blob_typeHolder _OUT_blob_type, UTF8StringHolder _OUT_status_string);

    /**
     * Takes an array of byte arrays, one reference info per element, and returns the blobs in a
     * single BlobSeqHolder instead of a status string.
     */
    int getBlobs(byte[] SessionID, byte[][] _SequenceOfReferenceInfos, BlobSeqHolder _OUT_BlobsSequence);

    /**
     * categoriesAndDocumentsMode is a bare int, the same Java type that
     * CategoriesAndDocumentsModeHelper reads and writes.
     */
    int getCategoriesAndDocuments(byte[] sessionID, byte[] applicationID, byte[] folderID, int categoriesAndDocumentsMode, int may_be_warehouse, byte[] input, UTF8StringHolder xmlCAndDs);

    int getDataSourceList(byte[] sessionID, UTF8StringHolder DSL);

    int getDocumentInfosMDP(byte[] sessionID, byte[] xmlRequestedDocumentInfos, byte[] xmlMDP, UTF8StringHolder xmlDocInfos);

    /**
     * OutputFormat is a DPOutputFormat instance obtained from DPOutputFormat.from_int with the
     * ordinal.
     */
    int getDPResults(byte[] SessionID, byte[] InstanceHandle, byte[] Options, byte[] Input, DPOutputFormat OutputFormat, UTF8StringHolder DSInfoXML);

    /**
     * DPResultsParam has no fields, so resultParams carries no data of its own.
     */
    int getDPResultsEx(byte[] sessionID, byte[] InstanceHandle, DPResultsParam resultParams, UTF8StringHolder DSInfoXML);

    int getDrillBar(byte[] sessionId, byte[] documentId, byte[] options, UTF8StringHolder drillBarProperties);

    int getGroupsAndDomains(byte[] sessionID, UTF8StringHolder xmlGroupsAndDomains);

    int getMap(byte[] SessionID, byte[] _ImageMapXML, byte[] _OptionsXML, int _PageNumber, int _FormatType, UTF8StringHolder _OUT_status_string);

    /**
     * submitReport takes the same three arguments, AutoSynchronousReady, ForceRenderPages and
     * GetPagesMode, in the same order.
     */
    int getPages(byte[] SessionID, byte[] InstanceHandle, byte[] PageBitmap, byte[] StringOfPageNumbers, boolean AutoSynchronousReady, boolean ForceRenderPages, GetPagesMode GetPagesMode, UTF8StringHolder OutputPages);

    int getPromptList(byte[] sessionID, byte[] docId, byte[] inputPINPE_xml, UTF8StringHolder PromptTree_xml);

    /**
     * Here infoType is a bare int, whereas cancelRequest passes its kind as a CancelMode object.
     */
    int getRequestStatus(byte[] SessionID, byte[] argument_info, int infoType, UTF8StringHolder info);

    int getServerConfiguration(byte[] sessionID, UTF8StringHolder serverProperties);

    int initInstance(byte[] i_serviceHandle, UTF8StringHolder oi_instanceHandle);

    int loadDocumentFromTemporaryMDP(byte[] sessionID, byte[] docId, byte[] viewingParams, byte[] invalid_param, TokenMode tokenModel, byte[] xmlTempMDP, UTF8StringHolder xmlDocInfos);

    int loadStateMDP(byte[] sessionID, byte[] xmlTempMDP, TokenMode tokenMode, byte[] invalid_param, UTF8StringHolder xmlResponse);

    int openDocumentMDP(byte[] sessionID, TokenMode tokenMode, byte[] docId, byte[] xmlTemporaryMDP, UTF8StringHolder xmlTemporaryMDP_out);

    int ping(byte[] sessionID, byte[] id, byte[] invalid_param, UTF8StringHolder status);

    /**
     * This is the only call with a void result and no holder, so nothing comes back to the caller.
     */
    void postMessage(byte[] sender, int type, byte[] message);

    int processDPCommands(byte[] SessionID, byte[] InstanceHandle, TokenMode tokenMode, byte[] inputCommandsXML, boolean AutoSynchronousReady, UTF8StringHolder outputCommandsXML);

    int removeVariable(byte[] sessionID, byte[] varName, TokenMode tokenMode, byte[] invalid_param, boolean reportOnly, UTF8StringHolder oEncryptSession);

    /**
     * maximumNumberOfRows, firstRowIndex and lastRowIndex go as ints, while startingRow goes as a
     * byte array.
     */
    int retrieveListOfValues(byte[] sessionID, byte[] documentInfo, TokenMode tokenMode, byte[] additionalSessionState, byte[] startingRow, byte[] inputParameters, byte[] LOV_Parameters, int maximumNumberOfRows, byte[] xmlLOV, boolean isFormatted, int firstRowIndex, int lastRowIndex, UTF8StringHolder oEncryptSession);

    /**
     * Each of the three save calls and sendDocumentMDP takes a SaveDocType object.
     */
    int saveDocumentToCorporateMDP(byte[] sessionID, byte[] mdpSourceInfo, TokenMode tokenMode, SaveDocType saveDocType, byte[] Input, byte[] newDocInfo, byte[] ObjectId, byte[] filesInfo, byte[] folderPath, boolean isForDesign, UTF8StringHolder docInfos);

    int saveDocumentToPersonalMDP(byte[] sessionID, byte[] mdpSourceInfo, TokenMode tokenMode, SaveDocType saveDocType, byte[] rc2, byte[] newDocInfo, boolean rc3, UTF8StringHolder docInfos);

    /**
     * Unlike the corporate and personal saves, this call puts newDocInfo before tokenMode, so
     * positional calls must follow this order.
     */
    int saveDocumentToTemporaryMDP(byte[] sessionID, byte[] mdpSourceInfo, byte[] newDocInfo, TokenMode tokenMode, SaveDocType saveDocType, byte[] rc2, UTF8StringHolder docInfos);

    int sendDocumentMDP(byte[] sessionID, byte[] mdpSourceInfo, TokenMode tokenMode, SaveDocType saveDocType, byte[] documentSendToXML, byte[] mapOfValuesXML, byte[] invalid_param, boolean isForUnicaDesign, UTF8StringHolder docInfos);

    /**
     * type and result go in as bare ints, the Java type that SendMessageTypeHelper and
     * SendMessageResultHelper marshal; only description comes back.
     */
    int sendMessage(byte[] sessionId, byte[] recipient, TokenMode tokenMode, int type, byte[] message, int result, UTF8StringHolder description);

    int setDocumentProperties(byte[] SessionID, byte[] documentProperties, TokenMode tokenMode, byte[] sendInfo, UTF8StringHolder response);

    /**
     * This is the only call that takes a DrillMode, which is obtained through DrillMode.from_int.
     */
    int setReportDrillMode(byte[] SessionID, byte[] drillOptions, TokenMode tokenMode, byte[] i_InstanceHandle, DrillMode drillMode, UTF8StringHolder xmlResponse);

    int submitReport(byte[] SessionID, byte[] Options, TokenMode tokenMode, byte[] i_ServiceHandle, byte[] i_InstanceHandle, byte[] Parameters, boolean AutoSynchronousReady, boolean ForceRenderPages, GetPagesMode GetPagesMode, UTF8StringHolder out_xml);

    int updateFormula(byte[] sessionID, byte[] formulaName, TokenMode tokenMode, byte[] invalid_param, byte[] formula, byte[] Object, int formulaType, UTF8StringHolder oEncryptSession);

    int validateObjectFormat(byte[] sessionID, byte[] invalid_param, TokenMode tokenMode, byte[] formula, UTF8StringHolder oEncryptSession);

    /**
     * invalid_param3 is a plain int, while the two other invalid_param arguments are byte arrays.
     */
    int validateFormula(byte[] sessionID, byte[] invalid_param, TokenMode tokenMode, byte[] formula, byte[] invalid_param2, int invalid_param3, UTF8StringHolder oEncryptSession);
}
