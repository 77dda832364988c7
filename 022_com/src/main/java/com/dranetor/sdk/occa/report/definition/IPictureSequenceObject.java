package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IByteArray;

/**
 * A picture object that holds a sequence of named pictures, addressed by index.
 */
public interface IPictureSequenceObject
{
    public int getNPictures();

    public IByteArray getNthPictureData(int pictureIndex);

    public void setNthPictureData(int pictureIndex, String pictureName, IByteArray pictureData);

    public String getNthPictureName(int pictureIndex);

    public void insertPicture(int pictureIndex, String pictureName, IByteArray pictureData);

    public void removeNthPicture(int pictureIndex);

    public void removeAllPictures();
}
