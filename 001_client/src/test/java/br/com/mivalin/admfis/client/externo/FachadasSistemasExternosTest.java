/*
 * Drives each integration facade with a saved infraction notice or service order, then checks what
 * the facade produced. That can be the JMS payload captured by JndiFilas, the XML kept in
 * LogEnvioEntity rows read back by logs, fields the facade writes onto the entities, a generated
 * zip file, or competences loaded from declaration rows. Tests choose the target system by
 * inserting a municipality client row and making its tenant current, then by saving parameters or
 * setting activation properties. All tests but the file-generation one register their own tenant.
 * The after-each hook clears system properties and captured sends.
 */
package br.com.mivalin.admfis.client.externo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.core.model.MultiTenant;
import br.com.mivalin.admfis.client.andamento.AndamentoCienciaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.CienciaAndamento;
import br.com.mivalin.admfis.client.dispositivopenalidade.DispositivoPenalidadeEntity;
import br.com.mivalin.admfis.client.dispositivopenalidade.InfracaoObrigacaoAcessoriaType;
import br.com.mivalin.admfis.client.externo.bel.cinbesa.BelemCinbesaService;
import br.com.mivalin.admfis.client.externo.dsf.desif.DsfDesifService;
import br.com.mivalin.admfis.client.externo.dsf.siat.LancamentoSiatWebService;
import br.com.mivalin.admfis.client.externo.dsf.siat.SiatTributarioService;
import br.com.mivalin.admfis.client.externo.mcz.eagata.MaceioEAgataService;
import br.com.mivalin.admfis.client.logenvio.EnvioType;
import br.com.mivalin.admfis.client.logenvio.LogEnvioEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.parametro.ParametroDiaVencimento;
import br.com.mivalin.admfis.client.parametro.ParametroSequenciaLancamentoTributario;
import br.com.mivalin.admfis.client.parametro.ParametroTributoObrigacaoAcessoria;
import br.com.mivalin.admfis.client.parametro.ParametroUrlWsdlSistemaTributario;
import br.com.mivalin.admfis.client.pontuacaonivelfase.PesoType;
import br.com.mivalin.admfis.client.qdc.QuadroDemonstrativoCreditoEntity;
import br.com.mivalin.admfis.client.qdc.ValorProprioEntity;
import br.com.mivalin.admfis.client.teste.Cadastros;
import br.com.mivalin.admfis.client.teste.Dados;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.admfis.client.type.CalculoType;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.InfracaoType;
import br.com.mivalin.admfis.client.type.ObrigacaoType;
import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.admfis.client.type.StatusAnaliseRetornoType;
import br.com.mivalin.commons.jms.type.TipoCadastro;
import br.com.mivalin.commons.nld.jms.dsftype.EntradaTipoAutoInfracao;
import br.com.mivalin.commons.nld.jms.dsftype.EntradaTipoDataAutoInfracao;
import br.com.mivalin.commons.nld.jms.entrada.EntradaAutoInfracao;
import br.com.mivalin.commons.nld.jms.entrada.EntradaAutoInfracaoData;
import br.com.mivalin.commons.nld.jms.type.EntradaTipoOperacaoAutoInfracao;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.DistribuicaoType;
import br.com.mivalin.core.admfis.MomentoDistribuicaoType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.atividade.AtividadeAliquotaCorporativoEntity;
import br.com.mivalin.corporativo.atividade.AtividadeAliquotaCorporativoId;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.mivalin.corporativo.desif.DesifCorporativoEntity;
import br.com.mivalin.corporativo.economico.EconomicoCorporativoEntity;
import br.com.mivalin.corporativo.tipo.ProcessoAdministrativoType;
import br.com.mivalin.corporativo.tributo.TributoCorporativoEntity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import javax.jms.ConnectionFactory;
import javax.jms.JMSContext;
import javax.jms.JMSException;
import javax.jms.JMSProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.persistence.EntityManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * As fachadas dos sistemas tributários externos pelos seus stand-ins: o que o próprio código monta e entrega (a mensagem
 * JMS do SIAT, o XML do web service do SIAT e do e-Agata, e a recusa deles, o lançamento do SIM de Campinas, o protocolo
 * do SIM de Maceió, o arquivo da Cinbesa) e o que ele lê (a DESIF). Cada teste usa um tenant próprio, com o município
 * cliente que o identifica; o envio JMS vai para um JNDI de teste que guarda o que é entregue ao produtor.
 */
