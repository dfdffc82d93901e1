package br.com.mivalin.admfis.web;

import br.com.mivalin.admfis.client.parametro.ParametroRepository;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.annotation.PostConstruct;
import javax.ejb.DependsOn;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Na subida da aplicação: aplica os ajustes do esquema (ajuste-esquema.sql, do 001_client), troca a tabela vw_sujeitopassivo
 * criada pelo Hibernate pela view (vw-sujeitopassivo.sql) e, num banco vazio, inclui o parâmetro inicial do ADMFIS
 * do município cliente, executa a carga inicial (carga-inicial.sql, que o completa) e inclui os modelos Word dos papéis
 * de trabalho (papeltrabalho/SIGLA.docx).
 */
@Singleton
@Startup
// as views do esquema bpm (ajuste-esquema.sql) leem as tabelas que o motor BPM cria ao subir
@DependsOn("BpmEngineStartup")
public class CargaInicial {

    private static final Long TENANT_INICIAL = 1L;

    @PersistenceContext(unitName = "admfis")
    private EntityManager entityManager;

    @PostConstruct
    public void carrega() {
        executa("/ajuste-esquema.sql");
        criaViewSujeitoPassivo();
        Number municipios = (Number) entityManager.createNativeQuery("SELECT COUNT(*) FROM admfis.tb_municipiocliente").getSingleResult();
        if (municipios.longValue() > 0) {
            return;
        }

        LogUtils.warning("Banco vazio: executando a carga inicial");
        MultiTenant.getInstance().set(TENANT_INICIAL);
        ParametroRepository.getInstance().incluiParametroInicial();
        entityManager.flush();
        executa("/carga-inicial.sql");
        carregaPapeisTrabalho();
    }

    /** O Hibernate cria vw_sujeitopassivo como tabela: troca-a pela view sobre o cadastro econômico e os não inscritos. */
    private void criaViewSujeitoPassivo() {
        Number tabelas = (Number) entityManager.createNativeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES"
                + " WHERE TABLE_SCHEMA = 'ADMFIS' AND TABLE_NAME = 'VW_SUJEITOPASSIVO' AND TABLE_TYPE = 'TABLE'").getSingleResult();
        if (tabelas.longValue() > 0) {
            executa("/vw-sujeitopassivo.sql");
        }
    }

    /** Um papel de trabalho ativo para cada tipo de documento com modelo em papeltrabalho/SIGLA.docx. */
    private void carregaPapeisTrabalho() {
        for (PapelTrabalhoType tipo : PapelTrabalhoType.values()) {
            try (InputStream modelo = CargaInicial.class.getResourceAsStream("/papeltrabalho/" + tipo.getSigla() + ".docx")) {
                if (modelo == null) {
                    continue;
                }
                entityManager.createNativeQuery("INSERT INTO admfis.tb_papeltrabalho (id_papeltrabalho, multitenant_id, tp_papeltrabalho,"
                                + " ds_papeltrabalho, st_ativo, nm_arquivo, bi_arquivo) VALUES (admfis.sq_idpapeltrabalho.NEXTVAL, ?1, ?2, ?3, 'S', ?4, ?5)")
                        .setParameter(1, TENANT_INICIAL)
                        .setParameter(2, tipo.getSigla())
                        .setParameter(3, tipo.getDescricao())
                        .setParameter(4, tipo.getSigla() + ".docx")
                        .setParameter(5, modelo.readAllBytes())
                        .executeUpdate();
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    private void executa(String script) {
        Arrays.stream(leScript(script).split(";\\s*\\n"))
                .map(comando -> comando.replaceAll("(?m)^--.*$", "").trim())
                .filter(comando -> !comando.isEmpty())
                .forEach(comando -> entityManager.createNativeQuery(comando).executeUpdate());
    }

    private static String leScript(String script) {
        try (InputStream conteudo = CargaInicial.class.getResourceAsStream(script)) {
            return new String(conteudo.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
