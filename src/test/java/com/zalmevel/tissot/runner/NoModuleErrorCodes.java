package com.zalmevel.tissot.runner;

import com.zalmevel.tissot.domain.WeaErrorCode;
import com.zalmevel.tissot.domain.WeaErrorCodeType;

/**
 * Error codes of a type with no module name, uploaded by the host under test.
 */
@WeaErrorCodeType
public class NoModuleErrorCodes {

    @WeaErrorCode(name = "NO_MODULE_ERR_001", code = "999000000001", creator = "test", msg = "no module")
    public static final String NO_MODULE_ERR_001 = "NO_MODULE_ERR_001";
}
