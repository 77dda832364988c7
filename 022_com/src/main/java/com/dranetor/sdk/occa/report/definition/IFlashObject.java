/*
 * Extends IGraphicObject for an embedded flash object. It holds FlashVars, SWF content by URL,
 * local URL or raw bytes, a picture with its type and a cross-tab linked by name or embedded as an
 * object. The isXcelsius flag, a data-binding description and cross-tab format infos complete it.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IByteArray;

/**
 * An embedded flash object and the variables passed to it.
 */
public interface IFlashObject extends IGraphicObject
{
    public FlashVars getFlashVars();

    /**
     * Embedded flag, set by setIsEmbedded, beside the URL getters and the getSWFData byte array.
     */
    public boolean isEmbedded();

    public String getSWFURL();

    public String getLocalSWFURL();

    public IByteArray getSWFData();

    /**
     * Picture bytes come with a separate PictureType through getPictureType.
     */
    public IByteArray getPictureData();

    public PictureType getPictureType();

    /**
     * A cross-tab can be referred to by name here or held as an ICrossTabObject through
     * getEmbeddedCrossTab.
     */
    public String getLinkedCrossTabName();

    public ICrossTabObject getEmbeddedCrossTab();

    public String getXcelsiusDatabindingDescription();

    /**
     * This flag works with the data-binding description and XCCrossTabFormatInfos around it.
     */
    public boolean isXcelsius();

    public XCCrossTabFormatInfos getXcelsiusCrossTabFormatInfos();

    public void setFlashVars(FlashVars flashVars);

    public void setSWFURL(String sWFURL);

    public void setLocalSWFURL(String localSWFURL);

    public void setSWFData(IByteArray sWFData);

    public void setIsEmbedded(boolean isEmbedded);

    public void setPictureData(IByteArray pictureData);

    public void setPictureType(PictureType pictureType);

    public void setLinkedCrossTabName(String linkedCrossTabName);

    public void setEmbeddedCrossTab(ICrossTabObject embeddedCrossTab);

    public void setXcelsiusDatabindingDescription(String description);

    public void setIsXcelsius(boolean isXcelsuis);

    public void setXcelsiusCrossTabFormatInfos(XCCrossTabFormatInfos xCelsiusCrossTabFormatInfos);
}
