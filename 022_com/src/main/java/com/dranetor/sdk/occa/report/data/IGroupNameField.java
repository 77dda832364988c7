package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link GroupNameField} that callers use through the IGroupNameField type.
 */
public interface IGroupNameField extends IField
{
    IGroup getGroup();

    FieldKind getKind();

    void setGroup(IGroup group);
}
