package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

/**
 * The list of prompts of a prompt group; each prompt is written as an "Element" element.
 */
public class Prompts extends ReportSDKVector<IPrompt> implements IPrompts
{
}
