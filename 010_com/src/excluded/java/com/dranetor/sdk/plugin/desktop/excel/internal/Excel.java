/*
 * Represents a spreadsheet content object that can be proxied through the shared
 * content-processing handler. The constructor registers four spreadsheet extensions and their MIME
 * types in both inherited lookup maps, so either value can be resolved from the other.
 */
package com.dranetor.sdk.plugin.desktop.excel.internal;

import com.dranetor.sdk.occa.infostore.internal.IProxySupport;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler;
import com.dranetor.sdk.plugin.desktop.excel.IExcel;

class Excel extends AbstractContentObject implements IExcel, IProxySupport
{
    private static final String XLS_EXTENSION = "xls";

    private static final String XLS_MIMETYPE = "application/vnd.ms-excel";

    private static final String XLSX_EXTENSION = "xlsx";

    private static final String XLSX_MIMETYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    private static final String XLSM_EXTENSION = "xlsm";

    private static final String XLSM_MIMETYPE = "application/vnd.ms-excel.sheet.macroEnabled.12";

    private static final String CSV_EXTENSION = "csv";

    private static final String CSV_MIMETYPE = "application/csv";

    Excel()
    {
        // The XLS MIME type is handed to the base constructor along with 0.
        super(0, XLS_MIMETYPE);

        // Each pair is put under the same key and value on every construction, so building several
        // instances leaves the maps unchanged.
        s_FileExtensionToMimeType.put(XLS_EXTENSION, XLS_MIMETYPE);
        s_FileExtensionToMimeType.put(XLSX_EXTENSION, XLSX_MIMETYPE);
        s_FileExtensionToMimeType.put(XLSM_EXTENSION, XLSM_MIMETYPE);
        s_FileExtensionToMimeType.put(CSV_EXTENSION, CSV_MIMETYPE);

        // The reverse entries mirror the forward ones one to one, so a lookup from extension to
        // MIME type and back returns the starting extension.
        s_MimeTypeToFileExtension.put(XLS_MIMETYPE, XLS_EXTENSION);
        s_MimeTypeToFileExtension.put(XLSX_MIMETYPE, XLSX_EXTENSION);
        s_MimeTypeToFileExtension.put(XLSM_MIMETYPE, XLSM_EXTENSION);
        s_MimeTypeToFileExtension.put(CSV_MIMETYPE, CSV_EXTENSION);
    }

    /**
     * Proxy creation is delegated entirely to the handler, which receives this object.
     */
    public Object getProxy()
    {
        return ContentProcessingHandler.getProxy(this);
    }
}
