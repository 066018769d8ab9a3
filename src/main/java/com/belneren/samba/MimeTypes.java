/*
 * Lookup table from file extension to MIME type string, filled once in the constructor and then
 * read like any HashMap.
 */
package com.belneren.samba;

import java.util.HashMap;

/**
 * File extension (lower case, no dot) to MIME type, for the files FileServer streams.
 */
public final class MimeTypes extends HashMap<String, String> {
    /**
     * Keys are stored in lower case without a dot, so callers must strip the dot and lower the
     * extension; MP4 or .mp4 returns null. As a HashMap, any later put or remove changes the table
     * for every holder of this instance.
     */
    public MimeTypes() {
        put("css", "text/css");
        put("htm", "text/html");
        put("html", "text/html");
        put("xml", "text/xml");
        put("txt", "text/plain");
        put("log", "text/plain");
        put("gif", "image/gif");
        put("jpg", "image/jpeg");
        put("jpeg", "image/jpeg");
        put("png", "image/png");
        put("mp3", "audio/mpeg");
        put("m3u", "audio/mpeg-url");
        put("mp4", "video/mp4");
        put("m4v", "video/mp4");
        put("mkv", "video/x-matroska");
        put("avi", "video/x-msvideo");
        put("ogv", "video/ogg");
        put("flv", "video/x-flv");
        put("mov", "video/quicktime");
        put("swf", "application/x-shockwave-flash");
        put("js", "application/javascript");
        put("pdf", "application/pdf");
        put("zip", "application/zip");
        put("apk", "application/vnd.android.package-archive");
    }
}
