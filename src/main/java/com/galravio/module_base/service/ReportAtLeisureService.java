/*
 * Runs the browse-count report on JobIntentService's background worker each time work is enqueued,
 * and ignores the intent's contents.
 */
package com.galravio.module_base.service;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.galravio.module_base.utils.BrowseUtils;

/**
 * 空闲时上报 : 浏览数量
 */
public class ReportAtLeisureService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        BrowseUtils.getInstance().upBrowseNum();
    }
}
