package com.chinaums.opensdk.manager;

import com.chinaums.opensdk.cons.OpenOSType;

/** Stand-in for the closed open-platform SDK: the description of the client app. */
public class OpenDelegateDefined {

    public static class Client {
        String appName, sysCode, version;
        OpenOSType type;

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setSysCode(String sysCode) {
            this.sysCode = sysCode;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setType(OpenOSType type) {
            this.type = type;
        }
    }
}
