package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A line of a grid, placed relative to the grid.
 */
public class GridLine extends Line {
   }
