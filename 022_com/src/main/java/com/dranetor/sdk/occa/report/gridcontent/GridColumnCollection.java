package com.dranetor.sdk.occa.report.gridcontent;

import java.util.ArrayList;

/**
 * The columns of a grid view, in order.
 */
public class GridColumnCollection extends ArrayList<GridColumn>
{
    private static final long serialVersionUID = 1L;
}
