package com.zalmevel.tissot.factory;

import com.caucho.hessian.io.SerializerFactory;

/**
 * 天梭Hessian序列化工厂
 */
public class WeaHessianSerializerFactory extends SerializerFactory {

}
