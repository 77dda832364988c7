package com.dranetor.sdk.plugin.desktop.user;

import java.util.Date;

/**
 * A document that the user recently acted on.
 */
public interface IRecentDocument
{
    int getID();

    String getKind();

    /**
     * @return when the user last acted on the document
     */
    Date getLastAccessed();
}
