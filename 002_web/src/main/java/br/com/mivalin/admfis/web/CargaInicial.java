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
 * Carga inicial de um banco vazio, na subida da aplicação: executa o script carga-inicial.sql e inclui o
 * parâmetro inicial do ADMFIS para o município cliente criado.
 */
@Singleton
@Startup
public class CargaInicial {

    private static final Long TENANT_INICIAL = 1L;

    @PersistenceContext(unitName = "admfis")
    private EntityManager entityManager;

    @PostConstruct
    public void carrega() {
        Number municipios = (Number) entityManager.createNativeQuery("SELECT COUNT(*) FROM admfis.tb_municipiocliente").getSingleResult();
        if (municipios.longValue() > 0) {
            return;
        }

        LogUtils.warning("Banco vazio: executando a carga inicial");
        Arrays.stream(leScript().split(";\\s*\\n"))
                .map(comando -> comando.replaceAll("(?m)^--.*$", "").trim())
                .filter(comando -> !comando.isEmpty())
                .forEach(comando -> entityManager.createNativeQuery(comando).executeUpdate());

        MultiTenant.getInstance().set(TENANT_INICIAL);
        ParametroRepository.getInstance().incluiParametroInicial();
    }

    private static String leScript() {
        try (InputStream script = CargaInicial.class.getResourceAsStream("/carga-inicial.sql")) {
            return new String(script.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
