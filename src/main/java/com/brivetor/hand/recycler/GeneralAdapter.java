/*
 * Base adapter for lists with a single layout: the constructor registers one ItemViewDelegate that
 * accepts every item and inflates layoutId, and binding is routed to the abstract convert that
 * subclasses implement. With a null context the constructor returns early, so inflater stays null
 * and no delegate is registered.
 */
package com.brivetor.hand.recycler;

import android.content.Context;
import android.view.LayoutInflater;

import com.brivetor.hand.recycler.base.ItemViewDelegate;
import com.brivetor.hand.base.adapter.ViewHolder;

import java.util.List;

public abstract class GeneralAdapter<T> extends MultiItemTypeAdapter<T> {

    protected LayoutInflater inflater;
    protected int layoutId;

    public GeneralAdapter(Context context, final int layoutId) {
        super(context);

        if(context==null)
        {
            return;
        }
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                // The field is read each time, so changing layoutId affects view holders created
                // after the change.
                return GeneralAdapter.this.layoutId;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return true;
            }




            @Override
            public void convert(ViewHolder holder, T o, int position, List<Object> payloads) {
                GeneralAdapter.this.convert(holder, o, position,payloads);
            }
        });
    }


    protected abstract void convert(ViewHolder holder, T item, int position, List<Object> payloads);



}
