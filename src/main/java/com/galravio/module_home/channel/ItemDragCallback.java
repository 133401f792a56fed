/*
 * Lets the user reorder "my channels" by dragging while the adapter is in edit mode, but only
 * within the range canMoveTo allows. getMovementFlags decides whether a drag may start, and onMove
 * decides whether each hop may land. The actual move is delegated to ChannelAdapter.itemMove.
 */
package com.galravio.module_home.channel;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_home.adapter.ChannelAdapter;

/**
 * 编辑状态下长按拖动 "我的频道" 排序: 只在固定频道之后、第二个标题之前 (fixSize+1 .. selectedSize) 移动
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final ChannelAdapter adapter;

    public ItemDragCallback(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A drag starts only in edit mode, on a channel row rather than a title row, and from a
        // movable position. All four directions are allowed because the grid wraps across columns.
        if (adapter.isCompile() && viewHolder instanceof ChannelAdapter.ChannelHolder && canMoveTo(viewHolder.getLayoutPosition())) {
            // Swipe flags are 0, so no swipe is ever started and onSwiped has nothing to handle.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        return 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Checking the target as well stops a dragged row from landing on a fixed channel or past
        // the last selected one.
        if (!canMoveTo(target.getLayoutPosition())) {
            return false;
        }
        adapter.itemMove(viewHolder.getLayoutPosition(), target.getLayoutPosition());
        return true;
    }

    private boolean canMoveTo(int position) {
        // Example: with fixSize 2 and selectedSize 6, positions 3 to 6 qualify, while 2 and 7 are
        // refused.
        return position > adapter.getFixSize() && position <= adapter.getSelectedSize();
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
