/*
 * Shows the member profile page. It binds the profile views and function tiles, fills them from
 * the UserManager singleton's login and membership state, and sends tile clicks to other screens
 * after logging a record through PlayHelper. The page repaints on every onResume and on each
 * InitUserAuthEvent with state 2, received through an EventBus registration that lasts from
 * onCreate to onDestroy. A VIP tap sets waitingPayReturn, and a later state-4 event reopens the
 * pay screen after half a second if that flag still holds and the activity is resumed. Logout runs
 * through a confirmation dialog and presenter, both built lazily on first use; on success the user
 * is cleared and events 5 then 2 are posted.
 */
package com.brivetor.hand.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.common.view.LogoutDialog;
import com.brivetor.hand.data.GetAccessOrderStatusResponse;
import com.brivetor.hand.data.InitPageResponse;
import com.brivetor.hand.data.MemberLogoutResponse;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.entity.InitUserAuthEvent;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.InitPageListener;
import com.brivetor.hand.listener.MemberLogoutListener;
import com.brivetor.hand.presenter2.MemberLogoutPresenter;
import com.ott.handbook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, MemberLogoutListener,InitPageListener {
    private static String TAG_NAME = "PersonalCenterActivity";
    protected ImageView memberImage;
    protected RoundedFrameLayout orderLayout;
    protected RoundedFrameLayout historyLayout;
    protected RoundedFrameLayout collectLayout;
    protected RoundedFrameLayout feedbackLayout;
    protected RoundedFrameLayout aboutLayout;
    protected RoundedFrameLayout loginLayout;
    protected RoundedFrameLayout vipLayout;
    protected ImageView logoutImage;

    private TextView userNameView;
    private TextView userIdView;
    private TextView validTimeView;
    private TextView validTitleView;
    private ImageView logBgView;
    private View memberRootView;
    private ActivityInitiator initiator;
    /**
     * Set only by a VIP tile click. Any other click clears it, and so does the delayed state-4
     * task once it reopens the pay screen.
     */
    private boolean waitingPayReturn = false;
    /**
     * Created on the first state-4 event. onDestroy drops its pending callbacks, so a delayed pay
     * launch cannot run after the activity is gone.
     */
    private Handler handler;
    /**
     * Built once by initLogoutDialog and reused for every later logout tap.
     */
    private LogoutDialog logoutDialog;

    /**
     * Created on the first confirmed logout and then kept. Its view is set to this activity again
     * before each logout call.
     */
    private MemberLogoutPresenter logoutPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initiator = new ActivityInitiator(context);
        setContentView(R.layout.activity_personal_center);
        init();
        // From here until onDestroy, events arrive on the main thread, so the subscriber below may
        // touch views directly.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repaints each time the page returns to the foreground, so changes made on the login or
        // pay screens appear here.
        updateLoginState();
    }

    /**
     * Acts only on states 2 and 4. Every other state is ignored here, including the 5 that this
     * class posts itself on logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitUserAuthEvent event) {
        int state = event.getState();
        if (state == 2){
            updateLoginState();
        }else if (state == 4){
            if (handler == null) handler = new Handler();
            // The task runs on the main looper 500 ms later and checks both conditions again when
            // it fires. It clears the flag before launching, so one VIP tap reopens payment at
            // most once.
            handler.postDelayed(() -> {
                if(waitingPayReturn && isActivityResume) {
                    waitingPayReturn = false;
                    new ActivityInitiator(context).toPayActivity(null);
                }
            },500);
        }
    }


    /**
     * Has two modes. When isSpecialNode is true, the validity text shows only if it is non-empty,
     * and hasAccess picks between the member-block and login backgrounds. Otherwise the order
     * tile, logout icon, about tile and validity text are hidden, and the VIP tile depends only on
     * isAuthorized.
     */
    protected void updateLoginState() {
        // Returns without painting while the activity is not resumed. Calls from init or from
        // events that arrive in that state are covered later, because onResume calls this method
        // again.
        if (!isActivityResume) return;
        // Name, ID and avatar are refreshed in both modes.
        updateUserInfo();
        if (UserManager.getInstance().isSpecialNode()) {
            if (!TextUtils.isEmpty(UserManager.getInstance().getUserValidTime())) {
                validTitleView.setVisibility(View.VISIBLE);
                validTimeView.setVisibility(View.VISIBLE);
                validTimeView.setText(UserManager.getInstance().getUserValidTime());
            } else {
                validTitleView.setVisibility(View.INVISIBLE);
                validTimeView.setVisibility(View.INVISIBLE);
            }
            // For example, a user with access who is not authorized sees the member block with the
            // open-VIP art. The same user once authorized sees the renew art instead.
            if (UserManager.getInstance().hasAccess()) {
                memberRootView.setVisibility(View.VISIBLE);
                logBgView.setBackgroundResource(R.mipmap.member_logout_bg);
                if (UserManager.getInstance().isAuthorized()) {
                    vipLayout.setBackgroundResource(R.mipmap.member_openvip_renew);
                } else {
                    vipLayout.setBackgroundResource(R.mipmap.member_openvip);
                }
            } else {
                memberRootView.setVisibility(View.INVISIBLE);
                vipLayout.setBackgroundResource(R.mipmap.member_openvip);
                logBgView.setBackgroundResource(R.mipmap.member_login);
            }
        } else {
            orderLayout.setVisibility(View.GONE);
            logoutImage.setVisibility(View.INVISIBLE);
            aboutLayout.setVisibility(View.INVISIBLE);
            logBgView.setBackgroundResource(R.mipmap.member_logout_bg);
            validTitleView.setVisibility(View.INVISIBLE);
            validTimeView.setVisibility(View.INVISIBLE);
            // Without focusability, D-pad focus skips the login tile. In this mode a click on it
            // does nothing anyway, because onClick acts on it only when isSpecialNode is true.
            loginLayout.setFocusable(false);
            // In this mode an authorized user gets no VIP tile at all, and any other user gets the
            // open-VIP art.
            if (!UserManager.getInstance().isAuthorized()) {
                vipLayout.setVisibility(View.VISIBLE);
                vipLayout.setBackgroundResource(R.mipmap.member_openvip);
            } else {
                vipLayout.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    protected void init() {
        // Views must be bound before the first updateLoginState, which uses them without null
        // checks.
        bindViews();
        updateLoginState();
    }


    private void bindViews() {
        logBgView = (ImageView) findViewById(R.id.image_view_log_bg);
        memberRootView = findViewById(R.id.member_root_view);
        loginLayout = (RoundedFrameLayout) findViewById(R.id.rv_view_login);
        logoutImage = (ImageView) findViewById(R.id.image_view_logout);
        userNameView = (TextView) findViewById(R.id.text_view_user_name);
        userIdView = (TextView) findViewById(R.id.text_view_user_id);
        validTimeView = (TextView) findViewById(R.id.text_view_valid_time);
        validTitleView = (TextView) findViewById(R.id.text_view_valid_title);
        memberImage = (ImageView) findViewById(R.id.image_view_member);
        orderLayout = (RoundedFrameLayout) findViewById(R.id.image_view_order);
        aboutLayout = (RoundedFrameLayout) findViewById(R.id.image_view_about);
        collectLayout = (RoundedFrameLayout) findViewById(R.id.image_view_collect);
        historyLayout = (RoundedFrameLayout) findViewById(R.id.image_view_history);
        vipLayout = (RoundedFrameLayout) findViewById(R.id.rv_view_vip);
        feedbackLayout = (RoundedFrameLayout) findViewById(R.id.image_view_feedback);
        // All seven tiles share this activity as their listener, and onClick tells them apart by
        // view ID. memberImage and logoutImage get no click listener.
        loginLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }


    /**
     * An empty name or member ID leaves that view's current text untouched.
     */
    private void updateUserInfo() {
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserName())) {
            userNameView.setText(UserManager.getInstance().getUserName());
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().getMemberId())) {
            // The ID gets a fixed prefix, so member ID 1024 is shown as ID:1024.
            userIdView.setText("ID:" + UserManager.getInstance().getMemberId());
        }
        // With no avatar URL the icon_default_user_image resource is set directly. Otherwise the
        // URL goes to ImageLoader together with the icon_default_head resource.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserHead())) {
            memberImage.setImageResource(R.mipmap.icon_default_user_image);
        } else {
            ImageLoader.loadRoundedImage(this,memberImage,UserManager.getInstance().getUserHead(),R.mipmap.icon_default_head);
        }
    }

    @Override
    public void onClick(View v) {
        // Cleared first on every click, so a state-4 event can reopen payment only when the VIP
        // tile was the last tile clicked.
        waitingPayReturn = false;
        // Acts only in special-node mode. Without access it opens login, and with access it asks
        // for logout confirmation; each branch logs its own record code first.
        if (v.getId() == R.id.rv_view_login) {
            if (UserManager.getInstance().isSpecialNode()) {
                if (!UserManager.getInstance().hasAccess()) {

                    PlayHelper.getInstance().addRecord("hbw07001", PageRecord.MemberPage.page,
                            PageRecord.MemberPage.pageByName, "functionbtn", "\u529f\u80fd\u6309\u94ae\u533a");
                    initiator.toLoginActivity(null);
                } else {
                    PlayHelper.getInstance().addRecord("hbw07002", PageRecord.MemberPage.page,
                            PageRecord.MemberPage.pageByName, "functionbtn", "\u529f\u80fd\u6309\u94ae\u533a");
                    // initLogoutDialog does nothing after its first call, so this shows the same
                    // dialog each time.
                    initLogoutDialog();
                    logoutDialog.show();
                }
            }
        } else if (v.getId() == R.id.rv_view_vip) {
            //充值中心
            PlayHelper.getInstance().addRecord("hbw07003", PageRecord.MemberPage.page,
                    PageRecord.MemberPage.pageByName, "functionbtn", "\u529f\u80fd\u6309\u94ae\u533a");
            // Set before the pay screen is launched; the state-4 handler reads it.
            waitingPayReturn = true;
            initiator.toPayActivity(null);
        }  else if (v.getId() == R.id.image_view_about) {
            //关于我们
            PlayHelper.getInstance().addRecord("hbw07007", PageRecord.MemberPage.page,
                    PageRecord.MemberPage.pageByName, "functionbtn", "\u529f\u80fd\u6309\u94ae\u533a");
            initiator.openActivity(HandAboutActivity.class);
        }  else if (v.getId() == R.id.image_view_collect) {
            //我的收藏
            PlayHelper.getInstance().addRecord("hbw07005", PageRecord.MemberPage.page,
                    PageRecord.MemberPage.pageByName, "functionbtn", "\u529f\u80fd\u6309\u94ae\u533a");
            initiator.openActivity(HandCollectActivity.class);
        }  else if (v.getId() == R.id.image_view_history) {
            //历史记录
            PlayHelper.getInstance().addRecord("hbw07008", PageRecord.MemberPage.page,
                    PageRecord.MemberPage.pageByName, "functionbtn", "\u529f\u80fd\u6309\u94ae\u533a");
            initiator.openActivity(HandHistoryActivity.class);
        }  else if (v.getId() == R.id.image_view_order) {
            //我的订单
            PlayHelper.getInstance().addRecord("hbw07004", PageRecord.MemberPage.page,
                    PageRecord.MemberPage.pageByName, "functionbtn", "\u529f\u80fd\u6309\u94ae\u533a");
            initiator.openActivity(HandOrderActivity.class);
        }else if (v.getId() == R.id.image_view_feedback) {
            //意见反馈
            PlayHelper.getInstance().addRecord("hbw07006", PageRecord.MemberPage.page,
                    PageRecord.MemberPage.pageByName, "functionbtn", "\u529f\u80fd\u6309\u94ae\u533a");
            initiator.openActivity(HandFeedBackActivity.class);
        }

    }


    /**
     * Continue creates the presenter if needed, wrapping a datasource MemberLogoutPresenter over
     * the ApiWrapper singleton. It points the presenter at this activity, starts the logout and
     * closes the dialog. Leave only closes the dialog. A successful logout comes back through
     * onLogoutSuccess.
     */
    public void initLogoutDialog() {
        if(logoutDialog == null) {
            logoutDialog = new LogoutDialog(context, new LogoutDialog.LogoutListener() {
                @Override
                public void onContinue() {
                    if (logoutPresenter == null) {
                        logoutPresenter = new MemberLogoutPresenter(new com.brivetor.hand.datasource.MemberLogoutPresenter(ApiWrapper.getInstance()));
                    }
                    logoutPresenter.setView(PersonalCenterActivity.this);
                    logoutPresenter.logout();
                    logoutDialog.dismiss();
                }
                @Override
                public void onLeave() {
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

    @Override
    public void onLogoutSuccess(MemberLogoutResponse res) {
        // A null response is ignored, and the user stays logged in locally.
        if (res == null) return;
        // The user is cleared before repainting so the page shows the logged-out state. This
        // activity's own subscriber then repaints again when the state-2 event arrives.
        UserManager.getInstance().clearUser();
        updateLoginState();
        EventBus.getDefault().post(new InitUserAuthEvent(5));
        EventBus.getDefault().post(new InitUserAuthEvent(2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed pay launch. Unregistering keeps later events from reaching the
        // destroyed activity.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Failure, order-status and page-init callbacks are accepted but do nothing.
     */
    @Override
    public void onFailed(String msg) {

    }

    @Override
    public void onOrderStatus(GetAccessOrderStatusResponse res) {

    }

    @Override
    public void onInitPageSuccess(InitPageResponse res) {

    }

    @Override
    public void onInitPageError(String error) {

    }
}
