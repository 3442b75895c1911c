/*
 * Gson model of a JSON error body with an integer code, a detail and a title, each filled from its
 * serialized name. A missing key leaves its field null, which is why the NetworkUtils callers
 * check for null before using it.
 */
package com.zenvalin.mobile_sdk.network_provider.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestError {

    @Expose
    @SerializedName("code")
    private Integer _code;

    @Expose
    @SerializedName("detail")
    private String _detail;

    @Expose
    @SerializedName("title")
    private String _title;

    public Integer getCode() {
        return _code;
    }

    public String getDetail() {
        return _detail;
    }

    public String getTitle() {
        return _title;
    }

    public void setCode(final Integer code) {
        _code = code;
    }

    public void setDetail(final String detail) {
        _detail = detail;
    }

    public void setTitle(final String title) {
        _title = title;
    }

}
