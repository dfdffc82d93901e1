/*
 * Builds tax-notice messages from an AndamentoEntity and sends them over JMS through
 * LancamentoSiatJms. The public entry points take one of two paths. Four of them build a full
 * EntradaAutoInfracao, differing only by operation code. The others build an
 * EntradaAutoInfracaoData carrying a single dated event of a given type. Every message is
 * validated by DsfBeanValidation, then written to a /tmp serialization file and logged as XML with
 * its destination, and only then sent. Failures surface as IntegracaoJMSException. The class keeps
 * no fields, so calls share no state.
 */
package br.com.mivalin.admfis.client.externo.dsf.siat;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoService;
import br.com.mivalin.admfis.client.andamento.CienciaAndamento;
import br.com.mivalin.admfis.client.excecao.IntegracaoJMSException;
import br.com.mivalin.admfis.client.logenvio.EnvioType;
import br.com.mivalin.admfis.client.logenvio.LogEnvioService;
import br.com.mivalin.commons.jms.type.TipoCadastro;
import br.com.mivalin.commons.nld.jms.dsftype.EntradaTipoAutoInfracao;
import br.com.mivalin.commons.nld.jms.dsftype.EntradaTipoDataAutoInfracao;
import br.com.mivalin.commons.nld.jms.dsftype.EntradaTipoItemAutoInfracao;
import br.com.mivalin.commons.nld.jms.dsftype.EntradaTipoManutencaoDataAutoInfracao;
import br.com.mivalin.commons.nld.jms.entrada.EntradaAutoInfracao;
import br.com.mivalin.commons.nld.jms.entrada.EntradaAutoInfracaoData;
import br.com.mivalin.commons.nld.jms.entrada.EntradaDataAutoInfracao;
import br.com.mivalin.commons.nld.jms.entrada.EntradaItemAutoInfracao;
import br.com.mivalin.commons.nld.jms.type.EntradaTipoOperacaoAutoInfracao;
import br.com.mivalin.commons.validations.DsfBeanValidation;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.inject.spi.CDI;
import javax.xml.bind.JAXB;

import static br.com.mivalin.core.util.PrefeituraUtils.isMaceio;
import static br.com.mivalin.core.util.PrefeituraUtils.isTeresina;
import static br.com.jarch.util.DateUtils.toDate;
import static br.com.jarch.util.NumberUtils.onlyNumber;

/**
 * Stateless: every piece of the message is rebuilt per call from the entity and its ciencia data,
 * so concurrent calls do not interfere.
 */
@JArchService
public class SiatTributarioService {

    /**
     * Looks the bean up through the current CDI container instead of constructing it, so static
     * callers get the container-managed instance.
     */
    public static SiatTributarioService getInstance() {
        return CDI.current().select(SiatTributarioService.class).get();
    }

    /**
     * The four lancamento operations all delegate to lancamentoSiat and differ only in the
     * operation code placed on the message.
     */
    public void enviaLancamento(AndamentoEntity andamento, CienciaAndamento cienciaAndamento) {
        lancamentoSiat(andamento, cienciaAndamento, EntradaTipoOperacaoAutoInfracao.I);
    }

    public void cancelaLancamento(AndamentoEntity andamento, CienciaAndamento cienciaAndamento) {
        lancamentoSiat(andamento, cienciaAndamento, EntradaTipoOperacaoAutoInfracao.C);
    }

    public void suspendeLancamento(AndamentoEntity andamento, CienciaAndamento cienciaAndamento) {
        lancamentoSiat(andamento, cienciaAndamento, EntradaTipoOperacaoAutoInfracao.S);
    }

    public void reativa(AndamentoEntity andamento, CienciaAndamento cienciaAndamento) {
        lancamentoSiat(andamento, cienciaAndamento, EntradaTipoOperacaoAutoInfracao.R);
    }

