/*
 * Wraps a status code and a response body into one result. The constructor stores both and calls
 * parseCode, which sorts the status into ranges, sets the matching flag along with isSuccess, and
 * picks one of the code constants.
 */
package com.netease.ntunisdk.openchat;

public class ApiResult {
    public static final int ERROR_NETWORK_LOCAL = 1;
    public static final int ERROR_PARAMS = 3;
    public static final int ERROR_REQUIRE_PERMISSION = 4;
    public static final int ERROR_SERVER = 2;
    public static final int SUCCESS = 0;
    public int code;
    public String data;
    public boolean isContinue;
    public boolean isLocalError;
    public boolean isRedirect;
    public boolean isSuccess;
    public int statusCode;

    public ApiResult(int statusCode, String data) {
        this.statusCode = statusCode;
        parseCode(statusCode);
        this.data = data;
    }

    /**
     * Ranges are checked in order with exclusive upper bounds, so 200 through 298 succeed, 300
     * through 398 set isRedirect and 100 through 198 set isContinue. For example, -101 sets
     * isLocalError with ERROR_NETWORK_LOCAL, while -100, 0 or 500 end in ERROR_SERVER with no
     * extra flag.
     */
    public void parseCode(int statusCode) {
        if (statusCode >= 200 && statusCode < 299) {
            this.isSuccess = true;
            this.code = SUCCESS;
        } else if (statusCode >= 300 && statusCode < 399) {
            this.isRedirect = true;
            this.isSuccess = false;
            this.code = ERROR_SERVER;
        } else if (statusCode >= 100 && statusCode < 199) {
            this.isContinue = true;
            this.isSuccess = false;
            this.code = ERROR_SERVER;
        } else if (statusCode < -100) {
            this.isLocalError = true;
            this.isSuccess = false;
            this.code = ERROR_NETWORK_LOCAL;
        } else {
            this.code = ERROR_SERVER;
            this.isSuccess = false;
        }
    }
}
