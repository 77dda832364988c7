/*
 * Reads and writes a publication's delivery and processing settings in the property set given to
 * the constructor. The delivery flags, the last publication state and the source document ID are
 * single properties. Delivery rule results, format infos and scope batch scopes are nested bags
 * inside that set. The three nested bags are created on first use if absent, so callers never have
 * to set them up. The format infos and scope batch scopes wrappers are cached in fields, so
 * repeated calls return the same object backed by the same bag. The scheduling info is used only
 * to build the format infos collection.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.common.IFormatInfos;
import com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class is used as a helper to implement some of the properties/methods in
 * IProcessingPublicationInfo.
 */
public class ProcessingPublicationInfoHelper implements
		IProcessingPublicationInfo {
	/**
	 * @see #ProcessingPublicationInfoHelper(IProperties, ISchedulingInfo)
	 */
	private IProperties m_properties;

	/**
	 * @see #ProcessingPublicationInfoHelper(IProperties, ISchedulingInfo)
	 */
	private ISchedulingInfo m_schedulingInfo;

	/**
	 * Cached wrapper over the format infos bag; it stays null until the first getFormatInfos call,
	 * which then builds it once.
	 */
	private IFormatInfos m_formatInfos;

	/**
	 * Create a new ProcessingPublicationInfoHelper based on the properties for
	 * a publication/profile.
	 * 
	 * @param properties the publication properties to read and write
	 * @param schedulingInfo the scheduling information passed on to the format
	 *            infos
	 */
	public ProcessingPublicationInfoHelper(IProperties properties,
			ISchedulingInfo schedulingInfo) {
		// Neither argument is checked; with null properties every accessor below fails with a
		// NullPointerException on first use.
		m_properties = properties;
		m_schedulingInfo = schedulingInfo;
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getDeliveryRuleExpression()
	 */
	public String getDeliveryRuleExpression() {
		return m_properties.getString(PropertyIDs.SI_DELIVERY_RULE_EXPRESSION);
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliveryRuleExpression(java.lang.String)
	 */
	public void setDeliveryRuleExpression(String deliveryRuleExpression)
			throws SDKException {
		m_properties.setProperty(PropertyIDs.SI_DELIVERY_RULE_EXPRESSION,
				deliveryRuleExpression);
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#isDeliverIfAlertIsTrue()
	 */
	public boolean isDeliverIfAlertIsTrue() {
		return m_properties.getBoolean(PropertyIDs.SI_DELIVER_IF_ALERT_IS_TRUE);
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliverIfAlertIsTrue(boolean)
	 */
	public void setDeliverIfAlertIsTrue(boolean value) throws SDKException {
		m_properties.setProperty(PropertyIDs.SI_DELIVER_IF_ALERT_IS_TRUE, value);
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#isDeliverEmptyDocument()
	 */
	public boolean isDeliverEmptyDocument() {
		// An absent property means true. When present, the stored flag is returned negated, and
		// setDeliverEmptyDocument writes its argument negated to the same property, so the pair
		// round-trips.
		if (m_properties.get(PropertyIDs.SI_DO_NOT_SEND_IF_DOC_IS_EMPTY) != null) {
			return !m_properties.getBoolean(PropertyIDs.SI_DO_NOT_SEND_IF_DOC_IS_EMPTY);
		} else {
			return true;
		}
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliverEmptyDocument(boolean)
	 */
	public void setDeliverEmptyDocument(boolean bDeliveryEmptyDocument) {
		m_properties.setProperty(PropertyIDs.SI_DO_NOT_SEND_IF_DOC_IS_EMPTY,
				!bDeliveryEmptyDocument);
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getDeliveryRuleResults(int)
	 */
	public boolean getDeliveryRuleResults(int scopeIDWithinScopeBatch)
			throws SDKException {
		// Deliver is the default: it is returned when the results bag has never been written and
		// when it has no entry for the requested scope.
		boolean bDefault = true;
		Property prop = (Property) m_properties
				.getProperty(PropertyIDs.SI_DELIVERY_RULE_RESULTS);
		if (prop == null) {
			return bDefault;
		}

		// Entries are keyed by the scope ID boxed as an Integer, the same key
		// setDeliveryRuleResults writes and removeDeliveryRuleResults removes. For example, after
		// setDeliveryRuleResults(3, false), scope 3 reads back false, while scope 4, never
		// written, reads true.
		Object propertyName = new Integer(scopeIDWithinScopeBatch);
		IProperties existingProps = (IProperties) prop.getValue();

		IProperty value = existingProps.getProperty(propertyName);

		if (value != null) {
			// The stored value is cast to Boolean, which is the type setDeliveryRuleResults writes
			// for each entry.
			return ((Boolean) value.getValue()).booleanValue();
		} else {
			return bDefault;
		}
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getDeliverySkipped()
	 */
	public boolean getDeliverySkipped() throws SDKException {
		Property prop = (Property) m_properties
				.getProperty(PropertyIDs.SI_DELIVERY_SKIPPED);
		if (prop == null) {
			// An absent property reads as not skipped rather than as an error.
			return false;
		} else {
			return prop.getBoolean();
		}
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getPublicationKeepSavedData()
	 */
	public boolean getPublicationKeepSavedData() throws SDKException {
		Property prop = (Property) m_properties
				.getProperty(PropertyIDs.SI_PUBLICATION_KEEP_SAVED_DATA);
		// As with the skipped flag, a missing property means false.
		if (prop == null) {
			return false;
		} else {
			return prop.getBoolean();
		}
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getPublicationLastState()
	 */
	public long getPublicationLastState() throws SDKException {
		Property prop = (Property) m_properties
				.getProperty(PropertyIDs.SI_PUBLICATION_LAST_STATE);
		// Unlike the other getters, there is no default here: a last state that was never set
		// raises PropertyNotFound instead of returning a value.
		if (prop == null) {
			throw new SDKException.PropertyNotFound(
					PropertyIDs.SI_PUBLICATION_LAST_STATE);
		}

		return prop.getLong();
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliveryRuleResults(int
	 *      scopeIDWithinScopeBatch, boolean bDeliverySkipped)
	 */
	public void setDeliveryRuleResults(int scopeIDWithinScopeBatch,
			boolean bDeliverySkipped) {
		IProperty data = m_properties
				.getProperty(PropertyIDs.SI_DELIVERY_RULE_RESULTS);
		// On the first write the nested results bag is added as an empty BAG property. Its value
		// is then cast to IProperties so the scope entry can be added to it.
		if (data == null) {
			data = m_properties.add(PropertyIDs.SI_DELIVERY_RULE_RESULTS, null,
					IProperty.BAG);
		}
		((IProperties) data.getValue()).add(
				new Integer(scopeIDWithinScopeBatch), new Boolean(
						bDeliverySkipped), 0);
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#removeDeliveryRuleResults(int
	 *      scopeIDWithinScopeBatch)
	 */
	public void removeDeliveryRuleResults(int scopeIDWithinScopeBatch) {
		IProperty data = m_properties
				.getProperty(PropertyIDs.SI_DELIVERY_RULE_RESULTS);
		// Removing from a publication that has no results bag does nothing, and the bag is not
		// created.
		if (data != null) {
			PropertyBag props = (PropertyBag) data.getValue();
			props.remove(new Integer(scopeIDWithinScopeBatch));
		}
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setDeliverySkipped(boolean)
	 */
	public void setDeliverySkipped(boolean bDeliverySkipped) {
		m_properties.setProperty(PropertyIDs.SI_DELIVERY_SKIPPED,
				bDeliverySkipped);
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setPublicationKeepSavedData(boolean)
	 */
	public void setPublicationKeepSavedData(boolean bKeepSavedData) {
		m_properties.setProperty(PropertyIDs.SI_PUBLICATION_KEEP_SAVED_DATA,
				bKeepSavedData);
	}

	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setPublicationLastState(long)
	 */
	public void setPublicationLastState(long lLastSavedState) {
		m_properties.setProperty(PropertyIDs.SI_PUBLICATION_LAST_STATE,
				lLastSavedState);
	}

	/** Represents an array of format info objects that is used to store */
	/** what output options can be used when publishing/exporting a report */
	public IFormatInfos getFormatInfos() {

		// On first access the format infos array is read from the properties or added if missing.
		// The wrapper is built over that bag, so edits through it land in the publication's own
		// properties.
		if (m_formatInfos == null) {
			PropertyBag pBag = ((PropertyBag) m_properties)
					.getPropertyBag(PropertyIDs.SI_FORMAT_INFOS);

			if (pBag == null) {
				// The format infos are stored with addArray, not as a plain bag as the delivery
				// rule results and scopes are.
				pBag = ((PropertyBag) m_properties).addArray(
						PropertyIDs.SI_FORMAT_INFOS).getPropertyBag();
			}
			// The scheduling info from the constructor is passed on so the collection can give it
			// to the format entries it holds.
			m_formatInfos = new FormatInfos(pBag, m_schedulingInfo);
		}

		return m_formatInfos;
	}

	/** Used to cache IScopeBatchScopes so it is only initialized once */
	private IScopeBatchScopes m_scopes = null;

	/*
	 * @see
	 * com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo
	 * #getScopeBatchScopes()
	 */
	public IScopeBatchScopes getScopeBatchScopes() throws SDKException {
		// Built only once; later calls return the cached wrapper even if the underlying property
		// was replaced in the meantime.
		if (m_scopes == null) {
			PropertyBag scopesBag = (PropertyBag) m_properties.getProperties(
					PropertyIDs.SI_SCOPEBATCH_SCOPES, true);
			if (scopesBag == null) {
				// If no scopes bag is found, an empty BAG property is added and its value used, so
				// ScopeBatchScopes always wraps a bag.
				scopesBag = (PropertyBag) m_properties.add(
						PropertyIDs.SI_SCOPEBATCH_SCOPES, null,
						IProperty.BAG).getValue();
			}
			m_scopes = new ScopeBatchScopes(scopesBag);
		}

		return m_scopes;
	}

	/**
	 * 
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#getIsDynamicRecipientsScopeBatch()
	 */
	public boolean getIsDynamicRecipientsScopeBatch() {
		return m_properties.getBoolean(PropertyIDs.SI_IS_DYNAMICRECIPIENTS_SCOPES);
	}

    public void setIsDynamicRecipientsScopeBatch(boolean dynamicRecipientScopes) throws SDKException {
        // The flag is stored as given; it is read back unchanged by
        // getIsDynamicRecipientsScopeBatch through the same property ID.
        m_properties.setProperty(PropertyIDs.SI_IS_DYNAMICRECIPIENTS_SCOPES, dynamicRecipientScopes);
    }
	/**
	 * This returns the InfoStore ID of the source document.
	 */
	public int getSourceDocumentID() {
        return m_properties.getInt(PropertyIDs.SI_SOURCE_DOC_ID);
    }
	/**
	 * @see com.dranetor.sdk.plugin.desktop.common.IProcessingPublicationInfo#setSourceDocumentID(int)
	 */
    public void setSourceDocumentID(int value) {
		// Writes the same property getSourceDocumentID reads, with no check on the value.
		m_properties.setProperty(PropertyIDs.SI_SOURCE_DOC_ID, value);
	}

}
