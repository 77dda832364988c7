package com.torvevia.sdk.plugin.desktop.common;

/**
 * The state of a running migration that a plug-in migrating an object works with.
 */
public interface IMigrationStore
{
    /**
     * @return a new, empty result for the plug-in to report on one object.
     */
    public IMigrationUpdateResult newUpdateResultInstance();

    /**
     * @return the release the objects are migrated from.
     */
    public ISourceVersion getSourceVersion();

    /**
     * The release and kind of a migration source.
     */
    public interface ISourceVersion
    {
        /**
         * @return true when the source is an archive (a business intelligence archive file)
         *         rather than a running repository.
         */
        public boolean isBiar();
    }
}
