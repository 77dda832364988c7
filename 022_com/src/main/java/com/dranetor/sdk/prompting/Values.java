package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The list of prompt values; each value is written as an "Element" element.
 */
public class Values extends ReportSDKVector<IValue> implements IValues
{
}
