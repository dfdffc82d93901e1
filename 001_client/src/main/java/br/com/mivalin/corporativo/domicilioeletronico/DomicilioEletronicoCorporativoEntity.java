/*
 * Entity for admfis.tb_domicilioeletronico. It holds a CPF/CNPJ, an optional municipal
 * registration, a subject, a JSON text of a source object, three timestamps for sending, receipt
 * and ciência, and the name recorded with the ciência. It declares no relations and no equality of
 * its own; every field is a plain column read and written through its accessor pair.
 */
package br.com.mivalin.corporativo.domicilioeletronico;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity(name = "domicilioEletronicoCorporativo")
@Table(schema = "admfis", name = "tb_domicilioeletronico")
public class DomicilioEletronicoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize 1 means one call to sq_iddomicilioeletronico per insert, matching a sequence
     * that increments by one.
     */
    @SequenceGenerator(name = "DomicilioEletronicoCorporativoIdSequence", sequenceName = "sq_iddomicilioeletronico", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "DomicilioEletronicoCorporativoIdSequence")
    @Column(name = "id_domicilioeletronico")
    private Long id;

    /**
     * The only non-null column besides the generated id.
     */
    @Column(name = "nr_cpfcnpj", nullable = false, length = 18)
    private String cpfCnpj;

    /**
     * Optional, up to 20 characters, the same im_municipal column name and size used by
     * CadastroCorporativoEntity.
     */
    @Column(name = "im_municipal", length = 20)
    private String inscricaoMunicipal;

    @Column(name = "ds_assunto", length = 500)
    private String assunto;

    /**
     * Kept as plain text capped at 4000 characters; a longer JSON serialization does not fit the
     * column.
     */
    @Column(name = "ds_jsonobjetoorigem", length = 4000)
    private String jsonObjetoOrigem;

    /**
     * Each of the three timestamps is nullable and set on its own; the entity enforces no order
     * among sending, receipt and ciência.
     */
    @Column(name = "dh_envio")
    private LocalDateTime dataHoraEnvio;

    @Column(name = "dh_recebimento")
    private LocalDateTime dataHoraRecebimento;

    @Column(name = "dh_ciencia")
    private LocalDateTime dataHoraCiencia;

    /**
     * Nullable and independent of dataHoraCiencia; nothing here requires both to be set together.
     */
    @Column(name = "nm_pessoaciencia", length = 150)
    private String nomePessoaCiencia;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getInscricaoMunicipal() {
        return inscricaoMunicipal;
    }

    public void setInscricaoMunicipal(String inscricaoMunicipal) {
        this.inscricaoMunicipal = inscricaoMunicipal;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getJsonObjetoOrigem() {
        return jsonObjetoOrigem;
    }

    public void setJsonObjetoOrigem(String jsonObjetoOrigem) {
        this.jsonObjetoOrigem = jsonObjetoOrigem;
    }

    public LocalDateTime getDataHoraEnvio() {
        return dataHoraEnvio;
    }

    public void setDataHoraEnvio(LocalDateTime dataHoraEnvio) {
        this.dataHoraEnvio = dataHoraEnvio;
    }

    public LocalDateTime getDataHoraRecebimento() {
        return dataHoraRecebimento;
    }

    public void setDataHoraRecebimento(LocalDateTime dataHoraRecebimento) {
        this.dataHoraRecebimento = dataHoraRecebimento;
    }

    public LocalDateTime getDataHoraCiencia() {
        return dataHoraCiencia;
    }

    public void setDataHoraCiencia(LocalDateTime dataHoraCiencia) {
        this.dataHoraCiencia = dataHoraCiencia;
    }

    public String getNomePessoaCiencia() {
        return nomePessoaCiencia;
    }

    public void setNomePessoaCiencia(String nomePessoaCiencia) {
        this.nomePessoaCiencia = nomePessoaCiencia;
    }
}
