/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.core.crud.service;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.CascadeType;
import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.TypedQuery;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.SingularAttribute;

import org.hibernate.Hibernate;

import br.com.jarch.core.annotation.IAutoIncrementStart;
import br.com.jarch.core.annotation.JArchAutoIncrement;
import br.com.jarch.core.annotation.JArchEventChange;
import br.com.jarch.core.annotation.JArchEventCloneEntity;
import br.com.jarch.core.annotation.JArchEventCreateEntity;
import br.com.jarch.core.annotation.JArchEventDelete;
import br.com.jarch.core.annotation.JArchEventInsert;
import br.com.jarch.core.annotation.JArchEventInsertChange;
import br.com.jarch.core.annotation.JArchEventValidChange;
import br.com.jarch.core.annotation.JArchEventValidChangeField;
import br.com.jarch.core.annotation.JArchEventValidDelete;
import br.com.jarch.core.annotation.JArchEventValidInsert;
import br.com.jarch.core.annotation.JArchEventValidInsertChange;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.util.BeanValidationUtils;
import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.crud.repository.CrudRepository;
import br.com.jarch.core.crud.util.CloneEntityUtils;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.type.MomentType;
import br.com.jarch.core.util.BundleUtils;

/**
 * Servico de cadastro. Inclusao e alteracao: confere {@link JArchValidRequired} e {@link JArchValidExclusive(s)},
 * dispara os eventos de validacao e os eventos de gravacao antes (BEFORE) e depois (AFTER) da gravacao no repositorio.
 */
public abstract class CrudService<E extends CrudMultiTenantEntity, R extends CrudRepository<E>> extends BaseService<E, R> {

    private static final long serialVersionUID = 1L;

    @Inject
    private Event<Object> event;

    /** Nova instancia da entidade, preparada pelos observadores de {@link JArchEventCreateEntity}. */
    public E createEntity() {
        E entity;
        try {
            entity = getClassEntity().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Nao foi possivel instanciar " + getClassEntity().getName(), e);
        }
        fire(entity, JArchEventCreateEntity.Literal.INSTANCE);
        return entity;
    }

    /** Copia da entidade (sem o id quando {@code clearId}, senao com o id da original), preparada pelos observadores de {@link JArchEventCloneEntity}. */
    @SuppressWarnings("unchecked")
    public E cloneEntity(E entity, boolean clearId) {
        E clone = (E) CloneEntityUtils.clone(entity);
        clone.setId(clearId ? null : entity.getId());
        fire(clone, JArchEventCloneEntity.Literal.INSTANCE);
        return clone;
    }

    public E loadCrud(Long id) {
        return getRepository().loadCrud(id);
    }

    /** Carrega como {@link #loadCrud(Long)} e desliga a entidade do contexto de persistencia. */
    public E loadCrudAndDetach(Long id) {
        E entity = loadCrud(id);
        if (entity != null) {
            getRepository().getEntityManager().detach(entity);
        }
        return entity;
    }

    public E insert(E entity) {
        BeanValidationUtils.applyValidation(entity);
        validaExclusivos(entity);
        fire(entity, JArchEventValidInsert.Literal.INSTANCE);
        fire(entity, new JArchEventValidInsertChange.Literal(false));
        fire(entity, new JArchEventInsert.Literal(MomentType.BEFORE));
        fire(entity, new JArchEventInsertChange.Literal(MomentType.BEFORE));
        numeraAutoIncremento(entity, false);
        E gravada = getRepository().insert(entity);
        fire(gravada, new JArchEventInsert.Literal(MomentType.AFTER));
        fire(gravada, new JArchEventInsertChange.Literal(MomentType.AFTER));
        return gravada;
    }

    /**
     * Altera validando os {@link JArchValidRequired} dos grupos informados (nenhum: grupo Default). Antes dos eventos
     * de validacao guarda o estado gravado em {@code getCrudEntityBefore()}, grava os detalhes novos
     * ({@link #gravaDetalhesNovos}) e dispara {@link JArchEventValidChangeField} para cada atributo basico alterado.
     */
    public E change(E entity, Class<?>... groups) {
        BeanValidationUtils.applyValidation(entity, groups);
        validaExclusivos(entity);
        List<String> alterados = camposAlterados(entity);
        List<BaseEntity> novos = gravaDetalhesNovos(entity);
        E gravada;
        try {
            fire(entity, JArchEventValidChange.Literal.INSTANCE);
            fire(entity, new JArchEventValidInsertChange.Literal(false));
            alterados.forEach(campo -> fire(entity, new JArchEventValidChangeField.Literal(campo)));
            fire(entity, new JArchEventChange.Literal(MomentType.BEFORE));
            fire(entity, new JArchEventInsertChange.Literal(MomentType.BEFORE));
            numeraAutoIncremento(entity, true);
            gravada = getRepository().change(entity);
        } catch (RuntimeException e) {
            // alteracao recusada (a transacao e desfeita): os detalhes voltam a ser novos, para a pagina tentar de novo
            novos.forEach(detalhe -> {
                getRepository().getEntityManager().detach(detalhe);
                detalhe.setId(null);
            });
            throw e;
        }
        fire(gravada, new JArchEventChange.Literal(MomentType.AFTER));
        fire(gravada, new JArchEventInsertChange.Literal(MomentType.AFTER));
        return gravada;
    }

