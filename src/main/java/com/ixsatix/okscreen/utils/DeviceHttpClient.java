package com.ixsatix.okscreen.utils;

/**
 * The device calls (bind) go through the same client.
 */
public class DeviceHttpClient extends HttpClient {
}
