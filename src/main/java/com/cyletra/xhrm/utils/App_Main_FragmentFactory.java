/*
 * Keeps one lazily created instance per main tab fragment and tracks which one is shown, so tabs
 * switch by hiding one fragment and showing another. getFragment hands out the cached instances,
 * switchPager adds and shows them in the given container, and cacheFragment, shared by all the
 * static methods, records the one currently shown. removeFragmentCache and
 * showFragmentAndRemoveLast reset that record, the latter also removing the shown fragment, so the
 * next switch starts without hiding anything.
 */
package com.cyletra.xhrm.utils;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_home.HomeFragment;
import com.galravio.module_mine.MineFragment;
import com.galravio.module_service.ServiceFragment;
import com.galravio.module_video.VideoFragment;

import java.util.ArrayList;
import java.util.Map;

public class App_Main_FragmentFactory {
    /**
     * Returns the fragment last passed to switchPager, or null before any switch or after the
     * cache is cleared.
     */
    public static Fragment getNowFragment() {
        return cacheFragment;
    }

    /**
     * The first call, or the first after the cache is cleared, adds the fragment if needed and shows
     * it. A different fragment is added if needed and the previous one is hidden. Passing the
     * fragment already shown changes nothing.
     */
    public static void switchPager(Fragment fragment, int frameLayoutId, FragmentManager fragmentManager) {
        if (cacheFragment == null) {
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction().show(fragment).commit();
            } else {
                fragmentManager.beginTransaction().add(frameLayoutId, fragment)
                        .show(fragment).commit();
            }
        } else if (cacheFragment != fragment) {
            if (!fragment.isAdded()) {
                // The add is committed on its own before the hide and show; only the hide and show
                // use commitAllowingStateLoss, which, unlike commit, does not throw once the
                // activity state has been saved.
                fragmentManager.beginTransaction().add(frameLayoutId, fragment).commit();
            }
            //隐藏当前的page，获得点击的page
            fragmentManager.beginTransaction().hide(cacheFragment).show(fragment).commitAllowingStateLoss();
        }
        //记录当前的page
        cacheFragment = fragment;
    }

    /**
     * Each constant selects one cached field in getFragment.
     */
    public enum FragmentType {
        news_Fragment, video_Fragment, fact_Fragment, service_Fragment, mine_Fragment
    }


    /**
     * Static fields keep each fragment for the life of the class, so repeated getFragment calls
     * return the same instance.
     */
    private static HomeFragment home_Fragment;
    private static VideoFragment video_Fragment;
    private static Fragment fact_Fragment;
    private static ServiceFragment service_Fragment;
    private static MineFragment mine_Fragment;
    private static Fragment cacheFragment;

    /**
     * After this, the next switchPager shows its fragment, adding it if needed, without hiding
     * anything.
     */
    public static void removeFragmentCache() {
        cacheFragment = null;
    }

    //主页面通过这个方法来获取相应的fragment
    public static Fragment getFragment(FragmentType fragmentType) {
        // A null type throws NullPointerException at the switch; every current constant has a
        // case, so the final null is returned only for a constant added without one.
        switch (fragmentType) {
            case news_Fragment:
                if (null == home_Fragment) {
                    home_Fragment = new HomeFragment();
                }
                return home_Fragment;
            case video_Fragment:
                if (null == video_Fragment) {
                    video_Fragment = new VideoFragment();
                }
                return video_Fragment;
            case fact_Fragment:
                if (null == fact_Fragment) {
                    fact_Fragment = getFactFragment();
                }
                return fact_Fragment;
            case service_Fragment:
                if (null == service_Fragment) {
                    service_Fragment =  new ServiceFragment();
                }
                return service_Fragment;
            case mine_Fragment:
                if (null == mine_Fragment) {
                    mine_Fragment = new MineFragment();
                }
                return mine_Fragment;
            default:
                break;
        }
        return null;
    }

    public static Fragment getFragment(String key,String type) {
        return null;
    }

    public static void addFragment(Context context, RelativeLayout imageView,
                                   Fragment fragment, FragmentManager fragmentManager,
                                   Map<String, Object> params) {

    }

    private static Fragment getFactFragment() {
        // Titles and paths are parallel lists, so the first title pairs with the first path; if
        // the route yields null, fact_Fragment stays null and the next getFragment call tries
        // again.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> pagePath = new ArrayList<>();
        titles.add("随手拍");
        titles.add("活动");
        pagePath.add("/module_fact/FactListFragment");
        pagePath.add("/module_event/EventFragment");
        return (Fragment) ARouter.getInstance()
                .build("/module_fact/XCFactFragment")
                .withStringArrayList("titlesList", titles)
                .withStringArrayList("pagePathList", pagePath)
                .navigation();
    }

    /**
     * The shown fragment is removed and cacheFragment cleared, so switchPager takes its first path
     * for the new fragment.
     */
    public static void showFragmentAndRemoveLast(int frameLayoutId, FragmentManager fragmentManager, Fragment fragment) {
        // Passing the fragment already shown skips the removal, and switchPager then changes
        // nothing.
        if (cacheFragment != fragment) {
            if (cacheFragment != null) {
                fragmentManager.beginTransaction().remove(cacheFragment).commit();
                cacheFragment = null;
            }
        }
        switchPager(fragment, frameLayoutId, fragmentManager);
    }
}
