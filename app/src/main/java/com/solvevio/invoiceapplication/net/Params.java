/*
 * A HashMap from String keys to Object values that adds no members of its own.
 */
package com.solvevio.invoiceapplication.net;

import java.util.HashMap;

public class Params extends HashMap<String, Object> {

}
