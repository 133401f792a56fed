/*
 * Shows the invitation code stored as "userInvitation" in user preferences and copies that same
 * string to the clipboard on tap, with a toast. The code is read once, into a final local, when
 * the view is created. A later change to the preference is not shown until the view is created
 * again.
 */
package com.galravio.module_mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.ToastUtils;

/**
 * 我的邀请码: 显示登录时保存的 userInvitation, 可复制
 */
public class MyInvitationCodeFragment extends Fragment {

    public static MyInvitationCodeFragment newsInterface() {
        return new MyInvitationCodeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_invitation_code, container, false);
        view.findViewById(R.id.my_invitation_code_bg).setBackgroundResource(AppResource.AppMipmap.my_invitation_code_back);
        // The default is empty; the copy button then copies an empty string and still shows the
        // toast.
        final String code = BaseApp.userSP.getString("userInvitation", "");
        ((TextView) view.findViewById(R.id.my_invitation_code_text)).setText(code);
        view.findViewById(R.id.my_invitation_code_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // "invitation" is only the clip's label; the copied text is the code.
                clipboard.setPrimaryClip(ClipData.newPlainText("invitation", code));
                ToastUtils.show("邀请码已复制");
            }
        });
        return view;
    }
}
