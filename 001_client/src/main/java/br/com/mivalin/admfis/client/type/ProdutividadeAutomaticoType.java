/*
 * Lists the events that can be credited automatically toward productivity. Each event has a
 * five-letter sigla, a message-bundle key describing the rule, and a FaseType. The sigla is what
 * ProdutividadeAutomaticoJpaConverter writes to and reads from the database, and
 * siglaParaEnumerado is the way back from that column. getDescricao resolves the key on each call.
 * getFase tells the caller which FaseType the event is counted under. Only CIENCIA_TIAF, the two
 * CIENCIA_AI_ constants and CIENCIA_TEAF are declared with a FaseType other than
 * NAO_CONTABILIZADA.
 */
package br.com.mivalin.admfis.client.type;

import br.com.mivalin.admfis.client.pontuacaonivelfase.FaseType;
import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum ProdutividadeAutomaticoType {

    /**
     * The first five constants cover actions by the chief on an ordem de serviço.
     * CANCELAMENTO_OS_CHEFIA, declared last, belongs to the same group.
     */
    ABERTURA_OS_CHEFIA("ABEOS", "message.regraProdutividadeAutomaticaAberturaOSChefia", FaseType.NAO_CONTABILIZADA),
    DISTRIBUICAO_OS_CHEFIA("DISOS", "message.regraProdutividadeAutomaticaDistribuicaoOSChefia", FaseType.NAO_CONTABILIZADA),
    ALTERACAO_OS_CHEFIA("ALTOS", "message.regraProdutividadeAutomaticaAlteracaoOSChefia", FaseType.NAO_CONTABILIZADA),
    PRORROGACAO_OS_CHEFIA("PROOS", "message.regraProdutividadeAutomaticaProrrogacaoOSChefia", FaseType.NAO_CONTABILIZADA),
    ENCERRAMENTO_OS_CHEFIA("ENCOS", "message.regraProdutividadeAutomaticaEncerramentoOSChefia", FaseType.NAO_CONTABILIZADA),
    CIENCIA_OS("CRCOS", "message.regraProdutividadeAutomaticaRecepcaoOS", FaseType.NAO_CONTABILIZADA),
    EMISSAO_TIAF("ETIAF", "message.regraProdutividadeAutomaticaEmissaoTIAF", FaseType.NAO_CONTABILIZADA),
    /**
     * Declared with PREPARACAO, unlike the emission just above it, which uses NAO_CONTABILIZADA.
     */
    CIENCIA_TIAF("CTIAF", "message.regraProdutividadeAutomaticaCienciaTIAF", FaseType.PREPARACAO),
    EMISSAO_TI("ETINT", "message.regraProdutividadeAutomaticaEmissaoTI", FaseType.NAO_CONTABILIZADA),
    CIENCIA_TI("CTINT", "message.regraProdutividadeAutomaticaCienciaTI", FaseType.NAO_CONTABILIZADA),
    EMISSAO_TRD("ETRDO", "message.regraProdutividadeAutomaticaEmissaoTRD", FaseType.NAO_CONTABILIZADA),
    CIENCIA_TRD("CTRDO", "message.regraProdutividadeAutomaticaCienciaTRD", FaseType.NAO_CONTABILIZADA),
    EMISSAO_TA("ETAPR", "message.regraProdutividadeAutomaticaEmissaoTA", FaseType.NAO_CONTABILIZADA),
    CIENCIA_TA("CTAPR", "message.regraProdutividadeAutomaticaCienciaTA", FaseType.NAO_CONTABILIZADA),

    /**
     * The QDC emissions are split by tax or obligation type, each with its own sigla. None of them
     * has a matching CIENCIA_ constant.
     */
    EMISSAO_QDC_ISS_PROPRIO("EQIPR", "message.regraProdutividadeAutomaticaEmissaoQDCISSProprio", FaseType.NAO_CONTABILIZADA),
    EMISSAO_QDC_ISS_RETIDO("EQIRT", "message.regraProdutividadeAutomaticaEmissaoQDCISSRetido", FaseType.NAO_CONTABILIZADA),
    EMISSAO_QDC_ISS_NAO_RETIDO("EQINR", "message.regraProdutividadeAutomaticaEmissaoQDCISSNaoRetido", FaseType.NAO_CONTABILIZADA),
    EMISSAO_QDC_OBRIGACAO_ACESSORIA("EQOAC", "message.regraProdutividadeAutomaticaEmissaoQDCObrigacaoAcessoria", FaseType.NAO_CONTABILIZADA),
    EMISSAO_QDC_ISS_INSTITUICAO_FINANCEIRA("EQIIF", "message.regraProdutividadeAutomaticaEmissaoQDCISSInstituicaoFinanceira", FaseType.NAO_CONTABILIZADA),
    EMISSAO_QDC_TAXA_SEM_MOVIMENTO("EQTSM", "message.regraProdutividadeAutomaticaEmissaoQDCTaxaSemMovimento", FaseType.NAO_CONTABILIZADA),
    EMISSAO_QDC_TAXA_LICENCIAMENTO("EQTLI", "message.regraProdutividadeAutomaticaEmissaoQDCTaxaLicenciamento", FaseType.NAO_CONTABILIZADA),
    EMISSAO_QDC_ISS_SOCIEDADE_PROFISSIONAL("EQISP", "message.regraProdutividadeAutomaticaEmissaoQDCISSSociedadeProfissional", FaseType.NAO_CONTABILIZADA),
    EMISSAO_QDC_ISS_ESTIMATIVA("EQIES", "message.regraProdutividadeAutomaticaEmissaoQDCISSEstimativa", FaseType.NAO_CONTABILIZADA),
    EMISSAO_QDC_ISS_AUTONOMO("EQIAU", "message.regraProdutividadeAutomaticaEmissaoQDCISSAutonomo", FaseType.NAO_CONTABILIZADA),

    EMISSAO_AI_OBRIGACAO_ACESSORIA("EAINF", "message.regraProdutividadeAutomaticaEmissaoAIObrigacaoAcessoria", FaseType.NAO_CONTABILIZADA),
    /**
     * Both AI acknowledgements map to AI_NLD_TCD, while their emissions use NAO_CONTABILIZADA.
     */
    CIENCIA_AI_OBRIGACAO_ACESSORIA("CAINF", "message.regraProdutividadeAutomaticaCienciaAIObrigacaoAcessoria", FaseType.AI_NLD_TCD),
    EMISSAO_AI_OBRIGACAO_PRINCIPAL("EAOPR", "message.regraProdutividadeAutomaticaEmissaoAIObrigacaoPrincipal", FaseType.NAO_CONTABILIZADA),
    CIENCIA_AI_OBRIGACAO_PRINCIPAL("CAOPR", "message.regraProdutividadeAutomaticaCienciaAIObrigacaoPrincipal", FaseType.AI_NLD_TCD),

    EMISSAO_TDD("ETDDO", "message.regraProdutividadeAutomaticaEmissaoTDD", FaseType.NAO_CONTABILIZADA),
    CIENCIA_TDD("CTDDO", "message.regraProdutividadeAutomaticaCienciaTDD", FaseType.NAO_CONTABILIZADA),
    EMISSAO_RAAF("ERAAF", "message.regraProdutividadeAutomaticaEmissaoRAAF", FaseType.NAO_CONTABILIZADA),
    CIENCIA_RAAF("CRRAF", "message.regraProdutividadeAutomaticaCienciaRAAF", FaseType.NAO_CONTABILIZADA),
    EMISSAO_TEAF("ETEAF", "message.regraProdutividadeAutomaticaEmissaoTEAF", FaseType.NAO_CONTABILIZADA),
    /**
     * The only constant declared with CONCLUSAO.
     */
    CIENCIA_TEAF("CTEAF", "message.regraProdutividadeAutomaticaCienciaTEAF", FaseType.CONCLUSAO),

    CANCELAMENTO_OS_CHEFIA("CANOS","message.regraProdutividadeAutomaticaCancelamentoOSChefia", FaseType.NAO_CONTABILIZADA);

    /**
     * Some siglas, such as ETIAF and CTIAF, also appear in ProcessoEletronicoType. Each converter
     * looks a sigla up only in its own enum, so the two sets do not have to line up.
     */
    private final String sigla;
    /**
     * Holds a bundle key for the rule's message, resolved only in getDescricao.
     */
    private final String descricao;
    /**
     * Set once per constant and never changed. It is exposed only through getFase.
     */
    private final FaseType fase;

    private ProdutividadeAutomaticoType(String sigla, String descricao, FaseType fase) {
        this.sigla = sigla;
        this.descricao = descricao;
        this.fase = fase;
    }

    public String getSigla() {
        return sigla;
    }

    /**
     * Looks the key up in the active bundle on every call instead of keeping the text.
     */
    public String getDescricao() {
        return BundleUtils.messageBundle(descricao);
    }

    /**
     * Builds a new ArrayList in declaration order on each call, so callers may modify it freely.
     */
    public static Collection<ProdutividadeAutomaticoType> getCollection() {
        return Arrays.stream(ProdutividadeAutomaticoType.values())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Used by the JPA converter when reading the column. The siglas are all distinct, so at most
     * one constant matches. A null or unknown value yields null.
     */
    public static ProdutividadeAutomaticoType siglaParaEnumerado(String sigla) {
        return Arrays.stream(ProdutividadeAutomaticoType.values())
                .filter(m -> m.getSigla().equals(sigla))
                .findAny()
                .orElse(null);
    }

    /**
     * May return NAO_CONTABILIZADA, which is a FaseType value, not null. Every constant is
     * declared with a non-null phase.
     */
    public FaseType getFase() {
        return fase;
    }
}
