/*
 * Callback through which a download reports its progress as a percentage and then its completion.
 */
package sama.framework.download;

/**
 * Told a FileDownloader's progress (0 to 100) and when it ends.
 */
public interface ProgressListener {
    void onProgress(int percents);

    void onComplete();
}
