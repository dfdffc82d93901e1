/*
 * Brings up one in-memory database, held in a static field and shared by every test in the JVM. It
 * holds only the index and municipio cliente tables and seeds the four municipalities once. A test
 * calls instala first: it resets TestCdi, publishes this EntityManager and two JPA repositories
 * into it, and only then sets the tenant, because the reset installs a MultiTenant with none.
 * indice and valor store rows in their own short transactions on the same EntityManager.
 */
package br.com.mivalin.admfis.client.teste;

import br.com.jarch.core.crud.dao.BaseDao;
import br.com.jarch.core.model.MultiTenant;
import br.com.mivalin.corporativo.indice.IndicadorEconomicoType;
import br.com.mivalin.corporativo.indice.IndiceCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoEntity;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoJpaRepository;
import br.com.mivalin.corporativo.indice.IndiceValorCorporativoRepository;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoEntity;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoJpaRepository;
import br.com.mivalin.corporativo.municipiocliente.MunicipioClienteCorporativoRepository;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.EntityManager;

import org.hibernate.Session;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;

/**
 * Banco H2 em memória (modo Oracle) com os índices e os municípios clientes, e os repositórios reais sobre ele.
 * Os tenants {@link #UBERLANDIA}, {@link #MACEIO}, {@link #SOROCABA} e {@link #BELEM} são os municípios clientes de mesmo id.
 */
public final class TestBanco {

    public static final Long UBERLANDIA = 1L;
    public static final Long MACEIO = 2L;
    public static final Long SOROCABA = 3L;
    public static final Long BELEM = 4L;

    /**
     * Created on first use and never closed; every test reuses it, which is why instala clears it.
     */
    private static EntityManager entityManager;

    private TestBanco() {
    }

    /** Reinicia o contexto CDI (ver {@link TestCdi#reset()}) e publica o EntityManager e os repositórios; tenant corrente: o dado. */
    public static void instala(Long tenant) {
        TestCdi.reset();
        EntityManager em = entityManager();
        // Detaches entities a previous test left in the persistence context, so reads reach the
        // database instead of returning stale instances.
        em.clear();
        // Turns off the Hibernate filter named tenant on this session, so lookups through it are
        // not narrowed by tenant.
        em.unwrap(Session.class).disableFilter("tenant");
        TestCdi.put(EntityManager.class, em);
        // The repositories are created with new, so injeta hands them the EntityManager that a
        // container would otherwise inject.
        TestCdi.put(IndiceValorCorporativoRepository.class, injeta(new IndiceValorCorporativoJpaRepository(), em));
        TestCdi.put(MunicipioClienteCorporativoRepository.class, injeta(new MunicipioClienteCorporativoJpaRepository(), em));
        // Must come after reset, which replaced MultiTenant with one holding no tenant; a tenant
        // set earlier would be lost.
        MultiTenant.getInstance().set(tenant);
    }

    public static IndiceCorporativoEntity indice(String nome, IndicadorEconomicoType tipo) {
        IndiceCorporativoEntity indice = new IndiceCorporativoEntity();
        indice.setNome(nome);
        indice.setTipoValor(tipo);
        return grava(indice);
    }

    /** Valor do índice na data de referência (de ano-mês-dia "aaaa-mm-dd"), na tabela da data base (null: sem data base). */
    public static void valor(IndiceCorporativoEntity indice, String dataBase, String dataReferencia, String valor, String percentual) {
        IndiceValorCorporativoEntity v = new IndiceValorCorporativoEntity();
        v.setIndiceCorporativo(indice);
        v.setDataBase(dataBase == null ? null : LocalDate.parse(dataBase));
        v.setDataReferencia(LocalDate.parse(dataReferencia));
        // Numbers are parsed from text and keep their scale, so 1.50 stays at scale 2; a null
        // valor or percentual is stored as null, and an unparsable date or number throws before
        // persist.
        v.setValor(valor == null ? null : new BigDecimal(valor));
        v.setPercentual(percentual == null ? null : new BigDecimal(percentual));
        grava(v);
    }

    private static <E> E grava(E entity) {
        EntityManager em = entityManager();
        em.getTransaction().begin();
        try {
            em.persist(entity);
            em.getTransaction().commit();
            return entity;
        } finally {
            // If persist or commit threw, the transaction is still active and is rolled back here,
            // so the shared EntityManager is not left mid-transaction for the next call; the
            // exception still propagates.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    private static <R extends BaseDao<?>> R injeta(R repository, EntityManager em) {
        try {
            // The field is looked up on BaseDao because it is declared there, not on the
            // repository subclass; a missing field becomes an IllegalStateException.
            Field campo = BaseDao.class.getDeclaredField("entityManager");
            campo.setAccessible(true);
            campo.set(repository, em);
            return repository;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one session factory.
     */
    private static synchronized EntityManager entityManager() {
        if (entityManager == null) {
            entityManager = new Configuration()
                    .setProperty(AvailableSettings.URL, "jdbc:h2:mem:admfis;DB_CLOSE_DELAY=-1;MODE=Oracle;INIT=CREATE SCHEMA IF NOT EXISTS admfis")
                    .setProperty(AvailableSettings.DIALECT, "org.hibernate.dialect.H2Dialect")
                    .setProperty(AvailableSettings.HBM2DDL_AUTO, "create-drop")
                    .addAnnotatedClass(MunicipioClienteCorporativoEntity.class)
                    .addAnnotatedClass(IndiceCorporativoEntity.class)
                    .addAnnotatedClass(IndiceValorCorporativoEntity.class)
                    .buildSessionFactory()
                    .createEntityManager();
            // Municipalities are inserted with native SQL in one transaction right after the
            // schema is created; parameter 1 fills both the id and the tenant column, so each
            // tenant constant equals its municipio id.
            entityManager.getTransaction().begin();
            String insert = "INSERT INTO admfis.tb_municipiocliente (id_municipiocliente, multitenant_id, cd_municipio, nm_municipio) VALUES (?1, ?1, ?2, ?3)";
            Object[][] municipios = {{UBERLANDIA, 5403L, "Uberlândia"}, {MACEIO, 2785L, "Maceió"}, {SOROCABA, 7145L, "Sorocaba"}, {BELEM, 4278L, "Belém"}};
            for (Object[] m : municipios) {
                entityManager.createNativeQuery(insert).setParameter(1, m[0]).setParameter(2, m[1]).setParameter(3, m[2]).executeUpdate();
            }
            entityManager.getTransaction().commit();
        }
        return entityManager;
    }
}
