/* Stand-in for the JARCH framework (br.com.jarch), which no registry serves: only the members ADMFIS calls, written from its callers. */
package br.com.jarch.bpm.engine;

import br.com.jarch.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.enterprise.concurrent.ManagedExecutorService;
import javax.enterprise.inject.spi.BeanManager;
import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngines;
import org.camunda.bpm.engine.cdi.CdiJtaProcessEngineConfiguration;
import org.camunda.bpm.engine.cdi.impl.ManagedJobExecutor;
import org.camunda.bpm.engine.cdi.impl.util.BeanManagerLookup;
import org.camunda.bpm.engine.repository.Deployment;
import org.camunda.bpm.engine.repository.DeploymentBuilder;

/**
 * Builds the application's Camunda engine at deploy ("default", the one camunda-engine-cdi hands to
 * {@code @Inject ProcessEngine}) and deploys the application's BPMN files.
 * <p>
 * Read from {@code jarch-bpm.properties} on the application's classpath: {@code datasource} (JNDI of the engine's
 * datasource; its tables are created or updated at start), {@code transactionManager} (JNDI of the JTA transaction
 * manager) and {@code processes} (the BPMN resources, comma separated; unchanged files are not deployed again).
 * Expressions {@code ${beanName}} resolve CDI {@code @Named} beans; jobs (timers, asynchronous steps) run on the
 * container's managed executor. Only BPMN is used: DMN and CMMN deployments are off.
 */
@Singleton
@Startup
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class BpmEngineStartup {

    private static final String CONFIGURACAO = "jarch-bpm.properties";

    @Inject
    private BeanManager beanManager;

    @Resource
    private ManagedExecutorService managedExecutorService;

    private ProcessEngine processEngine;

    @PostConstruct
    void inicia() {
        Properties configuracao = carregaConfiguracao();
        BeanManagerLookup.localInstance = beanManager;

        CdiJtaProcessEngineConfiguration configuration = new CdiJtaProcessEngineConfiguration();
        configuration.setProcessEngineName(ProcessEngines.NAME_DEFAULT);
        configuration.setDataSourceJndiName(configuracao.getProperty("datasource"));
        configuration.setTransactionManagerJndiName(configuracao.getProperty("transactionManager", "java:jboss/TransactionManager"));
        configuration.setTransactionsExternallyManaged(true);
        configuration.setDatabaseSchemaUpdate("true");
        configuration.setHistory(configuracao.getProperty("history", "audit"));
        configuration.setJavaSerializationFormatEnabled(true);
        configuration.setJobExecutor(new ManagedJobExecutor(managedExecutorService));
        configuration.setJobExecutorActivate(true);
        configuration.setDmnEnabled(false);
        configuration.setCmmnEnabled(false);
        configuration.setInitializeTelemetry(false);
        configuration.setTelemetryReporterActivate(false);
        processEngine = configuration.buildProcessEngine();

        implantaProcessos(configuracao.getProperty("processes", ""));
    }

    private void implantaProcessos(String processos) {
        DeploymentBuilder deployment = processEngine.getRepositoryService().createDeployment()
                .name("processos")
                .enableDuplicateFiltering(true);
        String[] recursos = Arrays.stream(processos.split(",")).map(String::trim).filter(r -> !r.isEmpty()).toArray(String[]::new);
        if (recursos.length == 0) {
            LogUtils.warning("Nenhum fluxo BPMN em " + CONFIGURACAO);
            return;
        }
        for (String recurso : recursos) {
            deployment.addClasspathResource(recurso);
        }
        Deployment implantado = deployment.deploy();
        LogUtils.generate("Fluxos BPMN implantados (" + implantado.getId() + "): " + String.join(", ", recursos));
    }

    private static Properties carregaConfiguracao() {
        Properties propriedades = new Properties();
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        try (InputStream entrada = classLoader.getResourceAsStream(CONFIGURACAO)) {
            if (entrada == null) {
                throw new IllegalStateException(CONFIGURACAO + " não encontrado: motor BPM sem configuração");
            }
            propriedades.load(entrada);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return propriedades;
    }

    @PreDestroy
    void encerra() {
        if (processEngine != null) {
            processEngine.close();
        }
    }
}
