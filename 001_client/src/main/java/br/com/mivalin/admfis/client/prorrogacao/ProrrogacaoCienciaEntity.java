/*
 * Holds the record of how and by whom a prorrogação was acknowledged (ciência). It stores the
 * acknowledgement type, its date and time, the person's identification, and the AR or edital
 * number in its own audited, tenant-filtered table. Each row points to one ProrrogacaoEntity
 * through id_prorrogacao; that entity maps the same link with mappedBy and cascade, so this class
 * owns the foreign key. Which fields are required depends on the validation group in use, so one
 * entity serves the personal, refusal, AR and edital cases. An attached file name and its bytes
 * travel with the object but are never stored.
 */
package br.com.mivalin.admfis.client.prorrogacao;

import br.com.mivalin.admfis.client.andamento.IVerificaDadosCiencia;
import br.com.mivalin.admfis.client.andamento.IVerificaDadosCienciaAr;
import br.com.mivalin.admfis.client.andamento.IVerificaDadosCienciaEdital;
import br.com.mivalin.admfis.client.andamento.IVerificaDadosCienciaPessoal;
import br.com.mivalin.admfis.client.andamento.IVerificaDadosCienciaRecusa;
import br.com.mivalin.admfis.client.type.CienciaType;
import br.com.mivalin.admfis.client.type.QualificacaoType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchValidCpf;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.jpa.converter.LocalDateTimeJpaConverter;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_prorrogacao_ciencia")
@Entity(name = "prorrogacaoCiencia")
public class ProrrogacaoCienciaEntity extends UsuarioMultiTenantEntity {

    /**
     * With allocationSize 1, each insert takes one value straight from sq_idprorrogacaociencia,
     * with no block of ids cached in memory.
     */
    @SequenceGenerator(name = "ProrrogacaoCienciaIdSequence", sequenceName = "sq_idprorrogacaociencia", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProrrogacaoCienciaIdSequence")
    @Column(name = "id_prorrogacaociencia")
    private Long id;

    /**
     * Owning side of the one-to-one: id_prorrogacao is written from this field, not from
     * ProrrogacaoEntity.prorrogacaoCiencia, so a ciência saved without setProrrogacao is stored
     * with no link. Lazy fetch defers loading the prorrogação until it is first accessed.
     */
    @OneToOne(orphanRemoval = true, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_prorrogacao")
    @Filter(name = "tenant")
    private ProrrogacaoEntity prorrogacao;

    /**
     * Required only when validation runs with IVerificaDadosCiencia. The isTipoCiencia helpers
     * below read this field, and the column holds at most three characters.
     */
    @Column(name = "tp_ciencia", length = 3)
    @JArchValidRequired(groups = IVerificaDadosCiencia.class)
    private CienciaType tipoCiencia;

    /**
     * ProrrogacaoEntity.getCamposMesclagem formats this value without a null check, so it must be
     * set whenever the ciência of a merged prorrogação exists.
     */
    @Column(name = "dh_ciencia")
    @JArchValidRequired(groups = IVerificaDadosCiencia.class)
    @Convert(converter = LocalDateTimeJpaConverter.class)
    private LocalDateTime dataHoraCiencia;

    /**
     * Checked as a CPF and limited to 20 characters. It is required under the general group and
     * under IVerificaDadosCienciaPessoal, which also requires nome.
     */
    @JArchValidCpf()
    @Column(name = "nr_cpf", length = 20)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @JArchValidRequired(groups = { IVerificaDadosCiencia.class, IVerificaDadosCienciaPessoal.class })
    private String cpf;

    @Column(name = "nr_rg", length = 20)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    private String rg;

    @Column(name = "nm_orgaoemissor", length = 20)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    private String orgaoEmissor;

    @Column(name = "tp_qualificacao", length = 3)
    private QualificacaoType tipoQualificacao;

    /**
     * Required under the general and personal groups, and the only field required under
     * IVerificaDadosCienciaRecusa.
     */
    @Column(name = "nm_ciencia", length = 500)
    @JArchValidRequired(groups = { IVerificaDadosCiencia.class, IVerificaDadosCienciaPessoal.class, IVerificaDadosCienciaRecusa.class })
    private String nome;

    /**
     * Required under the general group and IVerificaDadosCienciaAr, and pairs with
     * isTipoCienciaAr.
     */
    @Column(name = "nr_ar", length = 20)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @JArchValidRequired(groups = { IVerificaDadosCiencia.class, IVerificaDadosCienciaAr.class })
    private String numeroAr;

    /**
     * Required under the general group and IVerificaDadosCienciaEdital, and pairs with
     * isTipoCienciaEdital.
     */
    @Column(name = "nr_edital", length = 20)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @JArchValidRequired(groups = { IVerificaDadosCiencia.class, IVerificaDadosCienciaEdital.class })
    private String numeroEdital;

    @Transient
    private transient String nomeArquivo;

    @Transient
    private transient byte[] arquivo;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ProrrogacaoEntity getProrrogacao() {
        return prorrogacao;
    }

    public void setProrrogacao(ProrrogacaoEntity prorrogacao) {
        this.prorrogacao = prorrogacao;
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
     * Putting the constant first in equals makes a null tipoCiencia yield false instead of
     * throwing. The AR and edital checks below behave the same way.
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

}
