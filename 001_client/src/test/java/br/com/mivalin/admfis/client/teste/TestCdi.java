package br.com.mivalin.admfis.client.teste;

import br.com.jarch.core.crud.parameter.ParameterValue;
import br.com.jarch.core.model.MultiTenant;
import br.com.mivalin.admfis.client.parametro.ParametroJpaRepository;
import br.com.mivalin.admfis.client.parametro.ParametroRepository;
import br.com.mivalin.corporativo.parametro.ParametroAplicacaoService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.inject.UnsatisfiedResolutionException;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;
import javax.enterprise.util.TypeLiteral;

/**
 * CDI dos testes: {@code CDI.current().select(X.class).get()} devolve a instância que o teste pôs para X;
 * uma classe concreta não posta (um parâmetro, por exemplo) é criada na primeira busca e guardada, como um bean.
 * Os parâmetros guardam o valor em memória (nenhum valor gravado) e não há parâmetro legado (tb_parametro vazia).
 */
public final class TestCdi extends CDI<Object> {

    /**
     * Keyed by the class given to put or get, with one instance per key. Every thread shares it
     * until reset() clears it.
     */
    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

    static {
        // Runs once, when the class is first loaded. From then on CDI.current() is a TestCdi for
        // Object.
        CDI.setCDIProvider(() -> new TestCdi(Object.class));
    }

    private final Class<?> type;

    private TestCdi(Class<?> type) {
        this.type = type;
    }

    /** Esvazia o contexto: sem tenant, parâmetros sem valor, nenhum bean posto pelo teste. */
    public static void reset() {
        BEANS.clear();
        // Set to null right after clearing, so no tenant is current after a reset.
        put(MultiTenant.class, new MultiTenant()).set(null);
        put(ParametroAplicacaoService.class, new ParametroAplicacaoService() {
            @Override
            public ParameterValue load(Long tenant, String system, String key) {
                return null;
            }
        });
        put(ParametroRepository.class, new ParametroJpaRepository() {
            @Override
            public boolean exists() {
                return false;
            }
        });
    }

    /**
     * The key may be a supertype of the bean, so an anonymous subclass can answer for its
     * interface or base class, as reset() does.
     */
    public static <T> T put(Class<? super T> type, T bean) {
        BEANS.put(type, bean);
        return bean;
    }

    public static <T> T get(Class<T> type) {
        // computeIfAbsent keeps the first instance created, so later lookups of the same class get
        // that same object and its values.
        return type.cast(BEANS.computeIfAbsent(type, TestCdi::cria));
    }

    private static Object cria(Class<?> type) {
        // Interfaces and abstract classes cannot be built here and must have been put beforehand.
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            throw new UnsatisfiedResolutionException("Nenhuma instância posta para " + type.getName());
        }
        try {
            // Requires a no-argument constructor. A reflective failure becomes
            // IllegalStateException.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object get() {
        return get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> CDI<U> select(Class<U> subtype, Annotation... qualifiers) {
        // Every select returns a new view over the shared map. Qualifiers are ignored.
        return (CDI<U>) (CDI<?>) new TestCdi(subtype);
    }

    @Override
    public CDI<Object> select(Annotation... qualifiers) {
        return this;
    }

    @Override
    public <U> CDI<U> select(TypeLiteral<U> subtype, Annotation... qualifiers) {
        throw new UnsupportedOperationException("select por TypeLiteral");
    }

    @Override
    public boolean isUnsatisfied() {
        return false;
    }

    @Override
    public boolean isAmbiguous() {
        return false;
    }

    @Override
    public void destroy(Object instance) {
        // beans dos testes vivem até o próximo reset()
    }

    @Override
    public Iterator<Object> iterator() {
        // Always exactly one element: the bean, created on demand if it is not there yet.
        return List.of(get()).iterator();
    }

    /** Sem BeanManager: nenhum escopo de sessão ou requisição ativo (os valores de contexto ficam na thread). */
    @Override
    public BeanManager getBeanManager() {
        throw new IllegalStateException("Sem container CDI nos testes");
    }
}
