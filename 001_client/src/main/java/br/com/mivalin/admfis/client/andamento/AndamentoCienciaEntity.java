/*
 * JPA entity, audited with Envers, holding one ciência record linked one-to-one to an
 * AndamentoEntity: its type, date-time, personal identification data, AR and edital numbers and an
 * optional attached file. Bean Validation groups decide which fields are required. Under the full
 * IVerificaDadosCiencia group the check is strict, while each narrower group checks only the
 * fields of one ciência type. A few getters read through to the linked andamento, and the boolean
 * predicates classify tipoCiencia without failing on null. A search condition, declared inactive,
 * filters records by the andamento's papelTrabalho.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.QualificacaoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidCpfCnpj;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;

import java.time.LocalDateTime;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Table(schema = "admfis", name = "tb_andamento_ciencia")
@Entity(name = "andamentoCiencia")
@JArchSearchWhereJpa(id = AndamentoCienciaEntity.FILTRO_PAPEL_TRABALHO,
    conditionWhereJpa = "andamentoCiencia.andamento.papelTrabalho = :papelTrabalho", active = false)
public class AndamentoCienciaEntity extends UsuarioMultiTenantEntity {

    /**
     * Id under which the papelTrabalho condition above is registered; use this constant so the id
     * and the annotation stay in step.
     */
    public static final String FILTRO_PAPEL_TRABALHO = "filtroPapelTrabalho";

    /**
     * Because allocationSize is 1, each new row takes exactly one value from sq_idandamentociencia
     * and no block of ids is reserved ahead.
     */
    @SequenceGenerator(name = "AndamentoCienciaIdSequence", sequenceName = "sq_idandamentociencia", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "AndamentoCienciaIdSequence")
    @Column(name = "id_andamentociencia")
    private Long id;

    /**
     * The Hibernate filter named tenant restricts this association whenever that filter is enabled
     * on the session.
     */
    @OneToOne
    @JoinColumn(name = "id_andamento")
    @Filter(name = "tenant")
    private AndamentoEntity andamento;

    /**
     * tipoCiencia and dataHoraCiencia are required only under the full IVerificaDadosCiencia
     * group; none of the narrower groups checks them.
     */
    @Column(name = "tp_ciencia", length = 3)
    @JArchValidRequired(groups = IVerificaDadosCiencia.class)
    private CienciaType tipoCiencia;

    @JArchValidRequired(groups = IVerificaDadosCiencia.class)
    @Column(name = "dh_ciencia")
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraCiencia;

    @JArchValidCpfCnpj
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @JArchValidRequired(groups = {IVerificaDadosCiencia.class, IVerificaDadosCienciaPessoal.class})
    @Column(name = "nr_cpf", length = 20)
    private String cpf;

    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @Column(name = "nr_rg", length = 20)
    private String rg;

    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @Column(name = "nm_orgaoemissor", length = 20)
    private String orgaoEmissor;

    @Column(name = "tp_qualificacao", length = 3)
    private QualificacaoType tipoQualificacao;

    /**
     * Required in the full, Pessoal and Recusa groups; under Recusa it is the only required field,
     * and the Ar and Edital groups skip it.
     */
    @Column(name = "nm_ciencia", length = 500)
    @JArchValidRequired(groups = {IVerificaDadosCiencia.class, IVerificaDadosCienciaPessoal.class, IVerificaDadosCienciaRecusa.class})
    private String nome;

    /**
     * The Ar group requires only numeroAr, just as the Edital group below requires only
     * numeroEdital.
     */
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @JArchValidRequired(groups = {IVerificaDadosCiencia.class, IVerificaDadosCienciaAr.class})
    @Column(name = "nr_ar", length = 20)
    private String numeroAr;

    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @JArchValidRequired(groups = {IVerificaDadosCiencia.class, IVerificaDadosCienciaEdital.class})
    @Column(name = "nr_edital", length = 20)
    private String numeroEdital;

    @Column(name = "nm_arquivo", length = 500)
    private String nomeArquivo;

    @NotAudited
    @Lob
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "bi_arquivo")
    private byte[] arquivo;

    /**
     * Transient flag that is never persisted or audited; it exists only on this in-memory
     * instance.
     */
    @Transient
    private boolean ignoraDocumentoSalvoNaoFinalizado;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AndamentoEntity getAndamento() {
        return andamento;
    }

    public void setAndamento(AndamentoEntity andamento) {
        this.andamento = andamento;
    }

    public CienciaType getTipoCiencia() {
        return tipoCiencia;
    }

    public void setTipoCiencia(CienciaType tipoCiencia) {
        this.tipoCiencia = tipoCiencia;
    }

    public LocalDateTime getDataHoraCiencia() {
        return dataHoraCiencia;
    }

    public void setDataHoraCiencia(LocalDateTime dataHoraCiencia) {
        this.dataHoraCiencia = dataHoraCiencia;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getOrgaoEmissor() {
        return orgaoEmissor;
    }

    public void setOrgaoEmissor(String orgaoEmissor) {
        this.orgaoEmissor = orgaoEmissor;
    }

    public QualificacaoType getTipoQualificacao() {
        return tipoQualificacao;
    }

    public void setTipoQualificacao(QualificacaoType tipoQualificacao) {
        this.tipoQualificacao = tipoQualificacao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNumeroAr() {
        return numeroAr;
    }

    public void setNumeroAr(String numeroAr) {
        this.numeroAr = numeroAr;
    }

    public String getNumeroEdital() {
        return numeroEdital;
    }

    public void setNumeroEdital(String numeroEdital) {
        this.numeroEdital = numeroEdital;
    }

    /**
     * These three getters read through andamento and throw NullPointerException while andamento is
     * null.
     */
    public String getCodigoOrdemServico() {
        return andamento.getCodigoOrdemServico();
    }

    public String getRazaoSocialSujeitoPassivo() {
        return andamento.getRazaoSocialSujeitoPassivo();
    }

    public LocalDateTime getDataLavratura() {
        return andamento.getDataLavratura();
    }

    /**
     * The constant is on the left of equals, so a null tipoCiencia yields false instead of
     * throwing; for example, RECUSADO gives true here but false from isTipoCienciaPresencial.
     */
    public boolean isTipoCienciaPresencialOuRecusado() {
        return CienciaType.PRESENCIAL.equals(tipoCiencia) || CienciaType.RECUSADO.equals(tipoCiencia);
    }

    public boolean isTipoCienciaAr() {
        return CienciaType.AR.equals(tipoCiencia);
    }

    public boolean isTipoCienciaEdital() {
        return CienciaType.EDITAL.equals(tipoCiencia);
    }

    public boolean isIgnoraDocumentoSalvoNaoFinalizado() {
        return ignoraDocumentoSalvoNaoFinalizado;
    }

    public void setIgnoraDocumentoSalvoNaoFinalizado(boolean ignoraDocumentoSalvoNaoFinalizado) {
        this.ignoraDocumentoSalvoNaoFinalizado = ignoraDocumentoSalvoNaoFinalizado;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public byte[] getArquivo() {
        return arquivo;
    }

    public void setArquivo(byte[] arquivo) {
        this.arquivo = arquivo;
    }

    /**
     * Narrower than isTipoCienciaPresencialOuRecusado: only PRESENCIAL matches.
     */
    public boolean isTipoCienciaPresencial() {
        return CienciaType.PRESENCIAL.equals(tipoCiencia);
    }
}
