package com.dranetor.sdk.occa.report.formulaservice;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The formula language objects of a list, e.g. the arguments of a function. Each item is written as an "Element" element.
 */
public class FormulaLanguageObjects extends ReportSDKVector<IFormulaLanguageObject>
{
}
