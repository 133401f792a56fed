/*
 * Reports locally counted article views to the server in one batch and clears the rows once the
 * server accepts them. upBrowseNum reads every BrowseTable row and builds a JSON body of newsId
 * and num pairs. It posts the body through OkhttpUtils, and the callback deletes the reported rows
 * only when the response status is 0. On a failed request or a non-zero status the rows stay in
 * place for the next report.
 */
package com.galravio.module_base.utils;

import android.util.Log;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上报本地记录的浏览数量 (BrowseTable), 成功后清除已上报记录
 */
public class BrowseUtils {

    private static final BrowseUtils instance = new BrowseUtils();

    public static BrowseUtils getInstance() {
        return instance;
    }

    public void upBrowseNum() {
        List<BrowseTable> browseTables = LitePal.findAll(BrowseTable.class);
        // With no stored rows, no request is sent at all.
        if (browseTables.isEmpty()) {
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (BrowseTable browseTable : browseTables) {
            // Each row becomes one map, for example {newsId: "12", num: 3}. The body sent is
            // {"list": [...]}.
            list.add(MapUtil.getInstance().addParms("newsId", browseTable.getNewsId()).addParms("num", browseTable.getNum()).build());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("list", list);
        OkhttpUtils.getInstener().doPostJson(Api.Up_Browse, params, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                // The status is cast to double because GsonUtils parses every JSON number as
                // Double, so a status of 0 arrives as 0.0.
                if ((double) map.get("status") == 0) {
                    for (BrowseTable browseTable : browseTables) {
                        // Deletion goes by newsId for each row read before the post. Rows are
                        // therefore removed by id, not by the identity of the objects read.
                        LitePal.deleteAll(BrowseTable.class, "newsid = ?", browseTable.getNewsId());
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("BrowseUtils", "上报浏览数量 失败 --> " + e);
            }
        });
    }
}
