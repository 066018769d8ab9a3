// Stand-in for the Dropbox SDK's DropboxAPI: metadata, links, uploads and downloads for the
// account's files, which live in a folder on this machine, named by the system property
// "dropbox.stub.root" (default: <java.io.tmpdir>/dropbox-stub), created when missing; Dropbox
// path "/a/b.zip" is the file a/b.zip in that folder. Every request acts on that folder for real.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The API over one session.
 */
public class DropboxAPI<S> {

    /** System property naming the folder that holds the account's files. */
    static final String ROOT_PROPERTY = "dropbox.stub.root";

    final S session;

    public DropboxAPI(S session) {
        // A null session is accepted here, unlike the Dropbox SDK, which rejects it.
        this.session = session;
    }

    public S getSession() {
        return this.session;
    }

    /** The folder holding the account's files, read from the property on each call. */
    static File root() {
        String dir = System.getProperty(ROOT_PROPERTY);
        File root = dir != null ? new File(dir)
                : new File(System.getProperty("java.io.tmpdir"), "dropbox-stub");
        root.mkdirs();
        return root;
    }

    /** "a/b", "/a/b" and "/a/b/" all give "/a/b"; null, "" and "/" give "/". */
    static String normalize(String path) {
        String p = path == null ? "" : path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return "/" + p;
    }

    /** The local file for a Dropbox path. */
    static File local(String path) {
        String p = normalize(path);
        return p.equals("/") ? root() : new File(root(), p.substring(1));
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
            // A missing path throws a plain DropboxException, where the Dropbox API answers with a
            // DropboxServerException carrying status 404.
            throw new DropboxException("Path not found: " + p);
        }
        Entry entry = new Entry(file, p);
        if (list && entry.isDir) {
            entry.contents = new ArrayList<Entry>();
            File[] children = file.listFiles();
            if (children != null) {
                Arrays.sort(children);
                for (File child : children) {
                    // The listing is cut at fileLimit, whereas the Dropbox API refuses a folder
                    // with more files than the limit (status 406).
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

    /** Upload request that replaces a file already at path. */
    public UploadRequest putFileOverwriteRequest(String path, InputStream in, long length,
            ProgressListener listener) {
        return new UploadRequest(normalize(path), in, length, true, listener);
    }

    /**
     * Upload request that keeps a file already at path: the upload is stored under a free name
     * such as "name (1).zip" instead. No revisions are kept, so parentRev is not used.
     */
    public UploadRequest putFileRequest(String path, InputStream in, long length, String parentRev,
            ProgressListener listener) {
        return new UploadRequest(normalize(path), in, length, false, listener);
    }

    /** Opens the file at path for reading; rev is not used. */
    public DropboxInputStream getFileStream(String path, String rev) throws DropboxException {
        File file = local(path);
        if (!file.isFile()) {
            throw new DropboxServerException(null, "File not found: " + normalize(path));
        }
        try {
            return new DropboxInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new DropboxServerException(null, e.getMessage());
        }
    }

    /** A link to a file. */
    public static final class DropboxLink {
        public final String url;

        DropboxLink(String url) {
            this.url = url;
        }
    }

    /** A download: the file's bytes. */
    public static final class DropboxInputStream extends FilterInputStream {

        DropboxInputStream(InputStream in) {
            super(in);
        }
    }

    /**
     * A file or folder of the account: bytes its size, path e.g. "/backups/a.zip", size readable
     * ("1.2 KB"), modified a date such as "Sat, 21 Aug 2010 22:31:20 +0000"; contents is null
     * unless listed.
     */
    public static class Entry {
        /**
         * Only these fields are filled, while the SDK's Entry also carries rev, hash, mime type
         * and the deleted flag.
         */
        public long bytes;
        public boolean isDir;
        public String path;
        public List<Entry> contents;
        public String size;
        public String modified;

        Entry(File file, String path) {
            this.bytes = file.isDirectory() ? 0 : file.length();
            this.isDir = file.isDirectory();
            this.path = path;
            this.size = readableSize(this.bytes);
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.modified = format.format(new Date(file.lastModified()));
        }

        /** The file name, the last part of the path ("" for the root). */
        public String fileName() {
            return this.path.substring(this.path.lastIndexOf('/') + 1);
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

    /**
     * One upload: upload() copies the stream into the folder, reporting progress, and returns
     * the stored entry; abort() aborts it (upload() then throws DropboxPartialFileException and
     * stores nothing).
     */
    public static final class UploadRequest {
        private final String path;
        private final InputStream in;
        private final long length;
        private final boolean overwrite;
        private final ProgressListener listener;
        private volatile boolean aborted;

        UploadRequest(String path, InputStream in, long length, boolean overwrite,
                ProgressListener listener) {
            this.path = path;
            this.in = in;
            this.length = length;
            this.overwrite = overwrite;
            this.listener = listener;
        }

        public Entry upload() throws DropboxException {
            String finalPath = this.path;
            File target = local(finalPath);
            if (this.overwrite) {
                if (target.isDirectory()) {
                    throw new DropboxServerException(null, "A folder is at " + finalPath);
                }
            } else {
                for (int n = 1; target.exists(); n++) {
                    finalPath = renamed(this.path, n);
                    target = local(finalPath);
                }
            }
            File temp = null;
            try {
                target.getParentFile().mkdirs();
                temp = File.createTempFile("dropbox-upload", ".part");
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    while (total < this.length) {
                        if (this.aborted) {
                            throw new DropboxPartialFileException("Upload canceled");
                        }
                        int read = this.in.read(buffer, 0, (int) Math.min(buffer.length, this.length - total));
                        if (read < 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        total += read;
                        if (this.listener != null) {
                            this.listener.onProgress(total);
                        }
                    }
                } finally {
                    out.close();
                }
                if (this.aborted) {
                    throw new DropboxPartialFileException("Upload canceled");
                }
                Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // Local I/O failures come out as DropboxServerException, where the SDK reports I/O
                // failures as DropboxIOException.
                throw new DropboxServerException(null, e.getMessage());
            } finally {
                if (temp != null) {
                    temp.delete();
                }
            }
            return new Entry(target, finalPath);
        }

        public void abort() {
            this.aborted = true;
        }

        /** "/a/b.zip", 1 gives "/a/b (1).zip". */
        static String renamed(String path, int n) {
            int slash = path.lastIndexOf('/');
            String name = path.substring(slash + 1);
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            return path.substring(0, slash + 1) + base + " (" + n + ")" + ext;
        }
    }
}
