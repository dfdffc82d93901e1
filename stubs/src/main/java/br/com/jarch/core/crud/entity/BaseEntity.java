/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.entity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxyHelper;

import br.com.jarch.core.annotation.JArchLookup;

@MappedSuperclass
public abstract class BaseEntity implements Serializable, Comparable<BaseEntity> {

    private static final long serialVersionUID = 1L;

    /** Dispensa a validacao de {@code JArchValidExclusive(s)} na gravacao desta instancia. */
    @Transient
    private boolean ignoreExcluive;

    /** Marca de selecao da instancia em listas de tela. */
    @Transient
    private boolean selecionado;

    /** Estado gravado no banco antes da alteracao em curso (preenchido por {@code CrudService.change}). */
    @Transient
    private transient BaseEntity crudEntityBefore;

    public abstract Long getId();

    public abstract void setId(Long id);

    public boolean isIgnoreExcluive() {
        return ignoreExcluive;
    }

    public void setIgnoreExcluive(boolean ignoreExcluive) {
        this.ignoreExcluive = ignoreExcluive;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseEntity> T getCrudEntityBefore() {
        return (T) crudEntityBefore;
    }

    public void setCrudEntityBefore(BaseEntity crudEntityBefore) {
        this.crudEntityBefore = crudEntityBefore;
    }

    /** Texto que identifica o registro em listas e mensagens: codigo e descricao do {@link JArchLookup}, ou o id. */
    public String getDescriptionCollection() {
        Class<?> classe = HibernateProxyHelper.getClassWithoutInitializingProxy(this);
        JArchLookup lookup = classe.getAnnotation(JArchLookup.class);
        if (lookup == null) {
            return String.valueOf(getId());
        }
        Object alvo = Hibernate.unproxy(this);
        return Stream.of(lookup.codeAttribute(), lookup.descriptionAttribute())
                .filter(caminho -> caminho != null && !caminho.isEmpty())
                .map(caminho -> Objects.toString(valor(alvo, caminho), ""))
                .collect(Collectors.joining(" - "));
    }

    private static Object valor(Object objeto, String caminho) {
        Object atual = objeto;
        for (String nome : caminho.split("\\.")) {
            if (atual == null) {
                return null;
            }
            atual = Hibernate.unproxy(atual);
            atual = campo(atual, nome);
        }
        return atual;
    }

    private static Object campo(Object objeto, String nome) {
        for (Class<?> c = objeto.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(nome);
                field.setAccessible(true);
                return field.get(objeto);
            } catch (NoSuchFieldException e) {
                // procura na superclasse
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Sem acesso ao campo " + nome, e);
            }
        }
        throw new IllegalArgumentException("Campo " + nome + " inexistente em " + objeto.getClass().getName());
    }

    /** Mesma classe persistente e mesmo id; sem id, apenas a propria instancia. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseEntity)) {
            return false;
        }
        BaseEntity outro = (BaseEntity) obj;
        return getId() != null
                && getId().equals(outro.getId())
                && HibernateProxyHelper.getClassWithoutInitializingProxy(this)
                        .equals(HibernateProxyHelper.getClassWithoutInitializingProxy(outro));
    }

    @Override
    public int hashCode() {
        return HibernateProxyHelper.getClassWithoutInitializingProxy(this).getName().hashCode();
    }

    /** Entities sort by id, those not yet saved first. */
    @Override
    public int compareTo(BaseEntity outra) {
        return Comparator.comparing(BaseEntity::getId, Comparator.nullsFirst(Comparator.naturalOrder())).compare(this, outra);
    }
}
