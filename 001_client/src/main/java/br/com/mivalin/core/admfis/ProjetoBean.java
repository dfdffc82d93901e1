/*
 * Plain serializable holder of a project's header and its related lists. The typed fields reuse
 * AcaoFiscalType, ProcedimentoType and DistribuicaoType, and tributes and objectives arrive as
 * ProjetoTributoBean and ProjetoObjetiivoFiscalizacaoBean entries. No check here ties
 * tipoProcedimento to tipoAcaoFiscal, although ProcedimentoType assigns each procedure to one
 * fiscal action.
 */
package br.com.mivalin.core.admfis;

import java.io.Serializable;
import java.util.List;

/** Projeto de fiscalização recebido para ser criado no ADMFIS (tributos, objetivos, auditores e sujeitos passivos pelos códigos). */
public class ProjetoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Project code as text; uniqueness is not checked here.
     */
    private String codigo;
    private String descricao;
    private AcaoFiscalType tipoAcaoFiscal;
    private ProcedimentoType tipoProcedimento;
    /**
     * Nullable Long; this class fixes neither its unit nor a lower bound.
     */
    private Long prazo;
    private DistribuicaoType tipoDistribuicao;
    /**
     * Nullable Integer; nothing here compares it with the size of listaIdAuditor.
     */
    private Integer quantidadeAuditor;
    private String observacao;
    /**
     * All five lists are stored and returned as the same references the caller supplied, and any
     * of them may be null.
     */
    private List<ProjetoTributoBean> listaTributo;
    private List<ProjetoObjetiivoFiscalizacaoBean> listaObjetivoFiscalizacao;
    /**
     * Auditors are given by id only; the Long values are neither resolved nor deduplicated here.
     */
    private List<Long> listaIdAuditor;
    /**
     * Taxpayers can be given by id here and by municipal registration in the next list; this class
     * neither merges nor compares the two.
     */
    private List<Long> listaIdSujeitoPassivo;
    private List<String> listaInscricaoMunicialSujeitoPassivo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public AcaoFiscalType getTipoAcaoFiscal() {
        return tipoAcaoFiscal;
    }

    public void setTipoAcaoFiscal(AcaoFiscalType tipoAcaoFiscal) {
        this.tipoAcaoFiscal = tipoAcaoFiscal;
    }

    public ProcedimentoType getTipoProcedimento() {
        return tipoProcedimento;
    }

    public void setTipoProcedimento(ProcedimentoType tipoProcedimento) {
        this.tipoProcedimento = tipoProcedimento;
    }

    public Long getPrazo() {
        return prazo;
    }

    public void setPrazo(Long prazo) {
        this.prazo = prazo;
    }

    public DistribuicaoType getTipoDistribuicao() {
        return tipoDistribuicao;
    }

    public void setTipoDistribuicao(DistribuicaoType tipoDistribuicao) {
        this.tipoDistribuicao = tipoDistribuicao;
    }

    public Integer getQuantidadeAuditor() {
        return quantidadeAuditor;
    }

    public void setQuantidadeAuditor(Integer quantidadeAuditor) {
        this.quantidadeAuditor = quantidadeAuditor;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public List<ProjetoTributoBean> getListaTributo() {
        return listaTributo;
    }

    /**
     * Keeps the caller's list, so its later changes show through getListaTributo.
     */
    public void setListaTributo(List<ProjetoTributoBean> listaTributo) {
        this.listaTributo = listaTributo;
    }

    public List<ProjetoObjetiivoFiscalizacaoBean> getListaObjetivoFiscalizacao() {
        return listaObjetivoFiscalizacao;
    }

    public void setListaObjetivoFiscalizacao(List<ProjetoObjetiivoFiscalizacaoBean> listaObjetivoFiscalizacao) {
        this.listaObjetivoFiscalizacao = listaObjetivoFiscalizacao;
    }

    public List<Long> getListaIdAuditor() {
        return listaIdAuditor;
    }

    public void setListaIdAuditor(List<Long> listaIdAuditor) {
        this.listaIdAuditor = listaIdAuditor;
    }

    public List<Long> getListaIdSujeitoPassivo() {
        return listaIdSujeitoPassivo;
    }

    public void setListaIdSujeitoPassivo(List<Long> listaIdSujeitoPassivo) {
        this.listaIdSujeitoPassivo = listaIdSujeitoPassivo;
    }

    public List<String> getListaInscricaoMunicialSujeitoPassivo() {
        return listaInscricaoMunicialSujeitoPassivo;
    }

    /**
     * Stores the list by reference, like the other list setters.
     */
    public void setListaInscricaoMunicialSujeitoPassivo(List<String> listaInscricaoMunicialSujeitoPassivo) {
        this.listaInscricaoMunicialSujeitoPassivo = listaInscricaoMunicialSujeitoPassivo;
    }
}
