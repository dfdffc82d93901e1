package br.com.mivalin.core.exception;

import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

/** Regra de negócio que impede a alteração do registro; aceita o texto ou a chave da mensagem. */
public class AlteracaoException extends ValidationException {

    private static final long serialVersionUID = 1L;

    public AlteracaoException(String mensagem) {
        super(mensagem != null && mensagem.startsWith("message.") ? BundleUtils.messageBundle(mensagem) : mensagem);
    }
}
