/*
 * Flattens one service order into the text columns shared by the fiscal action reports. The
 * subclasses call this constructor first and then add their own fields. All values are computed
 * once in the constructor and exposed only through getters, with no setters.
 */
package br.com.mivalin.admfis.client.relatorio;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.util.MaskUtils;

import java.io.Serializable;

public class RelatorioAcaoFiscalBaseBean implements Serializable {

    private String numeroAcaoFiscal;
    private String descricaoTipoProcedimento;
    private String dataAbertura;
    private String inscricaoMunicipal;
    private String nomeRazaoSocial;
    private String situacaoAcaoFiscal;
    private String auditorResponsavel;
    private String atividade;

    public RelatorioAcaoFiscalBaseBean(final OrdemServicoEntity ordemServico) {
        this.numeroAcaoFiscal = ordemServico.getCodigo();
        this.descricaoTipoProcedimento = ordemServico.getTipoProcedimentoDescricao();
        this.dataAbertura = ordemServico.getDataAbertura();
        this.inscricaoMunicipal = ordemServico.getInscricaoMunicipal();
        this.nomeRazaoSocial = ordemServico.getRazaoSocialSujeitoPassivo();
        this.situacaoAcaoFiscal = ordemServico.getStatus().getDescricao();
        // Takes an auditor chosen by findAny, so which name shows is not fixed when there are
        // several. With no auditors the value is an empty string.
        this.auditorResponsavel = ordemServico.getListaAuditor().size() > 0 ? ordemServico.getListaAuditor().stream().findAny().get().getNomeAuditor() : "";

        final int quantidadeAuditor = ordemServico.getListaAuditor().size();

        // Counts the auditors not shown, so three auditors become a name followed by " + (2)".
        if (quantidadeAuditor > 1) {
            this.auditorResponsavel += " + (" + (quantidadeAuditor - 1) + ")";
        }

        // The activity is chosen in this order: the order's own report activity, then the
        // subject's main activity, then a fixed code. The second branch needs getSujeitoPassivo()
        // to be non-null.
        if (ordemServico.getAtividadeRelatorio() != null) {
            final String cnaeFormatada = MaskUtils.formataCnae(ordemServico.getAtividadeRelatorio().getCodigoCnae());
            this.atividade = cnaeFormatada + " - " + ordemServico.getAtividadeRelatorio().getNomeCompleto();
        } else if (ordemServico.getSujeitoPassivo().getAtividadePrincipal().isPresent()) {
            final String cnaeFormatada = MaskUtils.formataCnae(ordemServico.getSujeitoPassivo().getAtividadePrincipal().get().getAtividade().getCodigoCnae());
            this.atividade = cnaeFormatada + " - " + ordemServico.getSujeitoPassivo().getAtividadePrincipal().get().getAtividade().getNomeCompleto();
        } else {
            // Used when neither the order nor its subject gives an activity.
            this.atividade = "99.99-9/9999";
        }
    }

    public String getNumeroAcaoFiscal() {
        return numeroAcaoFiscal;
    }

    public String getDescricaoTipoProcedimento() {
        return descricaoTipoProcedimento;
    }

    public String getDataAbertura() {
        return dataAbertura;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public String getNomeRazaoSocial() {
        return nomeRazaoSocial;
    }

    public String getSituacaoAcaoFiscal() {
        return situacaoAcaoFiscal;
    }

    public String getAuditorResponsavel() {
        return auditorResponsavel;
    }

    public String getAtividade() {
        return atividade;
    }
}
