package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.exception.InvalidURIException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * The ObjectURL is used internally by the SDK as a properties-backed URI which supports the use of
 * properties as the standard parts of a URI. The ObjectURL is a URI facade.
 */
public class ObjectURL {
    /**
     * Every accessor delegates to this URI. The constructors make sure its properties are always
     * an SDKPropertyBag.
     */
    private com.dranetor.celib.uri.ObjectURI uri = null;

    /**
     * create an ObjectURL, initializing all fields to null.
     */
    public ObjectURL() {
        uri = new com.dranetor.celib.uri.ObjectURI();
        // An SDKPropertyBag is used so that the cast to IProperties in getProperties() holds.
        uri.setProperties(new SDKPropertyBag());
    }

    /**
     * create a fully qualified ObjectURL instance.
     * 
     * @param sURL
     *            the string version of the object URL
     * @exception SDKException.URIFormat
     *                thrown when the sURL cannot be parsed
     */
    public ObjectURL(String sURL) throws SDKException {
        try {
            uri = new com.dranetor.celib.uri.ObjectURI(sURL);
            // The parsed properties are moved into an SDKPropertyBag so that the cast in
            // getProperties() also holds for parsed URLs.
            PropertyBag p = new SDKPropertyBag();
            p.putAll(uri.getProperties());
            uri.setProperties(p);
        }
        catch (InvalidURIException uriempty) {
            // Parse failures surface as SDKException.URIFormat, carrying the input string and the
            // cause.
            throw new SDKException.URIFormat(sURL, uriempty);
        }
    }

    // ***** begin getters/setters

    public IProperties getProperties() {
        // This cast relies on both constructors having installed an SDKPropertyBag.
        return (IProperties) uri.getProperties();
    }

    /**
     * get/set the protocol part of the URI
     */
    public String getProtocol() {
        return uri.getProtocol();
    }

    public void setProtocol(String sProtocol) {
        uri.setProtocol(sProtocol);
    }

    /**
     * get/set the path part of the URI
     */
    public String getPath() {
        return uri.getPath();
    }

    public void setPath(String sPath) {
        uri.setPath(sPath);
    }

    //
    //get/set the class name part of the URI
    //
    public String getClassName() {
        return uri.getClassName();
    }

    public void setClassName(String classname) {
        uri.setClassName(classname);
    }

    // ***** end getters/setters

    /**
     * Returns a string representation of this ObjectURL.
     * 
     * @return the string version of this object
     */
    public String toString() {
        return uri.toString();
    }
}
