/*
 * Example host: the demo Dubbo service; each call sends one message to the demo queue.
 */
package com.zalmevel.example;

import com.zalmevel.common.async.bean.AsyncBean;
import com.zalmevel.common.async.producer.client.AsyncClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("demoServiceImpl")
public class DemoServiceImpl implements DemoService {

    public static final String DEMO_QUEUE = "demo_queue";

    @Autowired
    private AsyncClient asyncClient;

    @Override
    public String hello(String name) {
        AsyncBean<String> asyncBean = new AsyncBean<>();
        asyncBean.setQueue(DEMO_QUEUE);
        asyncBean.setMessage(name);
        asyncClient.send(asyncBean);
        return "hello " + name;
    }
}
