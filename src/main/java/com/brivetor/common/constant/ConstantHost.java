/*
 * Builds service endpoint URLs by appending a fixed path to a host, through one shared instance
 * that is created eagerly.
 */
package com.brivetor.common.constant;

import android.text.TextUtils;

import com.brivetor.process.config.AppPaths;
import com.brivetor.process.config.UrlFactory;

public class ConstantHost extends UrlFactory {

    static ConstantHost mConstantHost = new ConstantHost();

    public static ConstantHost getInstance() {
        return mConstantHost;
    }

    /**
     * 日志上报
     */
    public String log_unite_log(String host) {
        return getHost(host) + "log/unite/log";
    }

    /**
     * 手绘或绘本专区，使用该接口，请传主机号
     */
    public String userStoreResMerge(String host) {
        return getHost(host) + "user/store/res/merge";
    }

    /**
     * 搜索
     */
    public String searchRandList(String host) {
        return getHost(host) + "search/rand/list";
    }

    /**
     * A null or empty host falls back to AppPaths.ropHost, which Host's static initializer sets;
     * for example, an empty host gives ropHost followed by "play/get/playurl". A host that is
     * passed in must end with a slash, since the path is joined to it directly.
     */
    private String getHost(String host) {
        return TextUtils.isEmpty(host) ? AppPaths.ropHost : host;
    }

    /**
     * 弹窗
     */
    public String popUpList(String host) {
        return getHost(host) + "page/popup/get";
    }

    /**
     * 获取播放地址
     */
    public String resPlayUrl(String host) {
        return getHost(host) + "play/get/playurl";
    }
}