class FachadasSistemasExternosTest extends Cadastros {

    /**
     * The JNDI name the facade looks up. The proxy Queue answers getQueueName with this same
     * string, so it is also the key under which the send is captured.
     */
    private static final String FILA_SIAT = "java:/jms/queue/SIAT";
    /**
     * Saved as the tax-system WSDL parameter. The logs expect the destination to be this value
     * without its ?wsdl query.
     */
    private static final String WSDL = "http://127.0.0.1:8080/tributario/AppWS?wsdl";
    /**
     * Lavratura time of every auto built here. The service orders are dated two months earlier.
     */
    private static final LocalDateTime LAVRATURA = LocalDateTime.of(2024, 3, 11, 9, 0);
    /**
     * The ciência time, stored on the auto and passed to the send calls.
     */
    private static final LocalDateTime CIENCIA = LocalDateTime.of(2024, 3, 12, 14, 30);

    @AfterEach
    void limpaPropriedades() {
        // System properties are JVM-wide and ENVIOS is static. Both must be reset, or the next
        // test could route JMS through JndiFilas or find earlier sends.
        List.of(Context.INITIAL_CONTEXT_FACTORY, "CPQ.SIM.ATIVO", "CPQ.SEI.ATIVO", "MCZ.SIM.ATIVO").forEach(System::clearProperty);
        JndiFilas.ENVIOS.clear();
    }

    @Test
    void siatRecebeOLancamentoPelaFilaJms() {
        municipio(9201L, 9201L, "Município do SIAT");
        AndamentoEntity auto = autoInfracao("7701", 777L);
        // The facade's InitialContext loads JndiFilas through this property, so it must be set
        // before enviaLancamento.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, JndiFilas.class.getName());

        SistemaExternoAdmfisFacade.getInstance().enviaLancamento(auto, new CienciaAndamento(CIENCIA, "Maria Recebedora", "52998224000135"));

        // Exactly one queue received a message.
        assertEquals(List.of(FILA_SIAT), List.copyOf(JndiFilas.ENVIOS.keySet()));
        EntradaAutoInfracao entrada = (EntradaAutoInfracao) JndiFilas.ENVIOS.get(FILA_SIAT);
        assertEquals(EntradaTipoOperacaoAutoInfracao.I, entrada.getEntradaTipoOperacaoAutoInfracao());
        assertEquals(EntradaTipoAutoInfracao.OBRIGACAO_ACESS_MULTA, entrada.getEntradaTipoAutoInfracao());
        // The auto code 000123/2024 is sent with the slash removed. The process number 0005552024
        // is derived the same way from the protocol 000555/2024.
        assertEquals("0001232024", entrada.getNumeroAutoInfracao());
        assertEquals(TipoCadastro.M, entrada.getTipoCadastro());
        assertEquals("7701", entrada.getNumeroCadastro());
        assertEquals("0005552024", entrada.getNumeroProcesso());
        // compareTo ignores scale. The total is 2 infractions × 150 = 300.
        assertEquals(0, new BigDecimal("300").compareTo(entrada.getValorTotalLancado()));
        // The item carries the tax's codigo (777), not its idOriginal (7770).
        assertEquals(List.of(777L), entrada.getItens().stream().map(i -> i.getTributo()).toList());
        LogEnvioEntity log = logs(auto).get(0);
        assertEquals(EnvioType.JMS, log.getTipoEnvio());
        // The log keeps the destination, which ends in the queue name, and the serialized payload.
        assertTrue(log.getDestino().endsWith("/" + FILA_SIAT), log.getDestino());
        assertTrue(log.getXml().contains("<numeroAutoInfracao>0001232024</numeroAutoInfracao>"), log.getXml());
    }

