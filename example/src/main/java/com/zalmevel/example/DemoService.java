/*
 * Example host: a demo Dubbo service.
 */
package com.zalmevel.example;

public interface DemoService {

    String hello(String name);
}
