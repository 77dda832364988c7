/*
 * Declares a picture's four crop edges as ints and a keep-aspect-ratio flag, all set and read
 * through getter and setter pairs, on a cloneable type.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Cropping and scaling of an image.
 */
public interface IPictureFormat extends IClone
{
    public boolean skipWritingIdenticalObject();

    /**
     * The four crop edges are separate plain ints, and the interface sets no range or link between
     * them.
     */
    public int getBottomCropping();

    public int getLeftCropping();

    public int getRightCropping();

    public int getTopCropping();

    public boolean getIsPreserveAspectRatio();

    public void setBottomCropping(int bottomCropping);

    public void setLeftCropping(int leftCropping);

    public void setRightCropping(int rightCropping);

    public void setTopCropping(int topCropping);

    public void setIsPreserveAspectRatio(boolean isPreserveAspectRatio);
}
