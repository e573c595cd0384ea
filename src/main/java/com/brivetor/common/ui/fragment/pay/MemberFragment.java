/*
 * Fills the right-hand panel (rl_right) of the member screen with the view that matches the shared
 * auth value in ConstantCommon.auth. On each resume, refreshAuthState picks one apply method, and
 * that method calls a show method. Each show method clears the panel, then adds a full-size image
 * and, in the prepare state only, two positioned buttons built by createImageView and
 * createButton. onCreateView must run bindViews before the first onResume reads rightLayout;
 * otherwise the show methods find a null panel and return without change.
 */
package com.brivetor.common.ui.fragment.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.logging.Logger;
import com.ott.handbook.R;

public class MemberFragment extends BaseFragment {
    RelativeLayout rightLayout;

    /**
     * Attaching an empty Bundle means getArguments returns a Bundle rather than null, even though
     * nothing is stored in it.
     */
    public static MemberFragment newInstance() {
        Bundle localBundle = new Bundle();
        MemberFragment memberFragment = new MemberFragment();
        memberFragment.setArguments(localBundle);
        return memberFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is the inherited field that bindViews searches, so it must be assigned before
        // bindViews is called.
        rootView = inflater.inflate(R.layout.activity_member_2, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the shared auth value on every resume, so the panel shows any change made to it
        // while the fragment was not in front.
        refreshAuthState();
    }

    public void bindViews() {
        rightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_right);
    }

    public void refreshAuthState() {
        Logger.info(tag, "authState: auth = " + ConstantCommon.auth);
        // Compares against seven constants in order and runs the first match; a value that matches
        // none leaves the panel as it was. auth_process gets the same layout as auth_success.
        if (ConstantCommon.auth == ConstantCommon.auth_success) {
            applyPaidState();
        } else if (ConstantCommon.auth == ConstantCommon.auth_free_province) {
            applyFreeProvinceState();
        } else if (ConstantCommon.auth == ConstantCommon.auth_free_user) {
            applyFreeUserState();
        } else if (ConstantCommon.auth == ConstantCommon.auth_free) {
            applyFreeState();
        } else if (ConstantCommon.auth == ConstantCommon.auth_initSucess) {
            applyInitSuccessState();
        } else if (ConstantCommon.auth == ConstantCommon.auth_cannot_pay) {
            applyCannotPayState();
        } else if (ConstantCommon.auth == ConstantCommon.auth_process) {
            applyPaidState();
        }
    }

    public void applyPaidState() {
        // Passes the inherited activity as the Context here, whereas the other states pass
        // context.
        showYetPayLayout(activity, rightLayout);
    }

    public void applyFreeState() {
        // The free, free-user and free-province states all share showFreeLayout, which only
        // empties the panel.
        showFreeLayout(context, rightLayout);
    }


    public void applyFreeUserState() {
        showFreeLayout(context, rightLayout);
    }

    public void applyFreeProvinceState() {
        showFreeLayout(context, rightLayout);
    }

    public void applyInitSuccessState() {
        showPrepareLayout(context, rightLayout);
    }

    public void applyCannotPayState() {
        showCannotPayLayout(context, rightLayout);
    }

    public void finishActivity() {
        activity.finish();
    }

    public void showFreeLayout(final Context context, RelativeLayout authLayout) {
        Log.i(tag, "freeUI: ");
        // rightLayout is null if bindViews has not run or the layout has no rl_right view;
        // returning keeps the remove and add calls below from failing.
        if (null == authLayout) {
            return;
        }
        // Clearing first stops views from piling up when the same state is applied on repeated
        // resumes.
        authLayout.removeAllViews();
    }

    public void showCannotPayLayout(final Context context, RelativeLayout authLayout) {
        Log.i(tag, "cannotPayUI: ");
        if (null == authLayout) {
            return;
        }
        authLayout.removeAllViews();
        authLayout.addView(createImageView(context, R.mipmap.bg_pay_fail));
    }

    public void showPrepareLayout(final Context context, RelativeLayout authLayout) {
        if (null == authLayout) {
            return;
        }
        authLayout.removeAllViews();
        // Compares the app_name string from the com.downloader resources with
        // string_duomichengbao; when they are equal, the prepare image switches to
        // img_dmcb_prepare_pay.
        boolean isDMCB = getString(com.downloader.R.string.app_name).equals(getString(R.string.string_duomichengbao));
        int prepareImg = isDMCB ? R.mipmap.img_dmcb_prepare_pay : R.mipmap.img_prepare_pay_2_3;
        authLayout.addView(createImageView(context, prepareImg));
        // The pay button sits at left margin px440 and top margin px540, and the cancel button at
        // px680 with the same top, so they line up side by side. Dimensions are cast to int, which
        // drops any fraction of a pixel.
        authLayout.addView(createButton(context, R.drawable.selector_member_button_pay,
                (int) getResources().getDimension(R.dimen.px440),
                (int) getResources().getDimension(R.dimen.px540), 0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delegates to onPayClick, which is public and can be overridden by a
                        // subclass.
                        onPayClick();
                    }
                }));
        authLayout.addView(createButton(context, R.drawable.selector_member_button_cancel,
                (int) getResources().getDimension(R.dimen.px680),
                (int) getResources().getDimension(R.dimen.px540), 0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the hosting activity itself, not just this panel.
                        finishActivity();
                    }
                }));
    }

    public void showYetPayLayout(final Context context, RelativeLayout authLayout) {
        Logger.info(tag, "yetPayUI: ");
        if (null == authLayout) {
            return;
        }
        authLayout.removeAllViews();
        authLayout.addView(createImageView(context, R.mipmap.img_yet_pay_2_3));
    }

    /**
     * The image fills the parent and is set as a background, so it is stretched to the panel's
     * size instead of keeping its own aspect.
     */
    public ImageView createImageView(Context context, @DrawableRes int imgRid) {
        RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView bg = new ImageView(context);
        bg.setLayoutParams(imgLP);
        bg.setBackgroundResource(imgRid);
        return bg;
    }

    /**
     * x and y become the left and top margins, and right and bottom the other two. The size is
     * always px201 by px103, so callers only choose the position; for example, showPrepareLayout
     * passes 0 for right and bottom.
     */
    public Button createButton(Context context, @DrawableRes int imgRid, int x, int y, int right, int bottom, View.OnClickListener listener) {
        RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.px201), (int) getResources().getDimension(R.dimen.px103));
        imgLP.setMargins(x, y, right, bottom);
        Button button = new Button(context);
        button.setLayoutParams(imgLP);
        button.setBackgroundResource(imgRid);
        button.setOnClickListener(listener);
        return button;
    }

    public void onPayClick() {

    }
}
