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
 * CPF valido (digitos verificadores); vazio e aceito.
 */
@Constraint(validatedBy = JArchValidCpf.Validator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JArchValidCpf {

    String message() default "{message.cpfInvalido}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<JArchValidCpf, String> {

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            return value == null || value.isBlank() || cpfValido(value.replaceAll("\\D", ""));
        }

        public static boolean cpfValido(String digitos) {
            return digitos.length() == 11 && digitos.chars().distinct().count() > 1
                    && digito(digitos, 9, 10) == digitos.charAt(9) - '0'
                    && digito(digitos, 10, 11) == digitos.charAt(10) - '0';
        }

        private static int digito(String digitos, int quantidade, int pesoInicial) {
            int soma = 0;
            for (int i = 0; i < quantidade; i++) {
                soma += (digitos.charAt(i) - '0') * (pesoInicial - i);
            }
            int resto = soma % 11;
            return resto < 2 ? 0 : 11 - resto;
        }
    }
}
