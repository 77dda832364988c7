package com.torvevia.sdk.cluster;

/**
 * Detailed information about the CMS cluster of an enterprise session
 * (IEnterpriseSession.getClusterInformation()).
 */
public interface IClusterInformation
{
}
