/*
 * Runs the app's main screen: a ViewPager of tab fragments supplied by MainPresenter, a splash ad
 * worker shown when the user backs out, and a guide ad worker run while the first-use guide is
 * unfinished. onCreate calls init, which builds the presenter and starts tab loading, attaches the
 * pager listener and loads the splash ad; the intent's JSON extra is routed afterwards.
 * onTabsLoaded, a MainView callback, builds the adapter and picks the starting tab, and
 * onNewIntent re-injects the routed fields and selects a tab again. Back presses pass through
 * fragment interception and shortcut prompts to checkAdAndResume. That method shares
 * lastBackPressTime with finish and reads the splash flags set by the ad callbacks to choose
 * between showing the ad and exiting.
 */
package com.renrilin.stepward.module.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrilin.stepward.R;
import com.renrilin.stepward.base.activity.BaseActivity;
import com.renrilin.stepward.base.fragment.BaseFragment;
import com.renrilin.stepward.base.utils.Rom;
import com.renrilin.stepward.module.dialog.guide.GuideRewardUtils;
import com.renrilin.stepward.module.main.adapter.MainSectionsPagerAdapter;
import com.renrilin.stepward.module.main.bean.MainTabBean;
import com.renrilin.stepward.module.main.presenter.ShortCutManager;
import com.renrilin.stepward.module.main.view.MainTabView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdWorker;
import unnamed.AdWorkerFactory;
import unnamed.AnalyticsInitializer;
import unnamed.AppInfoUtils;
import unnamed.AppMode;
import unnamed.AppRuntime;
import unnamed.EventTracker;
import unnamed.FeatureFlags;
import unnamed.GuideHelper;
import unnamed.GuideStepManager;
import unnamed.HandlerUtils;
import unnamed.ImagePickHelper;
import unnamed.LogUtils;
import unnamed.MainPresenter;
import unnamed.MainView;
import unnamed.PageRouter;
import unnamed.PrefsUtils;
import unnamed.ServiceProvider;
import unnamed.StatsReporter;
import unnamed.StatusBarUtils;
import unnamed.StepDialogEvent;
import unnamed.StringDecryptor;
import unnamed.SwitchTabEvent;
import unnamed.WebWithdrawEvent;
import unnamed.WithdrawDialogHelper;
import unnamed.WithdrawSuccessEvent;

