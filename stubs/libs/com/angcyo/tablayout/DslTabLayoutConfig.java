// Stand-in for DslTabLayout's DslTabLayoutConfig (com.angcyo.tablayout), which no registry serves: holds the selection callbacks.
package com.angcyo.tablayout;

import android.view.View;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Holds only the two selection callbacks, while the real DslTabLayoutConfig also carries tab
 * styling such as selected and deselected colours.
 */
public class DslTabLayoutConfig {
    public final DslTabLayout tabLayout;
    /** (fromView, selectViewList, reselect, fromUser) */
    private Function4<? super View, ? super List<? extends View>, ? super Boolean, ? super Boolean, Unit> onSelectViewChange;
    /** (fromIndex, selectIndexList, reselect, fromUser) */
    private Function4<? super Integer, ? super List<Integer>, ? super Boolean, ? super Boolean, Unit> onSelectIndexChange;

    public DslTabLayoutConfig(DslTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void setOnSelectViewChange(Function4<? super View, ? super List<? extends View>, ? super Boolean, ? super Boolean, Unit> f) {
        onSelectViewChange = f;
    }

    public Function4<? super View, ? super List<? extends View>, ? super Boolean, ? super Boolean, Unit> getOnSelectViewChange() {
        return onSelectViewChange;
    }

    public void setOnSelectIndexChange(Function4<? super Integer, ? super List<Integer>, ? super Boolean, ? super Boolean, Unit> f) {
        onSelectIndexChange = f;
    }

    public Function4<? super Integer, ? super List<Integer>, ? super Boolean, ? super Boolean, Unit> getOnSelectIndexChange() {
        return onSelectIndexChange;
    }
}
