/*
 * Holds one row of the electronic-process listing. The row is filled through its constructor from
 * the projection that ProcessoEletronicoSearch declares, and the columns configured in
 * package-info read it back through its getters. The constructor copies every argument except the
 * auditor name, which it rebuilds with a repository query keyed by the service order id, so
 * building each row costs one extra query. Setters only overwrite fields and nothing is recomputed
 * after construction. The formatted municipal registration is not stored; it is derived on every
 * read.
 */
package br.com.mivalin.admfis.client.processoeletronico;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorEntity_;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoAuditorRepository;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity_;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.admfis.ProcedimentoType;
import br.com.mivalin.core.admfis.StatusOrdemServicoType;
import br.com.mivalin.corporativo.economico.EconomicoCorporativoService;
import br.com.jarch.core.jpa.api.AttributeJpql;
import br.com.jarch.core.model.Identity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.stream.Collectors;

public class ProcessoEletronicoList extends Identity {

    private Long id;
    /**
     * Also the key the constructor passes to the auditor query.
     */
    private Long idOrdemServico;
    private String codigo;
    /**
     * Raw value as received; getInscricaoMunicipalFormatada gives the display form.
     */
    private String inscricaoMunicipal;
    private String cpfCnpj;
    private String razaoSocial;
    private AcaoFiscalType tipoAcaoFiscal;
    private LocalDateTime dataHoraEmissao;
    /**
     * Filled from a MIN subquery on the opening user's name, so it holds a single name, or null
     * when no user matches.
     */
    private String nomeUsuarioAbertura;
    private String nomeAuditorResponsavel;
    private StatusOrdemServicoType status;
    private ProcedimentoType tipoProcedimento;
    private LocalDate dataAgendamento;
    private Long prazo;
    /**
     * Result of a MIN subquery over the order's andamentos whose working paper is the TIAF one. It
     * is :codigoSemTiaf when the matching andamento has no code, and null when there is no such
     * andamento, since MIN over no rows yields null.
     */
    private String codigoTiaf;
    /**
     * Earliest ciência timestamp among the order's TIAF andamentos, or null when none is recorded.
     */
    private LocalDateTime dataHoraCienciaTiaf;

    /**
     * The arguments after id must keep the order and types of the 15 expressions listed by
     * ProcessoEletronicoSearch; reordering either side puts values into the wrong fields. For an
     * order with auditors named X and Y, the auditor field becomes X<br/>Y, and with no auditors
     * it becomes an empty string rather than null.
     */
    public ProcessoEletronicoList(Long id,
                                  Long idOrdemServico,
                                  String codigo,
                                  String inscricaoMunicipal,
                                  String cpfCnpj,
                                  String razaoSocial,
                                  AcaoFiscalType tipoAcaoFiscal,
                                  LocalDateTime dataHoraEmissao,
                                  String nomeUsuarioAbertura,
                                  String nomeAuditorResponsavel,
                                  StatusOrdemServicoType status,
                                  ProcedimentoType tipoProcedimento,
                                  LocalDate dataAgendamento,
                                  Long prazo,
                                  String codigoTiaf,
                                  LocalDateTime dataHoraCienciaTiaf) {
        this.id = id;
        this.idOrdemServico = idOrdemServico;
        this.codigo = codigo;
        this.inscricaoMunicipal = inscricaoMunicipal;
        this.cpfCnpj = cpfCnpj;
        this.razaoSocial = razaoSocial;
        this.tipoAcaoFiscal = tipoAcaoFiscal;
        this.dataHoraEmissao = dataHoraEmissao;
        this.nomeUsuarioAbertura = nomeUsuarioAbertura;
        // All auditors of the service order, one per line, instead of the single name passed in
        this.nomeAuditorResponsavel = OrdemServicoAuditorRepository.getInstance()
                .searchAllBy(AttributeJpql.of(OrdemServicoAuditorEntity_.ordemServico, OrdemServicoEntity_.id).getAttribute(), idOrdemServico)
                .stream().map(osa -> osa.getAuditor().getNome()).collect(Collectors.joining("<br/>"));
        this.status = status;
        this.tipoProcedimento = tipoProcedimento;
        this.dataAgendamento = dataAgendamento;
        this.prazo = prazo;
        this.codigoTiaf = codigoTiaf;
        this.dataHoraCienciaTiaf = dataHoraCienciaTiaf;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdOrdemServico() {
        return idOrdemServico;
    }

    public void setIdOrdemServico(Long idOrdemServico) {
        this.idOrdemServico = idOrdemServico;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String inscricaoMunicipal) {
        this.inscricaoMunicipal = inscricaoMunicipal;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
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
     * Returns all auditor names joined by <br/>, not a single responsible auditor.
     */
    public String getNomeAuditorResponsavel() {
        return nomeAuditorResponsavel;
    }

    /**
     * Replaces the joined names built in the constructor.
     */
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

    /**
     * Formats inscricaoMunicipal through the corporate economic service on each call; the
     * inscricaoMunicipalFormatada column reads this derived value.
     */
    public String getInscricaoMunicipalFormatada() {
        return EconomicoCorporativoService.getInstance().formataInscricaoMunicipal(this.inscricaoMunicipal);
    }
}