@Route(path = "/main/MainPage")
public class MainActivity extends BaseActivity implements MainView {
    public static final String DECODED_TEXT_FIRST = StringDecryptor.decrypt("");
    public static final String DECODED_TEXT_SECOND = StringDecryptor.decrypt("");
    public static final String DECODED_TEXT_THIRD = StringDecryptor.decrypt("");
    public static final String DECODED_TEXT_FOURTH = StringDecryptor.decrypt("");
    public static final String DECODED_TEXT_FIFTH = StringDecryptor.decrypt("");
    /**
     * Static, so it outlives this activity instance; while it is true, initSplashTask creates no
     * splash worker.
     */
    public static boolean hasShownPermission = false;
    public ViewPager mainViewPager;
    public MainTabView mainTabView;
    public FrameLayout loadingLayout;
    public FrameLayout noNetworkLayout;
    public ConstraintLayout containerLayout;
    /**
     * Starts empty in initView and is replaced with the presenter's list in onTabsLoaded; index
     * lookups go through getFragmentAt, which returns null out of range.
     */
    public ArrayList<BaseFragment> fragments;
    public MainSectionsPagerAdapter sectionsPagerAdapter;
    /**
     * Set by ARouter injection, which onNewIntent runs again; selectTabById compares tabId with
     * each fragment's id argument.
     */
    @Autowired(name = "tabId")
    public int tabId;
    @Autowired(name = "tabName")
    public String tabName = null;
    @Autowired(name = "subTabId")
    public int subTabId;
    /**
     * While true, selecting tab 0 or receiving a WebWithdrawEvent calls clearWithdrawFlag, which
     * opens a page and resets this to false, so that page opens at most once per setting of the
     * flag.
     */
    @Autowired(name = "withdraw")
    public boolean withdrawMode = false;
    /**
     * Splash ad worker; it stays null in restricted or audit mode or when hasShownPermission is
     * set, so uses outside its own callbacks null-check it.
     */
    public AdWorker mainTask;
    /**
     * Shared by finish, with a 2000 ms double-press window, and checkAdAndResume, with a 6000 ms
     * window; both overwrite it with the current time. It starts at 0, so the first comparison
     * always exceeds either window.
     */
    public long lastBackPressTime;
    /**
     * Set when the splash ad reports ready before a show was requested; resumeAfterSplash then
     * shows it at once.
     */
    public boolean splashLoaded;
    public MainPresenter mainPresenter;
    public boolean tabsLoaded = false;
    public int currentTabIndex = 0;
    /**
     * The first qualifying back press shows the shortcut dialog and later ones go to
     * checkAdAndResume; once set, it stays true for this instance.
     */
    public boolean backPressedOnce = false;
    /**
     * Set when the splash ad closes; together with splashFailed it lets a press within 6000 ms of
     * the previous one exit instead of showing the ad again.
     */
    public boolean canSkipAd = false;
    public boolean splashFailed = false;
    /**
     * Set when a show was requested before the ad loaded; onMainReady then shows it as soon as it
     * loads.
     */
    public boolean pendingSplash = false;
    public AdWorker guideTask = null;
    /**
     * This flag and pendingGuideFinish gate the guide ad: it shows only once the ad has loaded and
     * request code 1 has returned, and whichever of the two happens second triggers the show.
     */
    public boolean returnedFromSettings = false;
    public boolean pendingGuideFinish = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
        mainViewPager = findViewById(R.id.main_fragment_container);
        mainTabView = findViewById(R.id.main_tablayout);
        loadingLayout = findViewById(R.id.layout_loading);
        noNetworkLayout = findViewById(R.id.layout_no_network);
        containerLayout = findViewById(R.id.container_main);
        findViewById(R.id.no_network_retry_view).setOnClickListener(this::onNoNetworkRetry);
        noNetworkLayout.setVisibility(View.GONE);
        // Loading stays visible and the no-network view stays hidden until onTabsLoaded swaps
        // them.
        loadingLayout.setVisibility(View.VISIBLE);
        fragments = new ArrayList<>();
        // A JSONException here is only printed, so view setup still finishes.
        try { JSONObject props = new JSONObject(); props.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")); EventTracker.track(StringDecryptor.decrypt(""), props); } catch (JSONException e) { e.printStackTrace(); }
    }

