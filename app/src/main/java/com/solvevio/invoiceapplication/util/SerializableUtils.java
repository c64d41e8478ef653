/*
 * Deep-copies an object by writing it to an in-memory byte array with Java serialization and
 * reading it back; every object it reaches must be Serializable.
 */
package com.solvevio.invoiceapplication.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 通过序列化做深拷贝, 拷贝与原对象互不影响
 */
public class SerializableUtils {

    public static Object copy(Serializable obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing the stream flushes its buffered data into bos before the bytes are read
            // back.
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
