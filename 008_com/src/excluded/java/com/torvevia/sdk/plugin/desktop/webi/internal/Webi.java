/*
 * Represents a schedulable Webi report whose initialize writes false defaults for pre-caching,
 * refresh and prompt-on-viewing into the processing info. Its universe set and file collection are
 * built on first use and cached in fields. For sessions that are not server logons, the files are
 * wrapped in SecuredFiles, so reading a remote file by index yields a SecuredRemoteFile.
 * Processing and prompt calls are forwarded to webiProcessingInfo. For event mask 2, new objects
 * also build their universe set.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebi;
import com.torvevia.sdk.plugin.desktop.webi.IWebiFormatOptions;
import com.dranetor.celib.trace.h;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.u;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.common.internal.q;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

class Webi extends AbstractSchedulableObject implements IWebi, PromptSource
{
    private static final com.dranetor.celib.trace.f logger = h.a("com.torvevia.sdk.plugin.desktop.webi.internal.Webi");

    /**
     * Stays null until getUniverses first runs; the same instance is returned from then on.
     */
    private Set universes;

    /**
     * Set on the first getFiles call to either a SecuredFiles or the base collection, depending on
     * the session at that moment.
     */
    private IFiles files;

    /** Implementation of {@link com.torvevia.sdk.plugin.desktop.webi.IWebiProcessingInfo} - manages all "processing" properties */
    private q webiProcessingInfo = new q(this, true);

    public void initialize(ISecuritySession session, IInfoObjects parent, ObjectID_Ex objectEx, short objType)
        throws SDKException
    {
        super.initialize(session, parent, objectEx, objType);

        // Runs after super.initialize, so these false defaults go into the processing info that
        // the base initialization set up and apply before any caller changes them.
        IProperties processingInfoProps = getProcessingInfo().properties();
        processingInfoProps.setProperty(PropertyIDs.SI_PRECACHE_HTML, Boolean.FALSE);
        processingInfoProps.setProperty(PropertyIDs.SI_PRECACHE_PDF, Boolean.FALSE);
        processingInfoProps.setProperty(PropertyIDs.SI_PRECACHE_XLS, Boolean.FALSE);
        processingInfoProps.setProperty(PropertyIDs.SI_REFRESH, Boolean.FALSE);

        // Give the prompt-on-viewing flag an explicit default.
        getProcessingInfo().properties().setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, Boolean.FALSE);
    }

    /** @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getInfoObjectEventListener(int) */
    public IInfoObjectEventListener getInfoObjectEventListener(int eventMask)
    {
        // The base listener is fetched for every mask. For mask 2 it is chained through
        // getSuperEventListener; for all other masks it is returned as it is.
        IInfoObjectEventListener superEventListener = super.getInfoObjectEventListener(eventMask);
        switch (eventMask)
        {
            case 2:
            {
                return new AbstractInfoObjectEventListener()
                {
                    protected IInfoObjectEventListener getSuperEventListener()
                    {
                        return superEventListener;
                    }

                    protected void processEvent(IInfoObjectEvent event) throws SDKException
                    {
                        // Only new objects build the universe set here, with isNew() still true
                        // when it is created. Existing objects keep loading it lazily on demand.
                        if (isNew())
                            getUniverses();
                    }
                };
            }
        }
        return superEventListener;
    }

    /** @see com.torvevia.sdk.plugin.desktop.webi.IWebiBase#getUniverses() */
    public Set getUniverses() throws SDKException
    {
        // Built only once. The isNew() value at the first call is passed in once, and later calls
        // return the cached set even if that state has changed since.
        if (universes == null)
        {
            universes = new u();
            ((u)universes).a(com.dranetor.sdk.properties.internal.PropertyIDs.SI_UNIVERSE, properties(), false,
                isNew());
        }
        return universes;
    }

    public int getViewingServerGroup() throws SDKException
    {
        // The viewing server group getters and setters forward unchanged to webiProcessingInfo.
        return webiProcessingInfo.getViewingServerGroup();
    }

    public int getViewingServerGroupChoice() throws SDKException
    {
        return webiProcessingInfo.getViewingServerGroupChoice();
    }

    public void setViewingServerGroup(int group)
    {
        webiProcessingInfo.setViewingServerGroup(group);
    }

    public void setViewingServerGroupChoice(int choice)
    {
        webiProcessingInfo.setViewingServerGroupChoice(choice);
    }

    /**
     * Re-declared only to call the base implementation; both category getters behave exactly like
     * the superclass versions.
     */
    public Set getCorporateCategories() throws SDKException
    {
        return super.getCorporateCategories();
    }

    public Set getPersonalCategories() throws SDKException
    {
        return super.getPersonalCategories();
    }

    public IFiles getFiles() throws SDKException
    {
        // If the object is already cached then no need to worry.
        if (files == null)
        {
            // super.getFiles is called only on the first request; the result is cached below.
            IFiles superFiles = super.getFiles();
            // If this is not a server session then initialize with a SecuredFiles object.
            if (!getSession().isServerLogonSession())
            {
                SecuredFiles secFiles = new SecuredFiles();
                // init has to follow the constructor before the collection is stored, because
                // SecuredFiles forwards every call to the collection it receives there.
                secFiles.init(superFiles, getSecurityInfo(), getObjType());
                files = secFiles;
            }
            else
                files = superFiles;
        }
        return files;
    }

    public java.util.List getPrompts() throws com.dranetor.sdk.exception.SDKException
    {
        return webiProcessingInfo.getPrompts();
    }

    public PromptList getPromptCollection(boolean assumeUnchanged) throws com.dranetor.sdk.exception.SDKException
    {
        // Implements PromptSource by passing the caller's boolean through unchanged.
        return webiProcessingInfo.l(assumeUnchanged);
    }

    public IWebiFormatOptions getWebiFormatOptions()
    {
        return webiProcessingInfo.getWebiFormatOptions();
    }

    public boolean hasPrompts() throws com.dranetor.sdk.exception.SDKException
    {
        return webiProcessingInfo.hasPrompts();
    }

    public boolean isPreCacheHTMLEnabled() throws com.dranetor.sdk.exception.SDKException
    {
        return webiProcessingInfo.isPreCacheHTMLEnabled();
    }

    public boolean isPreCachePDFEnabled() throws com.dranetor.sdk.exception.SDKException
    {
        return webiProcessingInfo.isPreCachePDFEnabled();
    }

    public boolean isPreCacheXLSEnabled() throws com.dranetor.sdk.exception.SDKException
    {
        return webiProcessingInfo.isPreCacheXLSEnabled();
    }

    public boolean isPromptOnDemandViewing() throws com.dranetor.sdk.exception.SDKException
    {
        return webiProcessingInfo.isPromptOnDemandViewing();
    }

    public void setPreCacheHTMLEnabled(boolean value)
    {
        webiProcessingInfo.setPreCacheHTMLEnabled(value);
    }

    public void setPreCachePDFEnabled(boolean value)
    {
        webiProcessingInfo.setPreCachePDFEnabled(value);
    }

    public void setPreCacheXLSEnabled(boolean value)
    {
        webiProcessingInfo.setPreCacheXLSEnabled(value);
    }

    public void setPromptOnDemandViewing(boolean value)
    {
        webiProcessingInfo.setPromptOnDemandViewing(value);
    }
}
