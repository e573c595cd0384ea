/*
 * Turns a clickable element, given as a type string, a value and a resource type, into navigation.
 * setSkip maps the type to a target screen, a web page or a toast, and the openActivity overloads
 * start that screen with a slide animation. The paths share the mIntent field: each setSkip call
 * replaces it, and goPage and goPlist then fill it in. openActivity does nothing for an intent
 * without a component, which is how unmatched page values end. The context given to the
 * constructor must be an Activity, because openActivity casts it for the transition.
 */
package com.brivetor.common.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.common.application.ActivityClasses;
import com.brivetor.common.application.AppCommon;
import com.brivetor.hand.activity.FeaturedCategoriesActivity;
import com.brivetor.hand.activity.HandCollectActivity;
import com.brivetor.hand.activity.HandHistoryActivity;
import com.brivetor.hand.activity.HandVideoActivity;
import com.brivetor.hand.activity.LoginActivity;
import com.brivetor.hand.activity.NewRecommendActivity;
import com.brivetor.hand.activity.PopularTenActivity;
import com.brivetor.hand.activity.SearchActivity;
import com.brivetor.hand.activity.SeriesBookDetailActivity;
import com.brivetor.hand.activity.WebViewActivity;
import com.brivetor.hand.data.vo.PopupVo;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.logging.Logger;
import com.brivetor.logging.ToastUtils;
import com.ott.handbook.R;

public class ActivityInitiator {

    private Context mContext;
    /**
     * Shared by setSkip, goPage and goPlist; each setSkip call replaces it, so the intent built by
     * one call is overwritten by the next.
     */
    private Intent mIntent;
    private final ActivityClasses mActivityClass;
    String TAG = this.getClass().getSimpleName();


    public ActivityInitiator(Context mContext) {
        this.mContext = mContext;
        // Resolved once at construction; toPayActivity takes the payment screen class from it.
        mActivityClass = AppCommon.getInstance().getActivityClass();
    }

    /**
     * 去对应界面
     *
     * @param eleType eleType的不同会对应弹出不同的提示和跳转
     */
    public void setSkip(String eleType, String eleValue, int resType) {
        // Delegates with a played duration of 0, which ends up in the position extra.
        setSkip(eleType, eleValue, resType, 0);
    }

    /**
     * 去对应界面
     *
     * @param eleType         eleType的不同会对应弹出不同的提示和跳转
     * @param eleValue        元素value,根据eleType进行跳转
     * @param resType         1视频，2音频，3绘本
     * @param currentDuration 当前播放视频的播放时长
     */
    public void setSkip(String eleType, String eleValue, int resType, int currentDuration) {
        // A fresh intent on each call, so no class or extras from an earlier skip carry over.
        mIntent = new Intent();
        // 0 means unset and falls back to resType_book, a picture book per the resType doc above.
        if (resType == 0) {
            resType = HandConstant.resType_book;
        }
        Logger.info(TAG, "setSkip: ,,eleType = " + eleType + ",,eleValue = " + eleValue + ",,resType = " + resType + ",,currentDuration = " + currentDuration);
        // These extras only reach screens opened through mIntent, that is the page and playlist
        // branches; the act, link and vlist branches return early and drop them.
        Bundle bundle = getExtras(mIntent);
        bundle.putString("type", eleType);
        bundle.putString("value", eleValue);
        bundle.putInt("resType", resType);
        bundle.putInt("position", currentDuration);
        mIntent.putExtras(bundle);

        int ele = -1;
        // eleType must not be null, since a switch on a null String throws NullPointerException.
        // The type is first reduced to a numeric code, for example "tag" becomes 5, and the second
        // switch dispatches on that code.
        switch (eleType) {
            case "page":
                ele = 0;
                break;
            case "vlist":
                ele = 2;
                break;
            case "art":
                ele = 3;
                break;
            case "act":
                ele = 1;
                break;
            case "res":
                ele = 4;
                break;
            case "tag":
                ele = 5;
                break;
            case "plist":
                ele = 6;
                break;
            case "link":
                ele = 7;
                break;
            default:
                ele = -1;
                break;
        }
        switch (ele) {
            case 0:
                // goPage can leave the intent without a class, for example for an empty value or
                // one matching no known code; openActivity then returns without starting anything.
                mIntent = goPage(eleValue);
                break;

            case 1:
                // Activity elements open a web page built by goAct and return before openActivity.
                goAct(eleValue);
                return;

            case 7:
                WebViewActivity.start(mContext, eleValue);
                return;

            case 2:
                // Series lists open their detail screen with a new bundle that holds only the
                // value.
                openSeriesBookDetail(eleValue);
                return;
            case 3:
            case 4:
            case 5:
            case 6:
                // Article, resource, tag and playlist elements all open the video player; resType
                // only travels in the extras.
                mIntent = goPlist(resType);
                break;

            default:
                // mIntent has no class in this branch, so after the toast the openActivity call
                // below starts nothing.
                ToastUtils.showLong(mContext, mContext.getResources().getString(R.string.function_no_open));
                break;
        }
        openActivity(mIntent);
    }

