/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.util.AnnotationLiteral;
import javax.inject.Qualifier;

import br.com.jarch.core.type.MomentType;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD, ElementType.TYPE})
public @interface JArchEventChange {

    MomentType momentMerge() default MomentType.BEFORE;

    final class Literal extends AnnotationLiteral<JArchEventChange> implements JArchEventChange {

        private static final long serialVersionUID = 1L;

        private final MomentType momentMerge;

        public Literal(MomentType momentMerge) {
            this.momentMerge = momentMerge;
        }

        @Override
        public MomentType momentMerge() {
            return momentMerge;
        }
    }
}
