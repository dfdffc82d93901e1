/*
 * Lists twelve procedures, each tied to one AcaoFiscalType and flagged for quality approval. Only
 * AUDITORIA_FISCAL and RESUMIDA carry the flag. Static helpers filter the constants by fiscal
 * action, by the on-duty pair PLANTAO_INTERNO/PLANTAO_EXTERNO and by the flag. The period-label
 * getters switch bundle keys for that pair.
 */
package br.com.mivalin.core.admfis;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/** Procedimento da ação fiscal: cada um pertence a um tipo de ação fiscal. */
public enum ProcedimentoType {

    /**
     * Siglas must stay unique within this enum, because siglaParaEnumerado takes findAny. AUD and
     * IMP also appear in AcaoFiscalType, which is converted separately.
     */
    AUDITORIA_FISCAL("AUD", "label.auditoriaFiscal", AcaoFiscalType.AUDITORIA_FISCAL, true),
    RESUMIDA("RES", "label.verificacaoFiscalSumaria", AcaoFiscalType.AUDITORIA_FISCAL, true),
    DILIGENCIA("DIL", "label.diligencia", AcaoFiscalType.ADMINISTRATIVA, false),
    DILIGENCIA_DENUNCIA("DDN", "label.diligenciaDenuncia", AcaoFiscalType.ADMINISTRATIVA, false),
    DENUNCIA_ESPONTANEA("DES", "label.denunciaEspontanea", AcaoFiscalType.ADMINISTRATIVA, false),
    PROCESSO("PRC", "label.processo", AcaoFiscalType.ADMINISTRATIVA, false),
    ANALISE_PARECER("APA", "label.analiseParecer", AcaoFiscalType.ADMINISTRATIVA, false),
    PLANTAO_INTERNO("PLI", "label.plantaoFiscalInterno", AcaoFiscalType.ADMINISTRATIVA, false),
    PLANTAO_EXTERNO("PLE", "label.plantaoFiscalExterno", AcaoFiscalType.ADMINISTRATIVA, false),
    ORIENTADORA("ORI", "label.orientadora", AcaoFiscalType.PEDAGOGICA, false),
    SHOW_EVENTOS("SHE", "label.showEventos", AcaoFiscalType.PEDAGOGICA, false),
    IMPUGNACAO("IMP", "label.impugnacao", AcaoFiscalType.IMPUGNACAO, false);

    private final String sigla;
    private final String descricao;
    private final AcaoFiscalType acaoFiscal;
    /**
     * True only for the two auditing procedures, so getCollectionSemQualidade returns the other
     * ten.
     */
    private final boolean aprovacaoQualidade;

    ProcedimentoType(String sigla, String descricao, AcaoFiscalType acaoFiscal, boolean aprovacaoQualidade) {
        this.sigla = sigla;
        this.descricao = descricao;
        this.acaoFiscal = acaoFiscal;
        this.aprovacaoQualidade = aprovacaoQualidade;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    public boolean isAuditoriaFiscal() {
        return this == AUDITORIA_FISCAL;
    }

    public boolean isVerificacaoFiscalSumaria() {
        return this == RESUMIDA;
    }

    public boolean isProcesso() {
        return this == PROCESSO;
    }

    /**
     * Private, so the on-duty check is reached only through the period labels and the
     * getCollection filter.
     */
    private boolean isPlantaoFiscal() {
        return this == PLANTAO_INTERNO || this == PLANTAO_EXTERNO;
    }

    /** Título do período efetivo da ação: de atendimento nos plantões, de fiscalização nos demais. */
    public String getDescricaoPeriodoEfetivo() {
        // PLANTAO_EXTERNO resolves label.periodoEfetivoAtendimento, while AUDITORIA_FISCAL
        // resolves label.periodoEfetivoFiscalizacao.
        return BundleUtils.messageBundle(isPlantaoFiscal() ? "label.periodoEfetivoAtendimento" : "label.periodoEfetivoFiscalizacao");
    }

    public String getMensagemPeriodoEfetivo() {
        return getDescricaoPeriodoEfetivo();
    }

    /** Título do período já executado da ação (ordem de serviço com período efetivo informado). */
    public String getMensagemPeriodoExecutado() {
        // Uses the same on-duty test as the effective-period title, but with the executed-period
        // keys.
        return BundleUtils.messageBundle(isPlantaoFiscal() ? "label.periodoAtendimentoExecutado" : "label.periodoFiscalizacaoExecutado");
    }

    public static ProcedimentoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(values()).filter(p -> p.sigla.equals(sigla)).findAny().orElse(null);
    }

    public static Collection<ProcedimentoType> getCollection() {
        return Arrays.stream(values()).collect(Collectors.toCollection(ArrayList::new));
    }

    /** Procedimentos da ação fiscal; os plantões só quando o município possui plantão fiscal. */
    public static Collection<ProcedimentoType> getCollection(AcaoFiscalType acaoFiscal, Boolean possuiPlantaoFiscal) {
        // For ADMINISTRATIVA with possuiPlantaoFiscal false or null, the result is DILIGENCIA,
        // DILIGENCIA_DENUNCIA, DENUNCIA_ESPONTANEA, PROCESSO and ANALISE_PARECER. With TRUE, the
        // two on-duty procedures follow in declaration order. A null acaoFiscal matches nothing
        // and gives an empty list.
        return Arrays.stream(values())
                .filter(p -> p.acaoFiscal == acaoFiscal)
                .filter(p -> Boolean.TRUE.equals(possuiPlantaoFiscal) || !p.isPlantaoFiscal())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /** Procedimentos cujos documentos não passam pela aprovação da qualidade. */
    public static List<ProcedimentoType> getCollectionSemQualidade() {
        // Unlike the other helpers, this returns a List built with Collectors.toList, which does
        // not guarantee mutability.
        return Arrays.stream(values()).filter(p -> !p.aprovacaoQualidade).collect(Collectors.toList());
    }
}
