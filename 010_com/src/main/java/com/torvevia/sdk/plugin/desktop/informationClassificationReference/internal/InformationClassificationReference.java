/*
 * Implements the information classification reference info object on top of AbstractInfoObject,
 * mapping each interface getter and setter to one PropertyIDs entry in the object's property bag.
 * Plain values are read through properties().getString or getBoolean and written with setProperty.
 * The thumbprint, client ID and client secret are instead added with the ENCRYPTED flag and read
 * back through getSensitiveValue, which unpacks flagged values. initialize runs the base
 * initializer and then marks the object as a system object under a fixed parent CUID.
 */
package com.torvevia.sdk.plugin.desktop.informationClassificationReference.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.informationClassificationReference.IInformationClassificationReference;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class InformationClassificationReference extends AbstractInfoObject implements IInformationClassificationReference
{
    private static ILogger LOG = LoggerManager.getLogger(InformationClassificationReference.class);
    /**
     * One shared handler, used only to unpack values whose property carries the ENCRYPTED flag.
     */
    private static final StringHandler s_encryptor = StringHandlerFactory.getDefaultStringHandler();

    /**
     * Package-private, so code outside this package cannot construct it directly, while the
     * factory in this package can.
     */
    InformationClassificationReference()
    {
    }

    // Values stored with the encryption flag are unpacked before being returned.
    private String getSensitiveValue(Integer id) {
        IProperty prop = this.properties().getProperty(id);
        if (prop != null) {
            // The cast assumes the stored value is a String, and any other type throws
            // ClassCastException.
            String content = (String)prop.getValue();
            // A bitwise test, so other flags on the same property do not change the outcome.
            // Values without the flag are returned exactly as stored.
            if ((prop.getFlags() & Property.ENCRYPTED) != 0) {
                content = s_encryptor.unpack(content);
            }

            return content;
        } else {
            // An absent property yields null here, whereas getPropBool throws in that case.
            return null;
        }
    }

    /**
     * Unboxes the stored Boolean. It throws PropertyNotFound, naming the property, when the
     * property is absent, and Unexpected when the value is not a Boolean.
     */
    private boolean getPropBool(Integer id) {
        IProperty p = this.getProperty(id);
        if (p != null) {
            Object o = p.getValue();
            if (o instanceof Boolean) {
                return (Boolean)o;
            } else {
                throw new SDKRuntimeException.Unexpected();
            }
        } else {
            throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.idToName(id));
        }
    }

    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException {
        super.initialize(session, collection, id, type);
        // After base initialization, every instance is flagged as a system object and given the
        // parent CUID, which is the same string as ROOT_FOLDER_CUID in the base interface.
        this.setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        this.setProperty(PropertyIDs.SI_PARENT_CUID, "ATSRqUFIaBdHrgZSAOVgF_0");
    }

    public String getDescription() {
		return this.properties().getString(PropertyIDs.SI_DESCRIPTION);
	}

	public void setDescription(String description) {
		this.setProperty(PropertyIDs.SI_DESCRIPTION, description);
	}

	@Override
	public Boolean getIsCertAuth() {
		return this.properties().getBoolean(PropertyIDs.SI_CERT_ENABLED);
	}

	@Override
	public void setIsCertAuth(Boolean isopenid) throws SDKException {
		this.setProperty(PropertyIDs.SI_CERT_ENABLED, isopenid);
	}

	@Override
	public String getThumbPrint() {
		return this.getSensitiveValue(PropertyIDs.SI_THUMBPRINT);
	}

	@Override
	public void setThumbPrint(String thumbPrint) throws SDKException {
		// Added with Property.ENCRYPTED so that getThumbPrint unpacks it on read. The client ID
		// and client secret setters follow the same pattern.
		this.properties().add(PropertyIDs.SI_THUMBPRINT, thumbPrint, Property.ENCRYPTED);
	}

	@Override
	public void setInformationClassificationEnabled(Boolean value) {
        this.setProperty(PropertyIDs.SI_INFORMATIONCLASSIFICATION_ENABLED, value);
	}

	@Override
	public Boolean getInformationClassificationEnabled() {
        // Goes through getPropBool rather than properties().getBoolean, so a missing property
        // throws PropertyNotFound instead of returning a value.
        return this.getPropBool(PropertyIDs.SI_INFORMATIONCLASSIFICATION_ENABLED);
	}

	@Override
	public String getAuthorizationEndpoint() {
		return this.properties().getString(PropertyIDs.SI_AUTHORIZATION_ENDPOINT);
	}

	@Override
	public void setAuthorizationEndpoint(String authorizationendpoint) throws SDKException {
		this.setProperty(PropertyIDs.SI_AUTHORIZATION_ENDPOINT, authorizationendpoint);
	}

	@Override
	public String getRedirectUri() {
		return this.properties().getString(PropertyIDs.SI_REDIRECT_URI);
	}

	@Override
	public void setRedirectUri(String redirectUri) throws SDKException {
		this.setProperty(PropertyIDs.SI_REDIRECT_URI, redirectUri);
	}

	@Override
	public String getAuthorizationScope() {
		return this.properties().getString(PropertyIDs.SI_AUTHORIZATION_SCOPE);
	}

	@Override
	public void setAuthorizationScope(String authorizationScope) throws SDKException {
		this.setProperty(PropertyIDs.SI_AUTHORIZATION_SCOPE, authorizationScope);
	}

	@Override
	public String getAccessType() {
		return this.properties().getString(PropertyIDs.SI_ACCESS_TYPE);
	}

	@Override
	public void setAccessType(String accesstype) throws SDKException {
		this.setProperty(PropertyIDs.SI_ACCESS_TYPE, accesstype);
	}

	@Override
	public String getClientID() {
		return this.getSensitiveValue(PropertyIDs.SI_CLIENT_ID);
	}

	@Override
	public void setClientID(String clientid) throws SDKException {
		this.properties().add(PropertyIDs.SI_CLIENT_ID, clientid, Property.ENCRYPTED);
	}

	@Override
	public String getClientSecret() {
		return this.getSensitiveValue(PropertyIDs.SI_CLIENT_SECRET);

	}

	@Override
	public void setClientSecret(String clientsecret) throws SDKException {
		this.properties().add(PropertyIDs.SI_CLIENT_SECRET, clientsecret, Property.ENCRYPTED);
	}

	@Override
	public String getProviderTenantID() {
		return this.properties().getString(PropertyIDs.SI_PROVIDER_TENANT_ID);
	}

	@Override
	public void setProviderTenantID(String tenantID) throws SDKException {
		this.setProperty(PropertyIDs.SI_PROVIDER_TENANT_ID, tenantID);
	}

}
