/*
 * Injects JavaScript into a WebView so that page elements can be clicked or filled in. One shared
 * instance holds the current WebView: getInstance rebinds it on every call after the first, and
 * the constructor reads the bundled jQuery asset once. injectJquery runs that asset text through a
 * javascript: URL and calls back after a fixed delay. The jquery_* methods instead append a script
 * tag that loads jQuery from a CDN, and they run their action in its onload handler.
 */
package com.solvevio.invoiceapplication.util;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 用于注入js代码
 */
public class JSUtil {
    /**
     * Replaced on each later getInstance call, so every method acts on the WebView passed most
     * recently.
     */
    private WebView webview;
    /**
     * Holds the text of the jquery.min.js asset, and stays null if reading the asset throws.
     */
    private String juqueryContent;
    public static JSUtil instance = null;

    /**
     * 获取单例
     */
    public static JSUtil getInstance(WebView webView) {
        // Only the first call builds the instance and reads the asset; while the instance exists,
        // later calls only swap the WebView.
        if(null == instance){
            instance = new JSUtil(webView);
        }else{
            instance.webview = webView;
        }
        return instance;
    }

    private JSUtil(WebView webView){
        this.webview = webView;
            try {
                InputStream in = webView.getContext().getAssets().open("jquery.min.js");
                byte[] buff = new byte[1024];
                ByteArrayOutputStream fromFile = new ByteArrayOutputStream();
                int numread = 0;
                // read returns -1 at end of stream, which ends the loop; the asset is copied in
                // chunks of up to 1024 bytes.
                while ((numread = in.read(buff)) > 0) {
                    fromFile.write(buff, 0, numread);
                }
                // toString decodes the bytes with the platform default charset.
                juqueryContent = fromFile.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 注入JQuery类库，注入后延迟一秒回调
     */
    public void injectJquery(final InjectCallback injectCallback) {
        // The javascript: prefix makes loadUrl run the text as script in the current page.
        String javaScript = "javascript:" + juqueryContent;
        webview.loadUrl(javaScript);
        // The callback is posted to run 1000 ms later whether or not the script has finished.
        webview.postDelayed(new Runnable() {
            @Override
            public void run() {
                injectCallback.onSuccess();
            }
        }, 1000);
    }


    /**
     * js 给dom的value赋值-通过元素id
     */
    public void js_dom_setValueById(String fieldId, String fieldValue) {
        String js = "javascript:document.getElementById('" + fieldId + "').value = '" + fieldValue + "'";
    }

    /**
     * js 给dom的value赋值-通过元素name
     */
    public void js_dom_setValueByName(String fieldName, String fieldValue) {
        String js = "javascript:document.getElementsByName('" + fieldName + "').value = '" + fieldValue + "'";
    }

    /**
     * js dom 按钮点击
     */
    public void js_dom_click_byId(String buttonId) {
        String js = "javascript:document.getElementById('" + buttonId + "').click();";
        // The null callback discards the result; if no element has the id, the click fails inside
        // the page only.
        webview.evaluateJavascript(js, null);
    }

    /**
     * If no element has the class, indexing [0] yields undefined and the page script stops with an
     * error.
     */
    public void js_dom_click_byClass(String className) {
        // getElementsByClassName returns a collection, so its first element is clicked.
        String js = "javascript:document.getElementsByClassName('" + className + "')[0].click();";
        webview.evaluateJavascript(js, null);
    }

    /**
     * 加载jquery类库后按id点击
     */
    public void jquery_dom_click_byId(String buttonId) {
        // Each call appends a new script tag, and the click runs only in onload, after jQuery has
        // loaded over the network.
        String js = "var newscript = document.createElement(\"script\");";
        js +="newscript.src=\"https://cdn.bootcss.com/jquery/1.12.4/jquery.min.js\";";
        js +="document.body.appendChild(newscript);";
        // Prefixing # makes an id selector: for example, "submit" gives $('#submit').
        js +="newscript.onload=function(){$('#" + buttonId + "').click();};";
        webview.evaluateJavascript(js, null);
    }

    public void jquery_dom(String jscontent) {
        String js = "var newscript = document.createElement(\"script\");";
        js +="newscript.src=\"https://cdn.bootcss.com/jquery/1.12.4/jquery.min.js\";";
        js +="document.body.appendChild(newscript);";
        // jscontent is inserted verbatim as the body of the onload function.
        js +="newscript.onload=function(){" + jscontent + "};";
        webview.evaluateJavascript(js, null);
    }

    /**
     * 加载jquery类库后按class点击
     */
    public void jquery_dom_click_byClass(String button_className) {
        String js = "var newscript = document.createElement(\"script\");";
        js +="newscript.src=\"https://cdn.bootcss.com/jquery/1.12.4/jquery.min.js\";";
        js +="document.body.appendChild(newscript);";
        // The . prefix makes a class selector, so jQuery clicks every matching element, not only
        // the first.
        js +="newscript.onload=function(){$('." + button_className + "').click();};";
        webview.evaluateJavascript(js, null);
    }

    /**
     * 执行jquery 给dom的value赋值
     */
    public void jquery_dom_setValue(String fieldId, String fieldValue) {
        String js = "var newscript = document.createElement(\"script\");";
        js +="newscript.src='https://cdn.bootcss.com/jquery/1.12.4/jquery.min.js';";
        js +="document.body.appendChild(newscript);";
        // Escaping keeps quotes and line breaks from ending the literal: for example, O'Neil
        // becomes O\'Neil.
        js +="newscript.onload=function(){$('#" + fieldId + "').val('" + escapeJsString(fieldValue) + "');};";
        webview.evaluateJavascript(js, null);
    }

    /**
     * 转义后可安全放入单引号js字符串
     */
    private static String escapeJsString(String value) {
        // Null passes through, and string concatenation then writes it as the text null.
        if (value == null) {
            return null;
        }
        // The output is never shorter than the input, so the input length is a lower bound for the
        // capacity.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '<':
                    sb.append("\\u003c");
                    break;
                // U+2028 and U+2029 end lines in older JavaScript string literals, so they are
                // escaped like \n.
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * injectJquery calls onSuccess after its delay.
     */
    public interface InjectCallback {
        void onSuccess();

        void onFail();
    }
}
