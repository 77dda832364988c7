/*
 * Describes a data-source connection: its kind, language level, user name, password, a property
 * bag of further attributes, and whether parameter default values are used. The boolean is-methods
 * classify the connection by type. isMatch compares two connection descriptions. Implementations
 * must also support IClone copying.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

public interface IConnectionInfo extends IClone {
    DataSourceLanguageLevel getDataSourceLanguageLevel();

    void setDataSourceLanguageLevel(DataSourceLanguageLevel dataSourceLanguageLevel);

    ConnectionInfoKind getKind();

    void setKind(ConnectionInfoKind connectionInfoKind);

    String getUserName();

    void setUserName(String userName);

    String getPassword();

    void setPassword(String password);

    PropertyBag getAttributes();

    void setAttributes(PropertyBag attributes);

    boolean shouldDisplayOriginalDBConfiguration();

    boolean shouldDisplayCustomDBConfiguration();

    boolean isUniverseConnection();

    boolean isManagedRelationalConnection();

    boolean isEBISConnection();

    boolean isPushDataConnection();

    boolean isHANARepositoryConnection();

    boolean isHCPRepositoryConnection();

    boolean isBOTextFileConnection();
    
    boolean isHANA2Connection();
    
    boolean isODBCConnection();
    
    boolean getUseParameterDefaultValues();

    void setUseParameterDefaultValues(boolean useParameterDefaultValues);

    /**
     * ignoreExtendedAttributes lets the caller leave extended attributes out of the comparison.
     */
    boolean isMatch(IConnectionInfo connectionInfo, boolean ignoreExtendedAttributes);

    boolean isLocalCSVConnection();

    boolean isXMLConnection();

    public enum DataSourceLanguageLevel {
        UNILINGUAL,
        MULTILANGUAGE,
        MULTILOCALE;
    }
}
