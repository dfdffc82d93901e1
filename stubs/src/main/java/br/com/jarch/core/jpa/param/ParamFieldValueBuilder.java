/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.param;

import java.util.ArrayList;
import java.util.List;

/**
 * Monta a lista de condicoes campo/valor (ligadas por AND) que os repositorios recebem em
 * {@code searchAllBy/searchOneBy/existsBy(ParamFieldValues)}.
 */
public final class ParamFieldValueBuilder {

    private final Class<?> classEntity;
    private final List<ParamFieldValue> list = new ArrayList<>();

    private ParamFieldValueBuilder(Class<?> classEntity) {
        this.classEntity = classEntity;
    }

    public static ParamFieldValueBuilder newInstance(Class<?> classEntity) {
        return new ParamFieldValueBuilder(classEntity);
    }

    public ParamFieldValueBuilder addFieldValueEqual(String field, Object value) {
        return add(field, value, ParamFieldValue.Condition.EQUAL);
    }

    public ParamFieldValueBuilder addFieldValueDifferent(String field, Object value) {
        return add(field, value, ParamFieldValue.Condition.DIFFERENT);
    }

    /** Colecao: o campo esta entre os valores; texto: o campo contem o texto; outro valor: igualdade. */
    public ParamFieldValueBuilder addFieldValueContains(String field, Object value) {
        return add(field, value, ParamFieldValue.Condition.CONTAINS);
    }

    public ParamFieldValueBuilder addFieldValueLargerEqual(String field, Object value) {
        return add(field, value, ParamFieldValue.Condition.LARGER_EQUAL);
    }

    public ParamFieldValueBuilder addFieldValueLessEqual(String field, Object value) {
        return add(field, value, ParamFieldValue.Condition.LESS_EQUAL);
    }

    public ParamFieldValues build() {
        return new ParamFieldValues(classEntity, list);
    }

    private ParamFieldValueBuilder add(String field, Object value, ParamFieldValue.Condition condition) {
        list.add(new ParamFieldValue(field, value, condition));
        return this;
    }
}
