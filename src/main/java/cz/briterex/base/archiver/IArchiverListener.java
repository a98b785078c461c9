package cz.briterex.base.archiver;

/**
 * Callbacks of {@link ArchiverManager#doUnArchiver}, all on the main thread.
 */
public interface IArchiverListener {

    void onStartArchiver();

    /**
     * @param current entries unpacked so far
     * @param total   entries in the package (never 0 here)
     */
    void onProgressArchiver(int current, int total);

    /**
     * The unpacking has ended, after success and after a failure (which is logged).
     */
    void onEndArchiver();
}
