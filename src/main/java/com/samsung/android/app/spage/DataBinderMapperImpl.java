/*
 * Maps inflated layout resource ids to their generated data binding classes for Android's data
 * binding library. A static table turns each layout id into a small positive type code, and
 * getDataBinder switches on that code, checks the root view's tag string and builds the matching
 * binding around the view. The tag chooses between folder variants, so one layout id can yield
 * different binding classes for landscape and default folders. Ids absent from the table give null
 * rather than an error, and collectDependencies names two more mappers the library can consult.
 * The table is filled once, in a static initializer, when the class loads.
 */
package com.samsung.android.app.spage;

import android.util.SparseIntArray;
import android.view.View;

import com.samsung.android.app.spage.databinding.LocalContentsBinding;
import com.samsung.android.app.spage.databinding.WeatherSettingBinding;
import com.samsung.android.app.spage.databinding.FragmentSearchableAppbarBindingImpl;
import com.samsung.android.app.spage.databinding.NewsDetailBinding;
import com.samsung.android.app.spage.databinding.WidgetSettingDialogImplBinding;
import com.samsung.android.app.spage.databinding.NewsWidgetConfigBinding;
import com.samsung.android.app.spage.databinding.NewsWidgetConfigGuidelineBinding;
import com.samsung.android.app.spage.databinding.HelpCoordinatorBinding;
import com.samsung.android.app.spage.databinding.NoticeWebviewPopupBindingImpl;
import com.samsung.android.app.spage.databinding.ItemBottomTabBindingImpl;
import com.samsung.android.app.spage.databinding.NoticeWebviewBindingImpl;
import com.samsung.android.app.spage.databinding.NestedScrollableSettingsDescriptionBindingImpl;
import com.samsung.android.app.spage.databinding.NotificationCenterFragmentBindingImpl;
import com.samsung.android.app.spage.databinding.GuidelineTextsBindingImpl;
import com.samsung.android.app.spage.databinding.OobeLegalContentBinding;
import com.samsung.android.app.spage.databinding.NoticeListContentBinding;
import com.samsung.android.app.spage.databinding.WelcomeLegalComposeContentBinding;
import com.samsung.android.app.spage.databinding.OnBoardingOptionItemContentBinding;
import com.samsung.android.app.spage.databinding.OpenSourceLicenseBindingImpl;
import com.samsung.android.app.spage.databinding.OobeDialogLayoutBindingImpl;
import com.samsung.android.app.spage.databinding.FragmentMainBindingImpl;
import com.samsung.android.app.spage.databinding.FragmentPermissionsBindingImpl;
import com.samsung.android.app.spage.databinding.FragmentNetworkErrorBindingImpl;
import com.samsung.android.app.spage.databinding.FragmentNewsErrorBindingImpl;
import com.samsung.android.app.spage.databinding.FragmentServiceErrorBindingImpl;
import com.samsung.android.app.spage.databinding.PermissionItemBindingImpl;
import com.samsung.android.app.spage.databinding.MainTabBindingImpl;
import com.samsung.android.app.spage.databinding.PollHistoryBindingImpl;
import com.samsung.android.app.spage.databinding.LegalMessageBindingImpl;
import com.samsung.android.app.spage.databinding.MainTabNoCoordinatorBindingImpl;
import com.samsung.android.app.spage.databinding.ProfileDetailBindingImpl;
import com.samsung.android.app.spage.databinding.SplashBindingImpl;
import com.samsung.android.app.spage.databinding.MiniPageV2BindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Both getDataBinder overloads read only the shared static table and their arguments, and the
 * class has no instance fields, so one instance can serve every call.
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
    /**
     * Type codes used only inside this class as table values and switch labels. They start at 1
     * because SparseIntArray.get returns 0 for a missing key, and getDataBinder treats 0 as "not
     * handled here". A new code must therefore be positive and differ from every other code, or
     * two layouts would share one case.
     */
    private static final int LAYOUT_DEVELOPERBRAZEPUSHDIALOG = 1;
    private static final int LAYOUT_FRAGMENTABOUTSETTINGS = 2;
    private static final int LAYOUT_FRAGMENTAPPBAR = 3;
    private static final int LAYOUT_FRAGMENTCATEGORY = 4;
    private static final int LAYOUT_FRAGMENTEDITION = 5;
    private static final int LAYOUT_FRAGMENTFOLLOWING = 6;
    private static final int LAYOUT_FRAGMENTFOLLOWINGCOVER = 7;
    private static final int LAYOUT_FRAGMENTLEAVESERVICE = 8;
    private static final int LAYOUT_FRAGMENTLOCAL = 9;
    private static final int LAYOUT_FRAGMENTMAIN = 10;
    private static final int LAYOUT_FRAGMENTMAINTAB = 11;
    private static final int LAYOUT_FRAGMENTMINIPAGEV2 = 12;
    private static final int LAYOUT_FRAGMENTNEWS = 13;
    private static final int LAYOUT_FRAGMENTNEWSDETAIL = 14;
    private static final int LAYOUT_FRAGMENTNEWSWIDGETCONFIGURE = 15;
    private static final int LAYOUT_FRAGMENTNOTICEDIALOGWEBVIEW = 16;
    private static final int LAYOUT_FRAGMENTNOTICEWEBVIEW = 17;
    private static final int LAYOUT_FRAGMENTNOTIFICATIONCENTER = 18;
    private static final int LAYOUT_FRAGMENTOOBELEGAL = 19;
    private static final int LAYOUT_FRAGMENTOOBEWELCOMELEGALCOMPOSELAYOUT = 20;
    private static final int LAYOUT_FRAGMENTOPENSOURCELICENSE = 21;
    private static final int LAYOUT_FRAGMENTPERMISSIONS = 22;
    private static final int LAYOUT_FRAGMENTPOLLHISTORY = 23;
    private static final int LAYOUT_FRAGMENTPROFILEDETAIL = 24;
    private static final int LAYOUT_FRAGMENTPUBLISHER = 25;
    private static final int LAYOUT_FRAGMENTSEARCHABLEAPPBAR = 26;
    private static final int LAYOUT_FRAGMENTWIDGETSETTINGDIALOG = 27;
    private static final int LAYOUT_HELPLAYOUT = 28;
    private static final int LAYOUT_ITEMBOTTOMTAB = 29;
    private static final int LAYOUT_LAYOUTNESTEDSCROLLABLESETTINGSDESCRIPTION = 30;
    private static final int LAYOUT_NOITEMLAYOUT = 31;
    private static final int LAYOUT_NOTICELIST = 32;
    private static final int LAYOUT_ONBOARDINGOPTIONITEM = 33;
    private static final int LAYOUT_OOBEDIALOGLAYOUT = 34;
    private static final int LAYOUT_PERMISSIONSITEM = 35;
    private static final int LAYOUT_POLLDISCLAIMERALERTDIALOG = 36;
    private static final int LAYOUT_SPLASH = 37;
    private static final int LAYOUT_WEATHERSETTINGFRAGMENTLAYOUT = 38;
    private static final int LAYOUT_FRAGMENTSERVICEERROR = 39;
    private static final int LAYOUT_FRAGMENTNETWORKERROR = 40;
    private static final int LAYOUT_FRAGMENTNEWSERROR = 41;
    private static final int LAYOUT_FRAGMENTAUTOPLAYSETTINGS = 42;

    /**
     * Keyed by layout resource id and valued by the type codes above. The 38 passed to the
     * constructor is only an initial capacity, and SparseIntArray grows as needed, so all 42 puts
     * below fit. Lookups are a binary search over the sorted keys.
     */
    public static final SparseIntArray layoutIdToTypeMap = new SparseIntArray(38);

    static {
        // Each put adds one layout id. If two ids were ever equal, the later put would replace the
        // earlier code, and views of the earlier layout would then fail the later layout's tag
        // check and throw.
        layoutIdToTypeMap.put(LayoutResources.developer_braze_push_dialog, LAYOUT_DEVELOPERBRAZEPUSHDIALOG);
        layoutIdToTypeMap.put(LayoutResources.fragment_about_settings, LAYOUT_FRAGMENTABOUTSETTINGS);
        layoutIdToTypeMap.put(LayoutResources.fragment_appbar, LAYOUT_FRAGMENTAPPBAR);
        layoutIdToTypeMap.put(LayoutResources.fragment_category, LAYOUT_FRAGMENTCATEGORY);
        layoutIdToTypeMap.put(LayoutResources.fragment_edition, LAYOUT_FRAGMENTEDITION);
        layoutIdToTypeMap.put(LayoutResources.fragment_following, LAYOUT_FRAGMENTFOLLOWING);
        layoutIdToTypeMap.put(LayoutResources.fragment_following_cover, LAYOUT_FRAGMENTFOLLOWINGCOVER);
        layoutIdToTypeMap.put(LayoutResources.fragment_leave_service, LAYOUT_FRAGMENTLEAVESERVICE);
        layoutIdToTypeMap.put(LayoutResources.fragment_local, LAYOUT_FRAGMENTLOCAL);
        layoutIdToTypeMap.put(LayoutResources.fragment_main, LAYOUT_FRAGMENTMAIN);
        layoutIdToTypeMap.put(LayoutResources.fragment_main_tab, LAYOUT_FRAGMENTMAINTAB);
        layoutIdToTypeMap.put(LayoutResources.fragment_mini_page_v2, LAYOUT_FRAGMENTMINIPAGEV2);
        layoutIdToTypeMap.put(LayoutResources.fragment_news, LAYOUT_FRAGMENTNEWS);
        layoutIdToTypeMap.put(LayoutResources.fragment_news_detail, LAYOUT_FRAGMENTNEWSDETAIL);
        layoutIdToTypeMap.put(LayoutResources.fragment_news_widget_configure, LAYOUT_FRAGMENTNEWSWIDGETCONFIGURE);
        layoutIdToTypeMap.put(LayoutResources.fragment_notice_dialog_webview, LAYOUT_FRAGMENTNOTICEDIALOGWEBVIEW);
        layoutIdToTypeMap.put(LayoutResources.fragment_notice_webview, LAYOUT_FRAGMENTNOTICEWEBVIEW);
        layoutIdToTypeMap.put(LayoutResources.fragment_notification_center, LAYOUT_FRAGMENTNOTIFICATIONCENTER);
        layoutIdToTypeMap.put(LayoutResources.fragment_oobe_legal, LAYOUT_FRAGMENTOOBELEGAL);
        layoutIdToTypeMap.put(LayoutResources.fragment_oobe_welcome_legal_compose_layout, LAYOUT_FRAGMENTOOBEWELCOMELEGALCOMPOSELAYOUT);
        layoutIdToTypeMap.put(LayoutResources.fragment_open_source_license, LAYOUT_FRAGMENTOPENSOURCELICENSE);
        layoutIdToTypeMap.put(LayoutResources.fragment_permissions, LAYOUT_FRAGMENTPERMISSIONS);
        layoutIdToTypeMap.put(LayoutResources.fragment_poll_history, LAYOUT_FRAGMENTPOLLHISTORY);
        layoutIdToTypeMap.put(LayoutResources.fragment_profile_detail, LAYOUT_FRAGMENTPROFILEDETAIL);
        layoutIdToTypeMap.put(LayoutResources.fragment_publisher, LAYOUT_FRAGMENTPUBLISHER);
        layoutIdToTypeMap.put(LayoutResources.fragment_searchable_appbar, LAYOUT_FRAGMENTSEARCHABLEAPPBAR);
        layoutIdToTypeMap.put(LayoutResources.fragment_widget_setting_dialog, LAYOUT_FRAGMENTWIDGETSETTINGDIALOG);
        layoutIdToTypeMap.put(LayoutResources.help_layout, LAYOUT_HELPLAYOUT);
        layoutIdToTypeMap.put(LayoutResources.item_bottom_tab, LAYOUT_ITEMBOTTOMTAB);
        layoutIdToTypeMap.put(LayoutResources.layout_nested_scrollable_settings_description, LAYOUT_LAYOUTNESTEDSCROLLABLESETTINGSDESCRIPTION);
        layoutIdToTypeMap.put(LayoutResources.no_item_layout, LAYOUT_NOITEMLAYOUT);
        layoutIdToTypeMap.put(LayoutResources.notice_list, LAYOUT_NOTICELIST);
        layoutIdToTypeMap.put(LayoutResources.on_boarding_option_item, LAYOUT_ONBOARDINGOPTIONITEM);
        layoutIdToTypeMap.put(LayoutResources.oobe_dialog_layout, LAYOUT_OOBEDIALOGLAYOUT);
        layoutIdToTypeMap.put(LayoutResources.permissions_item, LAYOUT_PERMISSIONSITEM);
        layoutIdToTypeMap.put(LayoutResources.poll_disclaimer_alert_dialog, LAYOUT_POLLDISCLAIMERALERTDIALOG);
        layoutIdToTypeMap.put(LayoutResources.splash, LAYOUT_SPLASH);
        layoutIdToTypeMap.put(LayoutResources.weather_setting_fragment_layout, LAYOUT_WEATHERSETTINGFRAGMENTLAYOUT);
        // These four ids come from R.layout rather than LayoutResources. The table stores the
        // values read during class initialization, so later changes to either source would not
        // reach it.
        layoutIdToTypeMap.put(R.layout.fragment_service_error, LAYOUT_FRAGMENTSERVICEERROR);
        layoutIdToTypeMap.put(R.layout.fragment_network_error, LAYOUT_FRAGMENTNETWORKERROR);
        layoutIdToTypeMap.put(R.layout.fragment_news_error, LAYOUT_FRAGMENTNEWSERROR);
        layoutIdToTypeMap.put(R.layout.fragment_auto_play_settings, LAYOUT_FRAGMENTAUTOPLAYSETTINGS);
    }

    /**
     * Returns the other mappers the data binding library may also consult: the library's base
     * adapters mapper and one mapper from a separate package. Each call builds a fresh list with
     * two fresh instances, and the capacity 2 matches the two adds below.
     */
    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.samsung.dienlee.logmonitor.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a layout with a single root view. Example: a root tagged
     * "layout-land/fragment_main_tab_0" has an id that the table maps to 11. Case 11 matches its
     * first string and returns a MainTabNoCoordinatorBindingImpl, while a root tagged
     * "layout/fragment_main_tab_0" would yield a MainTabBindingImpl instead.
     */
    @Override
    public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
        // A missing id returns 0 here. That fails the check below and leads to the null at the
        // end, which tells the caller this mapper has no binding for the id.
        int localizedLayoutId = layoutIdToTypeMap.get(layoutId);
        // The test is > 0, not != 0, so it also turns away any negative value. With codes 1 to 42
        // it behaves exactly like a missing-key check.
        if(localizedLayoutId > 0) {
            // The tag is read only after the id is known, so views of layouts outside the table
            // never need to carry one.
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched to a folder variant, so it
            // fails at once instead of guessing one.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every code in the table has a case here, and each case either returns a new binding
            // or throws IllegalArgumentException, so no known id falls through to the null below.
            // Each check calls equals on the string literal, so a tag of any type is safe to pass,
            // and a non-String tag simply fails to match and throws.
            switch(localizedLayoutId) {
                // Single-variant cases accept exactly one tag: the default-folder name with the _0
                // suffix. A tag that names another folder or another layout reaches the throw.
                case  LAYOUT_DEVELOPERBRAZEPUSHDIALOG: {
                    if ("layout/developer_braze_push_dialog_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.DeveloperBrazePushDialogBindingImpl(bindingComponent, view);
                    }
                    // For a root tagged "layout-land/developer_braze_push_dialog_0", the message
                    // reads "The tag for developer_braze_push_dialog is invalid. Received:
                    // layout-land/developer_braze_push_dialog_0", which names both the layout and
                    // the rejected tag.
                    throw new IllegalArgumentException("The tag for developer_braze_push_dialog is invalid. Received: " + tag);
                }
                // Two-variant case: the landscape tag gives AboutBinding and the default tag gives
                // AboutAppBarBinding. The two string checks are exact and disjoint, so their order
                // does not change the result. Any other folder variant would need its own check,
                // or it throws.
                case  LAYOUT_FRAGMENTABOUTSETTINGS: {
                    if ("layout-land/fragment_about_settings_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.AboutBinding(bindingComponent, view);
                    }
                    if ("layout/fragment_about_settings_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.AboutAppBarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_about_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAPPBAR: {
                    if ("layout/fragment_appbar_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.AppbarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_appbar is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCATEGORY: {
                    if ("layout/fragment_category_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.CategoryFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_category is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTEDITION: {
                    if ("layout/fragment_edition_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.EditionFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_edition is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTFOLLOWING: {
                    if ("layout/fragment_following_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.FollowLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_following is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTFOLLOWINGCOVER: {
                    if ("layout/fragment_following_cover_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.FollowingCoverBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_following_cover is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLEAVESERVICE: {
                    if ("layout/fragment_leave_service_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.LeaveServiceContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_leave_service is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOCAL: {
                    if ("layout/fragment_local_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.FragmentLocalContentsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_local is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAIN: {
                    if ("layout/fragment_main_0".equals(tag)) {
                        return new FragmentMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
                }
                // Landscape roots get MainTabNoCoordinatorBindingImpl and default roots get
                // MainTabBindingImpl. Code that receives the common ViewDataBinding type must not
                // assume which of the two it holds.
                case  LAYOUT_FRAGMENTMAINTAB: {
                    if ("layout-land/fragment_main_tab_0".equals(tag)) {
                        return new MainTabNoCoordinatorBindingImpl(bindingComponent, view);
                    }
                    if ("layout/fragment_main_tab_0".equals(tag)) {
                        return new MainTabBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main_tab is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMINIPAGEV2: {
                    if ("layout/fragment_mini_page_v2_0".equals(tag)) {
                        return new MiniPageV2BindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mini_page_v2 is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNEWS: {
                    if ("layout/fragment_news_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.FragmentNewsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNEWSDETAIL: {
                    if ("layout/fragment_news_detail_0".equals(tag)) {
                        return new NewsDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_news_detail is invalid. Received: " + tag);
                }
                // The widget configure layout splits the same way: landscape gives
                // NewsWidgetConfigGuidelineBinding and the default folder gives
                // NewsWidgetConfigBinding.
                case  LAYOUT_FRAGMENTNEWSWIDGETCONFIGURE: {
                    if ("layout-land/fragment_news_widget_configure_0".equals(tag)) {
                        return new NewsWidgetConfigGuidelineBinding(bindingComponent, view);
                    }
                    if ("layout/fragment_news_widget_configure_0".equals(tag)) {
                        return new NewsWidgetConfigBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_news_widget_configure is invalid. Received: " + tag);
                }
                // The notice dialog webview (code 16) and the notice webview (code 17) are
                // separate layout ids. Their bindings, NoticeWebviewPopupBindingImpl and
                // NoticeWebviewBindingImpl, never mix, even though the class names are close.
                case  LAYOUT_FRAGMENTNOTICEDIALOGWEBVIEW: {
                    if ("layout/fragment_notice_dialog_webview_0".equals(tag)) {
                        return new NoticeWebviewPopupBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_notice_dialog_webview is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNOTICEWEBVIEW: {
                    if ("layout/fragment_notice_webview_0".equals(tag)) {
                        return new NoticeWebviewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_notice_webview is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNOTIFICATIONCENTER: {
                    if ("layout/fragment_notification_center_0".equals(tag)) {
                        return new NotificationCenterFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_notification_center is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTOOBELEGAL: {
                    if ("layout/fragment_oobe_legal_0".equals(tag)) {
                        return new OobeLegalContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_oobe_legal is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTOOBEWELCOMELEGALCOMPOSELAYOUT: {
                    if ("layout/fragment_oobe_welcome_legal_compose_layout_0".equals(tag)) {
                        return new WelcomeLegalComposeContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_oobe_welcome_legal_compose_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTOPENSOURCELICENSE: {
                    if ("layout/fragment_open_source_license_0".equals(tag)) {
                        return new OpenSourceLicenseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_open_source_license is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPERMISSIONS: {
                    if ("layout/fragment_permissions_0".equals(tag)) {
                        return new FragmentPermissionsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_permissions is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPOLLHISTORY: {
                    if ("layout/fragment_poll_history_0".equals(tag)) {
                        return new PollHistoryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_poll_history is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPROFILEDETAIL: {
                    if ("layout/fragment_profile_detail_0".equals(tag)) {
                        return new ProfileDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile_detail is invalid. Received: " + tag);
                }
                // This switch chooses the binding class, not the layout name. Here
                // fragment_publisher yields LocalContentsBinding, while fragment_local above
                // yields FragmentLocalContentsBindingImpl.
                case  LAYOUT_FRAGMENTPUBLISHER: {
                    if ("layout/fragment_publisher_0".equals(tag)) {
                        return new LocalContentsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_publisher is invalid. Received: " + tag);
                }
                // Code 26 is distinct from fragment_appbar's code 3. The searchable variant always
                // builds FragmentSearchableAppbarBindingImpl, never AppbarBinding.
                case  LAYOUT_FRAGMENTSEARCHABLEAPPBAR: {
                    if ("layout/fragment_searchable_appbar_0".equals(tag)) {
                        return new FragmentSearchableAppbarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_searchable_appbar is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWIDGETSETTINGDIALOG: {
                    if ("layout/fragment_widget_setting_dialog_0".equals(tag)) {
                        return new WidgetSettingDialogImplBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_widget_setting_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_HELPLAYOUT: {
                    if ("layout/help_layout_0".equals(tag)) {
                        return new HelpCoordinatorBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for help_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMBOTTOMTAB: {
                    if ("layout/item_bottom_tab_0".equals(tag)) {
                        return new ItemBottomTabBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_bottom_tab is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTNESTEDSCROLLABLESETTINGSDESCRIPTION: {
                    if ("layout/layout_nested_scrollable_settings_description_0".equals(tag)) {
                        return new NestedScrollableSettingsDescriptionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_nested_scrollable_settings_description is invalid. Received: " + tag);
                }
                // Here too the class does not follow the layout name: no_item_layout yields
                // GuidelineTextsBindingImpl, and poll_disclaimer_alert_dialog below yields
                // LegalMessageBindingImpl. Renaming a layout means updating its put, its case and
                // its tag string together.
                case  LAYOUT_NOITEMLAYOUT: {
                    if ("layout/no_item_layout_0".equals(tag)) {
                        return new GuidelineTextsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for no_item_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_NOTICELIST: {
                    if ("layout/notice_list_0".equals(tag)) {
                        return new NoticeListContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for notice_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ONBOARDINGOPTIONITEM: {
                    if ("layout/on_boarding_option_item_0".equals(tag)) {
                        return new OnBoardingOptionItemContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for on_boarding_option_item is invalid. Received: " + tag);
                }
                case  LAYOUT_OOBEDIALOGLAYOUT: {
                    if ("layout/oobe_dialog_layout_0".equals(tag)) {
                        return new OobeDialogLayoutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for oobe_dialog_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_PERMISSIONSITEM: {
                    if ("layout/permissions_item_0".equals(tag)) {
                        return new PermissionItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for permissions_item is invalid. Received: " + tag);
                }
                case  LAYOUT_POLLDISCLAIMERALERTDIALOG: {
                    if ("layout/poll_disclaimer_alert_dialog_0".equals(tag)) {
                        return new LegalMessageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for poll_disclaimer_alert_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_SPLASH: {
                    if ("layout/splash_0".equals(tag)) {
                        return new SplashBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for splash is invalid. Received: " + tag);
                }
                case  LAYOUT_WEATHERSETTINGFRAGMENTLAYOUT: {
                    if ("layout/weather_setting_fragment_layout_0".equals(tag)) {
                        return new WeatherSettingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for weather_setting_fragment_layout is invalid. Received: " + tag);
                }
                // These last four cases pair with the R.layout entries of the table. Their codes,
                // 39 to 42, continue after the 38 LayoutResources entries.
                case  LAYOUT_FRAGMENTSERVICEERROR: {
                    if ("layout/fragment_service_error_0".equals(tag)) {
                        return new FragmentServiceErrorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_service_error is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNETWORKERROR: {
                    if ("layout/fragment_network_error_0".equals(tag)) {
                        return new FragmentNetworkErrorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_network_error is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNEWSERROR: {
                    if ("layout/fragment_news_error_0".equals(tag)) {
                        return new FragmentNewsErrorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_news_error is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAUTOPLAYSETTINGS: {
                    if ("layout/fragment_auto_play_settings_0".equals(tag)) {
                        return new com.samsung.android.app.spage.databinding.FragmentAutoPlaySettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_auto_play_settings is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids absent from the table, since every known code returns or throws
        // above.
        return null;
    }

    /**
     * Overload for layouts inflated with several root views. It returns null for a null or empty
     * array; otherwise it reads only the first view's tag.
     */
    @Override
    public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // Same lookup as the single-view overload, so an unknown id skips straight to the final
        // null.
        int localizedLayoutId = layoutIdToTypeMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is checked, so the other roots may be untagged. An untagged first root
            // of a known layout throws below.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // This switch has no cases, so for a known id whose first view is tagged, the method
            // returns null. None of the 42 layouts gets a binding through this overload.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }
}
