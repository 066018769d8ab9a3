// Stand-in for the zip library's cancellable extraction: a zip4j 1.3.3 ZipFile (the served
// library does the work) whose extractAll goes entry by entry and stops when the static switch
// extracting is set false, as the app's Cancel button does.
package net.lingala.zip4j.core;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * A zip file whose extraction can be stopped between entries.
 */
public class CancellableZipFile extends ZipFile {

    /**
     * true: extractions go on. Set false to stop the running extraction (or the next one, when
     * none runs) between entries; each extraction sets it back to true when it ends.
     */
    public static volatile boolean extracting = true;

    public CancellableZipFile(String zipPath) throws ZipException {
        super(zipPath);
    }

    /**
     * Extracts every entry below dest. When extracting is false before an entry, it stops there
     * (entries already written stay).
     */
    @Override
    public void extractAll(String dest) throws ZipException {
        try {
            for (Object header : getFileHeaders()) {
                if (!extracting) {
                    break;
                }
                extractFile((FileHeader) header, dest);
            }
        } finally {
            extracting = true;
        }
    }
}
