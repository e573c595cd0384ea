/*
 * Turns a navigation element, given as a type string plus a value, into an explicit Intent and
 * starts the matching screen with a slide animation. setSkip puts the extras on the shared mIntent
 * field, then one go helper picks the target class on that same Intent. openActivity starts it
 * only if a component was set, so an unmatched value opens nothing. The openAction methods instead
 * load the target class by its fully qualified name, with extras optionally parsed from an
 * ampersand-separated string. The Context given to the constructor must be an Activity, because
 * every start casts it to Activity.
 */
package com.brivetor.handbook.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivetor.utils.Logger;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common.pay.PayActivity;
import com.brivetor.handbook.R;
import com.brivetor.handbook.activity.ActWebviewActivity;
import com.brivetor.handbook.activity.FeaturedCategoriesActivity;
import com.brivetor.handbook.activity.HandAudioActivity;
import com.brivetor.handbook.activity.HandCollectActivity;
import com.brivetor.handbook.activity.HandHistoryActivity;
import com.brivetor.handbook.activity.HandVideoActivity;
import com.brivetor.handbook.activity.LoginActivity;
import com.brivetor.handbook.activity.NewRecommendActivity;
import com.brivetor.handbook.activity.PopularTenActivity;
import com.brivetor.handbook.activity.WebActivity;

public class ActivityInitiator {
    private Context mContext;
    String TAG = this.getClass().getSimpleName();
    /**
     * Shared between setSkip and the go helpers: each setSkip call replaces it with a fresh
     * Intent, and the helpers change and return that same object, so they work only after setSkip
     * has created it.
     */
    private Intent mIntent;

