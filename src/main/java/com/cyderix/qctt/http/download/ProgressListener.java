/*
 * Reports download progress as bytes read so far against the total length, plus a finished flag.
 */
package com.cyderix.qctt.http.download;

public interface ProgressListener {

    void update(long bytesRead, long contentLength, boolean done);

}
