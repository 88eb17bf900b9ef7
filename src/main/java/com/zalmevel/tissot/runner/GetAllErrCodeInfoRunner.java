/*
 * At startup, gathers error-code definitions from the public fields of beans annotated with
 * WeaErrorCodeType and uploads them to the remote ErrorCodeService. It then keeps a background
 * loop that pulls all error-code info back and rebuilds the static CustomErrorCodeSchema maps. run
 * starts both workers on their own threads and registers ErrorCodeExHandlerPreFilter. It relies on
 * setApplicationContext having already stored the context, because the upload worker reads beans
 * from it. The two threads share only the config and service references.
 */
package com.zalmevel.tissot.runner;

import com.google.common.collect.Lists;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.common.base.errorcode.utils.CustomErrorCodeSchema;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.framework.spring.context.CustomizeSpringContextHolder;
import com.zalmevel.tissot.conf.TissotClientConfig;
import com.zalmevel.tissot.domain.ErrorCodeInfoDO;
import com.zalmevel.tissot.domain.WeaErrorCode;
import com.zalmevel.tissot.domain.WeaErrorCodeType;
import com.zalmevel.tissot.filter.ErrorCodeExHandlerPreFilter;
import com.zalmevel.tissot.service.ErrorCodeService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class GetAllErrCodeInfoRunner extends CustomizeSpringContextHolder implements ApplicationRunner {

    @Autowired
    private TissotClientConfig tissotClientConfig;

    /**
     * Set through setApplicationContext and handed to the upload worker; if it were still null
     * when run executes, the worker's first call would throw and be reported through
     * ErrorCodeBuilder.
     */
    private ApplicationContext applicationContext;

    @RpcReference(version = "1.0.0")
    private ErrorCodeService errorCodeService;

    @Value("${spring.application.name}")
    private String applicationName;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Both workers run on plain new threads, so startup is blocked neither by the RPC upload
        // nor by the endless polling loop, and the filter registration below does not wait for
        // them. The polling thread is a daemon, so it does not keep the JVM alive once the
        // application stops.
        new Thread(new UpdateErrorCodeInfoWhenStart(tissotClientConfig, errorCodeService, applicationContext)).start();
        Thread getErrorInfoThread = new Thread(new GetErrorInfoSchedule(tissotClientConfig, errorCodeService));
        getErrorInfoThread.setDaemon(true);
        getErrorInfoThread.start();
        ErrorCodeExHandlerPreFilter.addToExHandlers();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    private class UpdateErrorCodeInfoWhenStart implements Runnable {

        private TissotClientConfig tissotClientConfig;
        private ErrorCodeService errorCodeService;
        private ApplicationContext applicationContext;

        UpdateErrorCodeInfoWhenStart(TissotClientConfig tissotClientConfig, ErrorCodeService errorCodeService, ApplicationContext applicationContext){
            this.tissotClientConfig = tissotClientConfig;
            this.errorCodeService = errorCodeService;
            this.applicationContext = applicationContext;
        }

        @Override
        public void run() {
            try {
                Map<String, Object> errorCodeContantsMap = this.applicationContext.getBeansWithAnnotation(WeaErrorCodeType.class);
                if(MapUtils.isEmpty(errorCodeContantsMap)){
                    // No annotated beans means nothing to upload, so the RPC call is skipped
                    // entirely.
                    return;
                }
                List<ErrorCodeInfoDO> errorCodeInfoDOList = Lists.newArrayList();
                for(Map.Entry<String, Object> errorCodesEntry : errorCodeContantsMap.entrySet()){
                    Object errorCodeContantsObj = errorCodesEntry.getValue();
                    // The annotation is read from the bean's runtime class; a bean whose runtime
                    // class does not carry it directly is skipped.
                    WeaErrorCodeType weaErrorCodeType = errorCodeContantsObj.getClass().getAnnotation(WeaErrorCodeType.class);
                    if(weaErrorCodeType == null){
                        continue;
                    }
                    Class<?> errorCodeContantsClass = errorCodeContantsObj.getClass();
                    // getFields returns only public fields, including inherited ones, so
                    // non-public constants are never reported.
                    Field[] fields = errorCodeContantsClass.getFields();
                    for(Field field : fields){
                        WeaErrorCode weaErrorCode = field.getAnnotation(WeaErrorCode.class);
                        if(weaErrorCode == null){
                            continue;
                        }
                        ErrorCodeInfoDO errorCodeInfoDO = new ErrorCodeInfoDO();
                        errorCodeInfoDO.setErrorCode(weaErrorCode.code());
                        errorCodeInfoDO.setCreatorName(weaErrorCode.creator());
                        errorCodeInfoDO.setErrorContext(weaErrorCode.msg());
                        errorCodeInfoDO.setErrorName(weaErrorCode.name());
                        errorCodeInfoDO.setErrorDesc(weaErrorCode.desc());
                        // The module falls back to spring.application.name, read from the outer
                        // runner instance: a type with an empty moduleName in an application named
                        // demo gives demo for each of its codes.
                        if(StringUtils.isNotEmpty(weaErrorCodeType.moduleName())){
                            errorCodeInfoDO.setBelongModuleName(weaErrorCodeType.moduleName());
                        }else{
                            errorCodeInfoDO.setBelongModuleName(applicationName);
                        }
                        errorCodeInfoDOList.add(errorCodeInfoDO);
                    }
                }
                // Called even when no field carried WeaErrorCode, in which case the list is empty.
                errorCodeService.updateErrInfo(errorCodeInfoDOList);
            } catch (Throwable ex){
                // Any failure, whether from reflection or RPC, is reported as an error code and
                // the worker ends without retrying.
                ErrorCodeBuilder.toOutCode(ex, "TISSOT_ERROR_CODE_UPDATE_INFO_ERR_001", ex.getMessage());
            }
        }
    }

    /**
     * The config and service fields are never reassigned, so if both start non-null the loop ends
     * only when its sleep is interrupted.
     */
    private class GetErrorInfoSchedule implements Runnable, ApplicationRunner {
        private final Logger log = LoggerFactory.getLogger(GetErrorInfoSchedule.class);

        private TissotClientConfig tissotClientConfig;
        private ErrorCodeService errorCodeService;

        GetErrorInfoSchedule(TissotClientConfig tissotClientConfig, ErrorCodeService errorCodeService){
            this.tissotClientConfig = tissotClientConfig;
            this.errorCodeService = errorCodeService;
        }

        @Override
        public void run(){
            while(tissotClientConfig != null && errorCodeService != null){
                // Re-read on every pass, so a changed errorCodeUpdateSec takes effect on the next
                // sleep; the value is in seconds, e.g. 60 gives a 60000 ms pause.
                long intervalTime = tissotClientConfig.getErrorCodeUpdateSec();
                try {
                    // While updates are switched off, the loop only sleeps and checks again,
                    // leaving the current schema untouched.
                    if (!tissotClientConfig.isErrorCodeUpdateOpen()) {
                        Thread.sleep(intervalTime * 1000);
                        continue;
                    }
                    List<ErrorCodeInfoDO> errorCodeInfoDOs = errorCodeService.getAllErrInfoWithCache();
                    // saveSchema returns early on an empty or null result, so the current schema
                    // is kept until a later pass brings codes.
                    saveSchema(errorCodeInfoDOs);
                } catch (Throwable ex) {
                    log.error("tissot get error code info failed", ex);
                }
                // Fetch or save failures are logged above, so this sleep still runs and the next
                // pass retries; an interrupt here is rethrown unchecked and ends the thread.
                try {
                    Thread.sleep(intervalTime * 1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * Both maps are keyed by error name, one holding the message text and the other the code,
         * so two entries sharing a name keep whichever comes last in the list.
         */
        private void saveSchema(List<ErrorCodeInfoDO> errorCodeInfoDOS){
            if(CollectionUtils.isEmpty(errorCodeInfoDOS)){
                return;
            }
            CustomErrorCodeSchema.clearSchema();
            for(ErrorCodeInfoDO errorCodeInfoDO : errorCodeInfoDOS){
                if(errorCodeInfoDO == null){
                    continue;
                }
                CustomErrorCodeSchema.putCodeAndContextSchema(errorCodeInfoDO.getErrorName(), errorCodeInfoDO.getErrorContext());
                CustomErrorCodeSchema.putCodeAndNameSchema(errorCodeInfoDO.getErrorName(), errorCodeInfoDO.getErrorCode());
            }
        }

        @Override
        public void run(ApplicationArguments args) throws Exception {
            log.warn("============定时获取错误码任务已注册");
        }
    }
}
