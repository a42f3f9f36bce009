// Stand-in for Paper's PaperDbException (io.paperdb:paperdb, not served by the registry): a record
// that can't be written, read or deleted.
package io.paperdb;

public class PaperDbException extends RuntimeException {
    public PaperDbException(String message) {
        super(message);
    }

    public PaperDbException(String message, Throwable cause) {
        super(message, cause);
    }
}
