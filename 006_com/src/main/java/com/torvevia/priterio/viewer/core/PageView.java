package com.torvevia.priterio.viewer.core;

/**
 * A component that shows the pages of a document.
 */
public interface PageView
{
}
