/*
 * Binds a ResVo to a recycled history cell and keeps the last bound resource in a field that the
 * click and key listeners read, so both always act on whatever bind stored most recently. The
 * constructor looks up the views and attaches the listeners once. bind then fills the title,
 * progress bar, free tag and image. Focus changes switch the title between a scrolling marquee and
 * an end ellipsis.
 */
package com.brivetor.hand.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.application.KeyCodeUtil;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.callback.StringCallback;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.view.HorizontalProgressBarWithNumber;
import com.ott.handbook.R;

/**
 * History cell: a resource cell plus a progress bar showing how far the resource was played. A
 * control key hands the resource code to the callback (delete), a click opens the resource.
 */
public class HistoryViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private ImageView image;
    private TextView title;
    private ResVo res;
    private int position;
    private ImageView  freeTag;
    private TextView progressText;
    private HorizontalProgressBarWithNumber progressBar;
    private RelativeLayout progressLayout;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click before the first bind does nothing, because no resource is stored yet.
            if (res == null) {
                return;
            }
            ActivityInitiator initiator = new ActivityInitiator(context);
            // Opens the stored resource by its code; the kind "res" and the literal 3 are passed
            // to ActivityInitiator as they stand.
            initiator.setSkip("res", res.getCode(), 3);
        }
    };

    public HistoryViewHolder(View itemView, StringCallback callback) {
        super(itemView);
        context = itemView.getContext();
        image = itemView.findViewById(R.id.image_view);
        title = itemView.findViewById(R.id.text_view);
        freeTag = itemView.findViewById(R.id.image_free_tag);
        progressText = itemView.findViewById(R.id.text_view_progress);
        progressBar = itemView.findViewById(R.id.pb_progress);
        progressLayout = itemView.findViewById(R.id.rl_progress);
        itemView.setOnClickListener(clickListener);
        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of a control key is consumed; key-up events and all other keys
                // return false, so focus navigation and clicks still reach the view.
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isControlKey(keyCode)) {
                    // Before bind there is no code to hand over, so the key is left unhandled.
                    if (res == null) return false;
                    callback.deliver(res.getCode());
                    return true;
                }
                return false;
            }
        });
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The TextView must be selected for the marquee to scroll; when focus leaves, the
                // title falls back to an end ellipsis.
                title.setSelected(hasFocus);
                if (hasFocus) {
                    title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    title.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
    }


    /**
     * Called for each reuse of the cell. res is read without a null check, so it must not be null.
     */
    public void bind(ResVo res, int position) {
        this.res = res;
        this.position = position;
        if (title != null) {
            title.setText(res.getName());
        }
        // The progress bar is shown only once playback has started
        if(res.getProcess() == 0){
            progressLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }else{
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if(progressBar != null){
                // The bar's maximum comes from getFlag and its value from getProcess; for example,
                // flag 3600 with process 900 fills a quarter of the bar.
                progressBar.setMax(res.getFlag());
                progressBar.setProgress(res.getProcess());
            }
        }
        // The tag shows only when freeFlag is exactly 1. Any other value hides it, so a recycled
        // cell never keeps the previous item's tag.
        if(res.getFreeFlag() == 1){
            freeTag.setVisibility(View.VISIBLE);
        }else{
            freeTag.setVisibility(View.GONE);
        }
        // The image URL joins the file host with the resource's image path; -1 is passed to the
        // loader as it stands.
        ImageLoader.loadTopRoundedImageWithContext(context, image, -1, RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, res.getImage()));
    }
}
