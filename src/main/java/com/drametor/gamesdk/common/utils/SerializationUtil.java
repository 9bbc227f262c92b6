package com.drametor.gamesdk.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects to and from Base64 text, for storing them in SharedPreferences.
 */
public class SerializationUtil {

    /**
     * Returns "" when the object can't be serialized.
     */
    public static String getSerializationString(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("序列化失败: " + e);
            return "";
        }
    }

    /**
     * Returns null for empty text or text that doesn't hold a serialized object.
     */
    public static Object getDeserializationObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            LogUtil.e("反序列化失败: " + e);
            return null;
        }
    }
}
