/*
 * One address of a person, tagged with an EnderecoPessoaType and holding street, number,
 * complement, district, postal code and a municipality reference. This entity owns the
 * person–address link, and its id_pessoa column is what PessoaCorporativoEntity.listaEndereco
 * reads back through mappedBy.
 */
package br.com.mivalin.corporativo.pessoa;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.mivalin.corporativo.municipio.MunicipioCorporativoEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;

@Entity(name = "pessoaEnderecoCorporativo")
@Table(schema = "admfis", name = "tb_pessoaendereco")
public class PessoaEnderecoCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Each insert takes the next value of sq_idpessoaendereco, and allocationSize 1 keeps no ids
     * reserved in memory.
     */
    @SequenceGenerator(name = "PessoaEnderecoCorporativoIdSequence", sequenceName = "sq_idpessoaendereco", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PessoaEnderecoCorporativoIdSequence")
    @Column(name = "id_pessoaendereco")
    private Long id;

    /**
     * Owning side of the relation. Set it before persisting, or id_pessoa is saved empty and the
     * address never shows up in the person's listaEndereco. It loads lazily, so reading it after
     * the persistence context has closed can fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_pessoa")
    @Filter(name = "tenant")
    private PessoaCorporativoEntity pessoa;

    /**
     * Required and stored by constant name, so "CORRESPONDENCIA" (15 characters) fits the
     * 20-character column. Renaming a constant stops rows saved under the old name from being
     * read.
     */
    @Column(name = "tp_endereco", nullable = false, length = 20)
    @Enumerated(EnumType.STRING)
    private EnderecoPessoaType tipoEndereco;

    @Column(name = "ds_tipologradouro", length = 30)
    private String descricaoTipoLogradouro;

    @Column(name = "nm_logradouro", length = 150)
    private String nomeLogradouro;

    /**
     * Kept as text up to 20 characters, so it is not limited to digits.
     */
    @Column(name = "nr_numero", length = 20)
    private String numero;

    @Column(name = "ds_complemento", length = 100)
    private String complemento;

    @Column(name = "ds_tipobairro", length = 30)
    private String descricaoTipoBairro;

    @Column(name = "nm_bairro", length = 100)
    private String nomeBairro;

    /**
     * At most 8 characters, so a postal code has to be saved without its hyphen; "00000-000" is 9
     * characters and does not fit.
     */
    @Column(name = "nr_cep", length = 8)
    private String cep;

    /**
     * Loaded eagerly, the JPA default for many-to-one, so every loaded address brings its
     * municipality with it.
     */
    @ManyToOne
    @JoinColumn(name = "id_municipio")
    @Filter(name = "tenant")
    private MunicipioCorporativoEntity municipio;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public PessoaCorporativoEntity getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaCorporativoEntity pessoa) {
        this.pessoa = pessoa;
    }

    public EnderecoPessoaType getTipoEndereco() {
        return tipoEndereco;
    }

    public void setTipoEndereco(EnderecoPessoaType tipoEndereco) {
        this.tipoEndereco = tipoEndereco;
    }

    public String getDescricaoTipoLogradouro() {
        return descricaoTipoLogradouro;
    }

    public void setDescricaoTipoLogradouro(String descricaoTipoLogradouro) {
        this.descricaoTipoLogradouro = descricaoTipoLogradouro;
    }

    public String getNomeLogradouro() {
        return nomeLogradouro;
    }

    public void setNomeLogradouro(String nomeLogradouro) {
        this.nomeLogradouro = nomeLogradouro;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getDescricaoTipoBairro() {
        return descricaoTipoBairro;
    }

    public void setDescricaoTipoBairro(String descricaoTipoBairro) {
        this.descricaoTipoBairro = descricaoTipoBairro;
    }

    public String getNomeBairro() {
        return nomeBairro;
    }

    public void setNomeBairro(String nomeBairro) {
        this.nomeBairro = nomeBairro;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public MunicipioCorporativoEntity getMunicipio() {
        return municipio;
    }

    public void setMunicipio(MunicipioCorporativoEntity municipio) {
        this.municipio = municipio;
    }
}
