/*
 * Answers device-platform questions from fixed values: isAlwaysSupported returns true and each
 * other single-kind check returns false, so the combined checks are constant too. With these
 * values isStandardPlatform, isLegacyPlatform, isCommercialDevice and isEdgeSupported are true.
 * isTvPlatform, isRestrictedPlatform, supportsHdmiOutput, isMediaOutputDevice and
 * isAudioOrWirelessDevice are false. Changing one single-kind check changes every combined check
 * that reads it.
 */
package com.ixsatix.okscreen.report;

@SuppressWarnings("WeakerAccess")
public class PlatformChecks {

    /**
     * True only when isAdapterDevice is.
     */
    public static boolean isTvPlatform() {
        return isAdapterDevice();
    }

    public static boolean isRestrictedPlatform() {
        return isDongleDevice() || isPhoneDevice() || isWearDevice();
    }

    /**
     * True unless one of the listed kinds is true; tablet, wear, car and several other kinds are
     * not listed, so they do not affect the result.
     */
    public static boolean isStandardPlatform() {
        return !isGatewayDevice() && !isMouseDevice() && !isSignageDevice() && !isDongleDevice()
                && !isPanelDevice() && !isHubDevice() && !isAdapterDevice() && !isBridgeDevice()
                && !isBoxDevice() && !isStickDevice() && !isPhoneDevice() && !isAudioOnlyDevice()
                && !isWirelessDevice() && !isStylusDevice();
    }

    /**
     * True as long as isAlwaysSupported is, whatever the gateway check returns.
     */
    public static boolean isLegacyPlatform() {
        return isGatewayDevice() || isAlwaysSupported();
    }

    /**
     * isAlwaysSupported alone makes this true.
     */
    public static boolean isCommercialDevice() {
        return isKioskDevice() || isNetworkDevice() || isIpcDevice() || isAlwaysSupported() || isHdmiDevice()
                || isProjectorDevice();
    }

    public static boolean supportsHdmiOutput() {
        return isHdmiDevice();
    }

    /**
     * Same combination as isAudioOrWirelessDevice, so the two always agree.
     */
    public static boolean isMediaOutputDevice() {
        return isAudioOnlyDevice() || isWirelessDevice();
    }

    public static boolean isEdgeSupported() {
        return isEdgeDevice() || isAlwaysSupported();
    }

    public static boolean isAudioOrWirelessDevice() {
        return isAudioOnlyDevice() || isWirelessDevice();
    }

    public static boolean isProjectorDevice() {
        return false;
    }

    public static boolean isKioskDevice() {
        return false;
    }

    public static boolean isCastDevice() {
        return false;
    }

    public static boolean isHdmiDevice() {
        return false;
    }

    public static boolean isUsbDevice() {
        return false;
    }

    public static boolean isAudioOnlyDevice() {
        return false;
    }

    public static boolean isWirelessDevice() {
        return false;
    }

    public static boolean isNetworkDevice() {
        return false;
    }

    public static boolean isBoxDevice() {
        return false;
    }

    public static boolean isStickDevice() {
        return false;
    }

    public static boolean isSignageDevice() {
        return false;
    }

    public static boolean isPanelDevice() {
        return false;
    }

    public static boolean isPhoneDevice() {
        return false;
    }

    public static boolean isTabletDevice() {
        return false;
    }

    public static boolean isWearDevice() {
        return false;
    }

    public static boolean isCarDevice() {
        return false;
    }

    public static boolean isEdgeDevice() {
        return false;
    }

    public static boolean isPlayerDevice() {
        return false;
    }

    public static boolean isGatewayDevice() {
        return false;
    }

    public static boolean isKeyboardDevice() {
        return false;
    }

    public static boolean isSwitchDevice() {
        return false;
    }

    public static boolean isMouseDevice() {
        return false;
    }

    public static boolean isStylusDevice() {
        return false;
    }

    /**
     * The only single-kind check that returns true; isLegacyPlatform, isCommercialDevice and
     * isEdgeSupported all read it.
     */
    public static boolean isAlwaysSupported() {
        return true;
    }

    public static boolean isIpcDevice() {
        return false;
    }

    public static boolean isBridgeDevice() {
        return false;
    }

    public static boolean isAdapterDevice() {
        return false;
    }

    public static boolean isHubDevice() {
        return false;
    }

    public static boolean isDongleDevice() {
        return false;
    }
}
