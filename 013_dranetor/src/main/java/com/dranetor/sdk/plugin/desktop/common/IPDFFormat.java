/*
 * Gives PDF output its own type without adding any members to those inherited from IPageFormat.
 */
package com.dranetor.sdk.plugin.desktop.common;

public interface IPDFFormat extends IPageFormat {
}
