package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestinationPluginArtifactFormats;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDynamicRecipients;
import com.dranetor.sdk.properties.IProperties;

import java.util.Collection;
import java.util.Set;

/**
 * Common contract for publication objects. It covers documents, static and dynamic recipients,
 * profiles, bursting and delivery-rule settings, per-document processing info and rerun lists.
 * Most accessors throw SDKException when the property behind them is not available. The plain int
 * and String getters (output format, delivery rule doc ID, log file ID, server name) declare no
 * exception.
 */
public interface IPublicationBase
{
    /**
     * Values for get/setDeliveryRuleOptions. Callers compare against these exact int codes, so
     * renumbering them changes the meaning of existing option values.
     */
    public static interface CeDeliveryRuleOption
    {
        /**
         * Code 1. It starts at 1, not 0, so 0 matches neither option.
         */
        public static final int AllOrNothing = 1;
        public static final int SkipIndividualDocuments = 2;
    }

    /**
     * Values for get/setBurstingMode. These are long, unlike the int option and format constants,
     * and they pair with the long-typed bursting setters. ceSinglePass (0) is documented below as
     * the default.
     */
    public static interface CeDataBurstingMode
    {
        //Data is sequentially burst with profiles
        //unioned to minimize pass on same data
        //graph. This mode is the default.
        public static final long ceSinglePass = 0;

        //This is useful when a value based profile
        //resolves profile targets to multiple
        //instances and the data needs to be
        //bursted multiple times to filter out
        //records for each instance.
        public static final long ceMultiplePass = 1;

        //Used when a single recipient profile
        //filter record collections and option to
        //refresh data with per recipient
        //parameters is set.
        public static final long cePerRecipientBursting = 2;
    }

    /**
     * Format codes 0 to 3. None of them equals the -1 that setOutputFormat documents as leaving
     * each document's own format unchanged, so that case has no constant here.
     */
    public static interface CeFormatType
    {
        /**
         * Code 0. It is a real format value, not "unset"; -1 is the documented "keep as is" value.
         */
        public static final int FULLCLIENT = 0;
        public static final int PDF = 1;
        public static final int HTML = 2;
        public static final int EXCEL = 3;
    }

    /**
     * Values for get/setProfileResolutionType. Only the two codes 0 and 1 are defined.
     */
    public static interface CeProfileResolutionType
    {
        public static final int ceTreeWalk = 0;
        public static final int ceWalkMerge = 1;
    }

    /**
     * Get the collection of ICePublicationDocument objects contained in this
     * publication This property will return all IICePublicationDocument that
     * the user wishes to schedule, including any linked documents to be copied
     * into the schedule.
     *
     * @return the collection of publication documents.
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public Collection getDocuments() throws SDKException;

    /**
     * The IDs of the documents that should actually be scheduled. These are the
     * IDs of one of the documents in the associated set of shortcuts. If the
     * publication links to multiple documents, this property will return the
     * document, rather than all of the shortcuts. That is, the
     * schedulable documents will always be a subset of the set of documents
     * defined by IICePubDtDocuments.
     * <P>
     *
     * @return the schedulable documents
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public Collection getSchedulableDocuments() throws SDKException;

    /**
     * The IDs of the documents directly contained in this publication. This
     * property returns only those documents that the user wishes to schedule.
     * Those are documents for which the link type is static and the recipient
     * filter option is set to no filter.
     * <P>
     *
     * @return the static documents.
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public Collection getStaticDocuments() throws SDKException;

    /**
     * This property is used to get all of the profiles associated with a
     * publication.
     * <P>
     * This collection can include data profiles, recipients, or both. A data
     * profile is associated with a source name publication document; a
     * recipient profile is associated with a destination or email address. When
     * this property is specified, all of the profiles will be retrieved
     * <P>
     * <P>
     *
     * @return the collection of profiles.
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public Collection getProfiles() throws SDKException;

    /**
     * This property holds the static principals list. This can contain users as
     * well as groups; groups will not be expanded into their member users.
     * Groups might also contain users not desired as recipients of this
     * publication. You can use the ExcludedPrincipals property to capture users
     * that should not get this publication.
     * <P>
     * <P>
     *
     * @return Array of principals IDs.
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public Collection getPrincipals() throws SDKException;

    /**
     * Principals that should not receive this publication.
     *
     * @return Array of principal IDs.
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public Collection getExcludedPrincipals() throws SDKException;

    /**
     * <P>
     * When rerunning a publication, this property will hold a list of those
     * principals that need re-scheduling.
     * <P>
     *
     * @return Array of principal IDs.
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public Collection getPrincipalsReRun() throws SDKException;

    /**
     * This property is used to get the destination/email addresses that has be
     * resolved at runtime by dynamic recipients. At runtime properties from
     * Source Row are used to resolve the recipient id and other destination
     * related properties.
     *
     * @return the dynamic recipients
     */
    public IPublicationDynamicRecipients getDynamicRecipients() throws SDKException;

