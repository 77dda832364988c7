package com.dranetor.sdk.prompting;

import java.util.List;

/**
 * A list of prompt groups, e.g. those whose list of values is missing.
 */
public interface IPromptGroups extends List<IPromptGroup>
{
}
