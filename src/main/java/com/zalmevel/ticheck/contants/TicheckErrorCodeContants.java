/*
 * Error codes that the check flow reports. Each string equals its constant's name and covers bad
 * or null input, scene failures or rule failures. The controller wraps escaped errors with the
 * first scene code, a scene's rule loop uses the second, and each rule's own check uses the rule
 * code.
 */
package com.zalmevel.ticheck.contants;

public interface TicheckErrorCodeContants {

    /**************************************
     ************ ticheck 错误码  ************
     **************************************/


    //入参不合法
    public static final String TICHECK_ILLEAGL_PARAMS_ERROR_001 = "TICHECK_ILLEAGL_PARAMS_ERROR_001";

    //空指针
    public static final String TICHECK_ILLEAGL_PARAMS_ERROR_002 = "TICHECK_ILLEAGL_PARAMS_ERROR_002";

    //检查场景处理异常
    public static final String TICHECK_CHECK_SCENES_ERROR_001 = "TICHECK_CHECK_SCENES_ERROR_001";

    //检查场景处理异常
    public static final String TICHECK_CHECK_SCENES_ERROR_002 = "TICHECK_CHECK_SCENES_ERROR_002";

    //检查场景规则执行异常
    public static final String TICHECK_CHECK_RULES_ERROR_001 = "TICHECK_CHECK_RULES_ERROR_001";
}
