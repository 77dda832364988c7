package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link Sort} that callers use through the ISort type.
 */
public interface ISort extends IClone
{
    SortDirection getDirection();

    IField getSortField();

    java.util.List<String> getInteractiveControlObjectNames();

    boolean isInteractive();

    void setDirection(SortDirection direction);

    void setSortField(IField sortField);

    void setInteractiveControlObjectNames(java.util.List<String> iControlObjNames);
}
