/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.exception;

/** Falha de validacao; criada sem mensagem ainda nao representa falha ({@link #hasException()}). */
public class ValidationException extends BaseException {

    private static final long serialVersionUID = 1L;

    public ValidationException() {
        super();
    }

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }

    public boolean hasException() {
        return getMessage() != null && !getMessage().isBlank();
    }
}
