/*
 * Receives the outcome of an API call: a result object or the error that stopped it.
 */
package com.solmenix.fantasy.psl.interfaces;

public interface ApiCallback {

    void onApiResponse(Object object);
    void onApiErrorResponse(Throwable error);

}
