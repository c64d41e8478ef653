/*
 * Single-method listener that receives the name of a JavaScript function as a string.
 */
package com.solvevio.invoiceapplication.util;

public interface WebViewJavaScriptFunction{
    void onJsFunctionCalled(String functionName);
}
