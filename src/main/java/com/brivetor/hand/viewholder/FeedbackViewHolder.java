/*
 * Shows one feedback problem as a focusable button. Clicks are reported to the adapter's
 * ItemActionListener with the problem id and the position passed to the last bind. The button, not
 * the item view, carries the click and focus listeners.
 */
package com.brivetor.hand.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.brivetor.hand.adapter.FeedbackAdapter;
import com.brivetor.hand.data.FeedBackVo;
import com.ott.handbook.R;

public class FeedbackViewHolder extends RecyclerView.ViewHolder {

    private final Context context;

    private Button button;

    private FeedBackVo currentFeedback;
    private int position;

    /**
     * The callback is public and read at click time, so it can be replaced after construction. If
     * it is null, clicks do nothing.
     */
    public FeedbackAdapter.ItemActionListener callback;

    public FeedbackViewHolder(View itemView, FeedbackAdapter.ItemActionListener callback) {
        super(itemView);
        this.callback = callback;
        context = itemView.getContext();
        button = (Button) itemView.findViewById(R.id.bt_feedback);
        button.setOnClickListener(clickListener);
        // Focus turns on a scrolling marquee and the selected text color. Both are reset on focus
        // loss, so recycled buttons show the normal state.
        button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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

    /**
     * The stored position is the one given here and is what the click reports, even if the item
     * has since moved.
     */
    public void bind(FeedBackVo data, int pos) {
        this.position = pos;
        this.currentFeedback = data;
        if (button != null) {
            button.setText(data.getProblem());
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before the first bind there is no problem to report.
            if (currentFeedback == null) {
                return;
            }
            if (callback != null)
                callback.onItemAction(currentFeedback.getProblemId(), position);

        }
    };
}
