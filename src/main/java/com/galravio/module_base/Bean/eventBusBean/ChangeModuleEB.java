/*
 * Event payload that carries a module index and a Context; these stay 0 and null until their
 * setters are called.
 */
package com.galravio.module_base.Bean.eventBusBean;

import android.content.Context;

public class ChangeModuleEB {
    private int modulsIndex;

    private Context context;

    public int getModulsIndex() {
        return modulsIndex;
    }

    public void setModulsIndex(int modulsIndex) {
        this.modulsIndex = modulsIndex;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
