/*
 * Maps a person or company known by CPF/CNPJ and name to admfis.tb_naoinscrito, with optional
 * address fields, links to municipality and state, and a map of extra columns read from the view
 * vw_naoinscrito_dyn. Envers audits its changes, while the municipality and state links are
 * recorded without auditing those targets. The named native query turns every cadastro type SEM
 * into NAO in one bulk statement that skips entity validation and leaves already-loaded entities
 * unchanged. Lookups show the CPF/CNPJ as code and the name as label, and lists sort by name.
 */
package br.com.mivalin.admfis.client.naoinscrito;

import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.mivalin.corporativo.estado.EstadoCorporativoEntity;
import br.com.mivalin.corporativo.municipio.MunicipioCorporativoEntity;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchValidCpfCnpj;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.dynamic.IDynamicColumn;

import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.NamedNativeQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Contribuinte sem inscrição municipal (pessoa física ou jurídica de fora do cadastro econômico).
 */
@Audited
@Table(schema = "admfis", name = "tb_naoinscrito")
@Entity(name = "naoInscrito")
@NamedNativeQuery(name = "atualizaTodosParaSemInscricao",
        query = "UPDATE admfis.tb_naoinscrito SET tp_cadastro = 'NAO' WHERE tp_cadastro = 'SEM'")
@JArchLookup(codeAttribute = "cpfCnpj", descriptionAttribute = "nome")
@JArchOrderBy(fields = @JArchOrderByField("nome"))
public class NaoInscritoEntity extends UsuarioMultiTenantEntity implements IDynamicColumn {

    /**
     * allocationSize 1 takes one value of sq_idnaoinscrito per insert, with no block reserved in
     * memory, so the sequence and the ids stay in step.
     */
    @SequenceGenerator(name = "NaoInscritoIdSequence", sequenceName = "sq_idnaoinscrito", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NaoInscritoIdSequence")
    @Column(name = "id_naoinscrito")
    private Long id;

    /**
     * Length 18 fits a formatted CNPJ: 14 digits plus two dots, a slash and a hyphen make 18
     * characters; a formatted CPF takes 14.
     */
    @Column(name = "nr_cpfcnpj", nullable = false, length = 18)
    @JArchValidRequired("label.cpfCnpj")
    @JArchValidCpfCnpj
    @JArchValidExclusive
    private String cpfCnpj;

    @Column(name = "nm_naoinscrito", nullable = false, length = 100)
    @JArchValidRequired("label.nome")
    @Size(max = 100, message = "{message.maxSizeExceeded}")
    private String nome;

    /**
     * Required, at most three characters; the bulk query compares and writes it as the text codes
     * SEM and NAO.
     */
    @Column(name = "tp_cadastro", nullable = false, length = 3)
    private CadastroType tipoCadastro;

    /**
     * Eight characters: a CEP as digits only, without the hyphen.
     */
    @Column(name = "nr_cep", length = 8)
    private String cep;

    @Column(name = "nm_logradouro", length = 100)
    @Size(max = 100, message = "{message.maxSizeExceeded}")
    private String logradouro;

    /**
     * Numeric, so leading zeros or letters in a street number cannot be stored here.
     */
    @Column(name = "nr_numero")
    private Long numero;

    @Column(name = "ds_complemento", length = 100)
    @Size(max = 100, message = "{message.maxSizeExceeded}")
    private String complemento;

    @Column(name = "nm_bairro", length = 100)
    @Size(max = 100, message = "{message.maxSizeExceeded}")
    private String bairro;

    /**
     * NOT_AUDITED lets Envers record this link without the municipality being audited; an old
     * revision shows the municipality as it is now.
     */
    @ManyToOne
    @JoinColumn(name = "id_municipio")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private MunicipioCorporativoEntity municipio;

    @ManyToOne
    @JoinColumn(name = "id_estado")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private EstadoCorporativoEntity estado;

    /**
     * Loaded eagerly with the entity, one name-value pair per view row whose id_entity matches;
     * the tenant filter narrows rows only while that Hibernate filter is enabled.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(schema = "admfis", name = "vw_naoinscrito_dyn", joinColumns = @JoinColumn(name = "id_entity", referencedColumnName = "id_naoinscrito"))
    @MapKeyColumn(name = "nm_column")
    @Column(name = "gn_value")
    @Filter(name = "tenant")
    private Map<String, String> dynamicColumn;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public CadastroType getTipoCadastro() {
        return tipoCadastro;
    }

    public void setTipoCadastro(CadastroType tipoCadastro) {
        this.tipoCadastro = tipoCadastro;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public MunicipioCorporativoEntity getMunicipio() {
        return municipio;
    }

    public void setMunicipio(MunicipioCorporativoEntity municipio) {
        this.municipio = municipio;
    }

    public EstadoCorporativoEntity getEstado() {
        return estado;
    }

    public void setEstado(EstadoCorporativoEntity estado) {
        this.estado = estado;
    }

    @Override
    public Map<String, String> getDynamicColumn() {
        // Returns the held map itself, not a copy.
        return dynamicColumn;
    }

    public void setDynamicColumn(Map<String, String> dynamicColumn) {
        this.dynamicColumn = dynamicColumn;
    }
}
