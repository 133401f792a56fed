/*
 * Backs a channel-editing grid whose one list holds a header row, the selected channels, a second
 * header and then the recommended channels. Each row's layout id doubles as its view type. The
 * edit button in the first header toggles edit mode and rebinds every row. In edit mode, tapping a
 * removable selected channel moves it just below the second header, and tapping a recommended one
 * appends it to the selected block. The owner must set selectedSize and fixSize to match the list;
 * each move adjusts selectedSize so the second header stays at index selectedSize+1.
 */
package com.galravio.module_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_home.R;
import com.galravio.module_home.bean.ChannelBean;

import java.util.Collections;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ChannelBean> mList;
    private onItemRangeChangeListener onItemRangeChangeListener;
    /**
     * Edit mode; it decides which icons a channel shows and what tapping a channel does.
     */
    private boolean isCompile = false;
    /**
     * Stays true until the edit button is first tapped; until then the headers keep the texts set
     * by their title style.
     */
    private boolean isFirstin = true;

    // 推荐栏前的个数
    private int selectedSize;
    // 固定频道个数
    private int fixSize;

    /**
     * Keeps the caller's list itself, so entries the caller adds later are what the adapter shows,
     * and moves made here reorder the caller's list too.
     */
    public ChannelAdapter(Context context,List<ChannelBean> list){
        this.mContext  = context;
        this.mList = list;
    }

    public void setOnItemRangeChangeListener(ChannelAdapter.onItemRangeChangeListener onItemRangeChangeListener) {
        this.onItemRangeChangeListener = onItemRangeChangeListener;
    }

    public int getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public int getFixSize() {
        return fixSize;
    }

    public void setFixSize(int fixSize) {
        this.fixSize = fixSize;
    }

    public boolean isCompile() {
        return isCompile;
    }

    public void setCompile(boolean compile) {
        isCompile = compile;
    }

    public interface onItemRangeChangeListener {
        void refreshItemDecoration();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the row's layout id from getItemViewType, so it is inflated directly; any
        // layout other than item_channel gets a header holder.
        View view = LayoutInflater.from(mContext).inflate(viewType,parent,false);

        if(viewType == R.layout.item_channel){
            return new ChannelHolder(view);
        }
        return new ChannelTitleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ChannelHolder) {
            setChannel((ChannelHolder) holder, mList.get(position));
        }

        if(holder instanceof ChannelTitleHolder){
            setTitle((ChannelTitleHolder) holder,mList.get(position));
        }
    }

    private void setChannel(final ChannelHolder holder,ChannelBean bean){
        // Position is read at bind time and only drives the icon choice below; the click handler
        // rereads getLayoutPosition because rows can move after binding.
        final int position = holder.getLayoutPosition();

        holder.channelName.setText(bean.getName());

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCompile){
                    // Positions 1..selectedSize form the selected block; of those, only positions
                    // above fixSize can be removed.
                    if(holder.getLayoutPosition() < selectedSize+1){
                        if(holder.getLayoutPosition() > fixSize){
                            removeFromSelected(holder);
                        }
                    }else{
                        // A recommended channel was tapped: grow the block first, then move the
                        // item into the new last slot, which pushes the second header down by one.
                        // With selectedSize 14, tapping position 20 makes it 15 and moves 20 to
                        // 15, and the header goes from 15 to 16.
                        selectedSize++;
                        itemMove(holder.getLayoutPosition(),selectedSize);
                        // notifyItemMoved does not rebind, so this refreshes the moved row's icons
                        // for its new place in the selected block.
                        notifyItemChanged(selectedSize);
                        if(onItemRangeChangeListener != null){
                            onItemRangeChangeListener.refreshItemDecoration();
                        }
                    }
                }else{
                    if(position-1 >= fixSize){
                        final int p = selectedSize;
                    }
                }
            }
        });

        //长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the click listener does not
                // also fire for it.
                return true;
            }
        });

        // Fixed channels (positions 1..fixSize) show neither icon, recommended ones show the more
        // icon, and removable selected ones show delete only in edit mode.
        if(position-1 < fixSize){
            holder.channelMoreImg.setVisibility(View.GONE);
            holder.channelDelete.setVisibility(View.GONE);
        }else if (position > selectedSize) {
            holder.channelMoreImg.setVisibility(View.VISIBLE);
            holder.channelDelete.setVisibility(View.GONE);
        } else {
            holder.channelMoreImg.setVisibility(View.GONE);
            if (isCompile) {
                holder.channelDelete.setVisibility(View.VISIBLE);
            } else {
                holder.channelDelete.setVisibility(View.GONE);
            }
        }
    }

    //频道
    public class ChannelHolder extends RecyclerView.ViewHolder{
        public TextView channelName;                     //频道名字
        public ImageView channelMoreImg;                  //频道样式图片
        public ImageView channelDelete;                   //频道删除

        public ChannelHolder(@NonNull View itemView) {
            super(itemView);

            channelName = itemView.findViewById(R.id.channel_name);
            channelMoreImg = itemView.findViewById(R.id.channel_more_img);
            channelDelete = itemView.findViewById(R.id.channel_delete);
        }
    }


    private void setTitle(ChannelTitleHolder holder,ChannelBean bean){
        if(1 == bean.getTitleStyle()){
            holder.channelTitleName.setText("我的频道");
            holder.channelTitleMsg.setText("点击进入频道");
            holder.channelTitleCompile.setText("编辑");
            holder.channelTitleMsg.setVisibility(View.VISIBLE);
            holder.channelTitleCompile.setVisibility(View.VISIBLE);
        }else{
            holder.channelTitleName.setText("更多频道");
            holder.channelTitleMsg.setVisibility(View.GONE);
            holder.channelTitleCompile.setVisibility(View.GONE);
        }

        // After the first toggle the header texts follow edit mode instead of the title-style
        // defaults.
        if(isFirstin == false){
            if(isCompile) {
                holder.channelTitleCompile.setText("完成");
                holder.channelTitleMsg.setText("长按拖动调整排序");
            }else{
                holder.channelTitleCompile.setText("编辑");
                holder.channelTitleMsg.setText("点击进入频道");
            }
        }

        holder.channelTitleCompile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstin = false;
                if(isCompile){
                    isCompile = false;
                    setCompile(false);
                }else{
                    isCompile = true;
                    setCompile(true);
                }
                // Rebinds every row so delete icons and header texts reflect the new mode.
                ChannelAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public class ChannelTitleHolder extends RecyclerView.ViewHolder{
        public TextView channelTitleName;                       //标题名字
        public TextView channelTitleMsg;                        //提示信息
        public TextView channelTitleCompile;                    //操作标题

        public ChannelTitleHolder(@NonNull View itemView) {
            super(itemView);

            channelTitleName = itemView.findViewById(R.id.channel_title_name);
            channelTitleMsg = itemView.findViewById(R.id.channel_title_msg);
            channelTitleCompile = itemView.findViewById(R.id.channel_title_compile);
        }
    }

    /**
     * Moving the item to selectedSize+1, the second header's index, slides the header up one and
     * leaves the item first in the recommended block. selectedSize is decremented only afterwards,
     * so the range notify hits that item. With selectedSize 14 and position 5: the item goes from
     * 5 to 15, the header goes to 14, and selectedSize becomes 13.
     */
    private void removeFromSelected(ChannelHolder holder) {
        final int position = holder.getLayoutPosition();
        holder.channelDelete.setVisibility(View.GONE);
        final ChannelBean channelBean = mList.get(position);
        itemMove(position,selectedSize+1);
        notifyItemRangeChanged(selectedSize+1, 1);

        if(onItemRangeChangeListener != null) {
            onItemRangeChangeListener.refreshItemDecoration();
        }
        selectedSize--;
    }

    /**
     * Shifts the item by adjacent swaps so the rows in between keep their order and each moves one
     * step toward fromPosition; moving 5 to 8 swaps (5,6), (6,7), (7,8). Equal positions swap
     * nothing but still notify.
     */
    public void itemMove(int fromPosition, int toPosition){
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null?0:mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getLayoutId();
    }


}
