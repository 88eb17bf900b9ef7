package com.zalmevel.ticheck.base.scenes;

import com.zalmevel.ticheck.domain.AbstractWeaTicheckScene;
import com.zalmevel.ticheck.domain.anno.WeaTicheckScene;
import com.zalmevel.ticheck.domain.enums.AppNameEnums;

import org.springframework.stereotype.Component;

/**
 * 系统资源排查模块
 */
@Component
@WeaTicheckScene(sceneId = "SYSTEM_INDICATOR", description = "系统资源占用指标排查场景", appEnum = AppNameEnums.SYSTEM)
public class SystemIndicatorScene extends AbstractWeaTicheckScene {

}
