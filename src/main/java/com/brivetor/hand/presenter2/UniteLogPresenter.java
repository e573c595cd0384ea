/*
 * Builds page-visit and click records, serialises each with Gson, puts a backslash before every
 * double quote, and hands the text with a log type of visit or click to the model's uploadLog,
 * with this presenter as the callback. All four log methods reuse the single request field, so
 * each call overwrites the message and type set by the call before it. Each method catches any
 * exception and only prints its stack trace, so failures never reach the caller. Results come back
 * through onSuccess and onError, which forward to the attached view if there is one.
 */
package com.brivetor.hand.presenter2;

import android.text.TextUtils;

import com.dr.iptv.msg.res.log.LogResponse;
import com.google.gson.Gson;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.constant.PageItemValue;
import com.brivetor.hand.datasource.LogPresenter;
import com.brivetor.hand.data.PageAccessRecordBean;
import com.brivetor.hand.data.PageOnclickRecordBean;
import com.brivetor.hand.data.UniteLogRequest;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.listener.LogListener;
import com.brivetor.hand.presenter.LogContract;
import com.brivetor.logging.Logger;

import java.util.UUID;

public final class UniteLogPresenter extends BasePresenter<LogPresenter, LogListener>
        implements LogContract.Callback
{
    private final UniteLogRequest request = new UniteLogRequest();

    public UniteLogPresenter(LogPresenter model)
    {
        super(model);
    }

    public void logPageVisit(String pageItemValue)
    {
        try
        {
            PageAccessRecordBean beanPage = new PageAccessRecordBean();
            // An empty name, or one for which PageItemValue.contains is false, falls back to
            // UNKNOWN; otherwise valueOf looks the constant up by name, so pageItemValue must be a
            // constant name. The constant's item becomes the page name and its channel becomes the
            // page.
            String pageByName = (TextUtils.isEmpty(pageItemValue) || !PageItemValue.contains(pageItemValue)) ? PageItemValue.UNKNOWN.item : PageItemValue.valueOf(pageItemValue).item;
            String page = (TextUtils.isEmpty(pageItemValue) || !PageItemValue.contains(pageItemValue)) ? PageItemValue.UNKNOWN.channel : PageItemValue.valueOf(pageItemValue).channel;
            beanPage.setPage(page);
            beanPage.setPageName(pageByName);
            beanPage.setUserType(userType());
            beanPage.setUserName(UserManager.getInstance().getUserName());
            beanPage.setMemberID(UserManager.getInstance().getMemberId());
            beanPage.setTime(System.currentTimeMillis());
            // Example: {"time":5} becomes {\"time\":5}, and this escaped text is what is sent as
            // msg.
            String msg = new Gson().toJson(beanPage).replace("\"", "\\\"");
            Logger.info("UniteLogPresenter", " uniteLog, page = " + page +" pageByName = "+pageByName+ ", msg = " + msg);
            request.setMsg(msg);
            request.setLogType("visit");
            model.uploadLog(request, this);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void logButtonClick(String pageByName, String buttonName, String type, String value, String zoneName,
                               String zoneByName, int position, int zonePosition) {
        try {
            PageOnclickRecordBean beanButton = new PageOnclickRecordBean();
            beanButton.setButtonByName(buttonName);
            // buttonName fills both the button name and the by-name field.
            beanButton.setButtonName(buttonName);

            // Same fallback as logPageVisit: the parameter named pageByName is a PageItemValue
            // constant name, its item goes to pageByName and its channel to page.
            String page = (TextUtils.isEmpty(pageByName) || !PageItemValue.contains(pageByName)) ? PageItemValue.UNKNOWN.item : PageItemValue.valueOf(pageByName).item;

            beanButton.setPage((TextUtils.isEmpty(pageByName) || !PageItemValue.contains(pageByName)) ? PageItemValue.UNKNOWN.channel : PageItemValue.valueOf(pageByName).channel);
            beanButton.setPageByName(page);
            beanButton.setType(type);
            beanButton.setValue(value);
            beanButton.setZoneName(zoneName);
            beanButton.setZoneByName(zoneByName);
            beanButton.setPosition(position);
            beanButton.setZonePosition(zonePosition);
            // Empty fragment here, whereas the zone-based methods record default.
            beanButton.setFragment("");

            beanButton.setUserType(userType());
            // A new random UUID for each record, so no two records share a page UUID.
            beanButton.setPageUUID(UUID.randomUUID().toString());
            beanButton.setMemberID(UserManager.getInstance().getMemberId());
            beanButton.setRecordVersionCode("1.2");
            beanButton.setTime(System.currentTimeMillis());
            String msg = new Gson().toJson(beanButton).replace("\"", "\\\"");
            request.setMsg(msg);
            request.setLogType("click");
            model.uploadLog(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logClickInZone(String buttonId, String page, String pageByName, String zoneName, String zoneByName) {
        try {
            PageOnclickRecordBean beanButton = new PageOnclickRecordBean();
            beanButton.setButtonByName(buttonId);
            beanButton.setButtonName(buttonId);

            // Page values are taken as given, with no PageItemValue lookup or UNKNOWN fallback.
            beanButton.setPage(page);
            beanButton.setPageByName(pageByName);
            beanButton.setFragment("default");

            beanButton.setZoneName(zoneName);
            beanButton.setZoneByName(zoneByName);

            // This method takes no positions, so both are fixed at -1.
            beanButton.setPosition(-1);
            beanButton.setZonePosition(-1);

            beanButton.setUserType(userType());
            beanButton.setPageUUID(UUID.randomUUID().toString());
            beanButton.setMemberID(UserManager.getInstance().getMemberId());
            beanButton.setRecordVersionCode("1.2");
            beanButton.setTime(System.currentTimeMillis());
            String json = new Gson().toJson(beanButton).replace("\"", "\\\"");
            Logger.info("UniteLogPresenter", " clickLog, id = " + buttonId + " page = " + page +
                    " pageByName = " + pageByName);
            request.setMsg(json);
            request.setLogType("click");
            model.uploadLog(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logTypedClick(String buttonId, String page, String pageByName, String zoneName, String zoneByName,
                              String type, String value) {
        try {
            PageOnclickRecordBean beanButton = new PageOnclickRecordBean();
            beanButton.setButtonByName(buttonId);
            beanButton.setButtonName(buttonId);

            beanButton.setPage(page);
            beanButton.setPageByName(pageByName);
            beanButton.setFragment("default");

            beanButton.setZoneName(zoneName);
            beanButton.setZoneByName(zoneByName);

            beanButton.setPosition(-1);
            beanButton.setZonePosition(-1);

            // The only difference from logClickInZone is that type and value are recorded as well.
            beanButton.setType(type);
            beanButton.setValue(value);

            beanButton.setUserType(userType());
            beanButton.setPageUUID(UUID.randomUUID().toString());
            beanButton.setMemberID(UserManager.getInstance().getMemberId());
            beanButton.setRecordVersionCode("1.2");
            beanButton.setTime(System.currentTimeMillis());
            String json = new Gson().toJson(beanButton).replace("\"", "\\\"");

            request.setMsg(json);
            request.setLogType("click");
            model.uploadLog(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int userType() {
        // 1: no member id, 2: member not authorised, 3: member authorised
        int userType;
        // Example: a non-empty member id with ConstantCommon.auth equal to auth_success gives 3, a
        // non-empty id with any other auth gives 2, and an empty or null id gives 1.
        if (!TextUtils.isEmpty(UserManager.getInstance().getMemberId())) {
            if (ConstantCommon.auth == ConstantCommon.auth_success) {
                userType = 3;
            } else {
                userType = 2;
            }
        } else {
            userType = 1;
        }
        return userType;
    }

    @Override
    public void onSuccess(LogResponse response) {
        // A null response goes to onError with a fixed message instead of reaching the view.
        if (response == null) {
            onError("topTen获取到的为空集合");
            return;
        }
        Logger.info("http",  "<<<<<< response  UniteLogPresenter: ");
        // view may be unset, so both callbacks check it before forwarding.
        if (view != null) view.onLogSuccess(response);
    }

    @Override
    public void onError(String error) {
        if(view != null) view.onLogError(error);
    }
}
