/*
 * Lists update notes one per row: the string array is wrapped as a fixed list for
 * MyRecyclerAdapter, and convert puts each string into the row's text view.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galravio.module_base.R;

import java.util.Arrays;

/**
 * 版本更新内容: 每行一条
 */
public class UpMsgRecAdapter extends MyRecyclerAdapter<String> {

    public UpMsgRecAdapter(Context context, String[] lines) {
        super(context, Arrays.asList(lines), R.layout.item_up_msg);
    }

    @Override
    protected void convert(ViewHolder holder, String data, int position) {
        holder.<TextView>getView(R.id.item_upMsg_text).setText(data);
    }
}
