/*
 * Callback type that TXWebActivity's script bridge object implements.
 */
package com.solvevio.invoiceapplication.ui.activity.supply;

public abstract interface WebViewJavaScriptFunction{

  public abstract void onJsFunctionCalled(String tag);
  
}
