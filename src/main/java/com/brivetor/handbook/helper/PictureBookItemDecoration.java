/*
 * Gives every RecyclerView item the same fixed right and bottom gap, read once from dimension
 * resources; left and top offsets stay zero.
 */
package com.brivetor.handbook.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivetor.common.application.AppCommon;
import com.brivetor.handbook.R;

/**
 * 绘本列表设置分割
 */
public class PictureBookItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Resolved in static initializers, so AppCommon's instance and its resources must exist before
     * this class is first used.
     */
    private static final float rightOffset = AppCommon.getInstance().getResources().getDimension(R.dimen.width_24);
    private static final float bottomOffset = AppCommon.getInstance().getResources().getDimension(R.dimen.height_134);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = (int) rightOffset;
            outRect.bottom = (int) bottomOffset;
    }
}
