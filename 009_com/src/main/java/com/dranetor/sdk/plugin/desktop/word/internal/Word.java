package com.dranetor.sdk.plugin.desktop.word.internal;

import com.dranetor.sdk.plugin.desktop.word.IWord;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;

/**
 * A word processor document kept in the repository.
 */
class Word extends AbstractContentObject implements IWord
{
    private static final String MIMETYPE = "application/msword";

    /**
     * Package-private, so instances come from the factory of this package.
     */
    Word()
    {
        super(0, MIMETYPE);
    }
}
