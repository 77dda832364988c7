package com.dranetor.sdk.occa.report.toolbar;

/**
 * A gap between two groups of toolbar controls.
 */
public class ToolbarSeparator extends ToolbarControlBase
{
}
