/*
 * Turns a fiscal proceeding (AndamentoEntity) into an e-AGATA auto-externo SOAP request and sends
 * it, either as a new entry or as a status change. Each public action picks an operation and
 * status pair, calls getObjetoEnvio to build the request, and then hands it to enviaAgata, so the
 * flow is always build then send. No per-call state is kept between calls. getObjetoEnvio fills
 * the header totals, the due date and one fine line per value entry, chosen by the kind of
 * proceeding. enviaAgata marshals the request and the response to XML, logs and stores both, and
 * then raises any non-zero response message as a ValidationException.
 */
package br.com.mivalin.admfis.client.externo.mcz.eagata;

import br.com.mivalin.admfis.client.andamento.AndamentoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorEstimativaEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorProprioEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorRetidoEntity;
import br.com.mivalin.admfis.client.andamento.AndamentoValorSociedadeProfissionalEntity;
import br.com.mivalin.admfis.client.logenvio.EnvioType;
import br.com.mivalin.admfis.client.logenvio.LogEnvioService;
import br.com.mivalin.admfis.client.util.ParametroAdmfisUtils;
import br.com.mivalin.core.integracao.agata.SDTAutoExterno;
import br.com.mivalin.core.integracao.agata.SDTAutoExternoSDTAutoExternoItem;
import br.com.mivalin.core.integracao.agata.SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem;
import br.com.mivalin.core.integracao.agata.WSAutoExterno;
import br.com.mivalin.core.integracao.agata.WSAutoExternoExecute;
import br.com.mivalin.core.integracao.agata.WSAutoExternoExecuteResponse;
import br.com.mivalin.core.util.DataUtils;
import br.com.mivalin.corporativo.feriado.FeriadoCorporativoService;
import br.com.jarch.core.exception.ValidationException;
import br.com.jarch.util.DateUtils;
import br.com.jarch.util.FileUtils;
import br.com.jarch.util.LogUtils;
import br.com.jarch.util.NumberUtils;
import br.com.jarch.util.XmlUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.time.LocalDate;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;

/**
 * Keeps no per-request state, so one instance can serve repeated calls; the only field is the
 * holiday service that the constructor sets up.
 */
public class MaceioEAgataService {

    /**
     * Set by injection or, when the injected value is null, looked up from the CDI container in
     * the constructor.
     */
    private FeriadoCorporativoService feriadoCorporativoService;

    /**
     * Operation code written to LDSOperacao as a byte. envio uses INCLUSAO, and suspende, cancela
     * and reativa all use ATUALIZACAO_SITUACAO.
     */
    enum OperacaoType {

        INCLUSAO((byte) 1),
        ATUALIZACAO_VALOR((byte) 2),
        ATUALIZACAO_SITUACAO((byte) 3);

        private byte sigla;

        OperacaoType(byte operacao) {
            this.sigla = operacao;
        }

        public byte getSigla() {
            return sigla;
        }
    }

    /**
     * Status code written to LDSSituacao as its letter. PAGAR is used both for the first send and
     * for reactivation.
     */
    enum SituacaoType {

        PAGAR("A"),
        SUSPENSO("U"),
        CANCELADO("C");

        private String sigla;

        SituacaoType(String sigla) {
            this.sigla = sigla;
        }

        public String getSigla() {
            return sigla;
        }
    }

    /**
     * Falls back to a CDI lookup so the service also works when it is built by hand with a null
     * argument. CDI.current() needs a running container, otherwise the lookup fails here.
     */
    @Inject
    public MaceioEAgataService(FeriadoCorporativoService feriadoCorporativoService) {
        this.feriadoCorporativoService = feriadoCorporativoService;
        if (this.feriadoCorporativoService == null) {
            this.feriadoCorporativoService = CDI.current().select(FeriadoCorporativoService.class).get();
        }
    }

    /**
     * Sends a new entry with status PAGAR. Validation and parse errors from building the request
     * reach the caller directly, while send errors arrive wrapped by enviaAgata.
     */
    public void envio(AndamentoEntity andamento) {
        WSAutoExternoExecute wsImpostoExternoExecute = getObjetoEnvio(andamento, OperacaoType.INCLUSAO, SituacaoType.PAGAR);
        enviaAgata(andamento, wsImpostoExternoExecute);
    }

