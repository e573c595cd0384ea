/*
 * Personal center screen with login and logout items, a VIP entry and links to the order, about,
 * collect, history and feedback screens. Login state comes from UserInfoHelper, where an empty
 * member id means logged out. refreshUserState and refreshVipState set visibility, texts and the
 * VIP background; they run in init and on each AuthRefreshEvent or UserInfoUpdateEvent, delivered
 * on the main thread through EventBus. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. Logout goes through a confirm dialog and MemberLogoutPresenter; on
 * success local user info is cleared, the screen is refreshed, auth is rechecked and sales info is
 * requested to update HandHomeActivity.salesId.
 */
package com.brivetor.handbook.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.util.FocusUtils;
import com.brivetor.util.Logger;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.dialog.ConfirmDialog;
import com.brivetor.common.event.user.AuthRefreshEvent;
import com.brivetor.common.event.user.UserInfoUpdateEvent;
import com.brivetor.common.pay.auth.AuthChecker;
import com.brivetor.common.pay.AuthCallback;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.request.MemberLogoutRequest;
import com.brivetor.handbook.model.request.PopupSalesInfoRequest;
import com.brivetor.handbook.presenter.MemberLogoutPresenter;
import com.brivetor.handbook.presenter.PopupSalesInfoPresenter;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.constant.ConstantCommon;
import com.brivetor.handbook.data.InitPageResponse;
import com.brivetor.handbook.data.MemberLogoutResponse;
import com.brivetor.handbook.data.PopupSalesInfoGetResponse;
import com.brivetor.handbook.data.remote.DataManager;
import com.brivetor.handbook.helper.UserInfoHelper;
import com.brivetor.handbook.util.ImageUtil;
import com.brivetor.handbook.view.LogoutView;
import com.brivetor.handbook.view.SalesInfoView;
import com.brivetor.process.constant.ProcessConstant;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, LogoutView, SalesInfoView {
    private static String TAG = "PersonalCenterActivity";

    private LinearLayout userInfoLayout;
    private TextView userNameText;
    private TextView userIdText;
    private TextView validTimeText;
    private TextView validTitleText;
    private MainUpView mainUpView;
    private ReflectItemView logoutItem;
    private ImageView logoutIcon;
    private ImageView memberIcon;
    private ImageView orderIcon;
    private ImageView aboutIcon;
    private ImageView collectIcon;
    private ImageView historyIcon;
    private ImageView feedbackIcon;
    private boolean firstLaunch;
    private RelativeLayout rootLayout;
    private ReflectItemView loginItem;
    private ReflectItemView vipItem;
    private ImageView freeTag;
    /**
     * Created on the first logout confirmation and reused after that.
     */
    private MemberLogoutPresenter memberPresenter;
    private ActivityInitiator activityInitiator;
    /**
     * Built once by initLogoutDialog and reused for later logouts.
     */
    private ConfirmDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLaunch = true;
        // Created before init because the click handlers wired there use it.
        activityInitiator = new ActivityInitiator(context);
        setContentView(R.layout.activity_personal_center);
        init();
        // Registration comes after init, so event handlers always find the views already bound.
        EventBus.getDefault().register(this);
    }

    /**
     * 根布局焦点改变时，焦点框移动到新获得焦点的View
     */
    private void setupFocusListener() {
        rootLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus == null)
                    return;
                // The switch has only a default branch, so every focused view falls through to the
                // frame move below.
                switch (newFocus.getId()) {

                    default:
                        break;
                }


                newFocus.bringToFront();
                mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuthRefreshEvent e) {

        if (e != null) {
            // Both refreshes wait for the auth check's callback instead of running at once.
            new AuthChecker().checkAuth(new AuthCallback() {
                @Override
                public void onAuthResult(int authResult, Object data) {
                    refreshUserState();
                    refreshVipState();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdateEvent e) {
        // LoginActivity posts this event after its user-info request finishes, successfully or
        // not.
        if (e != null) {
            refreshUserState();
            refreshVipState();
        }
    }

    /**
     * 刷新VIP状态以及日期
     */
    private void refreshVipState() {
        // Logged out: plain open-VIP background and the validity texts hidden. Logged in: the
        // validity texts are shown only when UserInfoHelper has a non-empty valid time.
        if (TextUtils.isEmpty(UserInfoHelper.getInstance().getMemberId())) {
            vipItem.setBackgroundResource(R.mipmap.member_openvip);
            validTitleText.setVisibility(View.GONE);
            validTimeText.setVisibility(View.GONE);
        } else {
            //登录状态，将开通VIP按钮背景写为“马上续费”
            if (ConstantCommon.auth == 1) {
                // Only auth value 1 gets the renew background; every other value gets the plain
                // one.
                vipItem.setBackgroundResource(R.mipmap.member_openvip_renew);
            } else {
                vipItem.setBackgroundResource(R.mipmap.member_openvip);
            }
            if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getValidTime())) {
                validTitleText.setVisibility(View.VISIBLE);
                validTimeText.setVisibility(View.VISIBLE);
                validTimeText.setText(UserInfoHelper.getInstance().getValidTime());
            } else {
                validTitleText.setVisibility(View.GONE);
                validTimeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 子类初始化
     */
    @Override
    protected void init() {
        // Views must be bound before the focus listener and the refreshes use them.
        initViews();
        setupFocusListener();
        refreshUserState();
        refreshVipState();

    }

    /**
     * 初始化
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_container);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        logoutItem = (ReflectItemView) findViewById(R.id.rv_view_logout);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info);
        loginItem = (ReflectItemView) findViewById(R.id.rv_view_login);
        logoutIcon = (ImageView) findViewById(R.id.image_view_logout);
        userNameText = (TextView) findViewById(R.id.text_view_user_name);
        userIdText = (TextView) findViewById(R.id.text_view_user_id);
        validTimeText = (TextView) findViewById(R.id.text_view_valid_time);
        validTitleText = (TextView) findViewById(R.id.text_view_valid_title);
        memberIcon = (ImageView) findViewById(R.id.image_view_member);
        orderIcon = (ImageView) findViewById(R.id.image_view_order);
        aboutIcon = (ImageView) findViewById(R.id.image_view_about);
        collectIcon = (ImageView) findViewById(R.id.image_view_collect);
        historyIcon = (ImageView) findViewById(R.id.image_view_history);
        vipItem = (ReflectItemView) findViewById(R.id.rv_view_vip);
        feedbackIcon = (ImageView) findViewById(R.id.image_view_feedback);
        freeTag = (ImageView) findViewById(R.id.image_free_tag);
        //为各item设置点击事件
        loginItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        orderIcon.setOnClickListener(this);
        aboutIcon.setOnClickListener(this);
        historyIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        feedbackIcon.setOnClickListener(this);

        // memberIcon gets no click listener, so the avatar is not clickable.
        vipItem.setOnClickListener(this);
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserState() {
        // Logged out: login item shown, logout item removed, free tag made invisible but still
        // taking up its space.
        if (TextUtils.isEmpty(UserInfoHelper.getInstance().getMemberId())) {
            loginItem.setVisibility(View.VISIBLE);
            logoutItem.setVisibility(View.GONE);
            freeTag.setVisibility(View.INVISIBLE);
            // Focus is requested 300 ms later rather than at once, after the visibility change
            // above; each refresh posts its own request.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FocusUtils.requestFocus(loginItem);
                }
            }, 300);

        } else {
            loginItem.setVisibility(View.GONE);
            logoutItem.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FocusUtils.requestFocus(logoutItem);
                }
            }, 300);
            // An empty name leaves whatever text the view already shows.
            if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getUserName())) {
                userNameText.setText(UserInfoHelper.getInstance().getUserName());
            }
            if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getMemberId())) {
                userIdText.setText("ID:" + UserInfoHelper.getInstance().getMemberId());
            }
            if (TextUtils.isEmpty(UserInfoHelper.getInstance().getUserImage())) {
                memberIcon.setImageResource(R.mipmap.icon_default_user_image);
            } else {
                ImageUtil.loadImage(UserInfoHelper.getInstance().getUserImage(), memberIcon);
            }

            // The free tag reads ProcessConstant.auth and shows only for the value 4, while the
            // VIP background reads ConstantCommon.auth.
            if (ProcessConstant.auth == 4) {
                freeTag.setVisibility(View.VISIBLE);
            } else {
                freeTag.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rv_view_login) { //登录按钮
            // Passes the static HandHomeActivity.salesId, which onSalesInfoSuccess may have
            // replaced.
            activityInitiator.toLoginActivity(HandHomeActivity.salesId);
        } else if (v.getId() == R.id.rv_view_logout) { //退出按钮，注销用户信息
            // The dialog is created on the first logout and reused after that.
            initLogoutDialog();
            logoutDialog.show();
        } else if (v.getId() == R.id.rv_view_vip) { //开通VIP
            //若未登录则先登录
            if (TextUtils.isEmpty(UserInfoHelper.getInstance().getMemberId())) {
                // When logged out, the VIP item goes to login first, carrying the same sales id.
                activityInitiator.toLoginActivity(HandHomeActivity.salesId);
            } else {        //已登录
                activityInitiator.toPayActivity(HandHomeActivity.salesId);
            }
        } else if (v.getId() == R.id.image_view_about) {
            activityInitiator.openActivity(HandAboutActivity.class);
        } else if (v.getId() == R.id.image_view_collect) {
            activityInitiator.openActivity(HandCollectActivity.class);
        } else if (v.getId() == R.id.image_view_history) {
            activityInitiator.openActivity(HandHistoryActivity.class);
        } else if (v.getId() == R.id.image_view_order) {
            activityInitiator.openActivity(HandOrderActivity.class);
        } else if (v.getId() == R.id.image_view_feedback) {
            activityInitiator.openActivity(HandFeedBackActivity.class);
        }
    }


    public void initLogoutDialog() {
        // The confirm and cancel listeners are bound once, when the dialog is first created.
        if (logoutDialog == null) {
            logoutDialog = new ConfirmDialog(context, new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    if (memberPresenter == null) {
                        memberPresenter = new MemberLogoutPresenter(new MemberLogoutRequest(DataManager.getInstance()));
                    }
                    // The same presenter is attached again on each confirmation before logout
                    // starts.
                    memberPresenter.attachView(PersonalCenterActivity.this);
                    memberPresenter.logout();
                    logoutDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    logoutDialog.dismiss();
                }
            }, R.style.UpdateDialog);
            logoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }


    /**
     * 注销成功
     *
     * @param result
     */
    @Override
    public void onLogoutSuccess(MemberLogoutResponse result) {
        // A null result leaves the stored user info and the screen unchanged.
        if (result != null) {
            // Cleared before refreshing so both refreshes see an empty member id and show the
            // logged-out state.
            UserInfoHelper.getInstance().clear();
            refreshUserState();
            refreshVipState();
            // The new auth value is stored only when the check returns, after refreshVipState has
            // already run; no refresh follows it here.
            new AuthChecker().checkAuth(new AuthCallback() {
                @Override
                public void onAuthResult(int authResult, Object data) {
                    ConstantCommon.auth = authResult;
                    Logger.debug(TAG, "authResult: auth = " + authResult);
                }
            });
            // Requests sales info with the argument 1; the answer arrives in onSalesInfoSuccess.
            requestLogoutState();
        }
    }

    /**
     * 请求销售包信息
     */

    private void requestLogoutState() {
        PopupSalesInfoPresenter presenter = new PopupSalesInfoPresenter(new PopupSalesInfoRequest(DataManager.getInstance()));
        presenter.attachView(this);
        presenter.getSalesInfo(1);
    }

    /**
     * 获取销售包信息成功
     *
     * @param result
     */
    @Override
    public void onSalesInfoSuccess(PopupSalesInfoGetResponse result) {
        // Null sales info or an empty id keeps the previous HandHomeActivity.salesId. Example:
        // "S2" replaces it, and later login and pay calls then pass "S2".
        if (result.getSalesInfo() != null) {
            String salesId = result.getSalesInfo().getSalesId();
            if (TextUtils.isEmpty(salesId)) {
                return;
            }
            HandHomeActivity.salesId = salesId;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Interface callbacks with empty bodies; nothing on screen changes through them.
     */
    @Override
    public void onInitPageSuccess(InitPageResponse initPage) {

    }

    @Override
    public void onFailure(String error) {

    }

    @Override
    public void onError(String error) {

    }


}
