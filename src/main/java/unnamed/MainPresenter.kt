package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.Toast
import com.google.gson.Gson
import com.renrilin.stepward.base.fragment.BaseFragment
import com.renrilin.stepward.module.main.bean.MainTabBean
import com.renrilin.stepward.module.main.presenter.ShortCutManager
import org.json.JSONObject
import java.io.IOException

/**
 * The main screen's logic: the tabs (the cached copy first, then the backend's), the tab rules kept
 * in the settings, and when to ask the view for the guide, the shortcut and network changes.
 */
class MainPresenter(private val context: Context, private val view: MainView) {
    private var tabs: List<MainTabBean> = emptyList()
    private var currentPosition = 0

    fun registerEvents() {
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                view.onNetworkChanged(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /** Asks for the launcher shortcut once it may be pinned, and checks it on later starts. */
    fun initData() {
        if (!ServiceProvider.getInstance().shortcutService.hasShortcutPermission(context)) return
        if (PrefsUtils.getBoolean(ShortCutManager.KEY_REQUESTED, false)) view.onShortcutCheck() else view.onShortcutRequest()
    }

    /** Gives the cached tabs, then the backend's, once the screen is set up. */
    fun loadTabs() {
        HandlerUtils.postDelayed({
            parse(PrefsUtils.getString(KEY_TABS, null))?.let { deliver(it, true) }
            reloadTabs(false)
        }, 0)
    }

    /** Fetches the tabs from the backend and keeps them for next time; tells of the network if asked. */
    fun reloadTabs(notifyNetwork: Boolean) {
        val user = Session.getInstance().userInfo
        val json = try {
            ApiClient.getInstance().post("{}", TABS_PATH, user?.userId.orEmpty(), user?.token.orEmpty())
        } catch (e: IOException) {
            null
        }
        if (notifyNetwork) view.onNetworkChanged(json != null)
        if (json != null) PrefsUtils.putString(KEY_TABS, json)
        deliver(parse(json), false)
    }

    private fun parse(json: String?) = Gson().fromJson(json, Array<MainTabBean>::class.java)?.toList()

    private fun deliver(list: List<MainTabBean>?, fromLocal: Boolean) {
        if (list != null) tabs = list
        view.onTabsLoaded(list, fromLocal)
        if (list != null && !AppRuntime.isGuideChecked()) view.onGuideCheck()
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    /** A tab for signed-in users only, while nobody is signed in. */
    fun interceptTab(bean: MainTabBean, activity: Activity): Boolean {
        val locked = isListed("login_tab_ids", bean.id) && Session.getInstance().userInfo == null
        if (locked) Toast.makeText(activity, "Sign in to open " + bean.title, Toast.LENGTH_SHORT).show()
        return locked
    }

    fun interceptTabId(activity: Activity, tabId: Int) = isTabHidden(tabId)

    fun reportTabSelected(title: String) {
        StatsReporter.getInstance(context)
            .report("main_tab_selected", JSONObject().put("title", title).put("position", currentPosition))
    }

    /** One page a tab; its arguments hold the tab id under the key MainActivity reads. */
    fun createFragments(tabs: List<MainTabBean>) = tabs.mapTo(ArrayList<BaseFragment>()) { tab ->
        BaseFragment().apply { arguments = Bundle().apply { putInt(StringDecryptor.decrypt(""), tab.id) } }
    }

    fun isTabHidden(id: Int) = isListed("hidden_tab_ids", id)

    fun shouldOpenDefault() = PrefsUtils.getBoolean("open_default_tab", false)

    /** The position of the home tab (id 0 or 31). */
    fun getDefaultPosition() = tabs.indexOfFirst { it.id == 0 || it.id == 31 }.coerceAtLeast(0)

    fun hasTab(id: Int) = tabs.any { it.id == id }

    private fun isListed(key: String, id: Int) = id.toString() in PrefsUtils.getString(key, "").split(",")

    companion object {
        const val TABS_PATH = "main/tabs"
        private const val KEY_TABS = "main_tabs"
    }
}
