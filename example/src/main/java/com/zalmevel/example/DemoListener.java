/*
 * Example host: the demo listener on the demo queue.
 */
package com.zalmevel.example;

import com.zalmevel.common.async.producer.client.AsyncClient;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DemoListener {

    private static final Logger log = LoggerFactory.getLogger(DemoListener.class);

    @Autowired
    private AsyncClient asyncClient;

    /**
     * Runs once Spring has injected asyncClient. The method is passed by name as a string, so
     * renaming onMessage below means changing "onMessage" here too.
     */
    @PostConstruct
    public void subscribe() {
        asyncClient.subscribe(DemoServiceImpl.DEMO_QUEUE, this, "onMessage");
    }

    /**
     * Gets the name that DemoServiceImpl.hello puts on DEMO_QUEUE: hello("Ann") leads here with
     * "Ann" and returns "got Ann".
     */
    public String onMessage(String name) {
        log.info("demo listener got {}", name);
        return "got " + name;
    }
}
