// Stand-in for the Dropbox SDK's API base class (scrambled name u72f): uploads and downloads.
// The account's files live in a folder on this machine, named by the system property
// "dropbox.stub.root" (default: <java.io.tmpdir>/dropbox-stub), created when missing; Dropbox
// path "/a/b.zip" is the file a/b.zip in that folder. Uploads and download streams act on it.
// Keep this class free of anonymous classes: u72f$1 is another class of the app.
package com.dropbox.client2;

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

/**
 * Upload requests and download streams over the local folder that holds the account's files.
 */
public class u72f<S> {

    /** System property naming the folder that holds the account's files. */
    static final String ROOT_PROPERTY = "dropbox.stub.root";

    final S session;

    public u72f(S session) {
        this.session = session;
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

    /** Upload request that replaces a file already at path. */
    public u753 ܯ(String path, InputStream in, long length, com.dropbox.client2.u751 listener) {
        return new u753(normalize(path), in, length, true, listener);
    }

    /**
     * Upload request that keeps a file already at path: the upload is stored under a free name
     * such as "name (1).zip" instead. No revisions are kept, so parentRev is not used.
     */
    public u753 ܯ(String path, InputStream in, long length, String parentRev,
            com.dropbox.client2.u751 listener) {
        return new u753(normalize(path), in, length, false, listener);
    }

    /** Opens the file at path for reading; rev is not used. */
    public u72f_2 ܯ(String path, String rev) throws com.dropbox.client2.a.u72f {
        File file = local(path);
        if (!file.isFile()) {
            throw new com.dropbox.client2.a.u754(null, "File not found: " + normalize(path));
        }
        try {
            return new u72f_2(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new com.dropbox.client2.a.u754(null, e.getMessage());
        }
    }

    /** An entry of the account: ܯ is its size in bytes, ݒ its path, e.g. "/backups/a.zip". */
    public static class u751 {
        public long ܯ;
        public String ݒ;

        u751(long bytes, String path) {
            this.ܯ = bytes;
            this.ݒ = path;
        }

        /** The file name, the last part of the path ("" for the root). */
        public String ܯ() {
            return this.ݒ.substring(this.ݒ.lastIndexOf('/') + 1);
        }
    }

    /** A download: the file's bytes. */
    public static final class u72f_2 extends FilterInputStream {

        u72f_2(InputStream in) {
            super(in);
        }
    }

    /**
     * One upload: ݐ() copies the stream into the folder, reporting progress, and returns the
     * stored entry; ܯ() aborts it (ݐ() then throws a.u753 and stores nothing).
     */
    public static final class u753 {
        private final String path;
        private final InputStream in;
        private final long length;
        private final boolean overwrite;
        private final com.dropbox.client2.u751 listener;
        private volatile boolean aborted;

        u753(String path, InputStream in, long length, boolean overwrite,
                com.dropbox.client2.u751 listener) {
            this.path = path;
            this.in = in;
            this.length = length;
            this.overwrite = overwrite;
            this.listener = listener;
        }

        public u751 ݐ() throws com.dropbox.client2.a.u72f {
            String finalPath = this.path;
            File target = local(finalPath);
            if (this.overwrite) {
                if (target.isDirectory()) {
                    throw new com.dropbox.client2.a.u754(null, "A folder is at " + finalPath);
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
                            throw new com.dropbox.client2.a.u753("Upload canceled");
                        }
                        int read = this.in.read(buffer, 0, (int) Math.min(buffer.length, this.length - total));
                        if (read < 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        total += read;
                        if (this.listener != null) {
                            this.listener.ܯ(total);
                        }
                    }
                } finally {
                    out.close();
                }
                if (this.aborted) {
                    throw new com.dropbox.client2.a.u753("Upload canceled");
                }
                Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new com.dropbox.client2.a.u754(null, e.getMessage());
            } finally {
                if (temp != null) {
                    temp.delete();
                }
            }
            return new u751(target.length(), finalPath);
        }

        public void ܯ() {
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
