// Stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served): a share platform that hands the share
// to its client app; only the members the app calls.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public abstract class Platform {
    private final Context context;

    protected Platform(Context context) {
        this.context = context;
    }

    /** Package of the client app that receives the share. */
    protected abstract String getClientPackage();

    /** Sends the title, text and link to the platform's client app; nothing happens when it is not installed. */
    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(getClientPackage())
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, params.text + " " + (params.url != null ? params.url : params.titleUrl))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // the client app is missing: the real SDK reports this to a listener the app does not set
        }
    }

    public static class ShareParams {
        String imageUrl, title, titleUrl, url, site, siteUrl, text;
        int shareType;

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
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

        public void setText(String text) {
            this.text = text;
        }
    }
}
