/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.parameter;

import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.type.FieldType;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Objects;

import javax.enterprise.inject.spi.CDI;

/**
 * Parametro do sistema de tipo T. O valor fica gravado pelo servico S (por tenant, {@link #system()} e
 * {@link #getKey()}): os getters leem o valor gravado, os setters o alteram e {@link #save()} o grava.
 */
public abstract class Parameter<T, S extends IParameterService> implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient ParameterValue stored;
    private transient Long storedTenant;

    public abstract T getValue();

    public abstract void setValue(T value);

    public abstract FieldType getType();

    public abstract String category();

    public abstract String description();

    public abstract String explanation();

    /** Sistema dono do parametro. */
    public abstract String system();

    /** Chave do parametro dentro do sistema: o nome da classe. */
    public String getKey() {
        Class<?> classe = getClass();
        while (classe.getName().contains("$$") && classe.getSuperclass() != null) {
            classe = classe.getSuperclass();
        }
        return classe.getSimpleName();
    }

    public boolean isRequired() {
        return false;
    }

    /** Validacao do valor antes de gravar; lanca ValidationException quando invalido. */
    public void valid() {
        // sem restricoes por padrao
    }

    /** Valores que o parametro aceita (parametros de escolha); null quando e livre. */
    public Collection<?> getList() {
        return null;
    }

    public String getValueString() {
        return stored().getValueString();
    }

    public void setValueString(String value) {
        stored().setValueString(value);
    }

    public BigInteger getValueInteger() {
        return stored().getValueInteger();
    }

    public void setValueInteger(BigInteger value) {
        stored().setValueInteger(value);
    }

    public BigDecimal getValueDecimal() {
        return stored().getValueDecimal();
    }

    public void setValueDecimal(BigDecimal value) {
        stored().setValueDecimal(value);
    }

    public byte[] getValueBinary() {
        return stored().getValueBinary();
    }

    public void setValueBinary(byte[] value) {
        stored().setValueBinary(value);
    }

    public String getValueOtherInformation() {
        return stored().getValueOtherInformation();
    }

    public void setValueOtherInformation(String value) {
        stored().setValueOtherInformation(value);
    }

    private ParameterValue stored() {
        Long tenant = MultiTenant.getInstance().get();
        if (stored == null || !Objects.equals(tenant, storedTenant)) {
            ParameterValue valor = service().load(tenant, system(), getKey());
            stored = valor == null ? new ParameterValue() : valor;
            storedTenant = tenant;
        }
        return stored;
    }

    /** Grava o valor atribuido pelos setters (para o tenant corrente). */
    public void save() {
        ParameterValue valor = stored();
        service().save(storedTenant, system(), getKey(), valor);
    }

    @SuppressWarnings("unchecked")
    private S service() {
        for (Class<?> classe = getClass(); classe != null; classe = classe.getSuperclass()) {
            Type tipo = classe.getGenericSuperclass();
            if (tipo instanceof ParameterizedType && ((ParameterizedType) tipo).getRawType() == Parameter.class) {
                Type servico = ((ParameterizedType) tipo).getActualTypeArguments()[1];
                if (servico instanceof Class) {
                    return (S) CDI.current().select((Class<?>) servico).get();
                }
            }
        }
        throw new IllegalStateException("Servico do parametro nao identificado em " + getClass().getName());
    }
}
