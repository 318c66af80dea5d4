/*
 * Request endpoint constants built by appending paths to the base, so changing the base moves them
 * all.
 */
package com.dalneno.themedxb.util;

/**
 * 所有的请求接口URLs
 */
public class URLs {

    public static final String PANDAHOME_BASE_URL = "http://home.example/";

    /**
     * 异常日志上传Url
     */
    public static final String EXCEPTION_UPLOAD_URL = PANDAHOME_BASE_URL + "action.ashx/commonaction/4";





}
