// Stand-in for the Dropbox SDK's DropboxAPI: metadata and links for the account's files, which
// live in a local folder (see u72f: system property "dropbox.stub.root", default
// <java.io.tmpdir>/dropbox-stub). Listing and metadata read that folder for real.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The API over one session; uploads and downloads come from u72f.
 */
public class DropboxAPI<S> extends u72f<S> {

    public DropboxAPI(S session) {
        super(session);
    }

    public S getSession() {
        return this.session;
    }

    /**
     * The entry at path; with list true a folder's entry also holds its first fileLimit children,
     * ordered by name. hash and rev are not used. Throws when nothing is at path.
     */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
            throws DropboxException {
        String p = normalize(path);
        File file = local(p);
        if (!file.exists()) {
            throw new DropboxException("Path not found: " + p);
        }
        Entry entry = new Entry(file, p);
        if (list && entry.isDir) {
            entry.contents = new ArrayList<Entry>();
            File[] children = file.listFiles();
            if (children != null) {
                Arrays.sort(children);
                for (File child : children) {
                    if (entry.contents.size() >= fileLimit) {
                        break;
                    }
                    String prefix = p.equals("/") ? "" : p;
                    entry.contents.add(new Entry(child, prefix + "/" + child.getName()));
                }
            }
        }
        return entry;
    }

    /** A link to the file at path: a file: URL of the local copy. ssl is not used. */
    public DropboxLink media(String path, boolean ssl) throws DropboxException {
        File file = local(path);
        if (!file.isFile()) {
            throw new DropboxException("File not found: " + normalize(path));
        }
        return new DropboxLink(file.toURI().toString());
    }

    /** A link to a file. */
    public static final class DropboxLink {
        public final String url;

        DropboxLink(String url) {
            this.url = url;
        }
    }

    /**
     * A file or folder of the account. size is readable ("1.2 KB"), modified a date such as
     * "Sat, 21 Aug 2010 22:31:20 +0000", ݔ the file name; contents is null unless listed.
     */
    public static class Entry extends u751 {
        public boolean isDir;
        public String path;
        public List<Entry> contents;
        public String size;
        public String modified;
        public String ݔ;

        Entry(File file, String path) {
            super(file.isDirectory() ? 0 : file.length(), path);
            this.isDir = file.isDirectory();
            this.path = path;
            this.size = readableSize(this.ܯ);
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.modified = format.format(new Date(file.lastModified()));
            this.ݔ = ܯ();
        }

        public String fileName() {
            return ܯ();
        }

        /** 0 gives "0 bytes", 1229 gives "1.2 KB". */
        static String readableSize(long bytes) {
            if (bytes < 1024) {
                return bytes + " bytes";
            }
            String[] units = {"KB", "MB", "GB", "TB"};
            double value = bytes / 1024.0;
            int unit = 0;
            while (value >= 1024 && unit < units.length - 1) {
                value /= 1024;
                unit++;
            }
            return String.format(Locale.US, "%.1f %s", value, units[unit]);
        }
    }
}