    /**
     * 去对应界面
     *
     * @param eleType    eleType的不同会对应弹出不同的提示和跳转
     * @param eleValue   元素value,根据eleType进行跳转
     * @param isNeedFree 是否需要跳转免费专区
     */
    public void setSkip(String eleType, String eleValue, int resType, boolean isNeedFree) {
        // Same mapping and dispatch as the duration overload, but the bundle carries isNeedFree
        // instead of position; a null eleType throws in the same way.
        mIntent = new Intent();
        if (resType == 0) {
            resType = HandConstant.resType_book;
        }
        Logger.info(TAG, "setSkip: ,,eleType = " + eleType + ",,eleValue = " + eleValue + ",,resType = " + resType + ",,isNeedFree = " + isNeedFree);

        Bundle bundle = getExtras(mIntent);
        bundle.putString("type", eleType);
        bundle.putString("value", eleValue);
        bundle.putInt("resType", resType);
        bundle.putBoolean("isNeedFree", isNeedFree);
        mIntent.putExtras(bundle);

        int ele = -1;
        switch (eleType) {
            case "page":
                ele = 0;
                break;
            case "vlist":
                ele = 2;
                break;
            case "art":
                ele = 3;
                break;
            case "act":
                ele = 1;
                break;
            case "res":
                ele = 4;
                break;
            case "tag":
                ele = 5;
                break;
            case "plist":
                ele = 6;
                break;
            case "link":
                ele = 7;
                break;
            default:
                ele = -1;
                break;
        }
        switch (ele) {
            case 0:
                mIntent = goPage(eleValue);
                break;

            case 1:
                goAct(eleValue);
                return;

            case 2:
                openSeriesBookDetail(eleValue);
                return;
            case 3:
            case 4:
            case 5:
            case 6:
                mIntent = goPlist(resType);
                break;
            case 7:
                WebViewActivity.start(mContext, eleValue);
                return;
            default:
                ToastUtils.showLong(mContext, mContext.getResources().getString(R.string.function_no_open));
                break;
        }
        openActivity(mIntent);
    }

    /**
     * Matches by substring in a fixed order, so the first hit wins: "mbhbw_ott_top_2" opens
     * PopularTenActivity, and a value containing both history and collect opens the history
     * screen. Every code in act_featured leads to the same FeaturedCategoriesActivity, and the
     * loop stops at the first match.
     */
    private Intent goPage(String eleValue) {
        if (TextUtils.isEmpty(eleValue)) {
            return mIntent;
        } else if (eleValue.contains("history")) {
            mIntent.setClass(mContext, HandHistoryActivity.class);
        } else if (eleValue.contains(ActivityConstant.act_mbhbw_top)) {
            mIntent.setClass(mContext, PopularTenActivity.class);
        } else if (eleValue.contains(ActivityConstant.act_collect)) {
            mIntent.setClass(mContext, HandCollectActivity.class);
        } else if (eleValue.contains(ActivityConstant.act_mbhbw_new_recommend)) {
            mIntent.setClass(mContext, NewRecommendActivity.class);
        } else {
            for (int j = 0; j < ActivityConstant.act_featured.length; j++) {
                if (eleValue.contains(ActivityConstant.act_featured[j])) {
                    mIntent.setClass(mContext, FeaturedCategoriesActivity.class);
                    break;
                }
            }
        }
        return mIntent;
    }

    /**
     * Builds the activity page URL from the stored user and member ids, the region and order
     * values in ConstantCommon and value as ActCode, then opens it in WebViewActivity. The parts
     * are joined by string concatenation, so a null field is written as the text null.
     */
    private void goAct(String value) {
        String UserID = UserManager.getInstance().getStoredUserId();
        String memberID = UserManager.getInstance().getMemberId();
        String AccessId = ConstantCommon.accessId;
        String province = ConstantCommon.provinceId;
        String cityCode = ConstantCommon.cityCode;
        String project = ConstantCommon.project;
        int orderStatus = ConstantCommon.orderStatus;
        String url = Host.Host_file + "mall_act/login_ad.jsp?UserID=" + UserID + "&memberId=" + memberID + "&AccessId=" + AccessId + "&ActCode=" + value + "&AccFrom=hbwad&platform=2&province=" + province + "&cityCode=" + cityCode + "&project=" + project + "&orderStatus=" + orderStatus;
        WebViewActivity.start(mContext, url);
    }

