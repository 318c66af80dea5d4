package com.dalneno.http.control;

/**
 * Receives the result of a business message on the main thread.
 */
public interface BusinessAware {
    void onBusinessPost(BusinessResult result);
}
