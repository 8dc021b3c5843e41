package com.bralario.retrofit;

/**
 * Receives what a model fetched: a status ("QUERYSTATUSLOADING", "QUERYSTATUSSUCCESS",
 * "QUERYSTATUSFAILED", "QUERYSTATUSEMPTY"), the result and an error message.
 * Java get/set pairs, so Kotlin callers may use both setX(...) and the property form.
 */
public interface BaseDataResultListener<T> {
    String getQueryStatus();

    void setQueryStatus(String queryStatus);

    T getResultData();

    void setResultData(T resultData);

    String getErrorMsg();

    void setErrorMsg(String errorMsg);
}
