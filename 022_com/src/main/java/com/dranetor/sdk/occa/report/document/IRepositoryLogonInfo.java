package com.dranetor.sdk.occa.report.document;

/**
 * User name and password pair; the password is a plain String.
 */
public interface IRepositoryLogonInfo
{

  String getPassword();

  String getUserName();

  void setPassword(String password);

  void setUserName(String userName);
}
