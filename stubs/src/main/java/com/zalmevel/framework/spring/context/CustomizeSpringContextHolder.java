/*
 * Stand-in for the platform's context-holder base class (outside code that can't be had here).
 */
package com.zalmevel.framework.spring.context;

import org.springframework.context.ApplicationContextAware;

public abstract class CustomizeSpringContextHolder implements ApplicationContextAware {

}