    private Intent goPlist(int resType) {
        // Class and category are set on the shared intent, which keeps the extras setSkip already
        // put on it.
        mIntent.setClass(mContext, HandVideoActivity.class);
        mIntent.addCategory("android.intent.category.LAUNCHER");
        return mIntent;
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * 打开activity
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        // The intent always has a component here, so openActivity(Intent) never drops it.
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        openActivity(intent);
    }

    /**
     * Returns the existing extras or a new Bundle, never null, so setSkip can put values without a
     * check and then writes the bundle back with putExtras.
     */
    private Bundle getExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    public void openActivity(Intent intent) {
        // A null intent, or one without a component such as an unmatched page value, is dropped
        // without any message.
        if (intent == null) {
            return;
        }
        if (intent.getComponent() == null) {
            return;
        }
        // mContext must be an Activity, because the transition call below casts it.
        mContext.startActivity(intent);
        /** 实现每次打开Activity的动画 */
        ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Same checks as openActivity, but the start call itself also needs mContext to be an
     * Activity, whose onActivityResult then receives requestCode.
     */
    public void openActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            return;
        }
        if (intent.getComponent() == null) {
            return;
        }
        ((Activity) mContext).startActivityForResult(intent, requestCode);
        /** 实现每次打开Activity的动画 */
        ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 跳转到，登录页
     */
    public void toLoginActivity(String extra) {
        Bundle bundle = new Bundle();
        // The tag is stored under the key held in ConstantCommon.extra, which is "extra" by
        // default.
        bundle.putString(ConstantCommon.extra, extra);
        openActivity(LoginActivity.class, bundle);
    }

    /**
     * 跳转到，第三方支付页
     */
    public void toPayActivity(String extra) {
        Bundle bundle = new Bundle();
        // A null or empty tag is left out instead of being stored as an empty extra.
        if (!TextUtils.isEmpty(extra)) {
            bundle.putString(ConstantCommon.extra, extra);
        }
        openActivity(mActivityClass.ThirdPayActivity(), bundle);
    }

    /**
     * 跳转到，第三方支付页
     */
    public void toPayActivity(String FromAction, String FromID, int type) {
        // For order popups FromAction is the element id and FromID is null, so the value extra is
        // stored as null.
        Bundle bundle = new Bundle();
        bundle.putString(ConstantCommon.extra, FromAction);
        bundle.putString("value", FromID);
        bundle.putInt("type", type);
        openActivity(mActivityClass.ThirdPayActivity(), bundle);
    }

    /**
     * 点击广告弹窗
     */
    public void clickPopup(PopupVo popupVo, int type) {
        String eleType = popupVo.eleType; // page、plist、catalog...
        String eleValue = popupVo.eleValue; // 类型下的具体编码

        String eleId = popupVo.eleId;
        int resType = popupVo.resType;
        // A popup whose type is "Android" and whose value is "order" opens the payment screen with
        // its eleId; any other popup goes through setSkip with position 0.
        if (isOrder(eleType, eleValue)) {
            toPayActivity(eleId, null, type);
        } else {
            int currentPos = 0;
            setSkip(eleType, eleValue, resType, currentPos);
        }
    }

    private boolean isOrder(String eleType, String eleValue) {
        // Calling equals on the constants keeps a null eleType or eleValue from throwing; both
        // must match exactly and case-sensitively.
        if ("Android".equals(eleType)) {
            return "order".equals(eleValue);
        } else {
            return false;
        }
    }

    /**
     * 跳转到搜索页
     */
    public void openSearchAct() {
        openActivity(SearchActivity.class);
    }

    public void openElementVo(ElementVo elementVo) {
        // A null element is ignored.
        if (elementVo != null) {
            int resType_book = 3;
            int resType = elementVo.getResType();
            // A resType of 0 becomes 3, the same value as HandConstant.resType_book that setSkip
            // falls back to.
            resType = resType == 0 ? resType_book : resType;
            setSkip(elementVo.getEleType(), elementVo.getEleValue(), resType);
        }
    }

    /**
     * 【系列绘本】
     * 打开粒度：SeriesBookDetailActivity
     * 父节目单类型的详情
     */
    public void openSeriesBookDetail(String ids) {
        Bundle ele = new Bundle();
        // Without ids the screen still opens, just with an empty bundle.
        if (!TextUtils.isEmpty(ids)) {
            ele.putString("value", ids);
        }
        openActivity(SeriesBookDetailActivity.class, ele);
    }

}
