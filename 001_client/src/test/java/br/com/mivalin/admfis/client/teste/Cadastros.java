package br.com.mivalin.admfis.client.teste;

import static org.junit.jupiter.api.Assertions.assertNull;

import br.com.jarch.core.cdi.ContextValues;
import br.com.jarch.core.crud.entity.BaseEntity;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.crud.repository.BaseRepository;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.core.model.UserInformation;
import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.core.acesso.UsuarioTO;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.enterprise.context.Dependent;
import javax.enterprise.context.NormalScope;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.Stereotype;
import javax.enterprise.inject.spi.CDI;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.inject.Named;
import javax.inject.Scope;
import javax.persistence.Converter;
import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.MappedSuperclass;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngines;
import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.jboss.weld.injection.spi.JpaInjectionServices;
import org.jboss.weld.injection.spi.ResourceReferenceFactory;
import org.jboss.weld.injection.spi.helpers.SimpleResourceReference;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base dos testes de cadastro: um container CDI (Weld SE) com as classes do domínio (todas, como no beans.xml "all")
 * e as dos stand-ins (as anotadas, como no beans.xml "annotated"), e um EntityManager do Hibernate sobre H2 em memória
 * (modo Oracle, esquema admfis criado pelo Hibernate) entregue aos {@code @PersistenceContext}. Sobem uma vez por JVM.
 * Cada teste roda numa transação desfeita ao final, no tenant {@link #TENANT}, com um usuário logado; o CDIProvider de
 * antes do teste (o de {@link TestCdi}, por exemplo) volta ao final.
 */
public abstract class Cadastros {

    public static final Long TENANT = 1L;

    private static WeldContainer container;
    private static EntityManager entityManager;

    private CDI<Object> anterior;

    @BeforeEach
    void abreTransacao() throws IOException {
        try {
            anterior = CDI.current();
        } catch (IllegalStateException e) {
            anterior = null;
        }
        inicia();
        CDI.setCDIProvider(() -> container);
        ContextValues.current().clear();
        MultiTenant.getInstance().set(TENANT);
        UsuarioTO usuario = new UsuarioTO();
        usuario.setId(999L);
        usuario.setLogin("teste");
        usuario.setNome("Usuário de teste");
        UserInformation.getInstance().set(usuario);
        entityManager.clear();
        entityManager.getTransaction().begin();
    }

    @AfterEach
    void desfazTransacao() {
        if (entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
        }
        entityManager.clear();
        ContextValues.current().clear();
        if (anterior != null) {
            CDI<Object> cdi = anterior;
            CDI.setCDIProvider(() -> cdi);
        }
    }

    /** Grava direto pelo EntityManager (dados de apoio, fora do serviço em teste). */
    public static <E> E grava(E entity) {
        entityManager.persist(entity);
        entityManager.flush();
        return entity;
    }

    /** Descarrega as alterações e esvazia o contexto de persistência: a próxima leitura vem do banco. */
    public static void descarrega() {
        entityManager.flush();
        entityManager.clear();
    }

    /** Descarrega e relê a entidade do banco. */
    public static <E extends BaseEntity> E rele(BaseRepository<E> repositorio, E entity) {
        descarrega();
        return repositorio.find(entity.getId());
    }

    /** Exclui pelo serviço (a entidade relida do banco) e confere que ela sumiu. */
    public static <E extends CrudMultiTenantEntity> void excluiEConfere(CrudService<E, ?> service, E entity) {
        service.delete(service.getRepository().find(entity.getId()));
        descarrega();
        assertNull(service.getRepository().find(entity.getId()));
    }

    public static <T> T bean(Class<T> tipo) {
        return container.select(tipo).get();
    }

    private static synchronized void inicia() throws IOException {
        if (container != null) {
            return;
        }
        List<Class<?>> dominio = classes(AuditorEntity.class);
        List<Class<?>> standIns = classes(MultiTenant.class);
        Configuration configuracao = new Configuration()
                .setProperty(AvailableSettings.URL, "jdbc:h2:mem:admfiscadastros;DB_CLOSE_DELAY=-1;MODE=Oracle;INIT=CREATE SCHEMA IF NOT EXISTS ADMFIS")
                .setProperty(AvailableSettings.DIALECT, "org.hibernate.dialect.H2Dialect")
                .setProperty(AvailableSettings.HBM2DDL_AUTO, "create")
                .setProperty(AvailableSettings.DEFAULT_SCHEMA, "admfis")
                .setProperty(AvailableSettings.JPA_VALIDATION_MODE, "none")
                .setProperty(AvailableSettings.CHECK_NULLABILITY, "false")
                .setProperty(AvailableSettings.STATEMENT_INSPECTOR, "br.com.mivalin.core.banco.FuncaoTabelaOracleInspector");
        Stream.concat(dominio.stream(), standIns.stream()).filter(Cadastros::persistente).forEach(configuracao::addAnnotatedClass);
        entityManager = configuracao.buildSessionFactory().createEntityManager();
        // o que o mapeamento não diz do esquema: o mesmo script de ajustes que a aplicação aplica na subida
        entityManager.getTransaction().begin();
        for (String comando : new String(Cadastros.class.getResourceAsStream("/ajuste-esquema.sql").readAllBytes(), StandardCharsets.UTF_8)
                .replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
            if (!comando.isBlank()) {
                entityManager.createNativeQuery(comando).executeUpdate();
            }
        }
        // no programa vw_sujeitopassivo é uma view (CargaInicial): sem a chave estrangeira da ordem de serviço para ela, que
        // guardaria o índice único do @OneToOne retirado acima
        entityManager.createNativeQuery("ALTER TABLE admfis.tb_ordemservico DROP CONSTRAINT FK5KAPSPPD9VF6L7635A4J0GIND").executeUpdate();
        entityManager.getTransaction().commit();
        Weld weld = new Weld("admfis-cadastros").disableDiscovery().addServices(new Jpa()).addBeanClass(SemBpm.class);
        dominio.stream().filter(c -> !persistente(c)).forEach(weld::addBeanClass);
        standIns.stream().filter(Cadastros::anotadoComoBean).forEach(weld::addBeanClass);
        container = weld.initialize();
    }

    /** As classes do diretório ou jar de onde veio a classe dada. */
    private static List<Class<?>> classes(Class<?> marca) {
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path raiz = Paths.get(marca.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path base = Files.isDirectory(raiz) ? raiz : FileSystems.newFileSystem(raiz, (ClassLoader) null).getPath("/");
            try (Stream<Path> arquivos = Files.walk(base)) {
                arquivos.map(p -> base.relativize(p).toString())
                        .filter(n -> n.endsWith(".class") && !n.endsWith("-info.class"))
                        .forEach(n -> {
                            try {
                                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, marca.getClassLoader()));
                            } catch (ClassNotFoundException | LinkageError e) {
                                // classe que depende de biblioteca ausente nos testes: fica de fora
                            }
                        });
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    private static boolean persistente(Class<?> c) {
        return Stream.of(Entity.class, Embeddable.class, MappedSuperclass.class, Converter.class).anyMatch(c::isAnnotationPresent);
    }

    /** Escopo ou estereótipo na classe (bean-discovery-mode "annotated"). */
    private static boolean anotadoComoBean(Class<?> c) {
        return Stream.of(c.getDeclaredAnnotations()).map(Annotation::annotationType)
                .anyMatch(t -> Stream.of(NormalScope.class, Scope.class, Stereotype.class).anyMatch(t::isAnnotationPresent));
    }

    /** {@code @PersistenceContext}/{@code @PersistenceUnit}: o EntityManager dos testes. */
    private static final class Jpa implements JpaInjectionServices {

        @Override
        public ResourceReferenceFactory<EntityManager> registerPersistenceContextInjectionPoint(InjectionPoint injectionPoint) {
            return () -> new SimpleResourceReference<>(entityManager);
        }

        @Override
        public ResourceReferenceFactory<EntityManagerFactory> registerPersistenceUnitInjectionPoint(InjectionPoint injectionPoint) {
            return () -> new SimpleResourceReference<>(entityManager.getEntityManagerFactory());
        }

        @Override
        public void cleanup() {
            // o EntityManager vive até o fim da JVM
        }
    }

    /**
     * Sem motor BPM nos cadastros: o ProcessEngine, o TaskService e o RuntimeService injetados levam cada chamada ao motor
     * "default" do Camunda registrado naquele momento (o teste que precisa de um o monta em memória e o registra); assim o
     * BpmService e os demais beans de aplicação, criados uma vez para todos os testes, usam o motor do teste em curso.
     */
    @Dependent
    public static class SemBpm {

        @Produces
        @Named
        ProcessEngine processEngine() {
            return doMotorAtual(ProcessEngine.class, motor -> motor);
        }

        @Produces
        @Named
        TaskService taskService() {
            return doMotorAtual(TaskService.class, ProcessEngine::getTaskService);
        }

        @Produces
        RuntimeService runtimeService() {
            return doMotorAtual(RuntimeService.class, ProcessEngine::getRuntimeService);
        }

        private static <T> T doMotorAtual(Class<T> tipo, Function<ProcessEngine, Object> servico) {
            return tipo.cast(Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[] {tipo}, (proxy, metodo, argumentos) -> {
                try {
                    return metodo.invoke(servico.apply(ProcessEngines.getDefaultProcessEngine(false)), argumentos);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }));
        }
    }
}
