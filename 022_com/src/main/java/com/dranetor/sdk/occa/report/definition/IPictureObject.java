/*
 * Declares a graphic object that carries image bytes with their picture type, a location held both
 * as a string and as a condition formula, and an indexed list of named pictures.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IByteArray;

/**
 * A picture on the report: its image data, type and the formula that may give its location.
 */
public interface IPictureObject extends IGraphicObject
{
    public PictureType getPictureType();

    public IByteArray getPictureData();

    public void setPictureType(PictureType pictureType);

    public void setPictureData(IByteArray pictureData);

    /**
     * The location has two forms, an IConditionFormula and a plain string, and each has its own
     * getter and setter.
     */
    public IConditionFormula getGraphicLocationFormula();

    public void setGraphicLocationFormula(IConditionFormula locationFormula);

    public String getGraphicLocation();

    public void setGraphicLocation(String locationString);

    public boolean isConnected();

    public void refresh();

    /**
     * The picture list is addressed by an int pictureIndex in the Nth getters and in
     * insertPicture, which takes a name and its bytes together, so each entry pairs one name with
     * one IByteArray.
     */
    public int getNPictures();

    public IByteArray getNthPictureData(int pictureIndex);

    public String getNthPictureName(int pictureIndex);

    public void insertPicture(int pictureIndex, String pictureName, IByteArray pictureData);

    public void removeAllPictures();
}
