package br.com.mivalin.admfis.web;

import br.com.mivalin.admfis.client.parametro.ParametroRepository;
import br.com.jarch.core.model.MultiTenant;
import br.com.jarch.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Na subida da aplicação: aplica os ajustes do esquema (ajuste-esquema.sql, do 001_client) e, num banco vazio, executa a carga
 * inicial (carga-inicial.sql) e inclui o parâmetro inicial do ADMFIS para o município cliente criado.
 */
@Singleton
@Startup
public class CargaInicial {

    private static final Long TENANT_INICIAL = 1L;

    @PersistenceContext(unitName = "admfis")
    private EntityManager entityManager;

    @PostConstruct
    public void carrega() {
        executa("/ajuste-esquema.sql");
        Number municipios = (Number) entityManager.createNativeQuery("SELECT COUNT(*) FROM admfis.tb_municipiocliente").getSingleResult();
        if (municipios.longValue() > 0) {
            return;
        }

        LogUtils.warning("Banco vazio: executando a carga inicial");
        executa("/carga-inicial.sql");

        MultiTenant.getInstance().set(TENANT_INICIAL);
        ParametroRepository.getInstance().incluiParametroInicial();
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
