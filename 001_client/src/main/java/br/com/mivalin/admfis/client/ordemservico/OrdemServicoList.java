/*
 * Flat row for order listings, built from separate values passed in a fixed order. The three
 * sujeito passivo values are wrapped into one SujeitoPassivoList, and the auditor names are looked
 * up by the constructor itself with a repository search by id, so building N rows runs N extra
 * searches. The rest are plain accessors, with statusEmissaoDocumento having a getter and no
 * setter.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.type.StatusEmissaoDocumentoType;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.jarch.core.jpa.api.AttributeJpql;
import br.com.jarch.core.model.Identity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.stream.Collectors;

public class OrdemServicoList extends Identity {
    
    private Long id;
    private String codigo;
    private SujeitoPassivoList sujeitoPassivo;
    private AcaoFiscalType tipoAcaoFiscal;
    private LocalDateTime dataHoraEmissao;
    private String nomeUsuarioAbertura;
    private String nomeAuditorResponsavel;
    private StatusOrdemServicoType status;
    private ProcedimentoType tipoProcedimento;
    private LocalDate dataAgendamento;
    private Long prazo;
    private String codigoTiaf;
    private LocalDateTime dataHoraCienciaTiaf;
    private StatusEmissaoDocumentoType statusEmissaoDocumento;

    /**
     * Argument order is fixed: inscricaoMunicipal, cpfCnpj and razaoSocialSujeitoPassivo come as
     * three separate values between codigo and tipoAcaoFiscal and are grouped into the nested
     * SujeitoPassivoList.
     */
    public OrdemServicoList(Long id, String codigo, String inscricaoMunicipal, String cpfCnpj, String razaoSocialSujeitoPassivo,
                            AcaoFiscalType tipoAcaoFiscal, LocalDateTime dataHoraEmissao, String nomeUsuarioAbertura,
                            String nomeAuditorResponsavel, StatusOrdemServicoType status, ProcedimentoType tipoProcedimento,
                            LocalDate dataAgendamento, Long prazo, String codigoTiaf, LocalDateTime dataHoraCienciaTiaf,
                            StatusEmissaoDocumentoType statusEmissaoDocumento) {
        this.id = id;
        this.codigo = codigo;
        this.sujeitoPassivo = new SujeitoPassivoList(inscricaoMunicipal, cpfCnpj, razaoSocialSujeitoPassivo);
        this.tipoAcaoFiscal = tipoAcaoFiscal;
        this.dataHoraEmissao = dataHoraEmissao;
        this.nomeUsuarioAbertura = nomeUsuarioAbertura;
        // One search per instance finds the OrdemServicoAuditor rows whose ordemServico.id equals
        // this id, and their auditor names are joined with <br/> for HTML display: auditors A and
        // B give A<br/>B, one auditor gives the bare name, and none gives an empty string.
        this.nomeAuditorResponsavel = OrdemServicoAuditorRepository.getInstance()
                .searchAllBy(AttributeJpql
                        .of(OrdemServicoAuditorEntity_.ordemServico, OrdemServicoEntity_.id).getAttribute(), id)
                .stream()
                .map(osa -> osa.getAuditor().getNome())
                .collect(Collectors.joining("<br/>"));
        this.status = status;
        this.tipoProcedimento = tipoProcedimento;
        this.dataAgendamento = dataAgendamento;
        this.prazo = prazo;
        this.codigoTiaf = codigoTiaf;
        this.dataHoraCienciaTiaf = dataHoraCienciaTiaf;
        this.statusEmissaoDocumento = statusEmissaoDocumento;
    }

    public Long getId() {
        return id;
    }

    /**
     * Changing id does not reload nomeAuditorResponsavel, which was computed from the id passed to
     * the constructor.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public SujeitoPassivoList getSujeitoPassivo() {
        return sujeitoPassivo;
    }

    public void setSujeitoPassivo(SujeitoPassivoList sujeitoPassivo) {
        this.sujeitoPassivo = sujeitoPassivo;
    }

    public AcaoFiscalType getTipoAcaoFiscal() {
        return tipoAcaoFiscal;
    }

    public void setTipoAcaoFiscal(AcaoFiscalType tipoAcaoFiscal) {
        this.tipoAcaoFiscal = tipoAcaoFiscal;
    }

    public LocalDateTime getDataHoraEmissao() {
        return dataHoraEmissao;
    }

    public void setDataHoraEmissao(LocalDateTime dataHoraEmissao) {
        this.dataHoraEmissao = dataHoraEmissao;
    }

    public String getNomeUsuarioAbertura() {
        return nomeUsuarioAbertura;
    }

    public void setNomeUsuarioAbertura(String nomeUsuarioAbertura) {
        this.nomeUsuarioAbertura = nomeUsuarioAbertura;
    }

    /**
     * Returns the <br/>-joined auditor names built in the constructor, or whatever
     * setNomeAuditorResponsavel last stored.
     */
    public String getNomeAuditorResponsavel() {
        return nomeAuditorResponsavel;
    }

    public void setNomeAuditorResponsavel(String nomeAuditorResponsavel) {
        this.nomeAuditorResponsavel = nomeAuditorResponsavel;
    }

    public ProcedimentoType getTipoProcedimento() {
        return tipoProcedimento;
    }

    public void setTipoProcedimento(ProcedimentoType tipoProcedimento) {
        this.tipoProcedimento = tipoProcedimento;
    }

    public LocalDate getDataAgendamento() {
        return dataAgendamento;
    }

    public void setDataAgendamento(LocalDate dataAgendamento) {
        this.dataAgendamento = dataAgendamento;
    }

    public Long getPrazo() {
        return prazo;
    }

    public void setPrazo(Long prazo) {
        this.prazo = prazo;
    }

    public String getCodigoTiaf() {
        return codigoTiaf;
    }

    public void setCodigoTiaf(String codigoTiaf) {
        this.codigoTiaf = codigoTiaf;
    }

    public StatusOrdemServicoType getStatus() {
        return status;
    }

    public void setStatus(StatusOrdemServicoType status) {
        this.status = status;
    }

    public LocalDateTime getDataHoraCienciaTiaf() {
        return dataHoraCienciaTiaf;
    }

    public void setDataHoraCienciaTiaf(LocalDateTime dataHoraCienciaTiaf) {
        this.dataHoraCienciaTiaf = dataHoraCienciaTiaf;
    }

    public StatusEmissaoDocumentoType getStatusEmissaoDocumento() {
        return statusEmissaoDocumento;
    }
}
