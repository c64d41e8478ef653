/*
 * Subclasses the push library's JCommonService without overriding anything, so it inherits all of
 * its behavior.
 */
package com.solvevio.invoiceapplication.JPush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
