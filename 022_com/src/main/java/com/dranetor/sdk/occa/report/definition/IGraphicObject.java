package com.dranetor.sdk.occa.report.definition;

/**
 * An object that shows an image: its picture format and original size.
 */
public interface IGraphicObject extends IReportObject
{
    public IPictureFormat getPictureFormat();

    public int getOriginalWidth();

    public int getOriginalHeight();

    public void setPictureFormat(IPictureFormat pictureFormat);

    public void setOriginalWidth(int width);

    public void setOriginalHeight(int height);
}
