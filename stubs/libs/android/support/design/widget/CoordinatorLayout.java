// Stand-in for the design support library's CoordinatorLayout, which SmartRefreshLayout 2.0.5 (DesignUtil) still names: only its instanceof check needs the class; the app uses none.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
