// Stand-in for androidx CoordinatorLayout (androidx.coordinatorlayout.widget), which no registry here serves: SmartRefreshLayout 2.0.5 (jetified) only tests whether its content is one.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
