/*
 * Reads and writes XML export options, an int export selection and a file extension, directly in
 * the property bag it is given.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IXMLFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class XMLFormat implements IXMLFormat {
    protected PropertyBag bag = null;

    XMLFormat(PropertyBag bag) {
        this.bag = bag;
    }

    public int getExportSelection() throws SDKException {
        Property prop = bag.getItem(PropertyIDs.SI_XMLEXPORTFORMATTYPE);
        // A bag without this property yields 0 rather than an error.
        if (prop == null) {
            return 0;
        }

        return prop.getInt();
    }

    public void setExportSelection(int exportSelection) {

        // The int is boxed as an Integer before being stored.
        bag.addItem(PropertyIDs.SI_XMLEXPORTFORMATTYPE, new Integer(exportSelection), 0);
    }

    public String getExportFileExtension() throws SDKException {
        Property prop = bag.getItem(PropertyIDs.SI_FILEEXTENSION);
        // Without a stored extension the result is an empty string, so this branch never returns
        // null.
        if (prop == null) {
            return "";
        }
        return prop.getString();
    }

    public void setExportFileExtension(String exportFileExtension) {

        bag.addItem(PropertyIDs.SI_FILEEXTENSION, exportFileExtension, 0);
    }

}
