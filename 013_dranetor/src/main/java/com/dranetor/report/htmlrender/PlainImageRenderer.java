package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Writes a picture for compact HTML and WML: the image in the flow of the text, not placed.
 */
class PlainImageRenderer extends ImageRenderer
{
    protected boolean isWrapped(ReportObject object)
    {
        return false;
    }
}
