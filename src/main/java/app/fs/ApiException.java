/*
 * Checked exception with an optional message or cause, plus an ApiDetail that only the
 * two-argument constructors set.
 */
package app.fs;

public class ApiException extends Exception {

    private ApiDetail detail;

    public ApiException() {
        super();
    }

    public ApiException(String s) {
        super(s);
    }

    public ApiException(Throwable t, ApiDetail detail) {
        super(t);
        this.detail = detail;
    }

    public ApiException(String s, ApiDetail detail) {
        super(s);
        this.detail = detail;
    }

}
