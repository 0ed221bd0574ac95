/*
 * Stand-in for the analytics SDK's send strategy (not served by any registry): a plain stand-in,
 * nothing is sent anywhere.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