    public void delete(E entity) {
        if (entity == null) {
            return;
        }
        fire(entity, JArchEventValidDelete.Literal.INSTANCE);
        fire(entity, JArchEventDelete.Literal.INSTANCE);
        getRepository().delete(entity);
    }

    /**
     * {@link JArchAutoIncrement}: o campo ainda vazio recebe o maior valor gravado + 1 entre as linhas da entidade com os
     * mesmos valores nos fieldGroups (sem linhas: o start da regra). Vale a primeira regra, por prioridade, cuja condicao
     * aceita a entidade; na alteracao so as regras com {@code changed}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void numeraAutoIncremento(E entity, boolean alteracao) {
        Object alvo = Hibernate.unproxy(entity);
        for (Class<?> c = alvo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JArchAutoIncrement[] regras = field.getAnnotationsByType(JArchAutoIncrement.class);
                if (regras.length == 0 || valorCampo(alvo, field.getName()) != null) {
                    continue;
                }
                try {
                    for (JArchAutoIncrement regra : Arrays.stream(regras).sorted(Comparator.comparingInt(JArchAutoIncrement::priority)).toArray(JArchAutoIncrement[]::new)) {
                        if (alteracao && !regra.changed()
                                || regra.condition() != Predicate.class && !((Predicate) regra.condition().getDeclaredConstructor().newInstance()).test(alvo)) {
                            continue;
                        }
                        long inicio = regra.start() == IAutoIncrementStart.class ? 1L : regra.start().getDeclaredConstructor().newInstance().start();
                        Number maior = maiorValor(field.getName(), regra.fieldGroups(), alvo);
                        long proximo = maior == null ? inicio : Math.max(maior.longValue() + 1, inicio);
                        Object valor = field.getType() == Integer.class || field.getType() == int.class ? (Object) (int) proximo : (Object) proximo;
                        try { // pelo setter, que pode compor outros campos com o numero (ex.: o codigo do documento)
                            c.getMethod("set" + Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1), field.getType()).invoke(alvo, valor);
                        } catch (NoSuchMethodException e) {
                            field.setAccessible(true);
                            field.set(alvo, valor);
                        }
                        break;
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Numeracao automatica de " + field.getName(), e);
                }
            }
        }
    }

    private Number maiorValor(String campo, String[] grupos, Object alvo) {
        EntityManager em = getRepository().getEntityManager();
        StringBuilder jpql = new StringBuilder("SELECT MAX(e.").append(campo).append(") FROM ")
                .append(em.getMetamodel().entity(getClassEntity()).getName()).append(" e WHERE 1 = 1");
        for (String grupo : grupos) {
            jpql.append(" AND e.").append(grupo).append(valorCampo(alvo, grupo) == null ? " IS NULL" : " = :" + grupo);
        }
        javax.persistence.Query query = em.createQuery(jpql.toString()).setFlushMode(FlushModeType.COMMIT);
        for (String grupo : grupos) {
            Object valor = valorCampo(alvo, grupo);
            if (valor != null) {
                query.setParameter(grupo, valor);
            }
        }
        return (Number) query.getSingleResult();
    }

    /**
     * Detalhes novos (sem id) das associacoes em cascata da entidade desligada (a da pagina, carregada numa requisicao
     * anterior), gravados antes dos eventos de validacao: as consultas dos observadores ja os veem, como o codigo do
     * ADMFIS conta (ex.: a ciencia do TEAF que se registra, na busca dos documentos da ordem sem ciencia). Devolve os
     * gravados, com os seus proprios detalhes novos; a entidade gerenciada segue como esta.
     */
    private List<BaseEntity> gravaDetalhesNovos(E entity) {
        List<BaseEntity> novos = new ArrayList<>();
        EntityManager em = getRepository().getEntityManager();
        if (entity.getId() == null || em.contains(Hibernate.unproxy(entity))) {
            return novos;
        }
        for (Object detalhe : detalhesEmCascata(entity)) {
            if (detalhe instanceof BaseEntity && ((BaseEntity) detalhe).getId() == null) {
                em.persist(detalhe);
                gravados(detalhe, novos);
            }
        }
        if (!novos.isEmpty()) {
            em.flush();
        }
        return novos;
    }

