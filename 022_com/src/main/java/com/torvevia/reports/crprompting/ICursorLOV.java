package com.torvevia.reports.crprompting;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.ILOVRowsetDescription;
import com.torvevia.prompting.exceptions.PromptingException;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * The list of values of a prompt: its metadata, and cursors over its rows that are read from the
 * report source given by setRSInfoForLOV.
 */
public interface ICursorLOV extends IXMLSerializable, IClone
{
    public ILOVInfo.ILOVMetadata getLOVMetadata();

    /**
     * @return a cursor over the rows the description asks for
     * @throws PromptingException.FetchLOVException if no cursor can be made
     */
    public ILOVCursor getCursor(ILOVRowsetDescription lovRowsetDescription) throws PromptingException.FetchLOVException;

    public void setRSInfoForLOV(CRPromptFactory.RSInfoForLOV rsInfoForLOV);
}
