/*
 * Dialog that adds a popup image, fetched through PopupPresenter, on top of CommonDialog's
 * buttons. On create, if no popup is held, it asks for popups. When the answer comes back it keeps
 * the top one and shows its image, and with no popup it falls back to the img_exit image. Focusing
 * the image swaps to the popup's focused picture, and clicking it hands the popup to
 * ActivityInitiator.clickPopup.
 */
package com.brivetor.hand.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.datasource.PopupListPresenter;
import com.brivetor.hand.listener.PopupListener;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.response.PopupListResponse;
import com.brivetor.hand.data.vo.PopupVo;
import com.brivetor.hand.presenter2.PopupPresenter;
import com.ott.handbook.R;

public class PopupDialog extends CommonDialog implements View.OnClickListener, PopupListener {

    private ImageView imageView;
    private FrameLayout imageContainer;
    private PopupVo popup;

    public PopupDialog(Activity context) {
        this(context, R.style.BaseDialog);
    }

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageContainer = (FrameLayout) findViewById(R.id.rfl_image);
        imageView = (ImageView) findViewById(R.id.image_view);
        // This class's onFocusChange serves both this container and the inherited buttons, which
        // is why it checks the view id.
        imageContainer.setOnClickListener(this);
        imageContainer.setOnFocusChangeListener(this);

        // Loads only when no popup is held yet, and the callbacks below store it and refresh the
        // image.
        if (popup == null) {
            loadPopup();
        }
    }

    public void refreshImage() {
        if (popup != null) {
            imageContainer.setVisibility(View.VISIBLE);
            ImageLoader.loadImageDefault(imageView.getContext(), imageView,
                    ImageLoader.getImageUrl(popup.getImage()), R.drawable.img_default);
        } else {
            // Without a popup, the container keeps its layout visibility and only the image
            // changes.
            imageView.setImageResource(R.mipmap.img_exit);
        }
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    private void loadPopup() {
        if (popup == null) {
            PopupPresenter presenter = new PopupPresenter(new PopupListPresenter(ApiWrapper.getInstance()));
            presenter.setView(this);
            presenter.loadPopups(4);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Keeps CommonDialog's button focus handling before doing the image swap.
        super.onFocusChange(v, hasFocus);
        if (v.getId() == R.id.rfl_image && popup != null) {
            if (hasFocus) {
                ImageLoader.loadImageDefault(imageView.getContext(), imageView,
                        ImageLoader.getImageUrl(popup.getImgFocus()), R.drawable.img_default);
            } else {
                ImageLoader.loadImageDefault(imageView.getContext(), imageView,
                        ImageLoader.getImageUrl(popup.getImage()), R.drawable.img_default);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignored until a popup has loaded.
        if (v.getId() == R.id.rfl_image && popup != null) {
            ActivityInitiator initiator = new ActivityInitiator(context);
            initiator.clickPopup(popup, 3);
        }
    }

    @Override
    public void onPopupListSuccess(PopupListResponse response) {
        popup = PopupPresenter.selectTopPopup(response);
        refreshImage();
    }

    @Override
    public void onPopupError(String message) {
        // An error still refreshes the image, which shows img_exit unless a popup was loaded
        // earlier.
        refreshImage();
    }
}
