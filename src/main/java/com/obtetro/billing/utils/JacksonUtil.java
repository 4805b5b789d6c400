/*
 * Static JSON helpers that share one lazily created ObjectMapper. Each method catches any
 * exception, prints its stack trace and returns null instead of throwing, so callers must check
 * for null.
 */
package com.obtetro.billing.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonUtil {
    /**
     * Created on first use by whichever helper runs first; every later call reuses it.
     */
    public static ObjectMapper objectMapper;

    public static <T> T readValue(String content, Class<T> valueType ){
        if(objectMapper == null){
            objectMapper = new ObjectMapper();
        }
        try {
            return objectMapper.readValue(content,valueType );
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes a TypeReference so that generic targets, such as a List of beans, keep their element
     * type.
     */
    public static <T> T readValue(String content, TypeReference<T> valueTypeRef){
        if(objectMapper == null){
            objectMapper = new ObjectMapper();
        }
        try {
            return objectMapper.readValue(content,valueTypeRef );
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String toJSon(Object object){
        if(objectMapper == null){
            objectMapper = new ObjectMapper();
        }
        try {
            return objectMapper.writeValueAsString(object);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }
}
