/*
 * A folder subtype that keeps the parent folder's initialization as is and, when asked to update
 * an info object during migration, only returns a new result object from the store without
 * touching the source or destination.
 */
package com.dranetor.sdk.plugin.desktop.favoritesfolder.internal;

import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.folder.internal.Folder;

import java.util.Locale;

public class FavoritesFolder extends Folder
{
    @Override
    public void initialize(final ISecuritySession session, final IInfoObjects collection, final ObjectID_Ex id, final short type) throws SDKException
    {
        super.initialize(session, collection, id, type);
    }

    @Override
    public IMigrationUpdateResult updateInfoObject(final int srcVersion, final IMigrationSource source, final IMigrationDestination destination, final IMigrationStore store, final Locale locale) throws SDKException {
        // The version, source, destination and locale are all ignored, so callers get whatever
        // default state the store's new result carries and no migration work happens here.
        final IMigrationUpdateResult updateResult = store.newUpdateResultInstance();
        return updateResult;
    }
}
