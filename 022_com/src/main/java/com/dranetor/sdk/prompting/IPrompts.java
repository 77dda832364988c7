package com.dranetor.sdk.prompting;

import java.util.List;

/**
 * The prompts of a prompt group, in order.
 */
public interface IPrompts extends List<IPrompt>
{
}
