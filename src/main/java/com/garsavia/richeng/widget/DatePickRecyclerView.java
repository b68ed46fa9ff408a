package com.garsavia.richeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import base.android.app.utils.EmptyUtils;
import base.android.app.utils.LogUtils;

/**
 * Function: 自定义的RecyclerView，并没有在 XML 上加入属性配置，所有的配置均在代码中了
 */

public class DatePickRecyclerView extends RecyclerView {
    /**
     * Measured height of this view; it stays 0 until the first global layout, and setAdapter
     * defers attaching while it is 0.
     */
    private int height;
    private int visibleCount = 3;
    private int itemHeight;

    public DatePickRecyclerView(Context context,AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();//添加测量完成后的回调，使得child view在measure完成后才添加配置
    }

    private void setupLayoutListener() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if(!EmptyUtils.isEmpty(viewTreeObserver)){
            // Waits for a global layout with a height above 0, e.g. once a hidden parent is shown;
            // it is then removed, so later size changes do not recompute the item height.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    height = getHeight();//测量完成后获得 DatePickRecyclerView 的高度
                    LogUtils.log("DatePickRecyclerView","height:"+height);
                    if(height<=0){
                        return;
                    }
                    if(!EmptyUtils.isEmpty(adapter)){//如果adapter不为空
                        // Integer split of the height, e.g. 301 px with 3 visible gives 100 px per
                        // item. visibleCount must be nonzero here.
                        itemHeight = height/visibleCount;//获得每一个item的高度
                        adapter.setItemHeight(itemHeight);//将item高度传递到adapter中去
                        // Re-enters setAdapter, which now attaches because height is above 0.
                        setAdapter(adapter);//重新为recycler view配置adapter
                        LogUtils.log("DatePickRecyclerView","setAdapterheight:");
                    }
                    if (getViewTreeObserver().isAlive()) {
                        LogUtils.log("DatePickRecyclerView","isAlivetrue");
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }else{
                        LogUtils.log("DatePickRecyclerView","isAlivefalse");
                    }

                }

            });
        }
    }

    private DatePickAdapter adapter;

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        LogUtils.log("DatePickRecyclerView","setAdapter");
        // Only a DatePickAdapter is kept for the deferred attach; any other adapter passed before
        // the height is known is not attached.
        if(adapter instanceof DatePickAdapter){
            this.adapter = (DatePickAdapter) adapter;
        }
        if(height<=0){//如果recycler view 此刻的高度小于等于0
            return;//返回不配置
        }
        super.setAdapter(adapter);//否则给配置adapter
    }

    //设置可见的item 数目，要在setAdapter之前调用,最好放在初始化之后立即执行
    public void setVisiableCount(int visiableCount) {
        this.visibleCount = visiableCount;
    }


}
