/*
 * Runtime-retained annotation for fields that attaches error-code metadata: name, code, owner and
 * user-facing message are required, while desc defaults to an empty string.
 */
package com.zalmevel.tissot.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface WeaErrorCode {

    /**
     * 错误名，要求名字尽量简短，使用短语，不能带空格，以帮助开发人员更加容易阅读
     * @return
     */
    String name();

    /**
     * 错误码，要求有一定的规范。
     * @return
     */
    String code();

    /**
     * 错误码归属人，方便跟进
     * @return
     */
    String creator();

    /**
     * 错误信息，使用者可见的信息.建议是中文
     * @return
     */
    String msg();


    /**
     * 解释
     * @return
     */
    String desc() default "";
}
