// Stand-in for Alibaba number auth's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth.ui), which no registry serves: binds a custom view of the login page; the stand-in shows no login page, so onViewCreated is never called.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
