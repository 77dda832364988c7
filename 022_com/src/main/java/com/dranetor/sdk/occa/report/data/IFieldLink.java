package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link FieldLink} that callers use through the IFieldLink type.
 */
public interface IFieldLink extends IClone
{
    FieldLinkOperator getLinkOperator();

    IField getFromField();

    IField getToField();

    void setLinkOperator(FieldLinkOperator linkOperator);

    void setFromField(IField fromField);

    void setToField(IField toField);
}
