/*
 * Configuration subclass whose constructor first runs the ConstantCommon constructor, then sets
 * the inherited nodeCode and item fields and writes the ROP and UBP hosts into the static AppPaths
 * base URLs.
 */
package com.brivetor.handbook;

import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.constant.Host;
import com.brivetor.common.constant.NodeCodeConstant;
import com.brivetor.common.constant.ProjectItemValue;
import com.brivetor.process.config.AppPaths;

/**
 * 本应用的配置：节点、渠道项和接口地址。App.init 最先创建它。
 */
public class ConstantApp extends ConstantCommon {

    public ConstantApp() {
        super();
        nodeCode = NodeCodeConstant.NodeCode_OTT_Country;
        item = ProjectItemValue.dangbei.item;
        // These are static fields, so every construction overwrites the base URLs that other code
        // reads.
        AppPaths.BASE_URL = Host.Host_rop;
        AppPaths.AUTH_BASE_URL = Host.Host_ubp;
    }
}
