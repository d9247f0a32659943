package com.ixsatix.okscreen.push.message;

/**
 * A pushed image saturation; the value is stored with AppSettings2.setImageSaturation first.
 */
public class ImageSaturationPushMessage {
}
