/*
 * Builds a Blob model object by applying the instance properties of ImageObjectInstanceBase, and
 * tags the instance with the blobField kind.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Blob;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class BlobInstance extends ImageObjectInstanceBase
{
    BlobInstance()
    {
        this.kind = ReportObjectInstanceKind.blobField;
    }

    ReportObject createReportObject() throws Exception
    {
        Blob blob = new Blob();
        this.applyInstanceProperties(blob);

        return blob;
    }
}
