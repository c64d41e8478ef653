/*
 * Shows a web page in an AgentWeb view placed inside the layout's LinearLayout, loading the URL
 * passed in the intent. The AgentWeb instance is built lazily, and its first use is in onResume,
 * so the page starts loading once the activity resumes. Key presses and the pause, resume and
 * destroy callbacks go to the web view before the activity's own handling.
 */
package com.solvevio.invoiceapplication.ui.activity.agentweb

import android.os.Bundle
import android.view.KeyEvent
import android.widget.LinearLayout
import com.solvevio.invoiceapplication.R
import com.solvevio.invoiceapplication.ui.activity.BaseActivity
import com.just.agentweb.AgentWeb

class AgentWebActivity : BaseActivity() {

    private val webTitle by lazy {
        intent.getStringExtra(INTENT_WEB_TITLE) ?: ""
    }

    private val url by lazy {
        intent.getStringExtra(INTENT_WEB_URL) ?: ""
    }

    /**
     * Built on first access, which is in onResume, after the layout holding ll_agentWeb_layout
     * exists; -1, -1 are MATCH_PARENT for width and height.
     */
    private val agentWeb by lazy {
        AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<LinearLayout>(R.id.ll_agentWeb_layout),
                LinearLayout.LayoutParams(-1, -1)
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_web
    }

    override fun getTextTitle(): String? {
        return null
    }

    /**
     * The web view gets the key first, for example to go back in its page history; only when it
     * declines does the activity handle it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The web view is torn down before the activity's own onDestroy runs.
     */
    override fun onDestroy() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    /**
     * Intent extra keys for the title and the URL; a missing URL becomes an empty string.
     */
    companion object {
        const val INTENT_WEB_TITLE = "intent_web_title"
        const val INTENT_WEB_URL = "intent_web_url"
    }
}
