/*
 * Shows a bottom-anchored, full-width share dialog with WeChat, WeChat Moments and QQ buttons plus
 * cancel. One click listener serves all four buttons. It maps the clicked button to a SHARE_MEDIA
 * platform, and share() sends the content fields to the ShareUtils method chosen by kind. Each
 * call builds a new Dialog bound to the given activity, so nothing is kept between calls.
 */
package com.galravio.module_base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galravio.module_base.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 底部分享面板: 微信 / 朋友圈 / QQ, 选中后交给 ShareUtils
 * kind: shareNews / shareVideo / shareLive / shareWeb (shareWeb 时 id 为网页地址)
 */
public class BottomDialog {

    public void showShareDialog(final Activity activity, final String kind, final String id, final String thumb, final String title, final String desc) {
        final Dialog dialog = new Dialog(activity);
        // Android requires requestWindowFeature before setContentView, so this call must stay
        // above the layout inflation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_share);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window is adjusted only after setContentView and only when it exists. Bottom
            // gravity with MATCH_PARENT width makes the dialog span the screen edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button dismisses first. Cancel matches none of the branches below, so it
                // only closes the dialog.
                dialog.dismiss();
                if (v.getId() == R.id.bottomDialog_wechat) {
                    share(activity, SHARE_MEDIA.WEIXIN, kind, id, thumb, title, desc);
                } else if (v.getId() == R.id.bottomDialog_wechatCircle) {
                    share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, kind, id, thumb, title, desc);
                } else if (v.getId() == R.id.bottomDialog_qq) {
                    share(activity, SHARE_MEDIA.QQ, kind, id, thumb, title, desc);
                }
            }
        };
        dialog.findViewById(R.id.bottomDialog_wechat).setOnClickListener(listener);
        dialog.findViewById(R.id.bottomDialog_wechatCircle).setOnClickListener(listener);
        dialog.findViewById(R.id.bottomDialog_qq).setOnClickListener(listener);
        dialog.findViewById(R.id.bottomDialog_cancel).setOnClickListener(listener);
        dialog.show();
    }

    // ShareUtils 的参数顺序为 (id, thumb, desc, title)
    private void share(Activity activity, SHARE_MEDIA platform, String kind, String id, String thumb, String title, String desc) {
        ShareUtils share = ShareUtils.getInstance();
        // Any kind other than the three named cases, including an unknown string, is shared as
        // news. For "shareWeb", id is passed through as the page address.
        switch (kind) {
            case "shareVideo":
                share.shareVideo(activity, platform, id, thumb, desc, title);
                break;
            case "shareLive":
                share.shareLive(activity, platform, id, thumb, desc, title);
                break;
            case "shareWeb":
                share.shareWeb(activity, platform, id, thumb, desc, title);
                break;
            default:
                share.shareNews(activity, platform, id, thumb, desc, title);
                break;
        }
    }
}
