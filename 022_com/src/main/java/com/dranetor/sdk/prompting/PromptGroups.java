package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * A list of prompt groups; each group is written as an "Element" element.
 */
public class PromptGroups extends ReportSDKVector<IPromptGroup> implements IPromptGroups
{
}