    private void gravados(Object detalhe, List<BaseEntity> novos) {
        novos.add((BaseEntity) detalhe);
        detalhesEmCascata(detalhe).stream()
                .filter(d -> d instanceof BaseEntity && !novos.contains(d) && getRepository().getEntityManager().contains(d))
                .forEach(d -> gravados(d, novos));
    }

    /** Valores (ja carregados) das associacoes OneToOne / OneToMany com cascade ALL ou PERSIST. */
    private static List<Object> detalhesEmCascata(Object entidade) {
        List<Object> detalhes = new ArrayList<>();
        Object alvo = Hibernate.unproxy(entidade);
        for (Class<?> c = alvo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                OneToOne oneToOne = field.getAnnotation(OneToOne.class);
                OneToMany oneToMany = field.getAnnotation(OneToMany.class);
                CascadeType[] cascata = oneToOne != null ? oneToOne.cascade() : oneToMany != null ? oneToMany.cascade() : new CascadeType[0];
                Object valor = Arrays.stream(cascata).anyMatch(t -> t == CascadeType.ALL || t == CascadeType.PERSIST) ? valor(alvo, field) : null;
                if (valor != null && Hibernate.isInitialized(valor)) {
                    detalhes.addAll(valor instanceof Collection ? (Collection<?>) valor : List.of(valor));
                }
            }
        }
        return detalhes;
    }

    private void fire(E entity, Annotation qualifier) {
        event.select(qualifier).fire(entity);
    }

    // ---- campos alterados (JArchEventValidChangeField) ---------------------------------------------------------

    /** Atributos basicos cujo valor na entidade difere do gravado no banco; guarda o estado gravado na entidade. */
    private List<String> camposAlterados(E entity) {
        List<String> alterados = new ArrayList<>();
        if (entity.getId() == null) {
            return alterados;
        }
        Object alvo = Hibernate.unproxy(entity);
        EntityManager em = getRepository().getEntityManager();
        EntityType<?> tipo = em.getMetamodel().entity(alvo.getClass());
        List<SingularAttribute<?, ?>> atributos = tipo.getSingularAttributes().stream()
                .filter(a -> a.getPersistentAttributeType() == Attribute.PersistentAttributeType.BASIC && !a.isId() && !a.isVersion())
                .collect(Collectors.toList());
        String id = tipo.getSingularAttributes().stream().filter(SingularAttribute::isId).map(Attribute::getName).findFirst().orElse("id");
        if (atributos.isEmpty()) {
            return alterados;
        }
        String jpql = "SELECT " + atributos.stream().map(a -> "e." + a.getName()).collect(Collectors.joining(", "))
                + " FROM " + tipo.getName() + " e WHERE e." + id + " = :id";
        // consulta sem tipo: com mais de um atributo cada linha e um Object[] (o Hibernate recusa TypedQuery<Object>)
        List<?> linhas = em.createQuery(jpql).setParameter("id", entity.getId()).setFlushMode(FlushModeType.COMMIT).getResultList();
        if (linhas.isEmpty()) {
            return alterados;
        }
        Object linha = linhas.get(0);
        Object[] gravados = atributos.size() == 1 ? new Object[] {linha} : (Object[]) linha;
        for (int i = 0; i < atributos.size(); i++) {
            if (!mesmoValor(gravados[i], valor(alvo, atributos.get(i).getJavaMember()))) {
                alterados.add(atributos.get(i).getName());
            }
        }
        entity.setCrudEntityBefore(estadoAnterior(alvo, atributos, gravados));
        return alterados;
    }

    /** Copia da entidade com os atributos basicos no valor gravado no banco (associacoes como estao). */
    private static BaseEntity estadoAnterior(Object alvo, List<SingularAttribute<?, ?>> atributos, Object[] gravados) {
        try {
            BaseEntity anterior = (BaseEntity) alvo.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = alvo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(anterior, field.get(alvo));
                    }
                }
            }
            for (int i = 0; i < atributos.size(); i++) {
                Member membro = atributos.get(i).getJavaMember();
                if (membro instanceof Field) {
                    ((Field) membro).set(anterior, gravados[i]);
                }
            }
            anterior.setCrudEntityBefore(null);
            return anterior;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Nao foi possivel copiar " + alvo.getClass().getName(), e);
        }
    }

    private static boolean mesmoValor(Object gravado, Object atual) {
        if (gravado instanceof BigDecimal && atual instanceof BigDecimal) {
            return ((BigDecimal) gravado).compareTo((BigDecimal) atual) == 0;
        }
        return Objects.deepEquals(gravado, atual);
    }

    private static Object valor(Object alvo, Member membro) {
        try {
            if (membro instanceof Field) {
                ((Field) membro).setAccessible(true);
                return ((Field) membro).get(alvo);
            }
            ((Method) membro).setAccessible(true);
            return ((Method) membro).invoke(alvo);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Sem acesso ao atributo " + membro.getName(), e);
        }
    }

    // ---- exclusividade (JArchValidExclusive / JArchValidExclusives) --------------------------------------------

    private void validaExclusivos(E entity) {
        if (entity.isIgnoreExcluive()) {
            return;
        }
        Object alvo = Hibernate.unproxy(entity);
        for (Class<?> c = alvo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JArchValidExclusive exclusivo = field.getAnnotation(JArchValidExclusive.class);
                if (exclusivo == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object valor = valor(alvo, field);
                if (valor != null && existeOutro(alvo, new String[] {field.getName()}, new Object[] {valor}, true)) {
                    throw new ValidationException(exclusivo.message().isEmpty()
                            ? BundleUtils.messageBundleParam("message.registroJaCadastrado", "label." + field.getName())
                            : BundleUtils.messageBundle(exclusivo.message()));
                }
            }
            JArchValidExclusives exclusivos = c.getAnnotation(JArchValidExclusives.class);
            if (exclusivos == null) {
                continue;
            }
            Object[] valores = Arrays.stream(exclusivos.fields()).map(f -> valorCampo(alvo, f)).toArray();
            if (exclusivos.ignoreNull() && Arrays.stream(valores).anyMatch(Objects::isNull)) {
                continue;
            }
            if (existeOutro(alvo, exclusivos.fields(), valores, exclusivos.caseSensitive())) {
                throw new ValidationException(exclusivos.message().isEmpty()
                        ? BundleUtils.messageBundleParam("message.registroJaCadastrado", "#" + Arrays.stream(exclusivos.fields())
                                .map(f -> BundleUtils.messageBundle("label." + f)).collect(Collectors.joining(", ")))
                        : BundleUtils.messageBundle(exclusivos.message()));
            }
        }
    }

    private static Object valorCampo(Object alvo, String nome) {
        for (Class<?> c = alvo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return valor(alvo, c.getDeclaredField(nome));
            } catch (NoSuchFieldException e) {
                // procura na superclasse
            }
        }
        throw new IllegalArgumentException("Campo " + nome + " inexistente em " + alvo.getClass().getName());
    }

    /** Ha outro registro (id diferente, mesmo tenant) com os mesmos valores nos campos? */
    private boolean existeOutro(Object alvo, String[] campos, Object[] valores, boolean caseSensitive) {
        EntityManager em = getRepository().getEntityManager();
        EntityType<?> tipo = em.getMetamodel().entity(alvo.getClass());
        String id = tipo.getSingularAttributes().stream().filter(SingularAttribute::isId).map(Attribute::getName).findFirst().orElse("id");
        StringBuilder jpql = new StringBuilder("SELECT COUNT(e) FROM ").append(tipo.getName()).append(" e WHERE 1 = 1");
        for (int i = 0; i < campos.length; i++) {
            if (valores[i] instanceof BaseEntity && ((BaseEntity) valores[i]).getId() == null) {
                return false;
            }
            if (valores[i] == null) {
                jpql.append(" AND e.").append(campos[i]).append(" IS NULL");
            } else if (!caseSensitive && valores[i] instanceof String) {
                jpql.append(" AND UPPER(e.").append(campos[i]).append(") = UPPER(:p").append(i).append(')');
            } else {
                jpql.append(" AND e.").append(campos[i]).append(" = :p").append(i);
            }
        }
        BaseEntity entidade = (BaseEntity) alvo;
        if (entidade.getId() != null) {
            jpql.append(" AND e.").append(id).append(" <> :id");
        }
        TypedQuery<Long> query = em.createQuery(jpql.toString(), Long.class).setFlushMode(FlushModeType.COMMIT);
        for (int i = 0; i < campos.length; i++) {
            if (valores[i] != null) {
                query.setParameter("p" + i, valores[i]);
            }
        }
        if (entidade.getId() != null) {
            query.setParameter("id", entidade.getId());
        }
        return query.getSingleResult() > 0;
    }
}
