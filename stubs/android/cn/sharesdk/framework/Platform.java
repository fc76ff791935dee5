/*
 * Stand-in for ShareSDK's Platform (a share service that can't be had here): a share target, known
 * by its name.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    /**
     * The NAME of the platform class, e.g. Wechat.NAME.
     */
    public abstract String getName();
}
