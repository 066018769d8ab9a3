// Stand-in for zip4j's ZipFile (scrambled name a.a.a.a.u750): hands on to the served zip4j 1.3.3
// (net.lingala.zip4j.core.ZipFile), extracting entry by entry so that the cancel flag
// a.a.a.g.u72f.ܯ is honoured.
package a.a.a.a;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import a.a.a.c.u72f;

/**
 * One zip file: ܯ() checks it, ܯ(dest) extracts it.
 */
public final class u750 {

    private final ZipFile zipFile;

    public u750(String zipPath) throws u72f {
        try {
            this.zipFile = new ZipFile(zipPath);
        } catch (ZipException e) {
            throw new u72f(e);
        }
    }

    /** Is a readable zip file. */
    public boolean ܯ() {
        return this.zipFile.isValidZipFile();
    }

    /**
     * Extracts every entry below dest. When a.a.a.g.u72f.ܯ is false before an entry, it stops
     * there (entries already written stay); the flag is set back to true at the end.
     */
    public void ܯ(String dest) throws u72f {
        try {
            for (Object header : this.zipFile.getFileHeaders()) {
                if (!a.a.a.g.u72f.ܯ) {
                    break;
                }
                this.zipFile.extractFile((FileHeader) header, dest);
            }
        } catch (ZipException e) {
            throw new u72f(e);
        } finally {
            a.a.a.g.u72f.ܯ = true;
        }
    }
}