    /**
     * Same request shape as envio, but sent as a status update to SUSPENSO.
     */
    public void suspende(AndamentoEntity andamento) {
        WSAutoExternoExecute wsImpostoExternoExecute = getObjetoEnvio(andamento, OperacaoType.ATUALIZACAO_SITUACAO, SituacaoType.SUSPENSO);
        enviaAgata(andamento, wsImpostoExternoExecute);
    }

    /**
     * Status update to CANCELADO, built from the same full set of values and lines as a new entry.
     */
    public void cancela(AndamentoEntity andamento) {
        WSAutoExternoExecute wsImpostoExternoExecute = getObjetoEnvio(andamento, OperacaoType.ATUALIZACAO_SITUACAO, SituacaoType.CANCELADO);
        enviaAgata(andamento, wsImpostoExternoExecute);
    }

    /**
     * Status update back to PAGAR, which is the status a new entry is sent with.
     */
    public void reativa(AndamentoEntity andamento) {
        WSAutoExternoExecute wsImpostoExternoExecute = getObjetoEnvio(andamento, OperacaoType.ATUALIZACAO_SITUACAO, SituacaoType.PAGAR);
        enviaAgata(andamento, wsImpostoExternoExecute);
    }

    /**
     * Builds one request item from the proceeding. Header totals come from the proceeding, and
     * fine lines come from the one branch that matches. Every amount is rounded to two places
     * half-up before conversion to double.
     */
    private WSAutoExternoExecute getObjetoEnvio(AndamentoEntity andamento, OperacaoType operacao, SituacaoType situacao) {
        WSAutoExternoExecute wsAutoExternoExecute = new WSAutoExternoExecute();
        wsAutoExternoExecute.setChave("CHAVE_AUTO_EXTERNO");

        SDTAutoExterno sdtAutoExterno = new SDTAutoExterno();
        SDTAutoExternoSDTAutoExternoItem sdtAutoExternoSDTAutoExternoItem = new SDTAutoExternoSDTAutoExternoItem();
        // Header year and month come from the drawing-up date. Month is 1 to 12, so the byte cast
        // loses nothing.
        sdtAutoExternoSDTAutoExternoItem.setLDSAno((short) andamento.getDataLavratura().getYear());
        sdtAutoExternoSDTAutoExternoItem.setLDSMes((byte) andamento.getDataLavratura().getMonthValue());

        // Parsed with Long.valueOf, so a null or non-numeric registration throws
        // NumberFormatException here, outside the try in enviaAgata, and reaches the caller
        // unwrapped.
        sdtAutoExternoSDTAutoExternoItem.setLDSCtecmc(Long.valueOf(andamento.getOrdemServico().getInscricaoMunicipal()));
        // Rounding example: 10.125 becomes 10.13 and 10.124 becomes 10.12. A null total throws
        // NullPointerException.
        sdtAutoExternoSDTAutoExternoItem.setLDSValor(andamento.getTotalDevido().setScale(2, RoundingMode.HALF_UP).doubleValue());
        sdtAutoExternoSDTAutoExternoItem.setLDSValorJuros(andamento.getTotalJuros().setScale(2, RoundingMode.HALF_UP).doubleValue());
        sdtAutoExternoSDTAutoExternoItem.setLDSValorMulta(andamento.getTotalMulta().setScale(2, RoundingMode.HALF_UP).doubleValue());
        sdtAutoExternoSDTAutoExternoItem.setLDSValorAtualizacao(andamento.getTotalAtualizado().setScale(2, RoundingMode.HALF_UP).doubleValue());
        // The header discount is always sent as zero.
        sdtAutoExternoSDTAutoExternoItem.setLDSValorDesconto(0.0);
        sdtAutoExternoSDTAutoExternoItem.setLDSNumeroAuto(NumberUtils.onlyNumber(andamento.getCodigo()));
        // Checked before the protocol is parsed, so a null or blank value gives a readable message
        // instead of a parse failure. The fields already set are discarded along with the request.
        if (andamento.getCodigoProtocolo() == null || andamento.getCodigoProtocolo().isBlank()) {
            throw new ValidationException("Erro na tentativa de enviar o lançamento para e-AGATA. Protocolo não encontrado para esse AI/NLD.");
        }
        // The protocol number is passed through NumberUtils.onlyNumber and then parsed as a long,
        // so a result that does not fit a long throws NumberFormatException.
        sdtAutoExternoSDTAutoExternoItem.setLDSNumeroProcesso(Long.valueOf(NumberUtils.onlyNumber(andamento.getCodigoProtocolo())));
        sdtAutoExternoSDTAutoExternoItem.setLDSOperacao(operacao.getSigla());
        sdtAutoExternoSDTAutoExternoItem.setLDSSituacao(situacao.getSigla());

        // Vencimento: 29 dias após o primeiro dia útil seguinte à ciência, ajustado para dia útil
        LocalDate dataVencimento = DataUtils.diaUtilOuPosterior(andamento.getDataHoraCiencia().toLocalDate().plusDays(1));
        // Worked example with ciência on day D. If D+1 is a business day, adding 29 gives D+30,
        // which moves forward only if it is not a business day. If D+1 is a Saturday, the start
        // moves to Monday D+3 and the due date becomes D+32 or later.
        dataVencimento = dataVencimento.plusDays(29);
        dataVencimento = DataUtils.diaUtilOuPosterior(dataVencimento);

        // The same computed due date is reused for the single line in the accessory-obligation
        // branch. The other branches send each value's own due date instead.
        sdtAutoExternoSDTAutoExternoItem.setLDSDataVencimento(DateUtils.toXMLGregorianCalendar(dataVencimento));
        // Ciência is sent with its time of day, unlike the date-only due date.
        sdtAutoExternoSDTAutoExternoItem.setLDSDataCiencia(DateUtils.toXMLGregorianCalendar(andamento.getDataHoraCiencia()));

        // An empty fine list is attached first so that each branch can add to it. If no branch
        // matches, or the matching list is empty, the item goes out with no fine lines, and if no
        // branch matches, LDSTipo is left unset by this method.
        sdtAutoExternoSDTAutoExternoItem.setSDTAutoExternoLevMulta(new SDTAutoExternoSDTAutoExternoItem.SDTAutoExternoLevMulta());

        // Branches are tested in order and only the first match runs, so an accessory-obligation
        // case takes priority over the tax-kind checks below.
        if (andamento.isAiNldTcdObrigacaoAcessoria()) {
            sdtAutoExternoSDTAutoExternoItem.setLDSTipo((byte) 24);
            SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem = new SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem();

            // The sequence comes from a system parameter and is narrowed to short, as in every
            // branch.
            sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSASeq((short) ParametroAdmfisUtils.getSequenciaLancamentoTributario().intValue());
            sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAAno((short) andamento.getDataLavratura().getYear());
            sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSADataVencimento(DateUtils.toXMLGregorianCalendar(dataVencimento));
            sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAMes((byte) andamento.getDataLavratura().getMonthValue());

            // This single line carries the overall total rather than the due total used in the
            // header, and its update value is zero.
            sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValor(andamento.getTotal().setScale(2, RoundingMode.HALF_UP).doubleValue());
            sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorAtualizacao(0.0);
            sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorJuros(andamento.getTotalJuros().setScale(2, RoundingMode.HALF_UP).doubleValue());
            sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorMulta(andamento.getTotalMulta().setScale(2, RoundingMode.HALF_UP).doubleValue());
            sdtAutoExternoSDTAutoExternoItem.getSDTAutoExternoLevMulta().getSDTAutoExternoLevMultaItem().add(sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem);
        } else if (andamento.getOrdemServicoTributo().isProprio()) {
            // Type 27 is used if any own-value entry is Simples Nacional, and 28 otherwise. An
            // empty list therefore gives 28.
            sdtAutoExternoSDTAutoExternoItem.setLDSTipo((byte) (andamento.getListaValorProprio().stream().anyMatch(vp -> vp.isSimplesNacional()) ? 27 : 28));

            // Adds one fine line per own-value entry, keyed by that entry's competence month and
            // year.
            for (AndamentoValorProprioEntity andamentoValorProprio : andamento.getListaAndamentoValorProprio()) {
                SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem = new SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem();

                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAMes((byte) andamentoValorProprio.getCompetencia().getMonthValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAAno((short) andamentoValorProprio.getCompetencia().getYear());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSASeq((short) ParametroAdmfisUtils.getSequenciaLancamentoTributario().intValue());
                // The official fine goes to LDSAValorMultaOficio, while the late-payment fine goes
                // to LDSAValorMulta below.
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorMultaOficio(andamentoValorProprio.getValorInfracao().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValor(andamentoValorProprio.getValorDevido().setScale(2, RoundingMode.HALF_UP).doubleValue());
                // Interest takes a percentage argument. For an AI this is the penalty provision's
                // AI infraction percentage, otherwise zero. A null penalty provision on an AI
                // would throw here.
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorJuros(andamentoValorProprio.getValorJurosMora(
                        andamento.isAi() ? andamento.getDispositivoPenalidade().getPercentualInfracaoAi() : BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorMulta(andamentoValorProprio.getValorMultaMora().setScale(2, RoundingMode.HALF_UP).doubleValue());
                // In this branch the update and discount values are both sent as zero, whereas the
                // retained, professional-society and estimate branches send getValorAtualizado.
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorAtualizacao(0.0);
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorDesconto(0.0);
                // The due date comes from the linked own-value record, not from the computed
                // ciência-based date.
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSADataVencimento(DateUtils.toXMLGregorianCalendar(andamentoValorProprio.getValorProprio().getDataVencimento()));
                sdtAutoExternoSDTAutoExternoItem.getSDTAutoExternoLevMulta().getSDTAutoExternoLevMultaItem().add(sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem);
            }
        } else if (andamento.getOrdemServicoTributo().isRetido()) {
            // Retained-tax case: type 25, with one line per retained-value entry.
            sdtAutoExternoSDTAutoExternoItem.setLDSTipo((byte) 25);

            // Each line copies competence, amounts and due date from the entry and its linked
            // retained-value record.
            for (AndamentoValorRetidoEntity andamentoValorRetido : andamento.getListaAndamentoValorRetido()) {
                SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem = new SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem();

                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAMes((byte) andamentoValorRetido.getCompetencia().getMonthValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAAno((short) andamentoValorRetido.getCompetencia().getYear());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSASeq((short) ParametroAdmfisUtils.getSequenciaLancamentoTributario().intValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorMultaOficio(andamentoValorRetido.getValorInfracao().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValor(andamentoValorRetido.getValorDevido().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorJuros(andamentoValorRetido.getValorJurosMora().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorMulta(andamentoValorRetido.getValorMultaMora().setScale(2, RoundingMode.HALF_UP).doubleValue());
                // The updated value is sent as given, rounded to two places.
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorAtualizacao(andamentoValorRetido.getValorAtualizado().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorDesconto(0.0);
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSADataVencimento(DateUtils.toXMLGregorianCalendar(andamentoValorRetido.getValorRetido().getDataVencimento()));
                sdtAutoExternoSDTAutoExternoItem.getSDTAutoExternoLevMulta().getSDTAutoExternoLevMultaItem().add(sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem);
            }
        } else if (andamento.getOrdemServicoTributo().isSociedadeProfissional()) {
            // Professional-society case: type 26, with lines built like the retained branch.
            sdtAutoExternoSDTAutoExternoItem.setLDSTipo((byte) 26);

            for (AndamentoValorSociedadeProfissionalEntity andamentoValorSociedadeProfissional : andamento.getListaAndamentoValorSociedadeProfissional()) {
                SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem = new SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem();

                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAMes((byte) andamentoValorSociedadeProfissional.getCompetencia().getMonthValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAAno((short) andamentoValorSociedadeProfissional.getCompetencia().getYear());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSASeq((short) ParametroAdmfisUtils.getSequenciaLancamentoTributario().intValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorMultaOficio(andamentoValorSociedadeProfissional.getValorInfracao().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValor(andamentoValorSociedadeProfissional.getValorDevido().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorJuros(andamentoValorSociedadeProfissional.getValorJurosMora().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorMulta(andamentoValorSociedadeProfissional.getValorMultaMora().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorAtualizacao(andamentoValorSociedadeProfissional.getValorAtualizado().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorDesconto(0.0);
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSADataVencimento(DateUtils.toXMLGregorianCalendar(andamentoValorSociedadeProfissional.getValorSociedadeProfissional().getDataVencimento()));
                sdtAutoExternoSDTAutoExternoItem.getSDTAutoExternoLevMulta().getSDTAutoExternoLevMultaItem().add(sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem);
            }
        } else if (andamento.getOrdemServicoTributo().isEstimativa()) {
            // Estimate case: type 26, with one line per estimate entry in the same shape as the
            // retained branch.
            sdtAutoExternoSDTAutoExternoItem.setLDSTipo((byte) 26);

            for (AndamentoValorEstimativaEntity andamentoValorEstimativa : andamento.getListaAndamentoValorEstimativa()) {
                SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem = new SDTAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem();

                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAMes((byte) andamentoValorEstimativa.getCompetencia().getMonthValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAAno((short) andamentoValorEstimativa.getCompetencia().getYear());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSASeq((short) ParametroAdmfisUtils.getSequenciaLancamentoTributario().intValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorMultaOficio(andamentoValorEstimativa.getValorInfracao().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValor(andamentoValorEstimativa.getValorDevido().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorJuros(andamentoValorEstimativa.getValorJurosMora().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorMulta(andamentoValorEstimativa.getValorMultaMora().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorAtualizacao(andamentoValorEstimativa.getValorAtualizado().setScale(2, RoundingMode.HALF_UP).doubleValue());
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSAValorDesconto(0.0);
                sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem.setLDSADataVencimento(DateUtils.toXMLGregorianCalendar(andamentoValorEstimativa.getValorEstimativa().getDataVencimento()));
                sdtAutoExternoSDTAutoExternoItem.getSDTAutoExternoLevMulta().getSDTAutoExternoLevMultaItem().add(sdtAutoExternoSDTAutoExternoItemSDTAutoExternoLevMultaItem);
            }
        }
        // The request always carries exactly one item, the one built above.
        sdtAutoExterno.getSDTAutoExternoSDTAutoExternoItem().add(sdtAutoExternoSDTAutoExternoItem);
        wsAutoExternoExecute.setSdtautoexterno(sdtAutoExterno);
        // The request is returned unsent, and enviaAgata performs the call.
        return wsAutoExternoExecute;
    }

    /**
     * Sends the request and records both sides of the exchange. Every exception inside, including
     * a rejected response, is rethrown as a ValidationException with a fixed prefix.
     */
    private void enviaAgata(AndamentoEntity andamento, WSAutoExternoExecute wsAutoExternoExecute) {
        try {
            // The request is marshalled and logged before the call, so its XML is visible even if
            // the call itself fails.
            String xmlEnvio = XmlUtils.marshal(WSAutoExternoExecute.class, wsAutoExternoExecute);
            LogUtils.warning("XML Envio: " + xmlEnvio);

            // The WSDL URL comes from a system parameter. A malformed value fails when the URL is
            // built and is wrapped by the catch.
            String wsdl = ParametroAdmfisUtils.getUrlWsdlSistemaTributario();
            // A new client is created from the WSDL on every send, and the response is marshalled
            // for the log.
            WSAutoExternoExecuteResponse wsAutoExternoExecuteResponse = new WSAutoExterno(new URL(wsdl)).getWSAutoExternoSoapPort().execute(wsAutoExternoExecute);
            String xmlRetorno = XmlUtils.marshal(WSAutoExternoExecuteResponse.class, wsAutoExternoExecuteResponse);

            // Combines request and response under markers into the single text that is logged,
            // saved and recorded.
            String xmlGravacao = "### ENVIO ### \n" + xmlEnvio + "\n### RETORNO ####\n" + xmlRetorno;
            LogUtils.warning(xmlGravacao);
            // File.createTempFile makes a new, uniquely named file in the system temp directory on
            // each call.
            FileUtils.save(File.createTempFile("admfis_xml_agata", ".xml"), xmlGravacao);

            // The log service is looked up from CDI on each call rather than injected.
            LogEnvioService logEnvioService = CDI.current().select(LogEnvioService.class).get();
            // The endpoint is recorded as the WSDL URL with "?wsdl" removed. The record is written
            // before the error check, so rejected sends are recorded too.
            logEnvioService.gravaLogEnvio(andamento, wsdl.replace("?wsdl", ""), EnvioType.WEB_SERVICE, xmlGravacao);

            // Messages with code 0 count as success and are dropped. The rest are formatted as
            // code, " - ", description and auto description, then joined by newlines. For example,
            // codes 0 and 12 yield one line starting "12 - ".
            final String mensagensErro = wsAutoExternoExecuteResponse.getMensagem().getSDTMensagemAutoExternoSDTMensagemAutoExternoItem().stream()
                    .filter(l -> l.getCodigo() != 0)
                    .map(l -> l.getCodigo() + " - " + l.getDescricao() + " " + l.getDescAutoExterno())
                    .collect(Collectors.joining("\n"));

            // An empty result means every message had code 0, or the list was empty, so the send
            // counts as accepted.
            if (!mensagensErro.isEmpty()) {
                throw new ValidationException(mensagensErro);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ValidationException("Erro no envio do lançamento para o sistema tributário: \n" + ex.getMessage());
        }
    }
}
