/*
 * Serves a POST endpoint under /sapi/tissot that passes the posted local-log query to the handler
 * and returns the handler's string inside a success result, turning any Throwable into a failure
 * result with a fixed error code and the throwable's message.
 */
package com.zalmevel.tissot.controller;

import com.zalmevel.common.authority.annotation.WeaPermission;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.tissot.domain.TissotLogLocalDO;
import com.zalmevel.tissot.handler.TissotQueryLogLocalHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController()
@RequestMapping("/sapi/tissot")
public class TissotQueryLogController {

    /**
     * Injected by bean name, so a handler bean named tissotQueryLogLocalHandler must exist; the
     * same handler backs the identical endpoint in the recall controller.
     */
    @Autowired
    @Qualifier(value = "tissotQueryLogLocalHandler")
    private TissotQueryLogLocalHandler tissotQueryLogLocalHandler;


    /**
     * 查询本地日志
     */
    @RequestMapping(value = "/getTissotLogByLocal", method = RequestMethod.POST)
    @WeaPermission(publicPermission = true)
    public WeaResult<String> getTissotLogByLocal(@RequestBody TissotLogLocalDO tissotLogLocalDO) {
        try {
            String result = tissotQueryLogLocalHandler.queryLogByLocal(tissotLogLocalDO);
            return WeaResult.success(result);

        } catch (Throwable throwable) {
            // Catching Throwable rather than Exception means Errors raised by the handler also
            // become a fail result instead of reaching the web layer.
            return WeaResult.fail("查询异常", ErrorCodeBuilder.toOutCode(throwable, "TISSOT_QUERY_LOG_LOCAL_ERR_005", throwable.getMessage()));
        }
    }

}
