/*
 * Declares an empty package-private class in the HTML rendering package.
 */
package com.dranetor.report.htmlrender;

class MobilePageRenderer$1
{
}
