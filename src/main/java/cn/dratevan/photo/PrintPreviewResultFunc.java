/*
 * For a successful result, builds one download URL for each of the message, segment and source
 * paths on the given server, all carrying the login token, and returns a copy that holds them;
 * failed results pass through as they are.
 */
package cn.dratevan.photo;

import cn.dratevan.BuildConfig;
import cn.dratevan.app.Prefs;
import cn.dratevan.model2.FileServer;
import cn.dratevan.model.result.HandleImageResult;

import io.reactivex.functions.Function;

import okhttp3.HttpUrl;

/**
 * Turns the file paths of a successful print preview result into download URLs on the file server.
 */
final class PrintPreviewResultFunc<T, R> implements Function<HandleImageResult, HandleImageResult> {
    final FileServer fileServer;

    PrintPreviewResultFunc(FileServer fileServer) {
        this.fileServer = fileServer;
    }

    @Override
    public final HandleImageResult apply(HandleImageResult handleImageResult) {
        // Failed results skip URL building, so their paths stay as returned.
        if (!handleImageResult.isSuccess()) {
            return handleImageResult;
        }
        // The domain is prefixed with the build's file scheme; if parsing fails, every later
        // builder is null and all three URLs become empty strings.
        HttpUrl baseUrl = HttpUrl.parse(BuildConfig.FILE_SCHEME + fileServer.getDomain());
        HttpUrl.Builder downloadBuilder = baseUrl != null ? baseUrl.newBuilder("Download/Index") : null;
        HttpUrl.Builder tokenBuilder = downloadBuilder != null
                ? downloadBuilder.addQueryParameter("token", Prefs.INSTANCE.getLoginUser().getToken()) : null;

        HttpUrl.Builder msgBuilder = tokenBuilder != null ? tokenBuilder.addQueryParameter("file_url", handleImageResult.getMsg()) : null;
        HttpUrl msgUrl = msgBuilder != null ? msgBuilder.build() : null;
        String httpUrl = msgUrl != null ? msgUrl.toString() : null;
        if (httpUrl == null) {
            httpUrl = "";
        }

        // This mutates the same builder used for the message URL, replacing its file_url value
        // instead of adding a second one, so each URL carries exactly one file_url.
        HttpUrl.Builder segmentBuilder = tokenBuilder != null
                ? tokenBuilder.setQueryParameter("file_url", handleImageResult.getSegment()) : null;
        HttpUrl segmentUrl = segmentBuilder != null ? segmentBuilder.build() : null;
        String httpUrl2 = segmentUrl != null ? segmentUrl.toString() : null;
        if (httpUrl2 == null) {
            httpUrl2 = "";
        }

        HttpUrl.Builder sourceBuilder = tokenBuilder != null
                ? tokenBuilder.setQueryParameter("file_url", handleImageResult.getSource()) : null;
        HttpUrl sourceUrl = sourceBuilder != null ? sourceBuilder.build() : null;
        String httpUrl3 = sourceUrl != null ? sourceUrl.toString() : null;
        if (httpUrl3 == null) {
            httpUrl3 = "";
        }

        // The three URLs go into the copy in the order their paths were read: message, segment,
        // source.
        HandleImageResult copy = HandleImageResult.copy$default(handleImageResult, 0, httpUrl, httpUrl2, httpUrl3,
                null, 17, null);
        return copy;
    }
}
