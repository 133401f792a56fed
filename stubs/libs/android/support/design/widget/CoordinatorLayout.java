// Stand-in for the design support library's CoordinatorLayout (android.support.design.widget), which no registry serves: SmartRefreshLayout 2.0.5 (DesignUtil) asks whether its content is one; no layout of the app uses it.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
