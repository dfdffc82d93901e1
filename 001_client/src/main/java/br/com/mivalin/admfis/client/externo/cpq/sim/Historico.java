/*
 * Builds the JSON payload for one history record from an OrdemServicoEntity. The constructor
 * copies the municipal registration, order code, issue date, effective end date and observation,
 * fixes the record type and source system, and maps the procedure type to a numeric order type.
 * Jackson writes each field under its snake_case property name, with the three dates as yyyy-MM-dd
 * strings. The setters let any field be overwritten after construction.
 */
package br.com.mivalin.admfis.client.externo.cpq.sim;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.jarch.util.DateUtils;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * FIELD access makes JAXB bind the private fields directly rather than the getter and setter
 * pairs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Historico {

    @JsonProperty("inscricao_municipal")
    private Long inscricaoMunicipal;

    /**
     * The STRING shape makes Jackson write this date as text rather than epoch milliseconds. The
     * pattern is applied in Jackson's default time zone (UTC) unless the mapper is configured
     * otherwise.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @JsonProperty("dt_inicio")
    private Date dataInicio;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @JsonProperty("dt_fim")
    private Date dataFim;

    @JsonProperty("tipo_registro_item")
    private Integer tipoRegistroItem;

    /**
     * The constructor never sets this field or dataProtocolo, so both stay null unless a setter is
     * called.
     */
    @JsonProperty("numero_processo_sei")
    private String numeroProcessoSei;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @JsonProperty("data_protocolo")
    private Date dataProtocolo;

    @JsonProperty("numero_oaf")
    private String codigoOrdemServico;

    /* DOMINIO
     * 1) Auditoria Fiscal
     * 2) Verificação Fiscal Sumária
     * 3) Verificação Tributária Notificada
     */
    @JsonProperty("tipo_oaf")
    private Integer tipoOrdemServico;

    /* DOMINIO
     * ADMFIS = AFT
     * ITBI*
     * IPTU*
     */
    @JsonProperty("sistema_origem")
    private String sistemaOrigem;

    @JsonProperty("observacoes")
    private String observacoes;

    /**
     * Neither os nor its procedure type is null-checked, so a null order or a null procedure type
     * ends in a NullPointerException.
     */
    public Historico(OrdemServicoEntity os) {
        this.inscricaoMunicipal = Long.valueOf(os.getInscricaoMunicipal());
        this.codigoOrdemServico = os.getCodigoOrdemServico();
        this.dataInicio = DateUtils.toDate(os.getDataHoraEmissao());
        // An order without an effective end date leaves dataFim null.
        if (os.getDataFimEfetivo() != null) {
            this.dataFim = DateUtils.toDate(os.getDataFimEfetivo());
        }
        // Both values are constants for every record this constructor builds.
        this.tipoRegistroItem = 17;
        this.sistemaOrigem = "ADMFIS";

        if (os.getTipoProcedimento().isAuditoriaFiscal()) {
            this.tipoOrdemServico = 1;
        } else if (os.getTipoProcedimento().isVerificacaoFiscalSumaria()) {
            this.tipoOrdemServico = 2;
        } else {
            this.tipoOrdemServico = 3;
        }

        this.observacoes = os.getObservacao();
    }

    public Long getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(Long inscricaoMunicipal) {
        this.inscricaoMunicipal = inscricaoMunicipal;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public Integer getTipoRegistroItem() {
        return tipoRegistroItem;
    }

    public void setTipoRegistroItem(Integer tipoRegistroItem) {
        this.tipoRegistroItem = tipoRegistroItem;
    }

    public String getNumeroProcessoSei() {
        return numeroProcessoSei;
    }

    public void setNumeroProcessoSei(String numeroProcessoSei) {
        this.numeroProcessoSei = numeroProcessoSei;
    }

    public Date getDataProtocolo() {
        return dataProtocolo;
    }

    public void setDataProtocolo(Date dataProtocolo) {
        this.dataProtocolo = dataProtocolo;
    }

    public String getCodigoOrdemServico() {
        return codigoOrdemServico;
    }

    public void setCodigoOrdemServico(String codigoOrdemServico) {
        this.codigoOrdemServico = codigoOrdemServico;
    }

    public Integer getTipoOrdemServico() {
        return tipoOrdemServico;
    }

    public void setTipoOrdemServico(Integer tipoOrdemServico) {
        this.tipoOrdemServico = tipoOrdemServico;
    }

    public String getSistemaOrigem() {
        return sistemaOrigem;
    }

    public void setSistemaOrigem(String sistemaOrigem) {
        this.sistemaOrigem = sistemaOrigem;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }
}
