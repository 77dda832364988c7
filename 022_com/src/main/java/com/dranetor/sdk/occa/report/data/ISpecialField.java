package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link SpecialField} that callers use through the ISpecialField type.
 */
public interface ISpecialField extends IField
{
    FieldKind getKind();

    SpecialFieldType getSpecialType();

    void setSpecialType(SpecialFieldType specialType);
}