    @SensorsDataInstrumented
    private void onNoNetworkRetry(View view) {
        if (mainPresenter != null) {
            mainPresenter.reloadTabs(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called from onCreate. It creates the presenter and starts tab loading first, then attaches
     * the pager listener and runs the optional launch-service hook. The splash ad load, the
     * started flag in AppRuntime and analytics setup follow in that order.
     */
    public final void init() {
        initPresenter();
        initViewPager();
        if (FeatureFlags.isLaunchServiceEnabled()) {
            ServiceProvider.getInstance().getLaunchService().onMainCreated(this);
        }
        initSplashTask();
        AppRuntime.setMainStarted(true);
        initSensorsConfig();
    }

    public final void initSensorsConfig() {
        // Five decrypted settings are passed in order; the source of the last one depends on
        // whether the app is debuggable.
        AnalyticsInitializer.setup(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(AppInfoUtils.isDebuggable(this) ? "" : "")
        );
    }

    /** Opens the target carried in the intent's JSON extra, as a route or as a page. */
    public final void handleIntentExtras() {
        // Nothing happens unless the intent carries the extra that holds the JSON text.
        if (getIntent() == null || !getIntent().hasExtra(StringDecryptor.decrypt(""))) return;

        String extras = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        if (TextUtils.isEmpty(extras)) return;

        try {
            JSONObject json = new JSONObject(extras);
            // Both keys must be present; JSON lacking either one is ignored.
            if (!json.has(StringDecryptor.decrypt("")) || !json.has(StringDecryptor.decrypt(""))) return;

            int type = json.optInt(StringDecryptor.decrypt(""));
            String value = json.optString(StringDecryptor.decrypt(""));

            // Type 1 is treated as an ARouter route URI. Any other type, including a non-numeric
            // one that optInt reads as 0, opens the value through PageRouter.
            if (type == 1) {
                ARouter.getInstance().build(Uri.parse(value)).navigation();
            } else {
                PageRouter.openUrl(Utils.getApp(), value);
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    public final void initViewPager() {
        if (mainViewPager != null) {
            mainTabView.setupWithViewPager(mainViewPager);
            mainViewPager.addOnPageChangeListener(
                    new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int state) {}

                        @Override
                        public void onPageScrolled(
                                int position, float positionOffset, int positionOffsetPixels) {}

                        @Override
                        public void onPageSelected(int position) {
                            if (mainTabView == null) return;
                            MainTabBean tabBean = mainTabView.getTabBean(position);
                            // -1 stands for a missing bean; with a null bean the whole block below
                            // is skipped anyway.
                            int tabId = tabBean != null ? tabBean.getId() : -1;
                            if (getPresenter(MainActivity.this) != null && tabBean != null) {
                                setTabTitle(MainActivity.this, tabBean.getTitle());
                                getPresenter(MainActivity.this).setCurrentPosition(position);

                                // An intercepted tab sends the pager back to the previous page
                                if (getPresenter(MainActivity.this).interceptTab(tabBean, MainActivity.this)
                                        || getPresenter(MainActivity.this)
                                                .interceptTabId(MainActivity.this, tabId)) {

                                    getPresenter(MainActivity.this)
                                            .setCurrentPosition(getCurrentTabIndex(MainActivity.this));
                                    // Moving the pager fires onPageSelected again for the restored
                                    // index, so that tab is re-reported and re-checked.
                                    mainViewPager.setCurrentItem(
                                            getCurrentTabIndex(MainActivity.this));

                                } else {
                                    setCurrentTabIndex(MainActivity.this, position);
                                }

                                // Reported whether or not the tab was intercepted.
                                getPresenter(MainActivity.this).reportTabSelected(tabBean.getTitle());
                            }
                        }
                    });
        }
    }

    /**
     * Marks the splash ad as failed, so a later back press within 6000 ms of the previous one
     * exits directly.
     */
    private Unit onSplashAdFailed(String message) {
        splashFailed = true;
        return null;
    }

    /**
     * Completion action of the shortcut permission dialog; it passes the back press on to the
     * decision between ad and exit.
     */
    private Unit checkAndFinish() {
        checkAdAndResume();
        return null;
    }

    /**
     * Toast shown from the splash worker: a decrypted prefix followed by the app name.
     */
    private Unit showAppNameToast() {
        Toast.makeText(
                        this,
                        StringDecryptor.decrypt("") + getResources().getString(R.string.app_name),
                        Toast.LENGTH_SHORT)
                .show();
        return null;
    }

    /**
     * The static guide-ad callbacks only log, with the guide ad position id placed before any
     * message.
     */
    public static Unit onGuideAdFailed(String message) {
        LogUtils.log(StringDecryptor.decrypt("") + GuideHelper.INSTANCE.getAdPositionId() + message);
        return null;
    }

    /**
     * Shows the guide ad only if request code 1 has already returned; otherwise pendingGuideFinish
     * lets onActivityResult show it later.
     */
    private Unit onGuideReady() {
        if (returnedFromSettings) {
            LogUtils.log(StringDecryptor.decrypt("") + GuideHelper.INSTANCE.getAdPositionId());
            guideTask.show(this);
        }
        pendingGuideFinish = true;
        return null;
    }

    /**
     * Shows at once if a show was already requested, leaving pendingSplash set; otherwise it
     * records the load for resumeAfterSplash.
     */
    private Unit onMainReady() {
        if (pendingSplash) {
            mainTask.show(this);
        } else {
            splashLoaded = true;
        }
        return null;
    }

    /**
     * A closed ad clears any earlier failure and lets the next quick back press exit.
     */
    private Unit onSplashAdClosed() {
        canSkipAd = true;
        splashFailed = false;
        return null;
    }

    private Unit showAppNameNotice() {
        Toast.makeText(
                        this,
                        StringDecryptor.decrypt("") + getResources().getString(R.string.app_name),
                        Toast.LENGTH_SHORT)
                .show();
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightMode(this, false);
        // init runs before the intent extras are handled, so a routed page opens over an activity
        // whose presenter and splash worker already exist.
        init();
        handleIntentExtras();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onGuideCheck() {
        handleGuideState();
    }

    public static Unit onGuideAdClosed() {
        LogUtils.log(StringDecryptor.decrypt("") + GuideHelper.INSTANCE.getAdPositionId());
        return null;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * The activity is passed as both arguments; event registration happens before data init and
     * tab loading.
     */
    public final void initPresenter() {
        mainPresenter = new MainPresenter(this, this);
        mainPresenter.registerEvents();
        mainPresenter.initData();
        mainPresenter.loadTabs();
    }

    public final void initSplashTask() {
        // Returns early in restricted or audit mode, or once hasShownPermission is set, leaving
        // mainTask null.
        if (AppMode.isRestrictedMode() || AppMode.isAuditMode() || hasShownPermission) return;
        // The callbacks passed here are the only writers of splashLoaded, canSkipAd and
        // splashFailed, and onMainReady reads pendingSplash.
        mainTask = AdWorkerFactory.create(
                this,
                StringDecryptor.decrypt(""),
                null,
                () -> onMainReady(),
                () -> onSplashAdClosed(),
                message -> onSplashAdFailed(message),
                () -> showAppNameToast(),
                () -> showAppNameNotice());
        mainTask.load();
    }

    public static Unit onGuideAdShowed() {
        LogUtils.log(StringDecryptor.decrypt("") + GuideHelper.INSTANCE.getAdPositionId());
        return null;
    }

    public static Unit onGuideAdClicked() {
        LogUtils.log(StringDecryptor.decrypt("") + GuideHelper.INSTANCE.getAdPositionId());
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 sets returnedFromSettings; if the guide ad has already loaded, it is
        // shown now.
        if (requestCode == 1) {
            LogUtils.log(StringDecryptor.decrypt(""));
            returnedFromSettings = true;

            if (pendingGuideFinish) {
                if (guideTask != null) {
                    guideTask.show(this);
                }
            }
        }

        // Request code 131 carries an image URI; the decoded bitmap goes to ImagePickHelper's
        // callback only when both the callback and the bitmap exist.
        if (requestCode == 131 && data != null) {
            Uri uri = data.getData();
            ImagePickHelper imagePickHelper = ImagePickHelper.INSTANCE;
            Bitmap bitmap =
                    imagePickHelper.decodeBitmap(uri);

            if (imagePickHelper.getCallback() != null && bitmap != null) {
                imagePickHelper.getCallback().onBitmapPicked(bitmap);
            }
        }

        // Every result is also passed to UMShareAPI, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Restricted and audit modes skip fragment, shortcut and ad handling.
        if (AppMode.isAuditMode() || AppMode.isRestrictedMode()) {
            super.onBackPressed();
            return;
        }

        BaseFragment currentFragment = getCurrentFragment();
        // A fragment that consumes the press stops all further handling.
        if (currentFragment != null && currentFragment.interceptBackPressed()) {
            return;
        }

        boolean shortcutGuideEnabled = ServiceProvider.getInstance().getConfigService().isShortcutGuideEnabled();
        if (!shortcutGuideEnabled) {
            checkAdAndResume();
            return;
        }

        Rom rom = Rom.INSTANCE;
        // Direct-shortcut and no-permission ROMs show the shortcut dialog on the first press and
        // use checkAdAndResume after that. Settings-permission ROMs open the settings and check
        // again 200 ms later, and other ROMs get a permission dialog whose completion calls
        // checkAndFinish.
        if (rom.isDirectShortcutRom() || rom.isNoPermissionRom()) {
            if (backPressedOnce) {
                checkAdAndResume();
            } else {
                ShortCutManager.INSTANCE.showShortcutDialog(this, false);
            }
            backPressedOnce = true;
        } else if (rom.isSettingsPermissionRom()) {
            ServiceProvider.getInstance().getShortcutService().openPermissionSettings(this);
            HandlerUtils.postDelayed(() -> handleBackExit(), 200L);
        } else {
            ServiceProvider.getInstance()
                    .getShortcutService()
                    .showPermissionDialog(
                            this,
                            true,
                            () -> checkAndFinish());
        }
    }

    private void handleBackExit() {
        // Without the permission it follows the same first-press dialog rule; with it, the press
        // goes straight to checkAdAndResume.
        if (!ServiceProvider.getInstance().getShortcutService().hasShortcutPermission(this)) {
            if (backPressedOnce) {
                checkAdAndResume();
            } else {
                ShortCutManager.INSTANCE.showShortcutDialog(this, false);
            }
            backPressedOnce = true;
        } else {
            checkAdAndResume();
        }
    }

    @Override
    public void finish() {
        BaseFragment current = getCurrentFragment();
        if (current == null || current.canExit()) {
            if (AppMode.isAuditMode() || AppMode.isRestrictedMode()) {
                exitApp();
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(
                                this,
                                StringDecryptor.decrypt("")
                                        + getResources().getString(R.string.app_name),
                                Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys both ad workers if they were created, then releases the guide step state.
        super.onDestroy();
        if (mainTask != null) {
            mainTask.destroy();
        }
        if (guideTask != null) {
            guideTask.destroy();
        }
        GuideStepManager.release();
    }

    /**
     * Null before tabs load or when currentTabIndex is out of range.
     */
    public BaseFragment getCurrentFragment() {
        return getFragmentAt(currentTabIndex);
    }

    public final BaseFragment getFragmentAt(int index) {
        // Accepts 0 to size-1 only, so an index equal to the size returns null.
        if (fragments != null
                && fragments.size() > 0
                && index >= 0
                && index <= fragments.size() - 1) {
            return fragments.get(index);
        }
        return null;
    }

    @Override
    public void onTabSwitch(int targetIndex) {}

    /**
     * Any earlier guide worker is destroyed before a new one replaces it, so repeated guide checks
     * keep a single worker.
     */
    public final void startGuideTask() {
        if (guideTask != null) {
            guideTask.destroy();
        }
        guideTask = AdWorkerFactory.create(
                this,
                GuideHelper.INSTANCE.getAdPositionId(),
                null,
                () -> onGuideReady(),
                MainActivity::onGuideAdClosed,
                MainActivity::onGuideAdFailed,
                MainActivity::onGuideAdShowed,
                MainActivity::onGuideAdClicked);
        guideTask.load();
    }

    /**
     * The static accessors below let the anonymous page listener reach the enclosing activity's
     * fields and methods.
     */
    public static int getCurrentTabIndex(MainActivity instance) {
        return instance.currentTabIndex;
    }

    /**
     * Only reports the title to analytics; no view changes.
     */
    public static void setTabTitle(MainActivity instance, String title) {
        instance.reportTabTitle(title);
    }

    public final void reportTabTitle(String title) {
        try {
            JSONObject props = new JSONObject();
            props.put(StringDecryptor.decrypt(""), title);
            EventTracker.track(StringDecryptor.decrypt(""), props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static int setCurrentTabIndex(MainActivity instance, int index) {
        instance.currentTabIndex = index;
        return index;
    }

    public static MainPresenter getPresenter(MainActivity instance) {
        return instance.mainPresenter;
    }

    /** Shows the splash ad once it has loaded, otherwise marks it to be shown on load. */
    public final void resumeAfterSplash() {
        // pendingSplash is cleared only on this path; onMainReady leaves it set after showing.
        if (splashLoaded && mainTask != null) {
            mainTask.show(this);
            pendingSplash = false;
        } else {
            pendingSplash = true;
        }
    }

    /**
     * Once the splash ad has closed or failed, a press more than 6000 ms after the last one shows
     * the ad again and a press within 6000 ms exits; before that, every call shows or queues the
     * ad. Example: ad closed and last press at t=10 s; a press at t=13 s exits, a press at t=20 s
     * shows the ad. The time is stored on every call.
     */
    public final void checkAdAndResume() {
        if (canSkipAd || splashFailed) {
            LogUtils.logWithTag(
                    StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (System.currentTimeMillis() - lastBackPressTime));
            if (System.currentTimeMillis() - lastBackPressTime > 6000) {
                resumeAfterSplash();
            } else {
                exitApp();
            }
        } else {
            resumeAfterSplash();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    public void exitApp() {
        // super.finish skips this class's double-press check; runtime state is then reset and the
        // shortcut service is marked as not in the foreground.
        super.finish();
        AppRuntime.reset();
        ServiceProvider.getInstance().getShortcutService().setForeground(false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before inject so the injector reads the new intent's extras; a tab is
        // selected before the JSON extra is routed.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        handleTabNameExtra();
        handleIntentExtras();
    }

    @Override
    public void onTabsLoaded(List<MainTabBean> tabs, boolean fromLocal) {
        // No tab data is applied when the pager is missing.
        if (mainViewPager == null) return;

        if (tabs != null) {
            mainTabView.setTabData(tabs);
            noNetworkLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            // Fragments and adapter are rebuilt from the new list, and the offscreen limit equals
            // the tab count so every page stays created.
            fragments = mainPresenter.createFragments(tabs);
            sectionsPagerAdapter =
                    new MainSectionsPagerAdapter(getSupportFragmentManager());
            sectionsPagerAdapter.setFragments(fragments);

            mainTabView.setFragmentAdapter(sectionsPagerAdapter);
            mainViewPager.setAdapter(sectionsPagerAdapter);
            mainViewPager.setOffscreenPageLimit(fragments.size());
            sectionsPagerAdapter.notifyDataSetChanged();
            mainTabView.refreshTabs(tabs);

            // One tab hides the tab bar only when that feature flag is on.
            if (FeatureFlags.isSingleTabHidden() && tabs.size() == 1) {
                mainTabView.setVisibility(View.GONE);
            }

            try {
                // The first tab's title is reported once to analytics and once to StatsReporter.
                reportTabTitle(tabs.get(0).getTitle());
                JSONObject props = new JSONObject();
                props.put(StringDecryptor.decrypt(""), tabs.get(0).getTitle());
                props.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                StatsReporter.getInstance(this).report(StringDecryptor.decrypt(""), props);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (mainPresenter != null) {
                mainPresenter.setCurrentPosition(0);
            }

            // Skip the leading tabs the presenter reports as hidden
            currentTabIndex = 0;
            for (MainTabBean tab : tabs) {
                if (mainPresenter != null && mainPresenter.isTabHidden(tab.getId())) {
                    currentTabIndex++;
                } else {
                    break;
                }
            }
            if (currentTabIndex >= tabs.size()) {
                currentTabIndex = 0;
            }
            // With a non-zero start index, the pager goes there unless shouldOpenDefault is true,
            // in which case tab id 0 is selected. With index 0, the injected tabId wins if the
            // presenter has it, then tab id 0 when shouldOpenDefault is true; otherwise the pager
            // stays put.
            if (mainPresenter != null) {
                boolean openAppDirect = mainPresenter.shouldOpenDefault();
                if (currentTabIndex != 0) {
                    mainPresenter.setCurrentPosition(currentTabIndex);
                    if (openAppDirect) {
                        mainPresenter.setCurrentPosition(mainPresenter.getDefaultPosition());
                        selectTabById(0);
                    } else {
                        mainViewPager.setCurrentItem(currentTabIndex);
                    }
                } else {
                    if (mainPresenter.hasTab(tabId)) {
                        selectTabById(tabId);
                    } else if (openAppDirect) {
                        mainPresenter.setCurrentPosition(mainPresenter.getDefaultPosition());
                        selectTabById(0);
                    }
                }
            } else {
                mainViewPager.setCurrentItem(currentTabIndex);
            }

        } else {
            // A null list sets tabsLoaded; only a non-local load shows the no-network view, so a
            // failed local load keeps the loading view.
            tabsLoaded = true;
            if (!fromLocal) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void handleTabNameExtra() {
        // A name takes priority and is used only once; otherwise the current tabId is selected.
        if (tabName != null) {
            selectTabByName(tabName);
            tabName = null;
        } else {
            selectTabById(tabId);
        }
    }

    public final void selectTabById(final int targetTabId) {
        // Does nothing before the adapter exists, which is before the first non-null onTabsLoaded.
        if (mainViewPager == null || sectionsPagerAdapter == null) return;

        for (int i = 0; i < sectionsPagerAdapter.getCount(); i++) {
            Fragment fragment = sectionsPagerAdapter.getItem(i);
            if (fragment == null || fragment.getArguments() == null) {
                continue;
            }

            Bundle args = fragment.getArguments();
            // getInt gives 0 when the key is missing, so a fragment without that argument matches
            // a target of 0 or 31.
            int fragmentTabId = args.getInt(StringDecryptor.decrypt(""));

            // Tab ids 0 and 31 are treated as the same tab
            if (fragmentTabId == targetTabId
                    || (fragmentTabId == 0 && targetTabId == 31)
                    || (targetTabId == 0 && fragmentTabId == 31)) {
                // The first match wins; its page name is read through getFragmentAt, which uses
                // the activity's list rather than the adapter.
                mainViewPager.setCurrentItem(i, true);

                try {
                    JSONObject props = new JSONObject();
                    props.put(StringDecryptor.decrypt(""), getFragmentAt(i).getPageName());
                    props.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    StatsReporter.getInstance(this).report(StringDecryptor.decrypt(""), props);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // Runs whether or not a tab matched: a request for tab 0 in withdraw mode always clears
        // the flag.
        if (withdrawMode && targetTabId == 0) {
            clearWithdrawFlag();
        }
    }

    public final void selectTabByName(final String tabName) {
        if (mainViewPager == null || sectionsPagerAdapter == null) return;

        // Stops at the first fragment whose name argument equals tabName; with no match the pager
        // is left as it is.
        for (int i = 0; i < sectionsPagerAdapter.getCount(); i++) {
            Fragment fragment = sectionsPagerAdapter.getItem(i);
            if (fragment != null
                    && fragment.getArguments() != null
                    && fragment.getArguments()
                            .getString(StringDecryptor.decrypt(""))
                            .equals(tabName)) {
                mainViewPager.setCurrentItem(i, true);
                return;
            }
        }
    }

    public final void handleGuideState() {
        // Without a presenter the method returns before the guide-checked flag is set. An
        // unfinished guide starts the guide ad worker, shows the guide and writes a preference; a
        // finished guide only marks GuideStepManager.
        if (mainPresenter == null) return;

        if (!GuideRewardUtils.isFinishGuide()) {
            LogUtils.log(StringDecryptor.decrypt(""));
            startGuideTask();
            GuideHelper.INSTANCE.showGuide(this);
            PrefsUtils.putBoolean(StringDecryptor.decrypt(""), true);
        } else {
            LogUtils.log(StringDecryptor.decrypt(""));
            GuideStepManager.setGuideFinished(true);
        }
        AppRuntime.setGuideChecked(true);
    }

    @Override
    public void onNetworkChanged(boolean enabled) {}

    @Override
    public void onShortcutRequest() {
        LogUtils.log(StringDecryptor.decrypt(""));
        ShortCutManager.INSTANCE.requestPinShortcut(this);
    }

    @Override
    public void onShortcutCheck() {
        ShortCutManager.INSTANCE.checkShortcut(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pointThreeWithdrawSuccess(WithdrawSuccessEvent event) {
        if (event != null) {
            LogUtils.log(StringDecryptor.decrypt(""));
            WithdrawDialogHelper.INSTANCE.show(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWebWithdraw(WebWithdrawEvent event) {
        LogUtils.log(StringDecryptor.decrypt("") + withdrawMode);
        // Acts only while withdrawMode is set, so the page opens at most once until the flag is
        // set again.
        if (event != null && withdrawMode) {
            clearWithdrawFlag();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepDialogEvent(StepDialogEvent event) {}

    @Subscribe
    public void onSwitchTabEvent(SwitchTabEvent event) {
        selectTabById(event.getTabId());
    }

    public final void clearWithdrawFlag() {
        // Opens the page with an empty second argument, then clears the flag.
        PageRouter.openPage(StringDecryptor.decrypt(""), "");
        withdrawMode = false;
    }
}
