/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * CPF (11 digitos) ou CNPJ (14 digitos) valido; vazio e aceito.
 */
@Constraint(validatedBy = JArchValidCpfCnpj.Validator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JArchValidCpfCnpj {

    String message() default "{message.cpfCnpjInvalido}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<JArchValidCpfCnpj, String> {

        private static final int[] PESOS_CNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            if (value == null || value.isBlank()) {
                return true;
            }
            String digitos = value.replaceAll("\\D", "");
            return digitos.length() == 11 ? JArchValidCpf.Validator.cpfValido(digitos) : cnpjValido(digitos);
        }

        private static boolean cnpjValido(String digitos) {
            return digitos.length() == 14 && digitos.chars().distinct().count() > 1
                    && digito(digitos, 12) == digitos.charAt(12) - '0'
                    && digito(digitos, 13) == digitos.charAt(13) - '0';
        }

        private static int digito(String digitos, int quantidade) {
            int soma = 0;
            for (int i = 0; i < quantidade; i++) {
                soma += (digitos.charAt(i) - '0') * PESOS_CNPJ[PESOS_CNPJ.length - quantidade + i];
            }
            int resto = soma % 11;
            return resto < 2 ? 0 : 11 - resto;
        }
    }
}