    public ActivityInitiator(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Uses 0 for currentDuration and false for typeIsPoint.
     */
    public void setSkip(String type, String id, int resType) {
        setSkip(type, id, resType, 0, false);
    }

    public void setSkip(String type, String id, int resType, int currentDuration) {
        setSkip(type, id, resType, currentDuration, false);
    }

    /**
     * eleType must be non-null, since a switch on a null String throws NullPointerException.
     * currentDuration is stored under the extra key position for the target screen to read.
     */
    public void setSkip(String eleType, String eleValue, int resType, int currentDuration, boolean typeIsPoint) {
        mIntent = new Intent();
        Logger.log(TAG, "setSkip: " +
                ",,eleType = " + eleType +
                ",,eleValue = " + eleValue +
                ",,resType = " + resType +
                ",,currentDuration = " + currentDuration);
        // The fresh Intent has no extras yet, so this yields a new empty Bundle that only reaches
        // the Intent through the putExtras call below, before any helper sets the target class.
        Bundle bundle = getExtras(mIntent);
        //1. 界面来源参数
        bundle.putString("type", eleType);//fromType
        bundle.putString("value", eleValue);//fromId
        bundle.putBoolean("typeIsPoint", typeIsPoint);
        //2. 目的界面参数
        bundle.putInt("resType", resType);//toResType
        bundle.putInt("position", currentDuration);
        mIntent.putExtras(bundle);

        // The types art, res and plist all lead to the video screen. An unknown type shows a toast
        // and leaves mIntent without a component, so openActivity returns without starting
        // anything.
        switch (eleType) {
            case "page":
                mIntent = goPage(eleValue);
                break;
            case "vlist":    //列表播放页
                mIntent = goVlist(resType, eleValue);
                break;
            case "act":
                mIntent = goAct();
                break;
            case "art":
            case "res":
            case "plist":
                mIntent = goPlist(resType);
                break;
            case "link":
                mIntent = goLink(eleValue);
                break;
            default:
                ToastUtil.show(mContext, mContext.getResources().getString(R.string.function_no_open));
                break;
        }
        // This call can receive null from goLink, and openActivity accepts both null and an Intent
        // without a component.
        openActivity(mIntent);

    }


    /**
     * Matches by substring in a fixed order: history, then the top list, collection, new
     * recommendations, then each featured id. The order matters when a value contains more than
     * one id. For example, mbhbw_thgs fails the first four tests and matches act_featured index 3,
     * so FeaturedCategoriesActivity opens. A value that matches nothing leaves the class unset,
     * and eleValue must be non-null.
     */
    private Intent goPage(String eleValue) {
        if (eleValue.contains(ActivityConstant.act_history)) {
            mIntent.setClass(mContext, HandHistoryActivity.class);
        } else if (eleValue.contains(ActivityConstant.act_mbhbw_top)) {
            mIntent.setClass(mContext, PopularTenActivity.class);
        } else if (eleValue.contains(ActivityConstant.act_collect)) {
            mIntent.setClass(mContext, HandCollectActivity.class);
        } else if (eleValue.contains(ActivityConstant.act_mbhbw_new_recommend)) {
            mIntent.setClass(mContext, NewRecommendActivity.class);
        } else {
            for (int i = 0; i < ActivityConstant.act_featured.length; i++) {
                if (eleValue.contains(ActivityConstant.act_featured[i])) {
                    mIntent.setClass(mContext, FeaturedCategoriesActivity.class);
                    break;
                }
            }
        }
        return mIntent;
    }

    private Intent goVlist(int resType, String eleValue) {
        // A resType of 2 selects the audio player, and every other value selects the video player.
        if (resType == 2) {  //音频

            mIntent.setClass(mContext, HandAudioActivity.class);
        } else {
            mIntent.setClass(mContext, HandVideoActivity.class);
        }
        return mIntent;
    }

    private Intent goAct() {
        return mIntent.setClass(mContext, ActWebviewActivity.class);
    }

    private Intent goPlist(int resType) {
        mIntent.setClass(mContext, HandVideoActivity.class);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return mIntent;
    }

    private Intent goLink(String eleValue) {
        // An empty or null link returns null, which openActivity ignores.
        if (TextUtils.isEmpty(eleValue)) {
            return null;
        }
        Bundle bundle = getExtras(mIntent);
        // Only values that contain an http or https scheme get a target class; any other link
        // keeps no component and opens nothing.
        if (eleValue.contains("http://") || eleValue.contains("https://")) {
            mIntent.setClass(mContext, WebActivity.class);
            bundle.putString("type", "link")
            ;
        }
        return mIntent;
    }

    /**
     * Splits on & and reads the tokens as alternating keys and values. For example, a&1&b&2 gives
     * a=1 and b=2, while in a&1&b the trailing key b has no value and is dropped. Empty input
     * yields an empty Bundle.
     */
    private Bundle getBundleFromStr(String actStr) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(actStr)) {
            String[] split = actStr.split("&");
            if (split != null) {
                for (int i = 0; i < split.length; i += 2) {
                    if (split.length > i + 1) {
                        bundle.putString(split[i], split[i + 1]);
                    }
                }
            }
        }
        return bundle;
    }

    //--------------------------------跳转页面----------------------------------------

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * Builds an explicit Intent, so the component is always set and openActivity will start it.
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        openActivity(intent);
    }

    public void openAction(String action) {
        Logger.log(TAG, "openAction: action = " + action);
        // Passing an empty extra makes the String overload send a null Bundle, so no extras are
        // added.
        openAction(action, "");
    }

    public void openAction(String action, Bundle bundle) {
        Logger.log(TAG, "openAction: action = " + action + ",,bundle = " + bundle);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // action must be a fully qualified class name; if the class cannot be loaded, the
            // stack trace is printed and no screen opens.
            Class<?> action_class = Class.forName(action);
            intent.setClass(mContext, action_class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            openActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public void openAction(String action, String extra) {
        Logger.log(TAG, "openAction: action = " + action);
        Bundle bundle = null;
        if (!TextUtils.isEmpty(extra)) {
            bundle = getBundleFromStr(extra);
        }
        openAction(action, bundle);
    }

    /**
     * Returns the Intent's extras, or a new Bundle when it has none; a new Bundle is not attached,
     * so setSkip writes it back with putExtras.
     */
    private Bundle getExtras(Intent mIntent) {
        Bundle extras = mIntent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    /**
     * Creates mIntent when it is still null, so this can be called before any setSkip. It returns
     * the extras of the last Intent that setSkip built, or an empty Bundle.
     */
    public Bundle getExtras() {
        if (mIntent == null) {
            mIntent = new Intent();
        }
        Bundle extras = mIntent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    /**
     * 打开页面
     */
    public void openActivity(Intent intent) {
        // These two guards make unmatched navigation do nothing, instead of letting startActivity
        // try to resolve an Intent with no target class.
        if (intent == null) {
            return;
        }
        if (intent.getComponent() == null) {
            return;
        }
        // The slide transition is set right after the start, which is when
        // overridePendingTransition applies to it.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 打开页面并等待返回结果
     */
    public void openActivityForResult(Intent intent, int requese_Code) {
        // Uses the same guards as openActivity; the result returns to the calling Activity's
        // onActivityResult with requese_Code.
        if (intent == null) {
            return;
        }
        if (intent.getComponent() == null) {
            return;
        }
        ((Activity) mContext).startActivityForResult(intent, requese_Code);
        ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Sends extra under the key extra to the login screen.
     */
    public void toLoginActivity(String extra) {
        Bundle bundle = new Bundle();
        bundle.putString("extra", extra);
        openActivity(LoginActivity.class, bundle);
    }

    public void toPayActivity(String extra) {
        Bundle bundle = new Bundle();
        bundle.putString("extra", extra);
        openActivity(PayActivity.class, bundle);
    }
    /**
     * Adds value and type next to extra for the payment screen.
     */
    public void toPayActivity(String extra,String value,int type) {
        Bundle bundle = new Bundle();
        bundle.putString("extra", extra);
        bundle.putString("value", value);
        bundle.putInt("type", type);
        openActivity(PayActivity.class, bundle);
    }
}