    /**
     * This property is to retrieve specific dynamic recipients profile value
     * mapping properties
     *
     */
    public IPublicationDynaRecipientProfileValueMappings getDynamicRecipientsProfileValueMappings()
        throws SDKException;

    /**
     * This property is used to get the destination/email addresses that should
     * NOT receive this publication from all of the dynamic recipients assigned
     * to this publication.
     * <P>
     *
     * @return the excluded dynamic recipient from this publication
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public IPublicationDynamicRecipients getExcludedDynamicRecipients() throws SDKException;

    /**
     * When rerunning a publication, this property will hold a list of those
     * dynamic recipients that need re-scheduling.
     * <P>
     *
     * @return the dynamic recipients that need rescheduling.
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public IPublicationDynamicRecipients getDynamicRecipientsReRun() throws SDKException;

    /**
     * Format of the schedulable documents. If this member is specified at the
     * publication level, the same format will be applied to all formattable
     * documents within the publication. A value of -1 means that the format of
     * each document in the publication will not be altered.
     *
     * @return the output format.
     */
    public int getOutputFormat();

    /**
     * Format of the schedulable documents. If this member is specified at the
     * publication level, the same format will be applied to all formattable
     * documents within the publication. A value of -1 means that the format of
     * each document in the publication will not be altered.
     *
     * @param i
     *            the desired output format.
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public void setOutputFormat(int i) throws SDKException;

    /**
     * Table holding the Source Name profile targets.
     *
     * @return the profile targets.
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public IPublicationProfileTargets getProfileTargets() throws SDKException;

    /**
     * This function retrieves the publication date from the object store and
     * copies it to the specified ICeProcessingInfo object.
     * <P>
     *
     * @param procInfoObj
     *            informationobject.
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public void refreshProcessingInfo(IProcessingInfo procInfoObj) throws SDKException;

    /**
     * IInfoObject publications subscription information
     *
     * @param userID
     *            user id whose subscription will be added
     * @return <code>true</code>user has subscribed successfully.
     * @throws SDKException
     */
    public boolean subscribe(int userID) throws SDKException;

    /**
     * removing IInfoObject publications subscription information
     *
     * @param userID
     *            user id whose subscription will be removed
     * @return <code>true</code>if user unsubscribes successfully.
     * @throws SDKException
     */
    public boolean unsubscribe(int userID) throws SDKException;

    /**
     * check IInfoObject publications user subscription information
     *
     * @param userID
     *            user id that needs check
     * @return <code>true</code>if user is already subscribed.
     * @throws SDKException
     */
    public boolean isSubscribed(int userID) throws SDKException;

    /**
     * IInfoObject publications no profile user collection.
     * <P>
     *
     * @return java.util.Set of user IDs
     * @throws SDKException
     */
    public Set getNoProfileUsers() throws SDKException;

    /**
     * Get the ProfileResolutionType
     *
     * @return the ProfileResolutionType
     * @throws SDKException
     */
    public int getProfileResolutionType() throws SDKException;

    /**
     * Set the ProfileResolutionType
     *
     * @param i
     *            the profile resolution type
     * @throws SDKException
     */
    public void setProfileResolutionType(int i) throws SDKException;

    /**
     * Get the publication scopes information
     *
     * @return the scopes
     */
    public Set getScopes() throws SDKException;

    /**
     * Returns the publication event handlers.
     *
     */
    public IPublicationEventHandlers getPublicationEventHandlers() throws SDKException;

    /**
     * Get the Global Delivery Rule Doc ID
     *
     * @return the global delivery rule doc id
     */
    public int getGlobalDeliveryRuleDocID();

    /**
     * Set the Global Delivery Rule Doc ID
     *
     * @param i
     *            docid
     *
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     */
    public void setGlobalDeliveryRuleDocID(int i) throws SDKException;

    /**
     * Get the Global Delivery Rule Expression
     *
     * @return the global delivery rule expression
     */
    public String getGlobalDeliveryRuleExpression();

    /**
     * Set the Global Delivery Rule Expression
     *
     * @param i
     *            global delivery rule expression
     *
     * @exception SDKException
     *                this exception is thrown if the property associated with
     *                this member function isn't available.
     * @see ICeProperty
     */
    public void setGlobalDeliveryRuleExpression(String i) throws SDKException;

    /**
     * Get the Global Deliver If Alert Is True
     *
     * @return the global deliver if an alert is true
     */
    public boolean isGlobalDeliverIfAlertIsTrue() throws SDKException;

    /**
     * Set the Global Deliver If Alert Is True
     *
     * @param global
     *            deliver if alert is true
     */

