/*
 * Holds the program task that ProgramConfig.setTask stores: together marks a joined multi-screen
 * program, and client_info lists each screen taking part by device code and IP.
 */
package com.ixsatix.okscreen.beans;

import java.util.List;

/**
 * The program task: whether screens play together, and the screens taking part.
 */
public class ProgramTaskEntity {
    private boolean together;
    private List<ClientInfoBean> client_info;

    public boolean isTogether() {
        return together;
    }

    public List<ClientInfoBean> getClient_info() {
        return client_info;
    }

    public static class ClientInfoBean {
        private String device_code;
        private String ip;

        public String getDevice_code() {
            return device_code;
        }

        public String getIp() {
            return ip;
        }
    }
}
