/*
 * The callbacks a main screen implements; MainPresenter calls them from its loading, network and
 * shortcut paths.
 */
package unnamed;

import com.renrilin.stepward.module.main.bean.MainTabBean;

import java.util.List;

/** What MainPresenter tells the main screen. */
public interface MainView {
    void onGuideCheck();

    void onTabSwitch(int targetIndex);

    void onNetworkChanged(boolean enabled);

    void onShortcutRequest();

    void onShortcutCheck();

    /**
     * tabs is null when the cache or the backend gave no list; fromLocal is true for the cached
     * copy.
     */
    void onTabsLoaded(List<MainTabBean> tabs, boolean fromLocal);
}
