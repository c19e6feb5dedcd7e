/*
 * Wraps a HashMap<String, String> in a Serializable holder. The constructor and setHashMap store
 * the given map reference, and getHashMap returns that same instance, so changes made through
 * either side are shared.
 */
package com.renbelor.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可序列化的Map包装
 */
public class SerializableMap implements Serializable {
    private static final long serialVersionUID = 4788495222531901971L;

    private HashMap<String, String> map;

    public SerializableMap(HashMap<String, String> map) {
        this.map = map;
    }

    public HashMap<String, String> getHashMap() {
        return map;
    }

    public void setHashMap(HashMap<String, String> map) {
        this.map = map;
    }
}