    /**
     * Each date method delegates to enviaAutoInfracaoDataSiat with a fixed date type. Both
     * enviaAutoInfracaoDataDecisaoMono and enviaAutoInfracaoDataCienciaMono send
     * DT_CIENCIA_DECISAO_MONO.
     */
    public void enviaAutoInfracaoDataCiencia(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_CIENCIA, dataCiencia);
    }

    public void enviaAutoInfracaoDataReformaAuto(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_CIENCIA_REFORMA_AUTO, dataCiencia);
    }

    public void enviaAutoInfracaoDataDecisaoColegiado(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_CIENCIA_DECISAO_COLEGIADO, dataCiencia);
    }

    public void enviaAutoInfracaoDataDecisaoMono(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_CIENCIA_DECISAO_MONO, dataCiencia);
    }

    public void enviaAutoInfracaoDataDecisao1Inst(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_DECISAO_1_INST, dataCiencia);
    }

    public void enviaAutoInfracaoDataDecisao2Inst(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_DECISAO_2_INST, dataCiencia);
    }

    public void enviaAutoInfracaoDataDecisaoIntSessJulgamento(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_CIENCIA_INT_SESS_JULTAMENTO, dataCiencia);
    }

    public void enviaAutoInfracaoDataCienciaRecursoOficio(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_CIENCIA_RECURSO_OFICIO, dataCiencia);
    }

    public void enviaAutoInfracaoDataEntDefesa1Inst(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_ENT_DEFESA_1_INST, dataCiencia);
    }

    public void enviaAutoInfracaoDataEntRecurso2Inst(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_ENT_RECURSO_2_INST, dataCiencia);
    }

    public void enviaAutoInfracaoDataSolProrrog1Inst(AndamentoEntity andamento, LocalDateTime dataCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_SOL_PRORROG_1_INST, dataCiencia);
    }

    public void enviaAutoInfracaoDataCienciaMono(AndamentoEntity andamento, LocalDateTime dataHoraCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_CIENCIA_DECISAO_MONO, dataHoraCiencia);
    }

    public void enviaAutoInfracaoDataSessao(AndamentoEntity andamento, LocalDateTime dataHoraCiencia) {
        enviaAutoInfracaoDataSiat(andamento, EntradaTipoDataAutoInfracao.DT_SESSAO, dataHoraCiencia);
    }

    /**
     * Este método monta e envia um lançamento ao SIAT
     *
     * @param andamento       Dados do Auto de Infração para envio ao SIAT
     * @param cienciaAndamento Ciência do Auto de Infração
     * @param tipoOperacao Tipo da operação: I - Lançamento, C - Cancelamento, S - Suspensão, R - Reativação
     */
    private void lancamentoSiat(AndamentoEntity andamento, CienciaAndamento cienciaAndamento, EntradaTipoOperacaoAutoInfracao tipoOperacao) {
        // ValidationException is rethrown unchanged so callers still see the validation messages.
        // Anything else is logged and wrapped in IntegracaoJMSException.
        try {
            EntradaAutoInfracao entradaAutoInfracao = new EntradaAutoInfracao();
            entradaAutoInfracao.setEntradaTipoOperacaoAutoInfracao(tipoOperacao);
            entradaAutoInfracao.setDataLavratura(toDate(andamento.getDataLavratura()));
            // The ciencia timestamp fills both the ciencia date and the process date. A null
            // cienciaAndamento fails here and is wrapped as an integration error.
            entradaAutoInfracao.setDataCiencia(toDate(cienciaAndamento.getDataHora()));
            entradaAutoInfracao.setDataProcesso(toDate(cienciaAndamento.getDataHora()));
            entradaAutoInfracao.setNumeroAutoInfracao(onlyNumber(andamento.getCodigo()));
            entradaAutoInfracao.setCpfRecebedor(cienciaAndamento.getCpfCnpj());
            entradaAutoInfracao.setNomeRecebedor(cienciaAndamento.getNome());
            entradaAutoInfracao.setNumeroOrdemServico(onlyNumber(andamento.getCodigoOrdemServico()));

            // Order matters. configuraEntradaTipoAutoInfracao may set the datas list for NLD, but
            // configuraEntradaDataCiencia runs later and replaces it, so the sent list always
            // holds one DT_CIENCIA entry dated at the ciencia timestamp.
            configuraNumeroProcesso(andamento, entradaAutoInfracao);

            configuraDadosCadastro(andamento, entradaAutoInfracao);

            configuraFundamentacaoLegal(andamento, entradaAutoInfracao);

            configuraValores(andamento, entradaAutoInfracao);

            configuraTotalParcela(andamento, entradaAutoInfracao);

            configuraEntradaTipoAutoInfracao(andamento, entradaAutoInfracao);

            configuraEntradaItemAutoInfracao(andamento, entradaAutoInfracao, cienciaAndamento.getDataHora());

            configuraEntradaDataCiencia(andamento, entradaAutoInfracao, cienciaAndamento.getDataHora());

            // Validation runs before the file is written and the message is sent, so an invalid
            // message is neither logged nor sent.
            new DsfBeanValidation().executaValidacao(entradaAutoInfracao);

            // geraXml swallows IOException, so a failed file write or log step does not stop the
            // send below.
            geraXml(andamento, entradaAutoInfracao, getDestino());

            LancamentoSiatJms.getInstance().send(entradaAutoInfracao);
        } catch (ValidationException e) {
            LogUtils.generate(e);
            throw e;
        } catch (Exception e) {
            LogUtils.generate(e);
            throw new IntegracaoJMSException(e);
        }
    }

    /**
     * An unregistered taxpayer is identified by type P and its CPF/CNPJ; any other by type M and
     * its municipal registration. The getter chain needs a non-null ordem de serviço and sujeito
     * passivo.
     */
    private static void configuraDadosCadastro(AndamentoEntity andamento, EntradaAutoInfracao entradaAutoInfracao) {
        if (andamento.getOrdemServico().getSujeitoPassivo().getTipoCadastro().isNaoInscrito()) {
            entradaAutoInfracao.setTipoCadastro(TipoCadastro.P);
            entradaAutoInfracao.setNumeroCadastro(andamento.getOrdemServico().getSujeitoPassivo().getCpfCnpj());
        } else {
            entradaAutoInfracao.setTipoCadastro(TipoCadastro.M);
            entradaAutoInfracao.setNumeroCadastro(andamento.getOrdemServico().getSujeitoPassivo().getInscricaoMunicipal());
        }
    }

    /**
     * For principal-obligation notices the total is the infraction total plus the sum of due
     * values: 100 plus 900 gives 1000. Otherwise it is getTotal alone. The same figure fills both
     * launched-value fields. Correction, interest and late fine are sent as zero, and notification
     * days as 0.
     */
    private static void configuraValores(AndamentoEntity andamento, EntradaAutoInfracao entradaAutoInfracao) {
        BigDecimal totalAutoInfracao;
        if (andamento.isAiNldTcdObrigacaoPrincipal()) {
            BigDecimal totalInfracao = andamento.getTotalInfracao();
            totalAutoInfracao = totalInfracao.add(andamento.getSomaValoresDevido());
        } else {
            BigDecimal totalInfracao = andamento.getTotal();
            totalAutoInfracao = totalInfracao;
        }
        entradaAutoInfracao.setValorTotalLancado(totalAutoInfracao);
        entradaAutoInfracao.setValorTotalLancadoMoeda(totalAutoInfracao);
        entradaAutoInfracao.setValorTotalCorrecaoMonetaria(BigDecimal.ZERO);
        entradaAutoInfracao.setValorTotalJurosMora(BigDecimal.ZERO);
        entradaAutoInfracao.setValorTotalMultaMora(BigDecimal.ZERO);
        entradaAutoInfracao.setQtdeDiasNotificacao(0);
    }

    private static void configuraEntradaDataCiencia(AndamentoEntity andamento, EntradaAutoInfracao entradaAutoInfracao, LocalDateTime dataHoraCiencia) {
        EntradaAutoInfracaoData entradaAutoInfracaoData = new EntradaAutoInfracaoData();
        entradaAutoInfracaoData.setNumeroAutoInfracao(andamento.getCodigo());
        entradaAutoInfracaoData.setEntradaTipoManutencaoDataAutoInfracao(EntradaTipoManutencaoDataAutoInfracao.I);
        // The datas list holds exactly one DT_CIENCIA entry, replacing any list set earlier on the
        // notice.
        EntradaDataAutoInfracao entradaDataAutoInfracao = new EntradaDataAutoInfracao();
        entradaDataAutoInfracao.setEntradaTipoDataAutoInfracao(EntradaTipoDataAutoInfracao.DT_CIENCIA);
        entradaDataAutoInfracao.setData(toDate(dataHoraCiencia));
        ArrayList<EntradaDataAutoInfracao> datas = new ArrayList<>();
        datas.add(entradaDataAutoInfracao);
        entradaAutoInfracao.setDatas(datas);
    }

    /**
     * Uses the protocol code when present, otherwise the ordem de serviço code. If the result
     * equals the ordem de serviço code, no process number is sent. With protocol null and OS
     * "123/2020", the process number becomes null. getCodigoOrdemServico must be non-null or
     * equals throws.
     */
    private static void configuraNumeroProcesso(AndamentoEntity andamento, EntradaAutoInfracao entradaAutoInfracao) {
        String numeroProcesso = andamento.getCodigoProtocolo() == null ? andamento.getCodigoOrdemServico() : andamento.getCodigoProtocolo();
        if (andamento.getCodigoOrdemServico().equals(numeroProcesso)) {
            numeroProcesso = null;
        } else {
            numeroProcesso = onlyNumber(numeroProcesso);
        }
        entradaAutoInfracao.setNumeroProcesso(numeroProcesso);
    }

    /**
     * Items are numbered from 1 in the order of the list grouped by competencia. With three
     * competencias the items are 1, 2 and 3, and a multa item, when added, takes 4.
     */
    private static void configuraEntradaItemAutoInfracao(AndamentoEntity andamento, EntradaAutoInfracao entradaAutoInfracao, LocalDateTime dataHoraCiencia) {
        entradaAutoInfracao.setItens(new ArrayList<>());
        int numeroItemAutoInfracao = 1;
        // An empty grouped list yields no movement items. The multa item, if added, is then number
        // 1.
        for (ValorParcela valorParcela : AndamentoService.getInstance().geraListaValorAgrupadoPorCompetencia(andamento)) {
            EntradaItemAutoInfracao entradaItemAutoInfracao = geraItemAutoInfracaoMovimentoEconomico(valorParcela, numeroItemAutoInfracao);
            entradaAutoInfracao.getItens().add(entradaItemAutoInfracao);
            numeroItemAutoInfracao++;
        }
        // Only AI/TCD notices get the extra multa item, appended after all movement items.
        if (andamento.isAiTcd()) {
            configuraEntradaAutoInfracaoMulta(andamento, entradaAutoInfracao, numeroItemAutoInfracao, dataHoraCiencia);
        }
    }

    private static void configuraEntradaAutoInfracaoMulta(AndamentoEntity andamento, EntradaAutoInfracao entradaAutoInfracao, int numeroItemAutoInfracao, LocalDateTime dataHoraCiencia) {
        EntradaItemAutoInfracao entradaItemAutoInfracao = geraEntradaItemAutoInfracaoMulta(andamento,
                                                                                           numeroItemAutoInfracao,
                                                                                           dataHoraCiencia);
        entradaAutoInfracao.getItens().add(entradaItemAutoInfracao);
    }

    /**
     * Defaults to one parcel. For principal-obligation notices it is the competencia count, plus
     * one when isAiTcd also holds: three competencias on an AI/TCD give 4, mirroring the extra
     * multa item built in configuraEntradaItemAutoInfracao.
     */
    private static void configuraTotalParcela(AndamentoEntity andamento, EntradaAutoInfracao entradaAutoInfracao) {
        int quantidadeParcela = 1;
        if (andamento.isAiNldTcdObrigacaoPrincipal()) {
            quantidadeParcela = andamento.getQuantidadeCompetenciasListaValores();
            if (andamento.isAiTcd()) {
                quantidadeParcela++;
            }
        }
        entradaAutoInfracao.setTotalParcela(quantidadeParcela);
    }

    /**
     * The first matching branch wins, so the accessory-obligation check takes precedence over the
     * broader isAi, isTcd and isNld tests. If no branch matches, the type is left unset.
     */
    private static void configuraEntradaTipoAutoInfracao(AndamentoEntity andamento, EntradaAutoInfracao entradaAutoInfracao) {
        if (andamento.isAiNldTcdObrigacaoAcessoria()) {
            entradaAutoInfracao.setEntradaTipoAutoInfracao(EntradaTipoAutoInfracao.OBRIGACAO_ACESS_MULTA);
        } else if (andamento.isAi()) {
            entradaAutoInfracao.setEntradaTipoAutoInfracao(EntradaTipoAutoInfracao.NOT_AUTO_INF);
        } else if (andamento.isTcd()) {
            entradaAutoInfracao.setEntradaTipoAutoInfracao(EntradaTipoAutoInfracao.TERMO_CONFISSAO_DEBITO);
        } else if (andamento.isNld()) {
            entradaAutoInfracao.setEntradaTipoAutoInfracao(EntradaTipoAutoInfracao.NOT_LCTO_DEB_DIF);
            // NLD also gets a DT_CIENCIA date from the entity's own ciencia timestamp. Within
            // lancamentoSiat, configuraEntradaDataCiencia later overwrites this list.
            EntradaDataAutoInfracao entradaDataAutoInfracao = new EntradaDataAutoInfracao();
            entradaDataAutoInfracao.setData(toDate(andamento.getDataHoraCiencia()));
            entradaDataAutoInfracao.setEntradaTipoDataAutoInfracao(EntradaTipoDataAutoInfracao.DT_CIENCIA);
            List<EntradaDataAutoInfracao> entradaDataAutoInfracaos = new ArrayList<>();
            entradaDataAutoInfracaos.add(entradaDataAutoInfracao);
            entradaAutoInfracao.setDatas(entradaDataAutoInfracaos);
        }
    }

    /**
     * Builds the penalty item, with reference year and month taken from the lavratura date and
     * correction, interest and late fine set to zero.
     */
    private static EntradaItemAutoInfracao geraEntradaItemAutoInfracaoMulta(AndamentoEntity andamento, int numeroItemAutoInfracao, LocalDateTime dataHoraCiencia) {
        EntradaItemAutoInfracao entradaItemAutoInfracao = new EntradaItemAutoInfracao();
        entradaItemAutoInfracao.setAnoReferencia(andamento.getDataLavratura().getYear());
        entradaItemAutoInfracao.setMesReferencia(andamento.getDataLavratura().getMonthValue());
        entradaItemAutoInfracao.setNumeroItemAutoInfracao(numeroItemAutoInfracao);
        entradaItemAutoInfracao.setValorCorrecaoMonetaria(BigDecimal.ZERO);
        entradaItemAutoInfracao.setValorJurosMora(BigDecimal.ZERO);
        entradaItemAutoInfracao.setValorMultaMora(BigDecimal.ZERO);
        entradaItemAutoInfracao.setEntradaTipoItemAutoInfracao(EntradaTipoItemAutoInfracao.MULTA);
        Long tributo = AndamentoService.getInstance().geraCodigoTributoMultaPenal(andamento);
        // The due date defaults to the lavratura date. In Teresina it becomes ciencia plus 30
        // days, which needs a non-null dataHoraCiencia.
        LocalDateTime dataVencimento = andamento.getDataLavratura();
        if (isTeresina()) {
            dataVencimento = dataHoraCiencia.plusDays(30);
        }
        BigDecimal totalInfracao;
        // Principal-obligation notices charge only the infraction total here, since the due values
        // travel as movement items. Otherwise the whole total is charged, and in Maceio the due
        // date moves 30 days later: lavratura on day D gives a due date of D+30.
        if (andamento.isAiNldTcdObrigacaoPrincipal()) {
            totalInfracao = andamento.getTotalInfracao();
        } else {
            totalInfracao = andamento.getTotal();
            if (isMaceio()) {
            	dataVencimento = dataVencimento.plusDays(30);
            }
        }
        entradaItemAutoInfracao.setDataVencimento(toDate(dataVencimento));
        entradaItemAutoInfracao.setValorLancado(totalInfracao);
        entradaItemAutoInfracao.setValorLancadoMoeda(totalInfracao);
        entradaItemAutoInfracao.setTributo(tributo);
        return entradaItemAutoInfracao;
    }

    /**
     * One movement item per competencia. The reference month and year, due date, launched value
     * and tax code all come from the ValorParcela. Correction, interest and late fine are zero.
     */
    private static EntradaItemAutoInfracao geraItemAutoInfracaoMovimentoEconomico(ValorParcela valorParcela, int numeroItemAutoInfracao) {
        EntradaItemAutoInfracao entradaItemAutoInfracao = new EntradaItemAutoInfracao();
        entradaItemAutoInfracao.setAnoReferencia(valorParcela.getCompetencia().getYear());
        entradaItemAutoInfracao.setMesReferencia(valorParcela.getCompetencia().getMonthValue());
        entradaItemAutoInfracao.setDataVencimento(toDate(valorParcela.getDataVencimento()));
        entradaItemAutoInfracao.setNumeroItemAutoInfracao(numeroItemAutoInfracao);
        entradaItemAutoInfracao.setValorLancado(valorParcela.getValorDevido());
        entradaItemAutoInfracao.setValorLancadoMoeda(valorParcela.getValorDevido());
        entradaItemAutoInfracao.setValorCorrecaoMonetaria(BigDecimal.ZERO);
        entradaItemAutoInfracao.setValorJurosMora(BigDecimal.ZERO);
        entradaItemAutoInfracao.setValorMultaMora(BigDecimal.ZERO);
        entradaItemAutoInfracao.setEntradaTipoItemAutoInfracao(EntradaTipoItemAutoInfracao.MOV_ECONOMICO);
        entradaItemAutoInfracao.setTributo(valorParcela.getCodigoTributo());
        return entradaItemAutoInfracao;
    }

    /**
     * Writes the message twice: once as a Java-serialized file, then as JAXB XML stored through
     * LogEnvioService with the destination and EnvioType.JMS.
     */
    private void geraXml(AndamentoEntity andamento, Object entrada, String destino) {
        try {
            // Example name: /tmp/EntradaAutoInfracao_OS_<os digits>_AI_<ai digits>.ser. Repeat
            // sends for the same notice and message class overwrite the same file.
            String filename = "/tmp/".concat(entrada.getClass().getSimpleName())+"_OS_" + onlyNumber(andamento.getCodigoOrdemServico())+"_AI_"+onlyNumber(andamento.getCodigo())+".ser";
            ObjectOutputStream objstream = new ObjectOutputStream(
                    new FileOutputStream(filename));
            // writeObject needs a Serializable message. NotSerializableException is an
            // IOException, so it lands in the catch below and the XML log entry is then skipped.
            objstream.writeObject(entrada);
            objstream.close();
            Writer writer = new StringWriter();
            // JAXB failures are unchecked and not caught here. In both senders they reach the
            // outer catch and become IntegracaoJMSException.
            JAXB.marshal(entrada, writer);
            LogEnvioService.getInstance().gravaLogEnvio(andamento, destino, EnvioType.JMS, writer.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one dated event with maintenance type I. It follows the same validate, log and send
     * order as lancamentoSiat, but here a ValidationException is also wrapped in
     * IntegracaoJMSException.
     */
    private void enviaAutoInfracaoDataSiat(AndamentoEntity andamento,
                                           EntradaTipoDataAutoInfracao entradaTipoDataAutoInfracao,
                                           LocalDateTime dataHoraCiencia) {
        try {
            EntradaAutoInfracaoData entradaAutoInfracaoData = new EntradaAutoInfracaoData();
            entradaAutoInfracaoData.setNumeroAutoInfracao(andamento.getCodigo());
            entradaAutoInfracaoData.setEntradaTipoManutencaoDataAutoInfracao(EntradaTipoManutencaoDataAutoInfracao.I);
            EntradaDataAutoInfracao entradaDataAutoInfracao = new EntradaDataAutoInfracao();
            entradaDataAutoInfracao.setData(toDate(dataHoraCiencia));
            entradaDataAutoInfracao.setEntradaTipoDataAutoInfracao(entradaTipoDataAutoInfracao);
            ArrayList<EntradaDataAutoInfracao> datas = new ArrayList<>();
            datas.add(entradaDataAutoInfracao);
            entradaAutoInfracaoData.setDatas(datas);

            LancamentoSiatJms lancamentoSiatJms = LancamentoSiatJms.getInstance();
            new DsfBeanValidation().executaValidacao(entradaAutoInfracaoData);
            geraXml(andamento, entradaAutoInfracaoData, getDestino());
            lancamentoSiatJms.send(entradaAutoInfracaoData);
        } catch (Exception e) {
            LogUtils.generate(e);
            throw new IntegracaoJMSException(e);
        }
    }

    /**
     * Builds the label server:port/jndi from the JMS settings. It is used only as the destination
     * recorded in the send log.
     */
    private String getDestino() {
        LancamentoSiatJms lancamentoSiatJms = LancamentoSiatJms.getInstance();
        return lancamentoSiatJms.server() + ":" + lancamentoSiatJms.port() + "/" + lancamentoSiatJms.jndi();
    }

    /**
     * Joins the accessory-obligation description and the penalty device summary with " - ", adding
     * the separator only when the first part is present. Both give "Obrigação Acessória: A -
     * Dispositivo Penalidade: B". Only the second gives "Dispositivo Penalidade: B". Neither gives
     * an empty string.
     */
    public static void configuraFundamentacaoLegal(AndamentoEntity andamento, EntradaAutoInfracao entradaAutoInfracao) {
        String texto = (andamento.getObrigacaoAcessoria() != null && andamento.getObrigacaoAcessoria().getDescricao() != null) ?
                "Obrigação Acessória: " + andamento.getObrigacaoAcessoria().getDescricao() : "";
        if(andamento.getDispositivoPenalidade() != null && andamento.getDispositivoPenalidade().getDescricaoResumida() != null) {
            texto += (!texto.isBlank() ? " - " : "") + "Dispositivo Penalidade: " + andamento.getDispositivoPenalidade().getDescricaoResumida();
        }
        entradaAutoInfracao.setFundamentacaoLegal(texto);
    }
}
