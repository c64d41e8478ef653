/*
 * Public class with no members, so each instance carries nothing except its runtime type.
 */
package com.solvevio.invoiceapplication.event;

public class MessageEvent {
}
