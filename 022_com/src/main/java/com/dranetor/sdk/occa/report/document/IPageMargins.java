/*
 * Exposes the top, bottom, left and right page margins as ints, each with a setter, plus the page
 * margin condition formulas and an adjust-automatically flag; as an IClone, an implementation can
 * be copied.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.definition.PageMarginConditionFormulas;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link PageMargins} that callers use through the IPageMargins type.
 */
public interface IPageMargins extends IClone
{
    int getTop();

    int getBottom();

    int getLeft();

    int getRight();

    PageMarginConditionFormulas getPageMarginConditionFormulas();

    boolean getAdjustAutomatically();

    void setTop(int top);

    void setBottom(int bottom);

    void setLeft(int left);

    void setRight(int right);

    void setPageMarginConditionFormulas(PageMarginConditionFormulas newFormulas);

    void setAdjustAutomatically(boolean isAdjustAutomatically);
}
