/*
 * A caller wraps one response, calls verify, and then reads getStatus and getMsg, which hold what
 * that call found. Fields are looked up by reflection on the entity's runtime class.
 */
package com.zalvenex.foreign.sdk.mvp.util;

import java.lang.reflect.Field;

/**
 * Checks a response entity the way WrapPModelBrige does: its own "status" field is 1 (or, without
 * one, its "code" field is 200). The failure text is its "message" field, or "msg".
 */
public class EntityVerify {
    private Object entity;
    /**
     * Stays -1 until verify runs, and is -1 afterwards as well when neither field holds a number.
     */
    private int status = -1;
    private String msg;

    public EntityVerify(Object entity) {
        this.entity = entity;
    }

    public boolean verify() {
        if (entity == null) {
            return false;
        }
        // Example: status 1 gives true, while status 0 gives false and code is never read; no
        // numeric status but code 200 gives true, with status 200.
        Integer value = readInt("status");
        boolean ok = value != null && value == 1;
        if (value == null) {
            value = readInt("code");
            ok = value != null && value == 200;
        }
        status = value == null ? -1 : value;
        msg = readString("message");
        if (msg == null) {
            msg = readString("msg");
        }
        return ok;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    private Integer readInt(String name) {
        Object value = read(name);
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    private String readString(String name) {
        Object value = read(name);
        return value == null ? null : value.toString();
    }

    private Object read(String name) {
        try {
            // getDeclaredField sees only fields declared on the runtime class itself, so a status
            // field inherited from a superclass reads as null.
            Field field = entity.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(entity);
        } catch (Exception e) {
            return null;
        }
    }
}
