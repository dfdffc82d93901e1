/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

import org.hibernate.Hibernate;

/**
 * Ao menos um dos campos informados deve estar preenchido.
 */
@Constraint(validatedBy = JArchValidRequiredOneOfManyField.Validator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@java.lang.annotation.Repeatable(JArchValidRequiredOneOfManyField.List.class)
public @interface JArchValidRequiredOneOfManyField {

    String[] fields();

    String message() default "{message.requiredOneOfManyField}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface List {
        JArchValidRequiredOneOfManyField[] value();
    }

    class Validator implements ConstraintValidator<JArchValidRequiredOneOfManyField, Object> {

        private String[] fields;

        @Override
        public void initialize(JArchValidRequiredOneOfManyField anotacao) {
            fields = anotacao.fields();
        }

        @Override
        public boolean isValid(Object value, ConstraintValidatorContext context) {
            if (value == null) {
                return true;
            }
            Object alvo = Hibernate.unproxy(value);
            return Arrays.stream(fields).anyMatch(f -> JArchValidRequired.Validator.preenchido(le(alvo, f)));
        }

        private static Object le(Object alvo, String nome) {
            for (Class<?> c = alvo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(nome);
                    field.setAccessible(true);
                    return field.get(alvo);
                } catch (NoSuchFieldException e) {
                    // procura na superclasse
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Sem acesso ao campo " + nome, e);
                }
            }
            throw new IllegalArgumentException("Campo " + nome + " inexistente em " + alvo.getClass().getName());
        }
    }
}
