/*
 * Declares no members, so it serves only as a type for this text format.
 */
package com.dranetor.sdk.plugin.desktop.common;

public interface ITextFormatTabSeparatedText {
}
