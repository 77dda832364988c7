package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.publication.IPublication;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationDocumentProfileTarget;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationDocumentProfileTargets;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationDynaRecipientProfileValueMappings;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandlers;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationPerDocProcessingInfo;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationPerDocProcessingInfos;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationProfileTarget;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationProfileTargets;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationState;
import com.dranetor.celib.encryption.EncryptionFactory;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinationFormat;
import com.dranetor.sdk.occa.infostore.IDestinationFormats;
import com.dranetor.sdk.occa.infostore.IDestinationPluginArtifactFormats;
import com.dranetor.sdk.occa.infostore.IDestinationStaticDocument;
import com.dranetor.sdk.occa.infostore.IDestinationStaticDocuments;
import com.dranetor.sdk.occa.infostore.IDestinations;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.infostore.internal.DestinationPluginArtifactFormats;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfo;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMapping;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDynamicRecipients;
import com.dranetor.sdk.plugin.desktop.common.internal.ProcessingPublicationInfoHelper;
import com.dranetor.sdk.plugin.desktop.common.internal.PublicationDynamicRecipients;
import com.dranetor.sdk.plugin.desktop.common.internal.PublicationDocumentVariableMappings;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Publication extends AbstractSchedulableObject implements IPublication {

    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.publication.internal.Publication");

    /**
     * The two tables are parallel: s_deprecatedFormats[i] is the legacy name stored in SI_FORMAT,
     * and s_deprecatedToSupportedFormats[i] is the value it becomes during migration. For example,
     * "PDF" at index 1 becomes 2. Keep both arrays the same length and order, since
     * setOutputFormat range-checks against the first and checkBackwardCompatibility indexes the
     * second.
     */
    private static final String[] s_deprecatedFormats = new String[] { "FullClient", "PDF", "HTML", "Excel" };
    private static final int[] s_deprecatedToSupportedFormats = new int[] { 0, 2, 5, 1 };

    /**
     * Document ID 0 is the key of the legacy, publication-wide settings. These are the
     * per-document processing info stored under 0 and the profile-target entry whose
     * SI_SOURCE_DOC_ID is 0. checkBackwardCompatibility copies both onto the first document.
     */
    private static final int BackwardCompatibilityProcessingIndex = 0;
    private Collection m_documents;
    private Collection m_profiles;
    private Collection m_principals;
    private Collection m_excludedPrincipals;
    private Collection m_principalsReRun;
    private IPublicationDynamicRecipients m_dynamicRecipients;
    private IPublicationDynamicRecipients m_excludedDynamicRecipients;
    private IPublicationDynamicRecipients m_dynamicRecipientsReRun;
    private IPublicationDynaRecipientProfileValueMappings m_dynaRecipientsProfValMapping;
    private IPublicationPerDocProcessingInfos m_perDocProcessingInfos;
    private IPublicationProfileTargets m_targets;
    private IPublicationDocumentProfileTargets m_documentProfileTargets;
    private IPublicationEventHandlers m_handlers;
    private IDestinationPluginArtifactFormats m_defaultDestinationPlugins;
    private IPublicationState m_publicationState;

    private Map m_documentObjs;

    /**
     * These are the profile IDs taken from the document profile targets when they were first
     * loaded, and again after each change. updateProfiles diffs against this set to know which
     * profiles to add to or remove from getProfiles(). It stays null until
     * getPublicationDocumentProfileTargets runs.
     */
    Set m_originalProfiles = null;

    /**
     * Batch size for the paged recipient queries. Each batch asks for at most this many rows, and
     * the next one resumes after the last si_id returned.
     */
    private static final int TOP_N = 10000;
        
    /**
     * This is called by the Inner Factory when a new InfoObject is created.
     * <p>
     * This is intended only for internal use and should neither be called nor overridden by application programmers.
     * 
     * @param isInfoStore ISecuritySession associated with the session which returned this InfoObject
     * @param isInfoObjects Collection of InfoObjects that this object will belong to if any
     * @param id the ID of this InfoObject
     * @param kind the kind of the InfoObject
     * @throws SDKException if any SDK Error occurs
     */
    public void initialize(ISecuritySession isInfoStore, IInfoObjects isInfoObjects, ObjectID_Ex id, short kind) throws SDKException {
        super.initialize(isInfoStore, isInfoObjects, id, kind);
        // These are the defaults for a fresh object. SI_TYPE 0 is the static resolution type, the
        // same value getProfileResolutionType reports when SI_TYPE is absent.
        setProperty(PropertyIDs.SI_PSS_SERVICE, "PublicationSchedulingService");
        setProperty(PropertyIDs.SI_TYPE, 0);// PublicationResolutionType_Static
    }

    /**
     * Returns the list of InfoObject IDs of the documents to be included in this publication.
     * 
     * @return the list of InfoObject IDs of the documents to be included in this publication.
     * @throws SDKException thrown if any SDK error occurs
     */
    public Collection getDocuments() throws SDKException {
        // Created on first use and cached, backed by SI_PUBLICATION_DOCUMENTS in properties().
        // Among the relation collections, only this one passes true as the third argument.
        if (m_documents == null) {
            m_documents = new ObjectRelatives();
            ((ObjectRelatives) m_documents).initialize(PropertyIDs.SI_PUBLICATION_DOCUMENTS, properties(), true, isNew());
        }
        return m_documents;
    }
    

    /**
     * @return a Collection of profiles (Integer) which are selected for publishing to
     * @throws SDKException
     */
    public Collection getProfiles() throws SDKException {
        // Same lazy, cached pattern as getDocuments, backed by SI_PUBLICATION_PROFILES.
        // updateProfiles adds to and removes from this collection.
        if (m_profiles == null) {
            m_profiles = new ObjectRelatives();
            ((ObjectRelatives) m_profiles).initialize(PropertyIDs.SI_PUBLICATION_PROFILES, properties(), false, isNew());
        }
        return m_profiles;
    }

    /**
     * Retrieves explicitly included principals for static publications.
     * 
     * @return A collection of {@link Integer Integer}. Adding items to this collection adds items to the underlying Property
     * @throws SDKException if the underlying RPC fails.
     */
    public Collection getPrincipals() throws SDKException {
        if (m_principals == null) {
            m_principals = new ObjectRelatives();
            ((ObjectRelatives) m_principals).initialize(PropertyIDs.SI_PRINCIPALS, properties(), false, isNew());
        }
        return m_principals;
    }

    /**
     * Retrieves excluded principals for static publications.
     * 
     * @return A collection of {@link Integer Integer}. Adding items to this collection adds items to the underlying Property
     * @throws SDKException if the underlying RPC fails.
     */
    public Collection getExcludedPrincipals() throws SDKException {
        if (m_excludedPrincipals == null) {
            m_excludedPrincipals = new ObjectRelatives();
            ((ObjectRelatives) m_excludedPrincipals).initialize(PropertyIDs.SI_EXCLUDED_PRINCIPALS, properties(), false, isNew());
        }
        return m_excludedPrincipals;
    }

    /**
     * Retrieves the list of Principals Objects that will be attached to the Publication upon rerun
     * 
     * @return the list of Principals
     * @throws SDKException thrown if any SDK error occurs
     */
    public Collection getPrincipalsReRun() throws SDKException {
        if (m_principalsReRun == null) {
            m_principalsReRun = new ObjectRelatives();
            ((ObjectRelatives) m_principalsReRun).initialize(PropertyIDs.SI_PRINCIPALS_RERUN, properties(), false, isNew());
        }
        return m_principalsReRun;
    }

    /**
     * Retrieves cached dynamic recipient infos
     * 
     * @see IPublicationDynamicRecipients
     * @return Cached collection of dynamic recipient infos.
     * @throws SDKException thrown if any other SDK error occurs
     */
    public IPublicationDynamicRecipients getDynamicRecipients() throws SDKException {
        if (m_dynamicRecipients == null) {
            PropertyBag dynRecipientsBag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_DYNAMIC_RECIPIENTS);

            // Reading creates the property. When SI_DYNAMIC_RECIPIENTS is absent, an empty array
            // is added to properties(), so the wrapper always has a backing bag in the object's
            // properties.
            if (dynRecipientsBag == null) {
                dynRecipientsBag = ((PropertyBag) properties()).addArray(PropertyIDs.SI_DYNAMIC_RECIPIENTS).getPropertyBag();
            }
            m_dynamicRecipients = new PublicationDynamicRecipients(dynRecipientsBag);
        }
        return m_dynamicRecipients;
    }
    
    public IPublicationDynamicRecipients getExcludedDynamicRecipients() throws SDKException {
        if (m_excludedDynamicRecipients == null) {
            PropertyBag exlDynRecipientsBag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_EXCLUDED_DYNAMIC_RECIPIENTS);

            // As above, reading adds an empty SI_EXCLUDED_DYNAMIC_RECIPIENTS array when it is
            // missing.
            if (exlDynRecipientsBag == null) {
                exlDynRecipientsBag = ((PropertyBag) properties()).addArray(PropertyIDs.SI_EXCLUDED_DYNAMIC_RECIPIENTS).getPropertyBag();
            }
            m_excludedDynamicRecipients = new PublicationExcludedDynamicRecipients(exlDynRecipientsBag);
        }
        return m_excludedDynamicRecipients;
    }

    /**
     * Retrieves cached dynamic recipient infos for rerun
     * 
     * @see IPublicationDynamicRecipients
     * @return Cached collection of dynamic recipient infos.
     * @throws SDKException thrown if any other SDK error occurs
     */
    public IPublicationDynamicRecipients getDynamicRecipientsReRun() throws SDKException {
        if (m_dynamicRecipientsReRun == null) {
            PropertyBag dynRecipientsBag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_DYNAMIC_RECIPIENTS_RERUN);

            // As above, reading adds an empty SI_DYNAMIC_RECIPIENTS_RERUN array when it is
            // missing.
            if (dynRecipientsBag == null) {
                dynRecipientsBag = ((PropertyBag) properties()).addArray(PropertyIDs.SI_DYNAMIC_RECIPIENTS_RERUN).getPropertyBag();
            }
            m_dynamicRecipientsReRun = new PublicationDynamicRecipientsReRun(dynRecipientsBag);
        }
        return m_dynamicRecipientsReRun;
    }

    /**
     * Retrieves dynamic recipient profile parameter value mapping
     * 
     * @see IPublicationDynaRecipientProfileValueMappings
     * @return Cached collection of dynamic Recipient profile parameter value mappings
     * @throws SDKException
     */
    public IPublicationDynaRecipientProfileValueMappings getDynamicRecipientsProfileValueMappings() throws SDKException {
        if (m_dynaRecipientsProfValMapping == null) {
            PropertyBag dynRecipientsProfValMapping = ((PropertyBag) properties())
                    .getPropertyBag(PropertyIDs.SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS);

            // Unlike the recipient lists, the mapping is stored as a plain property bag set under
            // its ID, not as an array added with addArray.
            if (dynRecipientsProfValMapping == null) {
                dynRecipientsProfValMapping = new SDKPropertyBag();
                ((PropertyBag) properties()).setProperty(PropertyIDs.SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS,
                        dynRecipientsProfValMapping);
            }
            m_dynaRecipientsProfValMapping = new PublicationDynaRecipientProfileValueMappings(dynRecipientsProfValMapping);

        }
        return m_dynaRecipientsProfValMapping;
    }

    /**
     * Retrieves the output format.
     * 
     * @return Format of output file
     * @deprecated use IPublicationPerDocProcessingInfo instead
     */
    public int getOutputFormat() {
        // first we check the old legacy code using the top level formats
        PropertyBag propbag = ((PropertyBag) getProcessingInfo().properties()).getPropertyBag(PropertyIDs.SI_FORMAT_INFO);
        // First source is the legacy top-level SI_FORMAT string, matched case-insensitively. This
        // branch returns its index in s_deprecatedFormats, so "html" gives 2.
        if (propbag != null) {
            String format = propbag.getString(PropertyIDs.SI_FORMAT);
            if (format != null) {
                for (int i = 0; i < s_deprecatedFormats.length; i++) {
                    if (s_deprecatedFormats[i].equalsIgnoreCase(format)) {
                        return i;
                    }
                }
            }
        }
        // Second source is the per-document info stored under the legacy ID 0. This branch and the
        // next return the stored format value itself, not an index. An SDKException here only
        // moves on to the next source.
        try {
            IPublicationPerDocProcessingInfo perDocProcessingInfo = (IPublicationPerDocProcessingInfo) getPerDocProcessingInfos()
                    .get(new Integer(BackwardCompatibilityProcessingIndex));
            if (perDocProcessingInfo != null) {
                IProperties processingInfoProperties = perDocProcessingInfo.getDocProcessingInfo();
                ProcessingPublicationInfoHelper publicationInfo = new ProcessingPublicationInfoHelper(processingInfoProperties, null);
                if ((processingInfoProperties != null) && (publicationInfo.getFormatInfos() != null)) {
                    IFormatInfo formatInfo = (IFormatInfo) publicationInfo.getFormatInfos().get(0);
                    if (formatInfo != null) {
                        return formatInfo.getFormat();
                    }
                }
            }
        } catch (SDKException e) {
        }
        // Last source is the first per-document info in iteration order.
        try {
            Iterator perDocProcessingInfos = getPerDocProcessingInfos().iterator();
            if (!perDocProcessingInfos.hasNext()) {
                // With no per-document infos at all the result is 0, the index of "FullClient".
                return 0;
            }
            IPublicationPerDocProcessingInfo perDocProcessingInfo = (IPublicationPerDocProcessingInfo) perDocProcessingInfos.next();
            IProperties processingInfoProperties = perDocProcessingInfo.getDocProcessingInfo();
            ProcessingPublicationInfoHelper publicationInfo = new ProcessingPublicationInfoHelper(processingInfoProperties, null);

            if ((processingInfoProperties != null) && (publicationInfo.getFormatInfos() != null)) {
                IFormatInfo formatInfo = (IFormatInfo) publicationInfo.getFormatInfos().get(0);
                if (formatInfo != null) {
                    return formatInfo.getFormat();
                }
            }
        } catch (SDKException e) {

        }
        return 0;
    }

    /**
     * Sets the output format to one of the supported formats.
     * 
     * @param format index into the deprecated formats (FullClient, PDF, HTML, Excel)
     * @throws SDKException if the format is out of range
     */
    public void setOutputFormat(int format) throws SDKException {
        // Only 0..3, the indexes of s_deprecatedFormats, are accepted. The name is stored rather
        // than the number, so 2 stores "HTML". Per-document infos are left alone here;
        // checkBackwardCompatibility moves the value onto the first document.
        if (format < 0 || format >= s_deprecatedFormats.length) {
            throw new SDKException.InvalidArg(format);
        }
        // only set it to the top level processing info, for old clients
        PropertyBag propbag = ((PropertyBag) getProcessingInfo().properties()).getPropertyBag(PropertyIDs.SI_FORMAT_INFO);
        IProperty newProp;
        // Creates the SI_FORMAT_INFO bag on first use so the setProperty below has a target.
        if (propbag == null) {
            newProp = getProcessingInfo().properties().add(PropertyIDs.SI_FORMAT_INFO, null, IProperty.BAG);
            propbag = (PropertyBag) newProp.getValue();
        }
        propbag.setProperty(PropertyIDs.SI_FORMAT, s_deprecatedFormats[format]);
        return;
    }

    /**
     * Retrieves the cached collection of profile targets (the mapping of profile parameters to publication report parameters)
     * 
     * @see IPublicationProfileTargets
     * @return Cached collection of profile targets
     * @throws SDKException if any bad type exception occurs
     * @deprecated use {@link IPublication#getPublicationDocumentProfileTargets()} instead
     */
    public IPublicationProfileTargets getProfileTargets() throws SDKException {
        if (m_targets == null) {
            PropertyBag targetBag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS);
            if (targetBag == null) {
                targetBag = ((PropertyBag) properties()).addArray(PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS).getPropertyBag();
            }

            // The legacy targets live in the first entry of the document profile targets array. An
            // empty entry is added when the array is empty.
            PropertyArrayHelper docProfileTargetsHelper = new PropertyArrayHelper(targetBag, PropertyIDs.SI_TOTAL, new Integer(0));
            if (docProfileTargetsHelper.size() == 0) {
                docProfileTargetsHelper.add(new SDKPropertyBag());
            }
            PropertyBag docProfileTargetBag = (PropertyBag) docProfileTargetsHelper.get(0);
            // The first entry is always stamped with source document ID 0, even if it already
            // existed. That marks it as the legacy mapping that checkBackwardCompatibility copies
            // to the first document. Calling this getter also sets m_targets, which is what makes
            // that copy run.
            docProfileTargetBag.setProperty(PropertyIDs.SI_SOURCE_DOC_ID, 0);

            PropertyBag docProfileTargetVariableMappingsBag = docProfileTargetBag
                    .getPropertyBag(PropertyIDs.SI_VARIABLE_MAPPINGS);
            if (docProfileTargetVariableMappingsBag == null) {
                docProfileTargetVariableMappingsBag = docProfileTargetBag.addArray(PropertyIDs.SI_VARIABLE_MAPPINGS)
                        .getPropertyBag();
            }
            m_targets = new PublicationProfileTargets(docProfileTargetVariableMappingsBag);
        }
        return m_targets;
    }

    public IInfoObjectEventListener getInfoObjectEventListener(int eventType) {
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventType);

        // For event types 2 and 7, a new publication first creates its lazy relation collections,
        // and then legacy settings are moved onto the first document. The listener chains to the
        // superclass listener through getSuperEventListener.
        if (eventType == IInfoObjectEvent.CeEventType.PREPARE_COMMIT || eventType == IInfoObjectEvent.CeEventType.PREPARE_SEND_TO) {
            return new AbstractInfoObjectEventListener() {

                protected void processEvent(IInfoObjectEvent isInfoObjectEvent) throws SDKException {
                    if (isNew()) {
                        getDocuments();
                        getProfiles();
                        getPrincipals();
                        getExcludedPrincipals();
                        getPrincipalsReRun();
                    }
                    checkBackwardCompatibility();
                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }

            };

        }

        // Event type 3 does the same, and additionally rejects schedulable documents of mixed
        // kinds.
        if (eventType == IInfoObjectEvent.CeEventType.PREPARE_SCHEDULE) {
            return new AbstractInfoObjectEventListener() {

                protected void processEvent(IInfoObjectEvent isInfoObjectEvent) throws SDKException {
                    if (isNew()) {
                        getDocuments();
                        getProfiles();
                        getPrincipals();
                        getExcludedPrincipals();
                        getPrincipalsReRun();
                    }
                    checkBackwardCompatibility();
                    checkSchedulableDocuments();
                }

                protected IInfoObjectEventListener getSuperEventListener() {
                    return superListener;
                }

            };
        }

        // Any other event type gets the superclass listener unchanged.
        return superListener;

    }

    public Set getCorporateCategories() throws SDKException {
        return super.getCorporateCategories();

    }

    public Set getPersonalCategories() throws SDKException {
        return super.getPersonalCategories();

    }

    public void refreshProcessingInfo(IProcessingInfo processingInfo) throws SDKException {
        // Stores the given info under the legacy document ID 0 with kind "FullClient".
        // checkBackwardCompatibility later assigns it to the first document.
        setDocumentProcessingInfo(0, "FullClient", processingInfo.properties());
    }

    public boolean subscribe(int principalId) throws SDKException {
        Integer newSubscriberID = new Integer(principalId);
        // Removing from the excluded list first keeps a principal in at most one of the two lists.
        // The result is only that of the add, so false means the principal was already included.
        getExcludedPrincipals().remove(newSubscriberID);
        return getPrincipals().add(newSubscriberID);

    }

    public boolean unsubscribe(int principalId) throws SDKException {
        Integer subscriberID = new Integer(principalId);
        // This mirrors subscribe. The principal leaves the included list, and false means it was
        // already excluded.
        getPrincipals().remove(subscriberID);
        return getExcludedPrincipals().add(subscriberID);

    }

    public boolean isSubscribed(int principalId) throws SDKException {
        Integer intPrincipalID = new Integer(principalId);
        Set excluded = (Set) getExcludedPrincipals();
        // Exclusion wins over any inclusion, direct or through a group.
        if (excluded.contains(intPrincipalID)) {
            return false;
        }
        Set included = (Set) getPrincipals();
        // With no included principals nobody is subscribed, whatever groups the principal belongs
        // to.
        if (included.isEmpty()) {
            return false;
        } else if (included.contains(intPrincipalID)) {
            return true;
        } else {
            // The principal may still be subscribed through an included user group. The included
            // IDs are joined with commas, so {5, 7} gives "5,7". The query asks whether any of
            // them is a group that is an ancestor of the principal over the UserGroup-User
            // relation, and one row is enough.
            Iterator iter = included.iterator();

            String inList = (iter.hasNext()) ? iter.next().toString() : "";
            while (iter.hasNext()) {
                inList += ",";
                inList += iter.next();
            }

            IInfoObjects col = getInfoStore().query(
                    "select top 1 si_id from ci_systemobjects where si_kind = 'UserGroup' "
                            + "and si_id in (" + inList
                            + ") and Ancestors(\"SI_NAME = 'UserGroup-User'\", \"SI_ID = "
                            + principalId + "\")");
            return col.size() > 0;
        }
    }

    public int getProfileResolutionType() throws SDKException {
        IProperty prop = getProperty(PropertyIDs.SI_TYPE);
        if (prop == null) {
            return 0; // Static
        }
        return ((Integer) prop.getValue()).intValue();
    }

    public void setProfileResolutionType(int type) throws SDKException {
        // Only 0 (static) and 1 are accepted. Anything else throws InvalidArg before the property
        // is touched.
        switch (type) {
        case 0:
        // fall through
        case 1:
            break;
        default:
            throw new SDKException.InvalidArg(type);
        }
        setProperty(PropertyIDs.SI_TYPE, type);
    }

    public Set getNoProfileUsers() throws SDKException {
        // getRecipients builds a new set on each call, so removing from it here leaves the stored
        // principal lists untouched. What remains are the resolved users with no effective
        // profile.
        Set recipients = getRecipients();
        Set profiledRecipients = filterProfiledRecipients(recipients);
        Iterator iter = profiledRecipients.iterator();
        while (iter.hasNext()) {
            Integer id = (Integer) iter.next();
            recipients.remove(id);
        }
        return recipients;
    }

    public Set getScopes() throws SDKException {
        return new ProfileResolutionEngine(this, getInfoStore()).findScopes();
    }

    public long getMultiPassBursting() throws SDKException {
        // This is an alias of getBurstingMode; both read and write SI_MULTIPASSBURSTING.
        return getBurstingMode();
    }

    public void setMultiPassBursting(long multiPassBursting) throws SDKException {
        setBurstingMode(multiPassBursting);
    }

    public long getBurstingMode() throws SDKException {
        // Returns 0 when the property has never been set.
        if (properties().get(PropertyIDs.SI_MULTIPASSBURSTING) != null) {
            return properties().getLong(PropertyIDs.SI_MULTIPASSBURSTING);
        } else {
            return 0;
        }
    }

    public void setBurstingMode(long burstingMode) throws SDKException {
        // Only 0, 1 and 2 are accepted, and the value is stored as a Long.
        if (burstingMode < 0 || burstingMode > 2) {
            throw new SDKException.InvalidArg(burstingMode);
        }
        setProperty(PropertyIDs.SI_MULTIPASSBURSTING, new Long(burstingMode));
    }

    public int getScopeBatchSize() throws SDKException {
        IProperty prop = getProperty(PropertyIDs.SI_SCOPE_BATCH_SIZE);
        if (prop == null) {
            // This is the default batch size when the property is unset. The setter does no range
            // check.
            return 10;
        }
        return ((Integer) prop.getValue()).intValue();
    }

    public void setScopeBatchSize(int scopeBatchSize) throws SDKException {
        setProperty(PropertyIDs.SI_SCOPE_BATCH_SIZE, scopeBatchSize);
    }

    /**
     * Retrieves the latest user data collected from the execution state
     * 
     * @see IPublicationState
     * @return the state of the publication
     */
    public IPublicationState getPublicationState() {
        if (m_publicationState == null) {
            PropertyBag stateBag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_PUBLICATION_LAST_STATE);
            // Reading the state adds an empty SI_PUBLICATION_LAST_STATE item when none exists, so
            // the wrapper always has a bag.
            if (stateBag == null) {
                stateBag = ((PropertyBag) properties()).addItem(PropertyIDs.SI_PUBLICATION_LAST_STATE, null,
                        Property.BAG).getPropertyBag();
            }
            m_publicationState = new PublicationState(stateBag);
        }
        return m_publicationState;
    }

    private Set extractProfilesFromProfileTargets() {
        // Returns null, not an empty set, while m_documentProfileTargets is unset.
        if (m_documentProfileTargets == null)
            return null;

        Set profiles = new HashSet();

        Iterator it = m_documentProfileTargets.iterator();
        while (it.hasNext()) {
            IPublicationDocumentProfileTarget target = (IPublicationDocumentProfileTarget) it.next();

            Iterator it2 = target.getVariableMappings().iterator();
            while (it2.hasNext()) {
                IPublicationDocumentVariableMapping mapping = (IPublicationDocumentVariableMapping) it2.next();

                int profileID = mapping.getProfileID();
                // A mapping with profile ID 0 is not collected as a profile.
                if (profileID == 0)
                    continue;
                profiles.add(new Integer(profileID));

            }

        }
        return profiles;
    }

    /**
     * Update the profiles collection according to the current profile targets.
     */
    private void updateProfiles() {
        Set currentProfiles = extractProfilesFromProfileTargets();

        // use a separate set so we don't change currentProfiles when we call
        // removeAll().

        Set addedProfiles = new HashSet(currentProfiles);
        // Only the difference from the previous snapshot is applied. For example, snapshot {3, 4}
        // and targets now {4, 5} add 5 and remove 3. Profiles added through getProfiles() directly
        // are kept unless they were in the snapshot.
        addedProfiles.removeAll(m_originalProfiles);

        Set deletedProfiles = new HashSet(m_originalProfiles);
        deletedProfiles.removeAll(currentProfiles);

        // An SDKException from getProfiles is ignored, and the snapshot below still advances to
        // the current targets.
        try {
            Collection profilesRelation = getProfiles();

            profilesRelation.addAll(addedProfiles);
            profilesRelation.removeAll(deletedProfiles);
        } catch (SDKException e) {

        }

        // The new snapshot is the base for the next change notification.
        m_originalProfiles = currentProfiles;
    }

    public IPublicationDocumentProfileTargets getPublicationDocumentProfileTargets() throws SDKException {
        if (m_documentProfileTargets == null) {
                PropertyBag targetBag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS);
                if (targetBag == null) {
                    targetBag = ((PropertyBag) properties()).addArray(PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS).getPropertyBag();
                }
                // Every change made through the targets wrapper calls updateProfiles, which keeps
                // getProfiles() in step with the mapped profiles. The snapshot is taken only after
                // the field is assigned, because extractProfilesFromProfileTargets returns null
                // while the field is unset.
                m_documentProfileTargets = new PublicationDocumentProfileTargets(targetBag, new IProfileChangeListener() {
                    public void profileChanged() {
                        updateProfiles();
                    }
                });

                // this is used when profile targets are changed and we need to update the profiles
                
                m_originalProfiles = extractProfilesFromProfileTargets();
        }
        return m_documentProfileTargets;
    }

    /**
     * Gets the lifecycle event handlers for this publication
     * 
     * @return the event handlers of this publication
     * @throws SDKException
     */
    public IPublicationEventHandlers getPublicationEventHandlers() throws SDKException {
        if (m_handlers == null) {
            IProperties props = properties().getProperties(PropertyIDs.SI_PUBLICATION_EVENT_HANDLERS);
            if (props == null) {
                props = properties().addProperties(PropertyIDs.SI_PUBLICATION_EVENT_HANDLERS);
            }
            m_handlers = new PublicationEventHandlers(props);
        }
        return m_handlers;
    }

    public int getGlobalDeliveryRuleDocID() {
        IProperty prop = getProperty(PropertyIDs.SI_GLOBAL_DELIVERY_RULE_DOC_OBJECT_ID);
        if (prop == null) {
            // Returns -1 when no global delivery rule document is set.
            return -1;
        }
        return ((Integer) prop.getValue()).intValue();
    }

    public void setGlobalDeliveryRuleDocID(int globalDeliveryRuleDocID) throws SDKException {
        setProperty(PropertyIDs.SI_GLOBAL_DELIVERY_RULE_DOC_OBJECT_ID, globalDeliveryRuleDocID);
    }

    public String getGlobalDeliveryRuleExpression() {
        IProperty prop = getProperty(PropertyIDs.SI_GLOBAL_DELIVERY_RULE_EXPRESSION);
        if (prop == null) {
            return null;
        }
        return (String) prop.getValue();
    }

    public void setGlobalDeliveryRuleExpression(String globalDeliveryRuleExpression) throws SDKException {
        setProperty(PropertyIDs.SI_GLOBAL_DELIVERY_RULE_EXPRESSION, globalDeliveryRuleExpression);
    }

    public boolean isGlobalDeliverIfAlertIsTrue() throws SDKException {
        IProperty prop = getProperty(PropertyIDs.SI_DELIVER_IF_ALERT_IS_TRUE);
        if (prop == null) {
            // Defaults to true when unset, whereas isShowAllDataForNullProfileValues defaults to
            // false.
            return true;
        }
        return ((Boolean) prop.getValue()).booleanValue();
    }

    public void setGlobalDeliverIfAlertIsTrue(boolean globalDeliverIfAlertIsTrue) throws SDKException {
        setProperty(PropertyIDs.SI_DELIVER_IF_ALERT_IS_TRUE, globalDeliverIfAlertIsTrue);
    }

    public boolean isShowAllDataForNullProfileValues() {
        IProperty prop = getProperty(PropertyIDs.SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES);
        if (prop == null) {
            return false;
        }
        return ((Boolean) prop.getValue()).booleanValue();
    }

    public void setShowAllDataForNullProfileValues(boolean showAllDataForNullProfileValues) throws SDKException {
        setProperty(PropertyIDs.SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES, showAllDataForNullProfileValues);
    }

    /**
     * Gets either the schedulable or static documents. This will not commit to the InfoStore.
     * 
     * @param wantSchedulable If true, we should return the schedulable documents. Otherwise, return the static documents.
     * @return the schedulable or static documents based on the input parameter
     * @throws SDKException If there are any duplicate or missing objects in the result set
     */
    private Collection getDocumentsByKind(boolean wantSchedulable) throws SDKException {
        Vector returnDocuments = new Vector();
        Collection allDocuments = getDocuments();
        // Loads every listed document into the m_documentObjs cache first, so the get below finds
        // an object for each ID.
        updateDocumentMap(allDocuments);

        Iterator documentsIter = allDocuments.iterator();
        while (documentsIter.hasNext()) {
            Integer document = (Integer) documentsIter.next();
            IInfoObject obj = (IInfoObject) m_documentObjs.get(document);
            String kind = obj.getKind();
            // A null kind counts as static.
            boolean documentIsSchedulable = (kind != null && isSchedulableKind(kind));
            if (documentIsSchedulable == wantSchedulable) {
                returnDocuments.add(obj);
            }
        }

        // Returns a new read-only snapshot on each call. Later changes to getDocuments() are not
        // reflected in it.
        return Collections.unmodifiableCollection(returnDocuments);
    }

    /**
     * Returns all schedulable documents included in this publication. All InfoObjects that are included in this publication that
     * are not schedulable will not be returned. This information is based on the SI_KIND.
     * 
     * @return the list of schedulable documents within this publication
     * @throws SDKException thrown if any SDK errors occur
     */
    public Collection getSchedulableDocuments() throws SDKException {
        boolean wantSchedulable = true;
        return getDocumentsByKind(wantSchedulable);
    }
    

    /**
     * Return the static (non-schedulable) documents included in this publication. All InfoObjects that are included in this
     * publication that are schedulable will not be returned. This information is based on the SI_KIND.
     * 
     * @return the list of documents within this publication that are <b>not schedulable</b>
     * @throws SDKException thrown if any SDK errors occur
     */
    public Collection getStaticDocuments() throws SDKException {
        boolean wantSchedulable = false;
        return getDocumentsByKind(wantSchedulable);
    }

    /**
     * Updates the documentObjs map with any new objects from the documentIDs.
     * 
     * @param documentIDs the IDs to add to the map if necessary
     */
    private void updateDocumentMap(Collection documentIDs) throws SDKException {
        // The cache only grows. Objects stay as first loaded, and IDs removed from the publication
        // stay in it.
        if (m_documentObjs == null) {
            m_documentObjs = new HashMap();
        }

        // From the input IDs, create a list of IDs to query for
        Collection documentsToQuery = new Vector();
        Iterator documentsIter = documentIDs.iterator();
        while (documentsIter.hasNext()) {
            Integer documentID = (Integer) documentsIter.next();
            IInfoObject obj = (IInfoObject) m_documentObjs.get(documentID);
            if (obj == null) {
                documentsToQuery.add(documentID);
            }
        }

        // Query for the objects that are not already in the map
        if (documentsToQuery.size() > 0) {
            // Only the IDs not yet cached are queried, with top equal to their count. For example,
            // IDs 12 and 15 give "select top 2 static from CI_INFOOBJECTS where SI_ID in (12,15)".
            StringBuffer queryString = new StringBuffer("select top ");
            queryString.append(documentsToQuery.size());
            queryString.append(" static from CI_INFOOBJECTS where SI_ID in (");
            boolean needComma = false;
            Iterator iter = documentsToQuery.iterator();
            while (iter.hasNext()) {
                Integer id = (Integer) iter.next();
                if (needComma) {
                    queryString.append(",");
                } else {
                    needComma = true;
                }
                queryString.append(id);
            }
            queryString.append(")");

            IInfoObjects objs = getInfoStore().query(queryString.toString());

            // Any count mismatch throws the unchecked ObjectNotFound and caches nothing from this
            // batch. It reports the first queried ID, which need not be the missing one.
            if ((objs.size() == 0) || (objs.size() != documentsToQuery.size())) {
                throw new SDKRuntimeException.ObjectNotFound(((Integer) documentsToQuery.iterator().next()).intValue());
            }

            for (int i = 0; i < objs.size(); i++) {
                IInfoObject obj = (IInfoObject) objs.get(i);
                if (obj != null) {
                    m_documentObjs.put(new Integer(obj.getID()), obj);
                }
            }

        }
    }

    /**
     * Returns whether the given kind is a schedulable kind. I.e., if the object this kind references can be scheduled.
     * 
     * @param kind the kind to check
     * @return true if the kind is schedulable, false otherwise
     */
    private boolean isSchedulableKind(String kind) {
        // This is an exact, case-sensitive match on five kinds. Callers must pass a non-null kind.
        if (kind.equals("CrystalReport") || kind.equals("Webi")
                || kind.equals("FullClient") || kind.equals("FullClientAddin")
                || kind.equals("FullClientTemplate")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the per document processing extensions for this publication
     * 
     * @see IPublicationPerDocProcessingInfos
     * @return the per document processing extensions
     */
    public IPublicationPerDocProcessingInfos getPerDocProcessingInfos() {
        if (m_perDocProcessingInfos == null) {
            PropertyBag processingProps = (PropertyBag) getProcessingInfo().properties();

            // The per-document infos are stored in the processing info, not in the main
            // properties. The SI_PROCESSINFO_PER_DOC array is added when absent.
            Property processExtensions = processingProps.getItem(PropertyIDs.SI_PROCESSINFO_PER_DOC);
            if (processExtensions == null) {
                processExtensions = processingProps.addArray(PropertyIDs.SI_PROCESSINFO_PER_DOC);
            }
            m_perDocProcessingInfos = new PublicationPerDocProcessingInfos(processExtensions.getPropertyBag());
        }
        return m_perDocProcessingInfos;
    }

    public IProperties getDocumentProcessingInfo(int documentID) throws SDKException {
        PublicationPerDocProcessingInfo docProcInfo = (PublicationPerDocProcessingInfo) getPerDocProcessingInfos().get(
                new Integer(documentID));
        if (docProcInfo == null) {
            return null;
        }
        return docProcInfo.getDocProcessingInfo();
    }

    public Object getDocumentProcessingInfoObject(int documentID) throws SDKException {
        PublicationPerDocProcessingInfo docProcInfo = (PublicationPerDocProcessingInfo) getPerDocProcessingInfos().get(
                new Integer(documentID));
        if (docProcInfo == null) {
            return null;
        }
        String kind = docProcInfo.getSourceDocumentKind();
        IProperties properties = docProcInfo.getDocProcessingInfo();
        // create a temporary InfoObject
        IInfoObject processingInfoObject = (IInfoObject) getInfoStore().getPluginMgr().getPluginInterface(kind,
                "desktop");
        if (processingInfoObject.getProcessingInfo() != null
                && processingInfoObject.getProcessingInfo().properties() != null) {
            // add the processing info to the temporary InfoObject
            PropertyBag props = (PropertyBag) processingInfoObject.getProcessingInfo().properties();
            // The properties are copied without re-encryption. The temporary bag then takes the
            // source bag's encrypter, or the default encryption when there are no source
            // properties. If the source bag has no encrypter either, none is set.
            props.putAllWithoutEncryption(properties);
            if (props.getEncrypter() == null) {
                if (properties != null) {
                    PropertyBag orgBag = (PropertyBag) properties;
                    if (orgBag.getEncrypter() != null) {
                        props.setEncrypter(orgBag.getEncrypter());
                    }
                } else {
                    props.setEncrypter(EncryptionFactory.getDefaultEncryption());
                }
            }
        }
        return processingInfoObject;
    }

    public void setDocumentProcessingInfo(int documentID, String documentKind, IProperties inputProcessingInfo) throws SDKException {
        IPublicationPerDocProcessingInfo info = (PublicationPerDocProcessingInfo) getPerDocProcessingInfos().get(
                new Integer(documentID));
        if (info == null) {
            getPerDocProcessingInfos().add(documentID, documentKind, inputProcessingInfo);
        } else {
            // An existing entry is emptied before it is refilled, so keys absent from the new info
            // do not survive. The source document ID and kind are reset as well.
            PropertyBag pubDocumentProcessingInfo = (PropertyBag) info.getDocProcessingInfo();
            pubDocumentProcessingInfo.clear();
            info.setDocProcessingInfo(inputProcessingInfo);
            info.setSourceDocumentID(documentID);
            info.setSourceDocumentKind(documentKind);
        }
    }

    public void removeDocumentProcessingInfo(int documentID) {
        PublicationPerDocProcessingInfos perDocProcInfos = (PublicationPerDocProcessingInfos) getPerDocProcessingInfos();
        // -1 removes all per document processing infos
        if (documentID != -1) {
            perDocProcInfos.remove(new Integer(documentID));
        } else {
            perDocProcInfos.clear();
        }
    }

    Set getEffectiveProfiles() throws SDKException {
        // This is the union of the profiles relation and the profile IDs of the legacy targets.
        // Calling getProfileTargets here creates and stamps the legacy target entry when it is
        // missing, and sets m_targets.
        Collection profiles = getProfiles();
        Collection profileTargets = getProfileTargets();
        Set effective = new HashSet(profiles);
        Iterator iter = profileTargets.iterator();
        while (iter.hasNext()) {
            IPublicationProfileTarget target = (IPublicationProfileTarget) iter.next();
            Integer id = new Integer(target.getProfileID());
            if (!effective.contains(id)) {
                effective.add(id);
            }
        }
        return effective;
    }

    Set getRecipients() throws SDKException {
        Collection included = getPrincipals();
        Collection excluded = getExcludedPrincipals();
        // This starts from the explicit inclusions minus the exclusions. A principal in both lists
        // is logged through assertTrue and treated as excluded.
        Set explicitSubscribers = new HashSet(included);
        Iterator iter = excluded.iterator();
        while (iter.hasNext()) {
            Integer id = (Integer) iter.next();
            if (explicitSubscribers.contains(id)) {
                LOG.assertTrue(false, "Principal "
                        + id
                        + " is in both SI_PRINCIPALS list and SI_EXCLUDED_PRINCIPALS list");
                explicitSubscribers.remove(id);
            }
        }
        Set allRecipients = new HashSet();
        // Without explicit subscribers the result is empty and no query runs.
        if (explicitSubscribers.size() > 0) {
            String recipientsInList = convertToQueryInList(explicitSubscribers);

            // Selects the included principals themselves plus every user group below them over the
            // UserGroup-User relation. Users count directly, and groups contribute their members
            // through getUsers().
            String select = "select top " + TOP_N
                    + " si_kind, si_group_members from ci_systemobjects";

            String where = "si_id in (" + recipientsInList + ") ";

            where += "or (Descendents('si_name = ''UserGroup-User''', 'si_id in ("
                    + recipientsInList + ")') and si_kind = '"
                    + "UserGroup" + "') ";

            int nextStartIndex = 0;
            do {
                IInfoObjects objs = queryNextBatchOfObjects(select, where, nextStartIndex);

                Iterator iter1 = objs.iterator();
                while (iter1.hasNext()) {
                    IInfoObject obj = (IInfoObject) iter1.next();
                    if (obj.getKind().equalsIgnoreCase("User")) {
                        allRecipients.add(new Integer(obj.getID()));
                    } else {
                        LOG.assertTrue(obj instanceof IUserGroup, "The retrieved object "
                                + obj.getID() + " is not a user group");
                        allRecipients.addAll(((IUserGroup) obj).getUsers());
                    }
                }

                // Paging continues while the batch holds fewer objects than getResultSize()
                // reports. The next batch resumes after the last si_id of this batch, which works
                // because queryNextBatchOfObjects orders by si_id.
                nextStartIndex = (objs.size() < objs.getResultSize()) ? ((IInfoObject) objs.get(objs.size() - 1)).getID() : 0;
            } while (nextStartIndex > 0);

            // Exclusion is applied again after expansion, so an excluded user who belongs to an
            // included group is still dropped.
            Iterator iter1 = excluded.iterator();
            while (iter1.hasNext()) {
                Integer id = (Integer) iter1.next();
                if (allRecipients.contains(id)) {
                    allRecipients.remove(id);
                }
            }
        }
        return allRecipients;
    }

    private Set filterProfiledRecipients(Set allRecipients) throws SDKException {
        // Returns an empty set when there are no effective profiles. Passing null resolves the
        // recipients first.
        Set effectiveProfiles = getEffectiveProfiles();
        if (allRecipients == null) {
            allRecipients = getRecipients();
        }
        if (effectiveProfiles.size() == 0) {
            return new HashSet();
        }
        Set profiledRecipients = new HashSet();
        if (allRecipients.size() > 0) {
            String select = "select top " + TOP_N + " si_id from ci_systemobjects";
            // Keeps the recipient users who belong to an effective profile over the
            // Profile-Principal relation, either directly or through a user group that does. Only
            // kind User is returned. Single quotes inside the quoted Descendents argument are
            // doubled.
            String nested = "Descendents('si_name = ''Profile-Principal''', 'si_id in ("
                    + convertToQueryInList(effectiveProfiles) + ")')";
            String where = "si_id in (" + convertToQueryInList(allRecipients) + ") and ";
            where += "((Descendents(\"si_name = 'UserGroup-User'\", \"" + nested + "\")";
            where += " or " + nested + ")";
            where += " and si_kind = '" + "User" + "')";

            int nextStartIndex = 0;
            do {
                IInfoObjects allProfiledRecipients = queryNextBatchOfObjects(select, where, nextStartIndex);
                Iterator iter = allProfiledRecipients.iterator();
                while (iter.hasNext()) {
                    IInfoObject obj = (IInfoObject) iter.next();
                    LOG.assertTrue(obj instanceof IUser, "The retrieved object "
                            + obj.getID() + " is not a user");
                    profiledRecipients.add(new Integer(obj.getID()));
                }

                nextStartIndex = (allProfiledRecipients.size() < allProfiledRecipients.getResultSize()) ? ((IInfoObject) allProfiledRecipients
                        .get(allProfiledRecipients.size() - 1)).getID() : 0;
            } while (nextStartIndex > 0);
        }
        return profiledRecipients;
    }

    private IInfoObjects queryNextBatchOfObjects(String select, String where, int nextStartIndex) throws SDKException {
        // Builds, for example, "select ... where (<filter>) and si_id > 0 order by si_id". The
        // si_id order is what lets callers resume from the last ID of a batch.
        String query = select + " where " + "(" + where + ") and si_id > "
                + nextStartIndex + " order by si_id";
        return getInfoStore().query(query);
    }

    /**
     * Joins the IDs with commas in set iteration order, so {3, 8} gives "3,8". An empty set gives
     * an empty string, so callers check that the set is non-empty before building an in list.
     */
    private String convertToQueryInList(Set idSet) {
        // convert the idSet into "," separated list (could be used in query
        // string)

        String profilesInList = "";
        boolean bIsInitID = true;
        Iterator iter = idSet.iterator();
        while (iter.hasNext()) {
            Integer id = (Integer) iter.next();
            if (!bIsInitID) {
                profilesInList += ",";
            } else {
                bIsInitID = false;
            }
            profilesInList += id;
        }
        return profilesInList;
    }

    /**
     * Check backward compatibility. Moves the top-level and backward compatible processing infos, formats and profile targets to
     * the per document sections, restoring per document processing infos and destinations from the InfoStore when needed.
     * 
     * @throws SDKException
     */
    private void checkBackwardCompatibility() throws SDKException {
        IProperties bwcProcessingInfo = null;

        // First check if there is a per-document processing info for the backward compatible index. If yes,
        // that implies there may have been some other setting set prior to doing the commit, but after
        // having loaded
        // the processing info from the InfoStore (which means the InfoStore does not have this information)
        if (m_perDocProcessingInfos != null) {
            // This is only looked up when the per-document infos were already loaded. A
            // publication whose infos were never touched does not get them created here.
            bwcProcessingInfo = getDocumentProcessingInfo(BackwardCompatibilityProcessingIndex);
        }

        // If there is no per-document processing info after having set them and there is a top-level
        // format info, then get the top-level format info
        IProperty outputFormatProperty = getProcessingInfo().properties().getProperty(PropertyIDs.SI_FORMAT_INFO);
        // The InfoStore merge below runs only for an existing publication that has legacy data,
        // either under document ID 0 or at top level.
        if ((bwcProcessingInfo != null) || (outputFormatProperty != null)) {
            // If this isn't a new publication, then verify that there are destinations
            if (!isNew()) {
                boolean requireDestinations = false;
                // look at the destinations in the local SDK
                IProperty destinations = getSchedulingInfo().properties().getProperty(PropertyIDs.SI_DESTINATIONS);
                // if there are no destinations in the local SDK, go to the server to check
                if (destinations == null) {
                    requireDestinations = true;
                }

                // The stored per-document infos are always fetched. The stored destinations are
                // fetched only when there are none locally.
                StringBuffer selectStatement = new StringBuffer("SI_PROCESSINFO.SI_PROCESSINFO_PER_DOC");
                if (requireDestinations) {
                    selectStatement.append(", SI_SCHEDULEINFO.SI_DESTINATIONS");
                }

                IInfoObjects objs = getInfoStore().query("select " + selectStatement
                        + " from CI_INFOOBJECTS where SI_ID=" + getID());
                // Anything other than exactly one row means the publication is gone. This is
                // reported as an unchecked IllegalStateException.
                if ((objs == null) || (objs.size() != 1)) {
                    throw new IllegalStateException("Publication no longer exists at " + "InfoStore");
                }

                // query for the per document processing information (if applicable) and destinations
                Publication updatedPublication = (Publication) objs.get(0);

                // local per document processing extensions override the ones loaded from the InfoStore

                // first check the per document processing extensions
                Iterator updatedProcessingInfos = updatedPublication.getPerDocProcessingInfos().iterator();
                while (updatedProcessingInfos.hasNext()) {
                    IPublicationPerDocProcessingInfo updatedProcessingInfo = (IPublicationPerDocProcessingInfo) updatedProcessingInfos
                            .next();

                    // add the updated information if it doesn't exist here
                    if (updatedProcessingInfo != null) {
                        // Stored entries are added only for document IDs that have no local entry.
                        if (getPerDocProcessingInfos().get(new Integer(updatedProcessingInfo.getSourceDocumentID())) == null) {
                            getPerDocProcessingInfos().add(updatedProcessingInfo);
                        }
                    }
                }

                // destinations
                if (requireDestinations) {
                    // check the updated publication for destinations and combine
                    // the local destinations with updated destinations (if any)
                    if (updatedPublication.getSchedulingInfo().getDestinations() != null) {
                        IDestinations updatedDestinations = updatedPublication.getSchedulingInfo().getDestinations();
                        // Stored destinations are appended to the local ones, which were absent
                        // when requireDestinations was set.
                        getSchedulingInfo().getDestinations().addAll(updatedDestinations);
                    }
                }

            }
        }

        // assign the backward compatible processing info to the first document

        // get the per doc processing infos again
        if (m_perDocProcessingInfos != null) {
            // This is read again because the InfoStore merge above may have brought in an entry
            // under document ID 0.
            bwcProcessingInfo = getDocumentProcessingInfo(BackwardCompatibilityProcessingIndex);
        }
        if (bwcProcessingInfo != null) {
            // The legacy info goes to the first document in getDocuments() order, with kind
            // "FullClient". With no documents nothing is moved. The entry under ID 0 is left in
            // place.
            if (!getDocuments().isEmpty()) {
                Integer documentID = (Integer) getDocuments().iterator().next();
                setDocumentProcessingInfo(documentID.intValue(), "FullClient", bwcProcessingInfo);
            }
        }

        // Now take care of the top-level format info
        if (outputFormatProperty != null) {
            int outputFormat = getOutputFormat();
            // The two tables are indexed in parallel, so the legacy index becomes a supported
            // format value. For example, a top-level "Excel" makes getOutputFormat return 3, which
            // becomes 1 here. Without a top-level legacy name, getOutputFormat already returns a
            // stored format value, which is kept as is.
            if (hasLegacyTopLevelFormat()) {
                outputFormat = s_deprecatedToSupportedFormats[outputFormat];
            }
            // use the first document for formats
            if (!getDocuments().isEmpty()) {
                Integer documentID = (Integer) getDocuments().iterator().next();
                IPublicationPerDocProcessingInfo processingInfo = (IPublicationPerDocProcessingInfo) getPerDocProcessingInfos().get(
                        documentID);
                if (processingInfo != null) {
                    ProcessingPublicationInfoHelper publicationInfo = new ProcessingPublicationInfoHelper(
                            processingInfo.getDocProcessingInfo(), null);
                    if (publicationInfo.getFormatInfos() != null) {
                        // The first document's format infos are replaced by a single "FullClient"
                        // entry that holds the migrated format.
                        publicationInfo.getFormatInfos().clear();
                        IFormatInfo formatInfo = publicationInfo.getFormatInfos().add();
                        formatInfo.setSourceDocumentKind("FullClient");
                        formatInfo.setFormat("FullClient", outputFormat);
                    }
                }
            }
        }

        // we assume the destination format belongs to the first document;
        // destinations without formats get them from the processing info of that document
        IProperty destinationsProperty = getSchedulingInfo().properties().getProperty(PropertyIDs.SI_DESTINATIONS);
        if (destinationsProperty != null) {
            Iterator destinations = getSchedulingInfo().getDestinations().iterator();
            while (destinations.hasNext()) {
                IDestination destination = (IDestination) destinations.next();
                if (destination == null) {
                    continue;
                }
                // if they haven't set any, then we will do this
                if ((destination.getDestinationFormats().size() > 0)
                        || (destination.getDestinationPluginArtifactFormats().size() > 0)
                        || (destination.getDestinationStaticDocuments().size() > 0)) {
                    // keep the destination as is unless the top level or backward compatible processing info is used
                    if (bwcProcessingInfo == null && outputFormatProperty == null) {
                        continue;
                    }
                }
                // From here the destination's formats are rebuilt from the first document's
                // processing info. That gives one destination format for that document, holding a
                // copy of each of its format infos.
                destination.getDestinationFormats().clear();

                // use the first document for formats
                if (!getDocuments().isEmpty()) {
                    Integer documentID = (Integer) getDocuments().iterator().next();
                    IPublicationPerDocProcessingInfo processingInfo = (IPublicationPerDocProcessingInfo) getPerDocProcessingInfos().get(
                            documentID);
                    if (processingInfo != null) {
                        ProcessingPublicationInfoHelper publicationInfo = new ProcessingPublicationInfoHelper(
                                processingInfo.getDocProcessingInfo(), null);
                        if (publicationInfo.getFormatInfos() != null) {
                            IDestinationFormat destinationFormat = destination.getDestinationFormats().add();
                            destinationFormat.setSourceDocumentID(processingInfo.getSourceDocumentID());
                            Iterator formatInfos = publicationInfo.getFormatInfos().iterator();
                            while (formatInfos.hasNext()) {
                                IFormatInfo publicationFormatInfo = (IFormatInfo) formatInfos.next();
                                if (publicationFormatInfo != null) {
                                    IFormatInfo destinationFormatInfo = destinationFormat.getFormatInfos().add();
                                    destinationFormatInfo.setSourceDocumentKind(publicationFormatInfo.getSourceDocumentKind());
                                    destinationFormatInfo.setFormat(publicationFormatInfo.getSourceDocumentKind(),
                                            publicationFormatInfo.getFormat());
                                }
                            }
                        }
                    }
                }
            }
        }

        // A profile mapping with SI_SOURCE_DOC_ID = 0 is the backward compatible one;
        // copy it to the first document

        if (m_targets != null) {
            // This runs only when the legacy targets were loaded through getProfileTargets, which
            // getEffectiveProfiles also calls.
            PropertyBag targetBag = ((PropertyBag) properties()).getPropertyBag(PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS);
            PropertyArrayHelper docProfileTargetsHelper = new PropertyArrayHelper(targetBag, PropertyIDs.SI_TOTAL, new Integer(0));

            // loop just to see if there is already an mapping with SI_SOURCE_DOC_ID = 0
            boolean bBWCProfileMappingExist = false;
            PropertyBag bwcPfofileMapping = null;
            IPublicationProfileTargets bmcProfileTargets = null;

            for (int i = 0; i < docProfileTargetsHelper.size(); i++) {
                PropertyBag docProfileTargetBag = (PropertyBag) docProfileTargetsHelper.get(i);
                int docID = docProfileTargetBag.getInt(PropertyIDs.SI_SOURCE_DOC_ID);
                // If several entries carry source ID 0, the last one is used.
                if (docID == BackwardCompatibilityProcessingIndex) {
                    bBWCProfileMappingExist = true;
                    bwcPfofileMapping = docProfileTargetBag.getPropertyBag(PropertyIDs.SI_VARIABLE_MAPPINGS);
                    bmcProfileTargets = new PublicationProfileTargets(bwcPfofileMapping);
                }
            }

            // If so, then get the first document and put their according profiles there
            if (bBWCProfileMappingExist && !getDocuments().isEmpty()) {
                // The copy goes into the first document's entry, which is appended when it has none
                // and otherwise refilled, so a later commit does not add another one. The entry
                // with ID 0 stays. Nothing is copied when there are no documents.
                int srcDocID = ((Integer) getDocuments().iterator().next()).intValue();
                PropertyBag newBag = findDocProfileTarget(docProfileTargetsHelper, srcDocID);
                boolean bNewDocProfileTarget = (newBag == null);
                if (bNewDocProfileTarget) {
                    newBag = new SDKPropertyBag();
                    newBag.setProperty(PropertyIDs.SI_SOURCE_DOC_ID, srcDocID);
                } else {
                    newBag.remove(PropertyIDs.SI_VARIABLE_MAPPINGS);
                }
                PropertyBag docProfileTargetVariableMappingsBag = newBag
                        .getPropertyBag(PropertyIDs.SI_VARIABLE_MAPPINGS);
                if (docProfileTargetVariableMappingsBag == null) {
                    docProfileTargetVariableMappingsBag = (newBag)
                            .addArray(PropertyIDs.SI_VARIABLE_MAPPINGS).getPropertyBag();
                }
                IPublicationProfileTargets newProfileTargets = new PublicationProfileTargets(
                        docProfileTargetVariableMappingsBag);
                for (int j = 0; j < bmcProfileTargets.size(); j++) {
                    IPublicationProfileTarget bmcTarget = (IPublicationProfileTarget) bmcProfileTargets.get(j);
                    IPublicationProfileTarget newTarget = newProfileTargets.add();
                    newTarget.setProfileID(bmcTarget.getProfileID());
                    newTarget.setVariable(bmcTarget.getVariable());
                }
                if (bNewDocProfileTarget) {
                    docProfileTargetsHelper.add(newBag);
                }
            }

        }
    }

    private boolean hasLegacyTopLevelFormat() {
        PropertyBag propbag = ((PropertyBag) getProcessingInfo().properties()).getPropertyBag(PropertyIDs.SI_FORMAT_INFO);
        String format = (propbag != null) ? propbag.getString(PropertyIDs.SI_FORMAT) : null;
        for (int i = 0; i < s_deprecatedFormats.length; i++) {
            if (s_deprecatedFormats[i].equalsIgnoreCase(format)) {
                return true;
            }
        }
        return false;
    }

    private static PropertyBag findDocProfileTarget(PropertyArrayHelper helper, int docID) {
        for (int i = 0; i < helper.size(); i++) {
            PropertyBag docProfileTargetBag = (PropertyBag) helper.get(i);
            if (docProfileTargetBag.getInt(PropertyIDs.SI_SOURCE_DOC_ID) == docID) {
                return docProfileTargetBag;
            }
        }
        return null;
    }

    /**
     * Checks that all of the schedulable documents are of the same kind.
     * 
     * @throws SDKException if there is an error at the InfoStore
     * @throws SDKException.MultipleDocumentKinds if there are multiple document kinds
     */
    private void checkSchedulableDocuments() throws SDKException {

        // Returns without querying when the documents relation was never loaded.
        if (m_documents == null) {
            return;
        }

        // Get the schedulable documents. If there are multiple, then the document kinds have to be checked.
        Collection documents = getSchedulableDocuments();
        // All schedulable documents must share one kind, compared case-sensitively against the
        // first. Static documents are not checked.
        if (documents.size() >= 2) {
            Iterator documentsIter = documents.iterator();

            // Get the first document to check against
            IInfoObject firstDocument = (IInfoObject) documentsIter.next();
            String firstKind = firstDocument.getKind();
            while (documentsIter.hasNext()) {
                IInfoObject document = (IInfoObject) documentsIter.next();
                String kind = document.getKind();
                if (!firstKind.equals(kind)) {
                    // Nope, they're different kinds... Throw an exception and bail
                    throw new SDKException.MultipleDocumentKinds();
                }
            }
        }
    }

    /**
     * Checks the validity of the publication's per document processing info. This will make sure that all schedulable documents
     * have corresponding per document processing infos.
     * 
     * @throws SDKException if there is an error at the InfoStore
     * @throws SDKException.MissingProcessingInfo if any of the required processing info is missing
     */
    private void checkProcessingInfos() throws SDKException {

        // check the per document processing information
        // first make sure there is processing information for all documents
        Iterator documentsIter = getSchedulableDocuments().iterator();
        while (documentsIter.hasNext()) {
            IInfoObject document = (IInfoObject) documentsIter.next();
            int documentID = document.getID();
            String documentKind = document.getKind();
            IProperties processingProperties = getDocumentProcessingInfo(documentID);
            // Every schedulable document needs a per-document processing info under its own ID,
            // and its format infos must pass checkFormatInfos.
            if (processingProperties == null) {
                throw new SDKException.MissingProcessingInfo(documentID, documentKind);
            }

            // check the format extensions
            IProcessingPublicationInfo processingInfo = new ProcessingPublicationInfoHelper(processingProperties, null);
            IFormatInfos formatInfos = processingInfo.getFormatInfos();
            checkFormatInfos(formatInfos);
        }
    }

    private void checkDestinations() throws SDKException {
        // check all destinations
        IDestinations destinations = getSchedulingInfo().getDestinations();
        int numDestinations = destinations.size();
        for (int i = 0; i < numDestinations; i++) {
            IDestination destination = (IDestination) destinations.get(i);
            checkDestination(destination);
        }
    }

    private void checkDestination(IDestination destination) throws SDKException {
        // check the document formats
        IDestinationFormats destinationFormats = destination.getDestinationFormats();
        int numDestinationFormats = destinationFormats.size();
        for (int i = 0; i < numDestinationFormats; i++) {
            IDestinationFormat destinationFormat = (IDestinationFormat) destinationFormats.get(i);

            // check that the destination format is for a schedulable document that is
            // included in the publication
            int documentID = destinationFormat.getSourceDocumentID();

            // Each destination format must name a schedulable document of this publication.
            // getSchedulableDocuments is called once per entry; after the first call the objects
            // come from the m_documentObjs cache.
            Iterator schedulableDocuments = getSchedulableDocuments().iterator();
            boolean documentMatchFound = false;
            while (schedulableDocuments.hasNext()) {
                IInfoObject document = (IInfoObject) schedulableDocuments.next();
                if (documentID == document.getID()) {
                    documentMatchFound = true;
                }
            }
            if (!documentMatchFound) {
                throw new SDKException.InvalidDestinationDocument(documentID);
            }

            // check that each of the destination format extensions exists as an extensions in
            // the corresponding document's processing info
            IFormatInfos destinationFormatInfos = destinationFormat.getFormatInfos();
            // check the format extensions for possible conflicts
            checkFormatInfos(destinationFormatInfos);

            // Get the document properties
            IProperties processingProperties = getDocumentProcessingInfo(documentID);
            IProcessingPublicationInfo processingInfo = new ProcessingPublicationInfoHelper(processingProperties, null);

            // Check the process extensions for compatibility
            IFormatInfos processingFormatInfos = processingInfo.getFormatInfos();

            // Every (kind, format) pair on the destination must also appear in that document's
            // processing info. For example, a destination asking for format 2 of a kind whose
            // processing info lists only 1 throws InvalidDestinationFormat.
            for (int j = 0; j < destinationFormatInfos.size(); j++) {
                IFormatInfo destinationFormatInfo = (IFormatInfo) destinationFormatInfos.get(j);
                String kind = destinationFormatInfo.getSourceDocumentKind();
                int format = destinationFormatInfo.getFormat(kind);
                boolean formatMatchFound = false;

                for (int k = 0; k < processingFormatInfos.size(); k++) {
                    IFormatInfo processingFormatInfo = (IFormatInfo) processingFormatInfos.get(k);
                    String processingKind = processingFormatInfo.getSourceDocumentKind();
                    int processingFormat = processingFormatInfo.getFormat(processingKind);

                    if (kind.equals(processingKind)) {
                        if (format == processingFormat) {
                            formatMatchFound = true;
                            break;
                        }
                    }
                }

                if (!formatMatchFound) {
                    throw new SDKException.InvalidDestinationFormat(documentID, kind, format);
                }
            }

        }

        // check static documents
        IDestinationStaticDocuments destinationStaticDocuments = destination.getDestinationStaticDocuments();
        int numStaticDocuments = destinationStaticDocuments.size();
        Set staticDocuments = new HashSet();
        for (int i = 0; i < numStaticDocuments; i++) {
            IDestinationStaticDocument destinationDocument = (IDestinationStaticDocument) destinationStaticDocuments.get(i);

            // Make sure this is the ID of a static document included in this publication
            int documentID = destinationDocument.getStaticDocumentID();

            Iterator schedulableDocuments = getSchedulableDocuments().iterator();
            boolean matchFound = false;
            while (schedulableDocuments.hasNext()) {
                IInfoObject document = (IInfoObject) schedulableDocuments.next();
                if (documentID == document.getID()) {
                    matchFound = true;
                }
            }
            // A static document entry must not be schedulable, must be one of the publication's
            // documents, and may appear only once per destination.
            if (matchFound) {
                // this document is marked as static, but isn't one
                throw new SDKException.InvalidDestinationStaticDocument(documentID);
            }

            // Make sure it is one of the documents in this publication
            if (!getDocuments().contains(new Integer(documentID))) {
                throw new SDKException.InvalidDestinationStaticDocument(documentID);
            }

            // Check for duplicates
            if (!staticDocuments.add(new Integer(documentID))) {
                throw new SDKException.DuplicateDestinationStaticDocument(documentID);
            }
        }
    }

    private void checkFormatInfos(IFormatInfos formatInfos) throws SDKException {
        // Each kind must be non-null and schedulable. Format values must be unique across the
        // whole list regardless of kind: two entries that both have format 2 throw
        // DuplicateFormatInfo even if their kinds differ.
        Set formats = new HashSet(formatInfos.size());
        // loop through the format extensions
        for (int i = 0; i < formatInfos.size(); i++) {
            IFormatInfo formatInfo = (IFormatInfo) formatInfos.get(i);
            String documentKind = formatInfo.getSourceDocumentKind();
            if (documentKind == null || !isSchedulableKind(documentKind)) {
                throw new SDKException.InvalidFormatKind(documentKind);
            }
            // store the format for faster lookup
            int format = formatInfo.getFormat(documentKind);
            if (!formats.add(new Integer(formatInfo.getFormat(documentKind)))) {
                throw new SDKException.DuplicateFormatInfo(documentKind, format);
            }
        }
    }

    /**
     * Retrieves the ID of the logging file.
     * 
     * @return log file's ID; 0 if not exists
     */
    public int getLogFileID() {
        IProperty prop = getProperty(PropertyIDs.SI_PUBLICATION_LOG_FILE_ID);
        // Returns 0 when unset or when the value is not stored as an Integer.
        if (prop != null && prop.getValue() != null && prop.getValue() instanceof Integer)
            return ((Integer) prop.getValue()).intValue();
        else
            return 0;
    }

    /**
     * Sets the ID of the logging file.
     * 
     * @param logFileID ID of the logging file
     * @throws SDKException if <code>logFileID</code> is negative
     */
    public void setLogFileID(int logFileID) throws SDKException {
        // Negative IDs are rejected; 0 is accepted.
        if (logFileID < 0) {
            throw new SDKException.InvalidArg();
        }
        setProperty(PropertyIDs.SI_PUBLICATION_LOG_FILE_ID, new Integer(logFileID));
    }

    /**
     * Retrieves the name of the server assigned to run the scheduled publication.
     * 
     * @return Name of the server assigned to run the scheduled publication
     */
    public String getPublicationServerName() {
        IProperty prop = getProperty(PropertyIDs.SI_PUBLICATION_SERVER_NAME);
        // Returns an empty string rather than null when unset.
        if (prop != null && prop.getValue() != null)
            return (String) prop.getValue();
        else
            return "";
    }

    /**
     * Sets the name of the server to run the scheduled publication.
     * 
     * @param publicationServer Name of the server to run the scheduled publication
     */
    public void setPublicationServerName(String publicationServer) {
        setProperty(PropertyIDs.SI_PUBLICATION_SERVER_NAME, publicationServer);
    }

    /**
     * Checks the integrity of this publication: the schedulable object kinds, the processing infos and the destinations.
     * 
     * @throws SDKException if any of the checks fails
     */
    public void checkPublicationIntegrity() throws SDKException {
        // The checks run in this order and stop at the first failure. By the time the destinations
        // are checked, every schedulable document has a processing info.
        checkSchedulableDocuments();
        checkProcessingInfos();
        checkDestinations();
    }

    /**
     * Gets the rule combination used to determine publication action against segment successes/failures.
     * 
     * @return the delivery rule options; 2 if not set
     */
    public int getDeliveryRuleOptions() {
        // Stored on the processing info, not on the main properties. Returns 2 when unset.
        if (getProcessingInfo().properties().getProperty(PropertyIDs.SI_DELIVERY_RULE_OPTIONS) != null) {
            return getProcessingInfo().properties().getInt(PropertyIDs.SI_DELIVERY_RULE_OPTIONS);
        } else
            return 2;
    }

    /**
     * Sets the rule combination used to determine publication action against segment successes/failures.
     * 
     * @param deliveryRuleOptions The rule combination to use for this publication.
     * @throws SDKException
     */
    public void setDeliveryRuleOptions(int deliveryRuleOptions) throws SDKException {
        PropertyBag processingProps = (PropertyBag) getProcessingInfo().properties();
        processingProps.setProperty(PropertyIDs.SI_DELIVERY_RULE_OPTIONS, deliveryRuleOptions);
    }

    public IDestinationPluginArtifactFormats getDefaultDestinationPluginArtifactFormats() {
        if (m_defaultDestinationPlugins == null) {
            PropertyBag formatsBag = ((PropertyBag) properties())
                    .getPropertyBag(PropertyIDs.SI_DEFAULT_DESTINATION_PLUGIN_FORMATS);

            if (formatsBag == null) {
                formatsBag = ((PropertyBag) properties()).addArray(PropertyIDs.SI_DEFAULT_DESTINATION_PLUGIN_FORMATS).getPropertyBag();
            }
            m_defaultDestinationPlugins = new DestinationPluginArtifactFormats(formatsBag);
        }
        return m_defaultDestinationPlugins;
    }

    public void rerun() throws SDKException {
        IProperties scheduleProps = this.getSchedulingInfo().properties();
        // force the successive launch of the publication 
        scheduleProps.setProperty(PropertyIDs.SI_PACKAGE_RUNNABLE, true);
        scheduleProps.setProperty(PropertyIDs.SI_OUTCOME, 0);
        scheduleProps.setProperty(PropertyIDs.SI_PROGRESS, 0);
        // Resets the outcome and progress, and asks for an immediate run.
        this.getSchedulingInfo().setRightNow(true);                
        IProperties mainProps = this.properties();
        mainProps.setProperty(PropertyIDs.SI_RUNNABLE_OBJECT, new Boolean(true));
        mainProps.setProperty(PropertyIDs.SI_INSTANCE_OBJECT, new Boolean(false));
        mainProps.setProperty(PropertyIDs.SI_SCHEDULE_STATUS, 9);
        IProperty endTimeProp = mainProps.getProperty(PropertyIDs.SI_ENDTIME);
        // SI_ENDTIME is removed only when present.
        if (endTimeProp != null) {
            mainProps.remove(PropertyIDs.SI_ENDTIME);
        }
        
        // SI_NEW_JOB_ID is set to this publication's own ID. Everything set above is persisted by
        // the single save call below.
        mainProps.setProperty(PropertyIDs.SI_NEW_JOB_ID, this.getID());
        this.save();
    }

    /**
     * Passed to PublicationDocumentProfileTargets. In this class its only implementation calls
     * updateProfiles.
     */
    public static interface IProfileChangeListener extends PublicationDocumentVariableMappings.IChangeListener {
        public void profileChanged();
    }
}