    @Test
    void siatTributarioEnviaADataDaSessaoPelaFilaJms() {
        municipio(9202L, 9202L, "Município do SIAT tributário");
        AndamentoEntity auto = autoInfracao("7702", 778L);
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, JndiFilas.class.getName());

        SiatTributarioService.getInstance().enviaAutoInfracaoDataSessao(auto, CIENCIA);

        EntradaAutoInfracaoData entrada = (EntradaAutoInfracaoData) JndiFilas.ENVIOS.get(FILA_SIAT);
        // Here the auto number is sent exactly as stored, slash included, unlike in the launch
        // message.
        assertEquals(auto.getCodigo(), entrada.getNumeroAutoInfracao());
        assertEquals(EntradaTipoDataAutoInfracao.DT_SESSAO, entrada.getDatas().get(0).getEntradaTipoDataAutoInfracao());
        assertEquals(EnvioType.JMS, logs(auto).get(0).getTipoEnvio());
    }

    @Test
    void siatWebServiceRecebeOXmlDoAutoEmTeresinaERecusaOAutoSemProcesso() {
        municipio(9203L, 2211001L, "Teresina");
        Dados.salva(bean(ParametroUrlWsdlSistemaTributario.class), WSDL);
        AndamentoEntity auto = autoInfracao("7703", 779L);

        // No JNDI factory is set. This facade is called directly and logs a WEB_SERVICE send.
        new LancamentoSiatWebService().envio(auto, auto.getAndamentoCiencia());

        LogEnvioEntity log = logs(auto).get(0);
        assertEquals(EnvioType.WEB_SERVICE, log.getTipoEnvio());
        assertEquals("http://127.0.0.1:8080/tributario/AppWS", log.getDestino());
        assertTrue(log.getXml().contains("<tipoArquivo>I</tipoArquivo>"), log.getXml());
        // The number keeps its slash and is followed by the first letter of the paper type's
        // sigla.
        assertTrue(log.getXml().contains("<numeroAutoInfracao>000123/2024" + PapelTrabalhoType.TERMO_AUTO_INFRACAO.getSigla().charAt(0)), log.getXml());
        assertTrue(log.getXml().contains("<tributo>779</tributo>"), log.getXml());

        // Only the service order's protocol is blanked while the auto keeps its own, and that is
        // enough for numeroProcesso to count as missing.
        auto.getOrdemServico().setCodigoProtocolo(" ");
        ValidationException recusa = assertThrows(ValidationException.class, () -> new LancamentoSiatWebService().envio(auto, auto.getAndamentoCiencia()));
        assertTrue(recusa.getMessage().endsWith("nao informado(s): numeroProcesso"), recusa.getMessage());
        // The refused send is logged as well, giving two rows for the same auto.
        assertEquals(2, logs(auto).size());
    }

    @Test
    void simCampinasRecebeOLancamentoEDevolveOCodigo() {
        municipio(9204L, 3509502L, "Campinas");
        // S switches on the Campinas path. The after-each hook clears the property.
        System.setProperty("CPQ.SIM.ATIVO", "S");
        AndamentoEntity auto = autoInfracao("7704", 780L);

        SistemaExternoAdmfisFacade.getInstance().enviaLancamento(auto, new CienciaAndamento(CIENCIA, "Maria Recebedora", "52998224000135"));

        // The facade writes the launch code back onto the auto, with the slash removed.
        assertEquals("0001232024", auto.getCodigoLancamentoTributario());
        LogEnvioEntity log = logs(auto).get(0);
        // The logged XML keeps the slash in NUMERO_AIIM and carries the inscription as
        // INSCRICAO_ISS.
        assertTrue(log.getXml().contains("<NUMERO_AIIM>000123/2024</NUMERO_AIIM>"), log.getXml());
        assertTrue(log.getXml().contains("<INSCRICAO_ISS>7704</INSCRICAO_ISS>"), log.getXml());
        assertTrue(log.getXml().contains("<TIPO_AIIM>2</TIPO_AIIM>"), log.getXml());
    }

    @Test
    void simMaceioAtribuiOProtocoloNaAbertura() {
        municipio(9206L, 2704302L, "Maceió");
        System.setProperty("MCZ.SIM.ATIVO", "S");
        // Starts with no protocol and is not saved by this test.
        OrdemServicoEntity ordemServico = ordemServico("7706", null);

        SistemaExternoAdmfisFacade.getInstance().enviaAberturaOrdemServico(ordemServico);
        String protocolo = ordemServico.getCodigoProtocolo();
        // The second call must not replace the protocol assigned by the first.
        SistemaExternoAdmfisFacade.getInstance().enviaAberturaOrdemServico(ordemServico);

        // isEmpty would throw on a null protocol, so this line also checks that one was set.
        assertFalse(protocolo.isEmpty());
        assertEquals(protocolo, ordemServico.getCodigoProtocolo());
    }

    @Test
    void eAgataRecebeOLancamentoDoAutoERecusaOAutoSemNumero() {
        // The municipality code repeats, but the tenant id is new, because municipio also uses it
        // as the row id.
        municipio(9207L, 2704302L, "Maceió");
        Dados.salva(bean(ParametroUrlWsdlSistemaTributario.class), WSDL);
        // Sequence parameter 3, which comes back as LDSASeq.
        Dados.salva(bean(ParametroSequenciaLancamentoTributario.class), 3);
        AndamentoEntity auto = autoInfracao("7707", 782L);

        bean(MaceioEAgataService.class).envio(auto);

        LogEnvioEntity log = logs(auto).get(0);
        assertEquals("http://127.0.0.1:8080/tributario/AppWS", log.getDestino());
        // Whitespace is stripped so that the checks do not depend on how the XML is laid out.
        String xml = log.getXml().replaceAll("\\s", "");
        assertTrue(xml.contains("<LDSNumeroAuto>0001232024</LDSNumeroAuto>"), xml);
        // The process number loses its slash and its leading zeros: 000555/2024 becomes 5552024,
        // unlike the JMS form.
        assertTrue(xml.contains("<LDSNumeroProcesso>5552024</LDSNumeroProcesso>"), xml);
        assertTrue(xml.contains("<LDSTipo>24</LDSTipo>"), xml);
        assertTrue(xml.contains("<LDSASeq>3</LDSASeq>"), xml);
        // The 300 total appears as 300.0.
        assertTrue(xml.contains("<LDSAValor>300.0</LDSAValor>"), xml);

        // With no auto code, the send is refused naming the missing LDSNumeroAuto, and it is still
        // logged.
        auto.setCodigo(null);
        ValidationException recusa = assertThrows(ValidationException.class, () -> bean(MaceioEAgataService.class).envio(auto));
        assertTrue(recusa.getMessage().contains("1 - Campo(s) obrigatorio(s) nao informado(s): LDSNumeroAuto"), recusa.getMessage());
        assertEquals(2, logs(auto).size());
    }

    @Test
    void cinbesaGeraOArquivoComOAuto() throws IOException {
        AndamentoEntity auto = autoInfracao("7709", 783L);
        // Lavratura is set to 1 January of the current year and ciência to the next day. The
        // expected text is built from the same year, so the assertion holds in any year.
        LocalDateTime lavratura = LocalDate.now().withDayOfYear(1).atTime(9, 0);
        auto.setDataLavratura(lavratura);
        auto.getAndamentoCiencia().setDataHoraCiencia(lavratura.plusDays(1));
        auto.setNumeroIntermediario(123);

        // Returns a zip file on disk; only its first entry is read.
        File zip = BelemCinbesaService.getInstance().geraArquivoTxtAutoInfracao();
        try (ZipFile arquivo = new ZipFile(zip)) {
            int ano = lavratura.getYear();
            String zeros = "0".repeat(39);
            // Two fixed-width lines, record types 1 and 2, each starting with the inscription
            // padded to seven characters. Only the first line ends in a newline, and 39 zeros sit
            // inside each line.
            assertEquals("17709   " + ano + "001230001000000000" + zeros + "0000000015000" + ano + "0102" + ano + "0101\n"
                    + "27709   " + ano + "001230001" + ano + "01" + zeros + "0000000015000",
                    new String(arquivo.getInputStream(arquivo.entries().nextElement()).readAllBytes()));
        } finally {
            // The zip is deleted in finally, so a failed assertion does not leave it behind.
            Files.deleteIfExists(zip.toPath());
        }
    }

    @Test
    void desifCarregaAUltimaEntregaDeCadaCompetencia() {
        municipio(9208L, 9208L, "Município da DESIF");
        // Due-day parameter set to 10 before the competences are loaded.
        Dados.salva(bean(ParametroDiaVencimento.class), 10);
        EconomicoCorporativoEntity economico = new EconomicoCorporativoEntity();
        economico.setCpfCnpj("33000167000101");
        economico.setInscricaoMunicipal("7708");
        economico.setNomeRazaoSocial("Banco da DESIF");
        grava(economico);
        AtividadeCorporativoEntity atividade = new AtividadeCorporativoEntity();
        atividade.setCodigoCnae("6422100");
        grava(atividade);
        // A 5% rate for the CNAE activity, keyed by activity and start date, in force from 2020.
        AtividadeAliquotaCorporativoId vigencia = new AtividadeAliquotaCorporativoId();
        vigencia.setAtividadeCorporativo(atividade);
        vigencia.setData(LocalDate.of(2020, 1, 1));
        AtividadeAliquotaCorporativoEntity aliquota = new AtividadeAliquotaCorporativoEntity();
        aliquota.setAtividadeAliquotaId(vigencia);
        aliquota.setPercentual(new BigDecimal("5"));
        grava(aliquota);
        ServicoCorporativoEntity servico = new ServicoCorporativoEntity();
        servico.setCodigo("1501");
        grava(servico);
        // Two deliveries for May 2023 (1000 delivered in June, 1500 in July) and one for June 2023
        // (800).
        desif(economico, atividade, servico, YearMonth.of(2023, 5), "1000", LocalDateTime.of(2023, 6, 10, 8, 0));
        desif(economico, atividade, servico, YearMonth.of(2023, 5), "1500", LocalDateTime.of(2023, 7, 10, 8, 0));
        desif(economico, atividade, servico, YearMonth.of(2023, 6), "800", LocalDateTime.of(2023, 7, 10, 8, 0));
        // A payment of 40 for inscription 7708, period 202305, written straight into the staging
        // table. It is the source of the paid value expected for May.
        bean(EntityManager.class).createNativeQuery("INSERT INTO admfis.stgpagamento (insmun, tipoiss, periodo, valpgtoprinc) VALUES ('7708', 'P', '202305', 40)")
                .executeUpdate();
        // Neither the service order nor the tax item is saved. The tax item covers all of 2023.
        OrdemServicoEntity ordemServico = new OrdemServicoEntity();
        ordemServico.setSujeitoPassivo(Dados.sujeitoPassivo(economico.getId(), "7708"));
        ordemServico.setTipoProcedimento(ProcedimentoType.AUDITORIA_FISCAL);
        OrdemServicoTributoEntity tributo = new OrdemServicoTributoEntity();
        tributo.setTributo(Dados.tributoFiscal("DESIF"));
        tributo.setInicio(LocalDate.of(2023, 1, 1));
        tributo.setFim(LocalDate.of(2023, 12, 31));
        QuadroDemonstrativoCreditoEntity qdc = new QuadroDemonstrativoCreditoEntity();
        qdc.setOrdemServico(ordemServico);
        qdc.setOrdemServicoTributo(tributo);

        // Fills qdc's list of own values, with one entry expected per competence.
        bean(DsfDesifService.class).carregaCompetencias(qdc);

        // A TreeMap sorts the competences and keeps the last entry per key, so the check does not
        // depend on list order.
        Map<YearMonth, ValorProprioEntity> porCompetencia = new TreeMap<>();
        qdc.getListaValorProprio().forEach(v -> porCompetencia.put(v.getCompetencia(), v));
        assertEquals(List.of(YearMonth.of(2023, 5), YearMonth.of(2023, 6)), List.copyOf(porCompetencia.keySet()));
        // maio: a entrega de julho (1500) substitui a de junho; pago 40 no tributário
        assertEquals(List.of("1500.00", "40.00", "1460.00"), valores(porCompetencia.get(YearMonth.of(2023, 5))));
        // June has no payment row, so paid is 0.00 and due equals the 800 service value.
        assertEquals(List.of("800.00", "0.00", "800.00"), valores(porCompetencia.get(YearMonth.of(2023, 6))));
    }

    /** Serviço, pago e devido da competência. */
    private static List<String> valores(ValorProprioEntity valor) {
        // setScale(2) without a rounding mode throws if a value has more than two decimals, so
        // only exact cent values pass.
        return Stream.of(valor.getValorServico(), valor.getValorPago(), valor.getValorDevido()).map(v -> v.setScale(2).toPlainString()).toList();
    }

    /** Município cliente de id e tenant dados, que passa a ser o tenant corrente. */
    private static void municipio(Long tenant, Long codigo, String nome) {
        // The tenant id is used as both id_municipiocliente and multitenant_id.
        bean(EntityManager.class).createNativeQuery("INSERT INTO admfis.tb_municipiocliente (id_municipiocliente, multitenant_id, cd_municipio, nm_municipio)"
                + " VALUES (" + tenant + ", " + tenant + ", " + codigo + ", '" + nome + "')").executeUpdate();
        // Later saves and queries in the test run under this tenant.
        MultiTenant.getInstance().set(tenant);
    }

    /** Ordem de serviço de auditoria (não gravada) do contribuinte inscrito gravado, com o protocolo dado. */
    private static OrdemServicoEntity ordemServico(String inscricao, String protocolo) {
        OrdemServicoEntity ordemServico = new OrdemServicoEntity();
        // The code is built from the inscription minus its first character; for example, 7706
        // gives 000-000706/2024.
        ordemServico.setCodigo("000-000" + inscricao.substring(1) + "/2024");
        ordemServico.setCodigoProtocolo(protocolo);
        // The subject's id is the inscription read as a number.
        ordemServico.setSujeitoPassivo(Dados.sujeitoPassivo(Long.parseLong(inscricao), inscricao));
        ordemServico.getSujeitoPassivo().setTipoCadastro(CadastroType.INSCRITO);
        ordemServico.setTipoAcaoFiscal(AcaoFiscalType.AUDITORIA_FISCAL);
        ordemServico.setTipoProcedimento(ProcedimentoType.AUDITORIA_FISCAL);
        ordemServico.setMomentoDistribuicao(MomentoDistribuicaoType.IMEDIATA);
        ordemServico.setNivelPontuacaoProdutividade(PesoType.UM);
        ordemServico.setPrazo(120L);
        ordemServico.setQuantidadeAuditor(1);
        ordemServico.setStatus(StatusOrdemServicoType.ANDAMENTO);
        ordemServico.setStatusAnaliseRetorno(StatusAnaliseRetornoType.APROVAR);
        ordemServico.setTipoDistribuicao(DistribuicaoType.MANUAL);
        ordemServico.setTipoProtocolo(ProcessoAdministrativoType.DIGITAL);
        // Emission is two months before LAVRATURA.
        ordemServico.setDataHoraEmissao(LAVRATURA.minusMonths(2));
        return ordemServico;
    }

    /**
     * Auto de infração 000123/2024 (gravado, com a ciência) por obrigação acessória de valor fixo: 2 infrações de 150, total
     * 300; o tributo da multa acessória (parâmetro) tem o código dado; protocolo 000555/2024.
     */
    private static AndamentoEntity autoInfracao(String inscricao, long codigoTributoMulta) {
        TributoCorporativoEntity tributoMulta = new TributoCorporativoEntity();
        tributoMulta.setCodigo(codigoTributoMulta);
        // idOriginal is ten times the code, so an assertion on the code cannot be passed by the
        // id.
        tributoMulta.setIdOriginal(codigoTributoMulta * 10);
        tributoMulta.setDescricao("Multa acessória");
        // The saved tax becomes the accessory-obligation tax parameter, and the sends report it as
        // the fine's tax.
        Dados.salva(bean(ParametroTributoObrigacaoAcessoria.class), grava(tributoMulta));
        DispositivoPenalidadeEntity penalidade = new DispositivoPenalidadeEntity();
        // Codes built from the inscription keep the penalty and obligation rows distinct from one
        // call to the next.
        penalidade.setCodigo("DP" + inscricao);
        penalidade.setDescricaoResumida("Multa por falta de emissão");
        penalidade.setCaptulacaoLegal("Art. 20");
        penalidade.setInicioVigencia(LocalDate.of(2020, 1, 1));
        penalidade.setDispositivoObrigacao(grava(Dados.dispositivoObrigacao("DO" + inscricao, "Falta de emissão")));
        penalidade.setTipoObrigacao(ObrigacaoType.ACESSORIA);
        penalidade.setTipoInfracao(InfracaoType.PERIODO_CERTO);
        penalidade.setTipoInfracaoObrigacaoAcessoria(InfracaoObrigacaoAcessoriaType.VALOR_FIXO);
        penalidade.setTipoCalculoDispositivoPenalidade(CalculoType.MOEDA);
        penalidade.setValorMinimo(BigDecimal.ZERO);
        penalidade.setValorMaximo(BigDecimal.ZERO);
        // The service order is saved before the auto refers to it.
        OrdemServicoEntity ordemServico = grava(ordemServico(inscricao, "000555/2024"));
        AndamentoEntity auto = new AndamentoEntity();
        auto.setOrdemServico(ordemServico);
        auto.setPapelTrabalho(PapelTrabalhoType.TERMO_AUTO_INFRACAO);
        auto.setCodigo("000123/2024");
        auto.setCodigoProtocolo("000555/2024");
        auto.setDataLavratura(LAVRATURA);
        auto.setDispositivoPenalidade(grava(penalidade));
        // Two infractions of 150 give the 300 total that the sends are checked against.
        auto.setValorInfracaoMultaAcessoria(new BigDecimal("150"));
        auto.setQuantidadeInfracao(2);
        auto.setPrazoDiasEntregaDocumento(10);
        auto.setEscolheuTcd(false);
        AndamentoCienciaEntity ciencia = new AndamentoCienciaEntity();
        // The ciência and the auto are linked both ways before the auto is saved.
        ciencia.setAndamento(auto);
        ciencia.setTipoCiencia(CienciaType.PRESENCIAL);
        ciencia.setDataHoraCiencia(CIENCIA);
        ciencia.setNome("Maria Recebedora");
        ciencia.setCpf("52998224000135");
        auto.setAndamentoCiencia(ciencia);
        // Returns the saved auto, which callers then change in place.
        return grava(auto);
    }

    private static void desif(EconomicoCorporativoEntity economico, AtividadeCorporativoEntity atividade, ServicoCorporativoEntity servico,
                              YearMonth competencia, String baseCalculo, LocalDateTime entrega) {
        // Every delivery has a 5% rate and zero deduction; only competence, base and delivery time
        // vary.
        DesifCorporativoEntity desif = new DesifCorporativoEntity();
        desif.setEconomico(economico);
        desif.setAtividade(atividade);
        desif.setServico(servico);
        desif.setCompetencia(competencia);
        desif.setAliquota(new BigDecimal("5"));
        desif.setValorBaseCalculo(new BigDecimal(baseCalculo));
        desif.setValorDeducao(BigDecimal.ZERO);
        desif.setDataHoraEntrega(entrega);
        grava(desif);
    }

    private static List<LogEnvioEntity> logs(AndamentoEntity andamento) {
        // Ordered by id, so index 0 is the first send logged for the auto.
        return bean(EntityManager.class).createQuery("SELECT l FROM LogEnvioEntity l WHERE l.andamento = :andamento ORDER BY l.id", LogEnvioEntity.class)
                .setParameter("andamento", andamento).getResultList();
    }

    /**
     * JNDI de teste no lugar do WildFly: a fábrica de conexões local e as filas pelo nome; guarda, por fila, o objeto que
     * a mensagem entregue ao produtor leva.
     */
    public static final class JndiFilas implements InitialContextFactory {

        /**
         * Maps queue name to payload object. A second send to the same queue overwrites the first,
         * and insertion order is kept for the keySet check.
         */
        static final Map<String, Object> ENVIOS = new LinkedHashMap<>();

        @Override
        public Context getInitialContext(Hashtable<?, ?> ambiente) {
            // Any lookup other than java:/ConnectionFactory returns a Queue whose every method
            // answers with the looked-up name. All other Context methods return null.
            return proxy(Context.class, (metodo, args) -> "lookup".equals(metodo)
                    ? ("java:/ConnectionFactory".equals(args[0]) ? fabrica() : proxy(Queue.class, (m, a) -> args[0]))
                    : null);
        }

        private static ConnectionFactory fabrica() {
            // A one-element array, so the producer's lambda can return the producer itself, as
            // JMSProducer's fluent methods expect. A lambda cannot refer to a local that is still
            // being initialized.
            JMSProducer[] produtor = new JMSProducer[1];
            produtor[0] = proxy(JMSProducer.class, (metodo, args) -> {
                if ("send".equals(metodo)) {
                    // Handles send(Destination, Message) with a Queue and an ObjectMessage, and
                    // unwraps the payload right away.
                    ENVIOS.put(nomeFila((Queue) args[0]), objeto((ObjectMessage) args[1]));
                }
                return produtor[0];
            });
            JMSContext contexto = proxy(JMSContext.class, (metodo, args) -> switch (metodo) {
                case "createProducer" -> produtor[0];
                // Each message's getObject returns the object that was given to
                // createObjectMessage.
                case "createObjectMessage" -> proxy(ObjectMessage.class, (m, a) -> "getObject".equals(m) ? args[0] : null);
                default -> null;
            });
            // createContext is the only ConnectionFactory method answered; all others return null.
            return proxy(ConnectionFactory.class, (metodo, args) -> "createContext".equals(metodo) ? contexto : null);
        }

        private static String nomeFila(Queue fila) {
            try {
                return fila.getQueueName();
            } catch (JMSException e) {
                // JMSException is checked, and the BiFunction handlers cannot throw it, so it is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }

        private static Object objeto(ObjectMessage mensagem) {
            try {
                return mensagem.getObject();
            } catch (JMSException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Dispatch is by method name only, so all overloads of a name share one behaviour. args is
     * null for no-argument methods, and Object methods such as hashCode also reach the handler.
     */
    private static <T> T proxy(Class<T> tipo, BiFunction<String, Object[], Object> comportamento) {
        return tipo.cast(Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[] {tipo},
                (p, metodo, args) -> comportamento.apply(metodo.getName(), args)));
    }
}
