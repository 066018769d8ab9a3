/*
 * Small HTTP file server built on HttpServer: serve cleans the request URI, rejects or ignores
 * some paths, and otherwise streams the file at rootPath through the content resolver. serveFile
 * adds an ETag, answers conditional requests with NOT_MODIFIED, and serves single byte ranges as
 * PARTIAL_CONTENT. Every response is built by the two factory methods, which always add
 * Accept-Ranges: bytes.
 */
package com.belneren.samba;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public final class  FileServer  extends HttpServer {
	/**
	 * Static so the port chosen by GseWebService can be read elsewhere; it is set before the
	 * server is constructed.
	 */
	public static  Integer serverPort = 0;
    /**
     * Lookup from lowercase file extension to MIME type; a missing entry falls back to
     * application/octet-stream.
     */
    private static final Map<String, String> mimeTypes = new MimeTypes();   
    /**
     * Static path of the one file served; it is read on every request, so changing it changes what
     * all later requests get.
     */
    public static String rootPath = "";   
    
    private Context context;
    
    
    
    public FileServer( int serverPort, Context context) {
        super(serverPort);
        this.context = context;
    }

 
    /**
     * Serves the file at rootPath for any request outside the blocked paths; the MIME type comes from the URI's extension.
     */
    @Override
    public final Response serve(Session session) {
        Response res = null;
        Map<String, String> header = session.getHeaders();
        String uri = session.getUri();

        try {
        	// The header map is wrapped read-only for serveFile, which only reads the range and
        	// if-none-match entries.
        	header = Collections.unmodifiableMap(header);       	
			// Remove URL arguments
			
			uri = uri.trim().replace(File.separatorChar, '/');
			// Query strings are cut off, so "/a.mp4?t=3" becomes "/a.mp4" before the path and
			// extension checks.
			if (uri.indexOf('?') >= 0) {
				uri = uri.substring(0, uri.indexOf('?'));
			}

			// Prohibit getting out of current directory
			if (uri.startsWith("src/main") || uri.endsWith("src/main") || uri.contains("../")) {
				// URIs containing "../" or starting or ending with "src/main" get a 403 text
				// response.
				res = newTextResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: cannot list directory for security reasons.");
			} else if (uri.startsWith("/smb/") || uri.startsWith("/ftp/")) {
				// no response for these paths
			}	else {		
				// path is overwritten with rootPath's absolute path two lines down, so the request
				// URI picks only the MIME type, never the file.
				String path = uri.startsWith("/") ? uri.substring(1) : uri;
				
				File f = new File(rootPath);	
				path = f.getAbsolutePath();
				// A stream is opened only when rootPath names an existing regular file; otherwise
				// is stays null and the request ends in 404.
				InputStream is = f.isFile() ? this.context.getContentResolver().openInputStream(Uri.parse("file:"+path)) : null;
				// Get MIME type from file name extension, if possible
				String mime = null;
				// The extension is taken after the last dot of the URI and lowercased, so
				// "/movie.MP4" looks up "mp4".
				int dot = uri.lastIndexOf('.');
				if (dot >= 0) {
						mime = mimeTypes.get(uri.substring(dot + 1).toLowerCase());						
				}
				if (mime == null) {
						mime = "application/octet-stream";
				}
				         
				// Requests under /smb/ or /ftp/ skip this branch, so res stays null and null is
				// returned.
				res = is == null ? null : serveFile(header, f,is, mime);				
				
				if (res == null) {
					res = newTextResponse(Response.Status.NOT_FOUND, "text/plain", "Error 404, file not found.");
				}
			}
		} catch (IOException ioe) {
			// Open failures become a 500 text response carrying the exception message.
			res = newTextResponse(Response.Status.INTERNAL_ERROR, "text/plain", "INTERNAL ERRROR: " + ioe.getMessage());
		}

        return res;
    }

    /**
     * inputStream must be freshly opened at offset zero, since range requests skip forward from
     * it.
     */
    private Response serveFile(Map<String, String> header, File file, InputStream inputStream,String mime) {
        Response res;
        try {
            // Calculate etag
            String etag = Integer.toHexString((file.getName() + file.lastModified() + "" + file.length()).hashCode());

            // Support (simple) skipping:
            long startFrom = 0;
            // -1 marks no explicit end; it is clamped to the last byte below.
            long endAt = -1;
            // Header names are looked up in lowercase.
            String range = header.get("range");
            if (range != null) {
                if (range.startsWith("bytes=")) {
                	range = range.substring("bytes=".length());
                    // Only "start-end" forms are parsed: for "bytes=100-" startFrom becomes 100
                    // and the empty end throws, leaving endAt at -1; for "bytes=-500" minus is 0,
                    // so both stay at their defaults and the whole file is sent as partial
                    // content.
                    int minus = range.indexOf('-');
                    try {
                        if (minus > 0) {
                            startFrom = Long.parseLong(range.substring(0, minus));
                            endAt = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            // Change return code and add Content-Range header when skipping is requested
            long fileLen = file.length();
            // Any range header leads here, because startFrom is never negative after parsing.
            if (range != null && startFrom >= 0) {
                // A start at or past the end closes the stream and answers 416 with "bytes
                // 0-0/length".
                if (startFrom >= fileLen) {
                    inputStream.close();
                    res = newTextResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                    res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
                    res.addHeader("ETag", etag);
                } else {
                    // With a 1000-byte file, "bytes=200-499" keeps endAt 499 and sends 300 bytes
                    // as "bytes 200-499/1000"; "bytes=100-" clamps endAt to 999.
                    if (endAt < 0 || endAt >= fileLen) {
                        endAt = fileLen - 1;
                    }
                    // skipFully moves the stream to startFrom and throws if the file is shorter,
                    // which lands in the 403 catch below.
                    org.apache.commons.io.IOUtils.skipFully(inputStream, startFrom);

                    // NanoHTTPD sends available() bytes: only the asked part
                    final long partLength = endAt - startFrom + 1;
                    // available() is overridden to report only the part length, so the response
                    // stops after endAt.
                    res = newStreamResponse(Response.Status.PARTIAL_CONTENT, mime, new FilterInputStream(inputStream) {
                        @Override
                        public int available() {
                            return (int) partLength;
                        }
                    });
                    res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                    res.addHeader("ETag", etag);
                }
            } else {

                // A matching If-None-Match closes the stream and answers 304 with an empty body.
                if (etag.equals(header.get("if-none-match"))) {
                    inputStream.close();
                    res = newTextResponse(Response.Status.NOT_MODIFIED, mime, "");
                } else {
                	res = newStreamResponse(Response.Status.OK, mime, inputStream);
                    res.addHeader("ETag", etag);
                }
            }
        } catch (IOException ioe) {
            res = newTextResponse(Response.Status.FORBIDDEN, "text/plain", "FORBIDDEN: Reading file failed.");
        }

        return res;
    }
    
    /**
     * Both factories differ only in body type and always add Accept-Ranges so clients know byte
     * ranges are accepted.
     */
    private static Response newStreamResponse(Response.Status status, String mimeType, InputStream message) {
        Response r = new Response(status, mimeType, message);
        r.addHeader("Accept-Ranges", "bytes");
        return r;
    }
    private  static Response newTextResponse(Response.Status status, String mimeType, String message) {
        Response r = new Response(status, mimeType, message);
        r.addHeader("Accept-Ranges", "bytes");
        return r;
    }
}
