package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * User name and password pair, with the repository server and the authentication type; the
 * password is a plain String.
 */
public interface IRepositoryLogonInfo extends IClone
{

  String getPassword();

  String getUserName();

  void setPassword(String password);

  void setUserName(String userName);

  String getServerName();

  void setServerName(String serverName);

  String getAuthentication();

  void setAuthentication(String authentication);
}
