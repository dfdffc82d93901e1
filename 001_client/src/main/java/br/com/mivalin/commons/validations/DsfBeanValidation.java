/*
 * Validates any object with the default Bean Validation provider and folds every violation into
 * one ValidationException. Its message lists the violations as "path: message" pairs joined by ";
 * ".
 */
package br.com.mivalin.commons.validations;

import br.com.jarch.core.exception.ValidationException;

import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.ValidatorFactory;

/**
 * Valida pela Bean Validation as mensagens enviadas aos sistemas da DSF.
 */
public class DsfBeanValidation {

    public void executaValidacao(Object objeto) {
        // Builds a new factory on each call and closes it through try-with-resources.
        try (ValidatorFactory factory = Validation.buildDefaultValidatorFactory()) {
            Set<ConstraintViolation<Object>> violacoes = factory.getValidator().validate(objeto);

            if (!violacoes.isEmpty()) {
                // Sorting keeps the message order stable, since the violation set has no defined
                // order; an entry for numeroAutoInfracao always precedes one for tipoCadastro.
                throw new ValidationException(violacoes.stream()
                        .map(v -> v.getPropertyPath() + ": " + v.getMessage())
                        .sorted()
                        .collect(Collectors.joining("; ")));
            }
        }
    }
}
