/*
 * Stand-in for ShareSDK's OnekeyShare panel (a share service that can't be had here). show() opens
 * a plain list of the share platforms, titled with what is shared; picking one counts as a
 * completed share on that platform (onComplete), cancelling the list calls onCancel.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    /** The action reported to the callback: a share. */
    private static final int ACTION_SHARE = 9;

    private static final String[] LABELS = {"新浪微博", "微信好友", "微信朋友圈", "QQ", "QQ空间"};

    private String title;
    /**
     * titleUrl, imageUrl, site and siteUrl are stored but never read by this stub, whereas
     * OnekeyShare puts them into the content it shares.
     */
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;
    private PlatformActionListener callback;

    /**
     * There is no authorization step here, so there is no SSO to turn off.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCustomCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * The list's title is the shared title (the text when there is none), with the link on a
     * second line.
     */
    public void show(Context context) {
        final Platform[] platforms = {new SinaWeibo(), new Wechat(), new WechatMoments(), new QQ(), new QZone()};
        String panelTitle = title != null ? title : text;
        if (url != null) {
            panelTitle += "\n" + url;
        }
        new AlertDialog.Builder(context)
                .setTitle(panelTitle)
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onComplete(platforms[which], ACTION_SHARE, new HashMap<String, Object>());
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel(null, ACTION_SHARE);
                    }
                })
                .show();
    }
}
