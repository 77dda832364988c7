/*
 * Tests XMLFormat's export selection against a report made of dynamic proxies. The report proxy
 * answers only getReportXMLInfo and properties. The export-list proxy forwards each call to an
 * ArrayList of item proxies, and each item returns its name from getName and its extension from
 * any other call. Choosing a selection copies the chosen item's name and a mime type into the
 * report's properties; without a report only the index is kept.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.IReportXMLExportItem;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class XMLFormatTest
{
    private static IReportXMLExportItem item(String name, String extension)
    {
        // An item answers getName with its name and every other call with its extension; a null
        // extension instead makes every call throw SDKException.Unexpected, which stands for an
        // item that cannot be read.
        return (IReportXMLExportItem) Proxy.newProxyInstance(XMLFormatTest.class.getClassLoader(),
            new Class[] { IReportXMLExportItem.class },
            (proxy, method, args) -> {
                if (extension == null)
                    throw new SDKException.Unexpected();
                return method.getName().equals("getName") ? name : extension;
            });
    }

    private static IReport report(IProperties properties, IReportXMLExportItem... items)
    {
        List list = new ArrayList();
        for (IReportXMLExportItem i : items)
            list.add(i);
        ISDKList xmlInfo = (ISDKList) Proxy.newProxyInstance(XMLFormatTest.class.getClassLoader(),
            new Class[] { ISDKList.class },
            (proxy, method, args) -> method.invoke(list, args));
        return (IReport) Proxy.newProxyInstance(XMLFormatTest.class.getClassLoader(),
            new Class[] { IReport.class },
            (proxy, method, args) -> {
                switch (method.getName())
                {
                    case "getReportXMLInfo": return xmlInfo;
                    case "properties": return properties;
                    // Any other report call throws, so these tests show which report calls the
                    // selection path uses.
                    default: throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    /** Choosing the report's CSV export sets the file extension, and the report's format name and mime type. */
    @Test
    void choosingAnExportOfTheReportSetsItsExtensionNameAndMimeType() throws Exception
    {
        SDKPropertyBag options = new SDKPropertyBag();
        IProperties reportProperties = new SDKPropertyBag();
        XMLFormat format = new XMLFormat(options, report(reportProperties, item("Plain XML", "xml"), item("Sales CSV", "CSV")));

        // Index 1 picks the second item, the CSV one.
        format.setExportSelection(1);

        assertEquals(1, format.getExportSelection());
        assertEquals("CSV", format.getExportFileExtension());
        assertEquals("Sales CSV", reportProperties.getString(PropertyIDs.SI_FORMAT_NAME));
        // The format name and mime type land in the report's own properties, not in the options
        // bag passed to the constructor.
        assertEquals("application/vnd.ms-excel", reportProperties.getString(PropertyIDs.SI_MIMETYPE));
    }

    @Test
    void withoutAReportOnlyTheSelectionIsKeptAndTheExtensionIsEmpty() throws Exception
    {
        // The one-argument constructor gives XMLFormat no report to look items up in.
        XMLFormat format = new XMLFormat(new SDKPropertyBag());

        // Index 3 is stored even though there are no items to check it against.
        format.setExportSelection(3);

        assertEquals(3, format.getExportSelection());
        // With no report, the extension falls back to the empty string rather than null.
        assertEquals("", format.getExportFileExtension());
    }

    @Test
    void anExportItemThatCannotBeReadFailsTheSelection()
    {
        XMLFormat format = new XMLFormat(new SDKPropertyBag(), report(new SDKPropertyBag(), item("Broken", null)));

        // The item's checked SDKException surfaces from setExportSelection as an
        // SDKRuntimeException.
        assertThrows(SDKRuntimeException.class, () -> format.setExportSelection(0));
    }
}
