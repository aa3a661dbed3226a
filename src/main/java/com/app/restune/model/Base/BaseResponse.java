package com.app.restune.model.Base;

/**
 * Answer of the API's actions: status is "success" when the action was taken.
 */
public class BaseResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
