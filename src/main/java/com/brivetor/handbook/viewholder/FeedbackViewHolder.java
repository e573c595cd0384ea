/*
 * Renders one feedback problem as a button and reports clicks to the adapter's listener with the
 * problem id and the row position. The holder does no navigation itself. bind supplies the data
 * and position that the click handler reads. A null listener, or a click before any bind, makes
 * the click do nothing.
 */
package com.brivetor.handbook.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.brivetor.handbook.R;
import com.brivetor.handbook.adapter.FeedbackAdapter;
import com.brivetor.handbook.data.FeedBackVo;

public class FeedbackViewHolder extends RecyclerView.ViewHolder {
    private Button button;
    private final Context context;
    private FeedBackVo feedback;
    /**
     * The field is public, so it can be replaced after construction. The click handler reads it
     * anew on every click.
     */
    public FeedbackAdapter.OnItemActionListener listener;
    private int position;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (feedback == null) {
                return;
            }
            if (listener != null) {
                listener.onItemAction(feedback.getProblemId(),position);
            }
        }
    };

    public FeedbackViewHolder(View itemView, FeedbackAdapter.OnItemActionListener listener) {
        super(itemView);
        this.listener = listener;
        context = itemView.getContext();
        button =  itemView.findViewById(R.id.bt_feedback);
        button.setOnClickListener(clickListener);
        button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selection drives the marquee, and the text colour switches between the selected
                // and normal feedback colours.
                button.setSelected(hasFocus);
                if (hasFocus) {
                    button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    button.setTextColor(context.getResources().getColor(R.color.feedback_list_text_sel));
                } else {
                    button.setEllipsize(TextUtils.TruncateAt.END);
                    button.setTextColor(context.getResources().getColor(R.color.feedback_list_text_nor));
                }
            }
        });
    }

    public void bind(FeedBackVo feedback, int position) {
        // The position is stored at bind time, so if items move it is only as current as the last
        // bind.
        this.position = position;
        this.feedback = feedback;
        if (button != null) {
            button.setText(feedback.getProblem());
        }
    }
}
