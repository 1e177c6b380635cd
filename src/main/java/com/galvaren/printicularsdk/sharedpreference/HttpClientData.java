/*
 * Plain mutable holder of the SDK client settings. Each setting has a getter and a setter, and
 * neither checks the value.
 */
package com.galvaren.printicularsdk.sharedpreference;

/**
 * Client settings stored as JSON under the client data key; a new instance holds no values.
 */
public class HttpClientData {
    /**
     * The strings start as null and stay so until they are set.
     */
    private String appName;
    private String appVersion;
    private String clientKey;
    private String deviceId;
    /**
     * Both switches start false, so a new instance is not staging and does not cache API calls
     * until the setters change them.
     */
    private boolean isStaging;
    private boolean isCacheAPI;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isStaging() {
        return isStaging;
    }

    public void setStaging(boolean isStaging) {
        this.isStaging = isStaging;
    }

    public boolean isCacheAPI() {
        return isCacheAPI;
    }

    public void setCacheAPI(boolean isCacheAPI) {
        this.isCacheAPI = isCacheAPI;
    }
}
