package com.mobfox.sdk;

/**
 * Stand-in for the MobFox SDK's error of a failed ad request.
 */
public class RequestException extends Exception {
}
