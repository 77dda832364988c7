package com.dranetor.sdk.occa.report.formulaservice;

import com.dranetor.sdk.occa.report.data.IFormulaError;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The errors found in a formula. Each item is written as an "Element" element.
 */
public class FormulaErrors extends ReportSDKVector<IFormulaError>
{
}
