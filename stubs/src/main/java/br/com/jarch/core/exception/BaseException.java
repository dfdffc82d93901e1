/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.exception;

/** Excecao de negocio do framework: nao verificada (os chamadores nao a declaram). */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    protected BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