    public void setGlobalDeliverIfAlertIsTrue(boolean global) throws SDKException;

    /**
     * Get the property of Show All Data For Null Profile Values
     *
     *
     * @return The boolean value of ShowAllDataForNullProfileValues
     */
    public boolean isShowAllDataForNullProfileValues();

    /**
     * Set the property of Show All Data For Null Profile Values. indicate
     * whether all the data cards will be included through bursting, if no value
     * is returned from dynamic or global variables
     *
     * @param value
     */
    public void setShowAllDataForNullProfileValues(boolean value) throws SDKException;

    /**
     * Returns the multi-pass bursting setting, which controls whether
     * multiple threads can burst through the same data graph or filter
     * nodes are serialized during bursting.
     *
     * @return the multi-pass bursting setting
     */
    public long getMultiPassBursting() throws SDKException;

    /**
     * Sets the multi-pass bursting setting.
     */
    public void setMultiPassBursting(long mode) throws SDKException;

    /**
     * Defines the type of bursting logic (see CeDataBurstingMode).
     */
    public long getBurstingMode() throws SDKException;
    /**
     * Takes one of the CeDataBurstingMode values (0, 1 or 2). The getter above returns the same
     * long code.
     */
    public void setBurstingMode(long mode) throws SDKException;

    /**
     * Use this property to control the query batch size used to fetch scope
     * principals. Lower values will help optimize server memory and
     * have to be tuned against larger number of principal values.
     */
    public int getScopeBatchSize() throws SDKException;
    /**
     * Batch size for the queries that fetch scope principals. Per the getter's note, smaller
     * values lower server memory use but mean more batches for large principal sets.
     */
    public void setScopeBatchSize(int batchSize) throws SDKException;

    /*
     * Returns document processing information like Profiles, FormatOption, Designer Credentials.
     * for the given document.
     *
     * Supported Keys -
     *  - CeDesignerProvider    - The reference to the database connection
     *  - CeDesignerPassword    - the database user password
     *  - CeDesignerServer      - The address of the database server, also instance name for sqlserver
     *  - CeDesignerUser        - The user name used to log in to the database
     *  - CeDesignerVersion     - The report version
     *  - CeDocOptionDocumentID        - The BO document id
     *  - CeDocOptionDSN               - Data source name for the database source
     *  - CeDocOptionDatabaseName      - Name of the database in a repository system like Oracle, Sybase, MS Access.
     *  - CeDocOptionDataBasePassword  - The password for the database
     *  - CeDocOptionDataBaseUser      - The user name used to log in to the database
     *  - CeDocOptionDiskUnmanagedOption - Disk unmanaged option
     */
    public IProperties getDocumentProcessingInfo(int DocumentID) throws SDKException;

    /**
     * Object-typed counterpart of getDocumentProcessingInfo for the same document ID. The return
     * type is not narrowed, so callers must cast.
     */
    public Object getDocumentProcessingInfoObject(int DocumentID) throws SDKException;

    /*
     * allows setting per document information.
     *
     */
    public void setDocumentProcessingInfo(int DocumentID, String InfoKey, IProperties InfoObject)
        throws SDKException;

    /*
     * Remove the given document from collection of schedulabe document, resources, static recipients, profiles, and format options.
     */
    public void removeDocumentProcessingInfo(int DocumentID);

    /**
     * Returns the LogFile Document Id.
     */
    public int getLogFileID();

    /**
     * Sets the Document Id of the LogFile Document.
     */
    public void setLogFileID(int docID) throws SDKException;

    /**
     * Returns the Server Name where this Publication should be executed.
     */
    public String getPublicationServerName();

    /**
     * Sets the Server Name where this Publication should be executed.
     */
    public void setPublicationServerName(String serverName);

    /**
     * Validate publication before adding to repository.
     */
    public void checkPublicationIntegrity() throws SDKException;

    /**
     * Retrieve the delivery option used by publication.
     * @return The delivery option
     */
    public int getDeliveryRuleOptions();

    /**
     * Changes the delivery option located in this properties.
     * @param value  The new delivery option
     * @exception SDKException
     */
    public void setDeliveryRuleOptions(int value) throws SDKException;

    /**
     * Reruns this publication.
     * @exception SDKException
     */
    public void rerun() throws SDKException;


    /**
     * Returns the default Destination Plugin Artifact Formats associated with this Publication.
     *
     */
    public IDestinationPluginArtifactFormats getDefaultDestinationPluginArtifactFormats();



    /**
     * Returns the publication status object associated with this publication.
     */
    public IPublicationState getPublicationState();

    /**
     * List of ICePublicationDocumentProfileTarget Interface
     *
     *
     */
    public IPublicationDocumentProfileTargets getPublicationDocumentProfileTargets()
        throws SDKException;
}
