/*
 * Example host: the Spring Boot + Dubbo service that loads this client.
 */
package com.zalmevel.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ImportResource;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication(scanBasePackages = "com.zalmevel")
@EnableScheduling
@ImportResource("classpath:dubbo-provider.xml")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
