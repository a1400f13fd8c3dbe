/*
 * Unchecked exception carrying a message and, optionally, a cause.
 */
package schema;

public final class SchemaException extends RuntimeException {
    public SchemaException(String message) {
        super(message);
    }

    public SchemaException(String message, Throwable cause) {
        super(message, cause);
    }
}
