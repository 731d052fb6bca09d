// Stand-in for RxDownload2 (zlc.season.rxdownload2, not served): only the members the app calls.
package zlc.season.rxdownload2.entity;

import java.text.DecimalFormat;

/** Progress of one download: bytes written so far of the total (-1 when the server sends no length). */
public class DownloadStatus {
    public boolean isChunked;
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(boolean isChunked, long downloadSize, long totalSize) {
        this.isChunked = isChunked;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    /** e.g. "1.20 MB/3.40 MB" */
    public String getFormatStatusString() {
        return formatSize(downloadSize) + "/" + formatSize(totalSize);
    }

    /** Whole percent done, 0 while the total is unknown. */
    public long getPercentNumber() {
        double result = totalSize <= 0 ? 0.0 : downloadSize * 1.0 / totalSize;
        return (long) (result * 100);
    }

    private static String formatSize(long size) {
        DecimalFormat dec = new DecimalFormat("0.00");
        double k = size / 1024.0;
        double m = k / 1024.0;
        double g = m / 1024.0;
        if (g > 1) return dec.format(g).concat(" GB");
        if (m > 1) return dec.format(m).concat(" MB");
        if (k > 1) return dec.format(k).concat(" KB");
        return dec.format(size).concat(" B");
    }
}
