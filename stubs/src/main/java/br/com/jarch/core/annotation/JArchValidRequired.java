/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;
import javax.validation.groups.Default;

import org.hibernate.Hibernate;

import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.util.BundleUtils;

/**
 * Campo de preenchimento obrigatorio. {@link #value()} e a chave do rotulo do campo (vazio: "label." + nome do campo).
 */
@Constraint(validatedBy = JArchValidRequired.Validator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JArchValidRequired {

    String value() default "";

    String message() default "{message.required}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    class Validator implements ConstraintValidator<JArchValidRequired, Object> {

        private String label;

        @Override
        public void initialize(JArchValidRequired anotacao) {
            label = anotacao.value();
        }

        @Override
        public boolean isValid(Object value, ConstraintValidatorContext context) {
            if (preenchido(value)) {
                return true;
            }
            if (!label.isEmpty()) {
                context.disableDefaultConstraintViolation();
                context.buildConstraintViolationWithTemplate(BundleUtils.messageBundleParam("message.required", label)
                        .replaceAll("([\\\\{}$])", "\\\\$1")).addConstraintViolation();
            }
            return false;
        }

        public static boolean preenchido(Object value) {
            if (value == null) {
                return false;
            }
            if (value instanceof CharSequence) {
                return !value.toString().isBlank();
            }
            if (value instanceof Collection) {
                return !((Collection<?>) value).isEmpty();
            }
            if (value instanceof Map) {
                return !((Map<?, ?>) value).isEmpty();
            }
            return true;
        }

        /**
         * Confere os campos {@link JArchValidRequired} da entidade nos grupos informados (nenhum: {@link Default})
         * e lanca {@link ValidationException} no primeiro vazio.
         */
        public static void valida(Object entidade, Class<?>... grupos) {
            Class<?>[] ativos = grupos == null || grupos.length == 0 ? new Class<?>[] {Default.class} : grupos;
            Object alvo = Hibernate.unproxy(entidade);
            for (Class<?> c = alvo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    JArchValidRequired anotacao = field.getAnnotation(JArchValidRequired.class);
                    if (anotacao == null || Modifier.isStatic(field.getModifiers()) || !ativo(anotacao.groups(), ativos)) {
                        continue;
                    }
                    if (!preenchido(le(field, alvo))) {
                        String label = anotacao.value().isEmpty() ? "label." + field.getName() : anotacao.value();
                        throw new ValidationException(BundleUtils.messageBundleParam("message.required", label));
                    }
                }
            }
        }

        private static boolean ativo(Class<?>[] gruposAnotacao, Class<?>[] ativos) {
            Class<?>[] daAnotacao = gruposAnotacao.length == 0 ? new Class<?>[] {Default.class} : gruposAnotacao;
            return Arrays.stream(daAnotacao).anyMatch(g -> Arrays.stream(ativos).anyMatch(g::isAssignableFrom));
        }

        private static Object le(Field field, Object alvo) {
            try {
                field.setAccessible(true);
                return field.get(alvo);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Sem acesso ao campo " + field.getName(), e);
            }
        }
    }
}
