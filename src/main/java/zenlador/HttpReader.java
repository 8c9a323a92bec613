/*
 * Plain holder for one HTTP read: connection, stream, response code, code page, closed flag and
 * error text.
 */
package zenlador;

import java.io.InputStream;

import javax.microedition.io.HttpConnection;

class HttpReader {

    HttpConnection connection;
    InputStream inputStream;
    int responseCode;
    int codePage;
    boolean closed;
    String errorMessage;

}
