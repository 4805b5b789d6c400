package com.obtetro.coloringbynumber.database;

/**
 * Reply of the legacy template API: code "6000" is success, data the payload.
 */
public class BaseResponse<T> {

    public String code;

    public T data;

    /** The server's message, e.g. why a request failed. */
    public String msg;
}
