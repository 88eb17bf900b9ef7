package com.zalmevel.custom.configcenter;

import com.zalmevel.framework.client.annotation.WeaverConfigCenter;

/**
 * 配置中心注册类
 */

@WeaverConfigCenter (sources = {
        @WeaverConfigCenter.ConfigProperty(dataId = "weaver-monitor-platform.properties", group = "DEFAULT_GROUP", refresh = "false")
})
public class TissotClientConfigRegister {

}
