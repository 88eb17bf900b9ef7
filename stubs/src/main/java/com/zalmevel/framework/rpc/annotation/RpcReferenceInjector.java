/*
 * Stand-in for the platform's RPC reference injection (outside code that can't be had here): each
 * @RpcReference field gets the local bean of its type, the tissot server stand-in here.
 */
package com.zalmevel.framework.rpc.annotation;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public class RpcReferenceInjector implements BeanPostProcessor, BeanFactoryAware {

    private BeanFactory beanFactory;

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) {
        ReflectionUtils.doWithFields(bean.getClass(), field -> {
            ReflectionUtils.makeAccessible(field);
            field.set(bean, beanFactory.getBean(field.getType()));
        }, field -> field.isAnnotationPresent(RpcReference.class));
        return bean;
    }
}
