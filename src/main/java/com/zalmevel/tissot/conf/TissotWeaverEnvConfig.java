/*
 * Holds whether the host runs as a microservice, injected once from weaver.micro.service and true
 * when that property is absent.
 */
package com.zalmevel.tissot.conf;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 部署环境配置：微服务或单体应用
 */
@Component
public class TissotWeaverEnvConfig {

    @Value("${weaver.micro.service:true}")
    private boolean microService;

    public boolean isMicroService() {
        return microService;
    }
}
