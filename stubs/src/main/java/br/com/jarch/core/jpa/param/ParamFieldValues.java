/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.jpa.param;

import java.io.Serializable;
import java.util.List;

import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.jpa.api.OperatorJpql;
import br.com.jarch.core.jpa.api.WhereJpql;

/**
 * Condicoes campo/valor, todas ligadas por AND, montadas por {@link ParamFieldValueBuilder}.
 * Os repositorios aplicam-nas com {@link #where(WhereJpql)}:
 * {@code paramFieldValues.where(getClientJpql().where()).collect().list()}.
 */
public final class ParamFieldValues implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Class<?> classEntity;
    private final List<ParamFieldValue> list;

    ParamFieldValues(Class<?> classEntity, List<ParamFieldValue> list) {
        this.classEntity = classEntity;
        this.list = List.copyOf(list);
    }

    public Class<?> getClassEntity() {
        return classEntity;
    }

    public List<ParamFieldValue> getList() {
        return list;
    }

    /** Acrescenta as condicoes a clausula WHERE (sem condicoes: "1 = 1"). */
    public <E extends BaseEntity> OperatorJpql<E> where(WhereJpql<E> where) {
        OperatorJpql<E> operator = null;
        for (ParamFieldValue param : list) {
            WhereJpql<E> next = operator == null ? where : operator.and();
            operator = condition(next, param);
        }
        return operator == null ? where.jpql("1 = 1") : operator;
    }

    private static <E extends BaseEntity> OperatorJpql<E> condition(WhereJpql<E> where, ParamFieldValue param) {
        switch (param.getCondition()) {
            case DIFFERENT:
                return where.notEqualsTo(param.getField(), param.getValue());
            case CONTAINS:
                return where.contains(param.getField(), param.getValue());
            case LARGER_EQUAL:
                return where.greaterOrEqualsThan(param.getField(), param.getValue());
            case LESS_EQUAL:
                return where.lessOrEqualsThan(param.getField(), param.getValue());
            default:
                return where.equalsTo(param.getField(), param.getValue());
        }
    }
}
