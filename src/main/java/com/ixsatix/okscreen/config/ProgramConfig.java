/*
 * Static holder for the current program task, plus a lookup of this device's IPv4 address. Both
 * getters treat an unset task as no task: isTogether returns false and getAddressList returns
 * null.
 */
package com.ixsatix.okscreen.config;

import com.ixsatix.okscreen.beans.ProgramTaskEntity;
import com.ixsatix.okscreen.utils.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 节目任务配置(联屏与联屏设备列表)，由 ProgramManager 拉取节目时设置
 */
public class ProgramConfig {
    /**
     * Shared static state; setTask replaces it whole, and passing null clears it.
     */
    private static ProgramTaskEntity task;

    public static void setTask(ProgramTaskEntity programTask) {
        task = programTask;
    }

    public static boolean isTogether() {
        return task != null && task.isTogether();
    }

    public static List<ProgramTaskEntity.ClientInfoBean> getAddressList() {
        return task == null ? null : task.getClient_info();
    }

    // 本机的 IPv4 地址，没有网卡地址时为回环地址
    public static String getSelfIp() {
        try {
            // Returns the first non-loopback IPv4 address in the order the platform lists
            // interfaces, so with several networks up the answer depends on that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null interface list, is logged and falls through to the
            // loopback address.
            LogUtil.error("ProgramConfig", "getSelfIp: " + e.getMessage());
        }
        return "127.0.0.1";
    }
}
