/*
 * Lists the phases a score level can belong to. Each constant carries a three-letter sigla, which
 * is the form stored in the database, and a message key for its label. It also carries a flag
 * saying whether the phase may be used for a fiscal action level. The static helpers look up a
 * phase by its sigla and split the constants by that flag.
 */
package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

public enum FaseType {

    APURACAO("APU", "label.apuracao", true),
    AI_NLD_TCD("ANT", "label.aiNldTcd", false),
    PREPARACAO("PRE", "label.preparacao", true),
    CONCLUSAO("CON", "label.conclusao", true),
    NAO_CONTABILIZADA("NAO", "label.naoContabilizada", false);

    private final String sigla;

    private final String descricao;
    
    private final boolean usadaParaNivelAcaoFiscal;

    /**
     * The siglas are all different and all three characters long, which matches the length-3
     * tp_fase column.
     */
    private FaseType(final String sigla, final String descricao, final boolean usadaParaNivelAcaoFiscal) {
        this.sigla = sigla;
        this.descricao = descricao;
        this.usadaParaNivelAcaoFiscal = usadaParaNivelAcaoFiscal;
    }
    
    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        // The stored value is a message key. It is passed to BundleUtils.messageBundle on every
        // call rather than cached.
        return BundleUtils.messageBundle(this.descricao);
    }
    
    public boolean isUsadaParaNivelAcaoFiscal() {
        return this.usadaParaNivelAcaoFiscal;
    }
    
    public boolean isNaoPermitidaParaNivelAcaoFiscal() {
        return !this.isUsadaParaNivelAcaoFiscal();
    }

    public static FaseType siglaParaEnumerado(final String sigla) {
        // At most one constant can match, since the siglas are distinct. A null or unknown sigla
        // gives null, for example "XYZ".
        return Arrays.stream(FaseType.values()).filter(m -> m.getSigla().equals(sigla)).findAny().orElse(null);
    }

    public static Collection<FaseType> getCollection() {
        // Each call returns a new mutable list in declaration order, so changing it leaves the
        // enum untouched.
        return Arrays.stream(FaseType.values()).collect(Collectors.toCollection(ArrayList::new));
    }
    
    public boolean isPreparacao() {
        return PREPARACAO.equals(this);
    }
    
    public boolean isConclusao() {
        return CONCLUSAO.equals(this);
    }
    
    public boolean isApuracao() {
        return APURACAO.equals(this);
    }
    
    public boolean isAiNldTcd() {
        return AI_NLD_TCD.equals(this);
    }
    
    public boolean isNaoContabilizada() {
        return NAO_CONTABILIZADA.equals(this);
    }

    public static Collection<FaseType> getFasesNivelAcaoFiscal() {
        // Returns APURACAO, PREPARACAO and CONCLUSAO. Together with the next method it splits all
        // five constants into two lists with no overlap.
        return Arrays.stream(FaseType.values()).filter(FaseType::isUsadaParaNivelAcaoFiscal)
            .collect(Collectors.toCollection(ArrayList::new));
    }
    
    public static Collection<FaseType> getFasesNaoPermitidasComoNivelAcaoFiscal() {
        return Arrays.stream(FaseType.values()).filter(FaseType::isNaoPermitidaParaNivelAcaoFiscal)
            .collect(Collectors.toCollection(ArrayList::new));
    }
}
