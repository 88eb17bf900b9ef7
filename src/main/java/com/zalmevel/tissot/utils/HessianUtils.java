/*
 * Turns objects into Hessian 2 bytes and back, optionally wrapping the bytes in Base64 text. Both
 * directions set WeaHessianSerializerFactory, so the same custom serializers apply when writing
 * and when reading.
 */
package com.zalmevel.tissot.utils;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.google.common.io.BaseEncoding;
import com.zalmevel.tissot.factory.WeaHessianSerializerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class HessianUtils {

    /**
     * Writes the object with Hessian 2 and the custom serializer factory. A failure is thrown as
     * an IllegalStateException.
     */
    public static byte[] serialize(Object object) {

        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        Hessian2Output output = new Hessian2Output(byteArray);
        output.setSerializerFactory(new WeaHessianSerializerFactory());
        try {
            output.writeObject(object);
            // Closing flushes the Hessian output's buffer, so toByteArray below sees the full
            // encoding.
            output.close();
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        return byteArray.toByteArray();
    }

    public static String serialize2String(Object object) {
        // Uses the standard Base64 alphabet with padding; deserialize(String) is the matching
        // reverse.
        return BaseEncoding.base64().encode(serialize(object));
    }

    public static Object deserialize(String sequence) {
        // A null string gives null instead of throwing; text that is not valid Base64 makes the
        // decoder throw IllegalArgumentException before Hessian reads anything.
        return sequence == null ? null : deserialize(BaseEncoding.base64().decode(sequence));
    }

    /**
     * Uses the same serializer factory as serialize. A failure is thrown as an
     * IllegalStateException.
     */
    public static Object deserialize(byte[] bytes) {
        Hessian2Input input = new Hessian2Input(new ByteArrayInputStream(bytes));
        input.setSerializerFactory(new WeaHessianSerializerFactory());
        Object readObject = null;
        try {
            readObject = input.readObject();
            input.close();
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
        return readObject;
    }

}
