/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.util;

import br.com.jarch.core.exception.ValidationException;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import java.util.Set;
import java.util.stream.Collectors;

public final class BeanValidationUtils {

    private BeanValidationUtils() {
    }

    public static <T> void applyValidation(T bean, Class<?>... groups) {
        Set<ConstraintViolation<T>> violacoes = ValidatorHolder.VALIDATOR.validate(bean, groups);
        if (!violacoes.isEmpty()) {
            throw new ValidationException(violacoes.stream()
                    .map(v -> BundleUtils.messageBundle(v.getMessage().replaceAll("^\\{(.*)\\}$", "$1")))
                    .distinct()
                    .sorted()
                    .collect(Collectors.joining("\n")));
        }
    }

    private static final class ValidatorHolder {
        private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();
    }

    public static String messageBundleParam(String key, Object... params) {
        return BundleUtils.messageBundleParam(key, params);
    }
}
