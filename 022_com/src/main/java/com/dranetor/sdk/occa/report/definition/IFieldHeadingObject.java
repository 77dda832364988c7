package com.dranetor.sdk.occa.report.definition;

/**
 * A text object that heads the field object it names.
 */
public interface IFieldHeadingObject extends ITextObject
{
    public String getFieldObjectName();

    public void setFieldObjectName(String FieldObjectName);
}
