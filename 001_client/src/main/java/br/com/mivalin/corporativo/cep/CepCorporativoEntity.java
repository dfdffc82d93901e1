/*
 * CEP record of admfis.tb_cep with street type, street name and neighbourhood, pointing to a
 * municipality. CepCorporativoJpaRepository.pesquisa finds rows by the cep column and fetch-joins
 * the municipality and its state in the same query.
 */
package br.com.mivalin.corporativo.cep;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.mivalin.corporativo.municipio.MunicipioCorporativoEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;

@Entity(name = "cepCorporativo")
@Table(schema = "admfis", name = "tb_cep")
public class CepCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    /**
     * allocationSize 1 means one sequence call per insert, matching a sequence that increments by
     * one.
     */
    @SequenceGenerator(name = "CepCorporativoIdSequence", sequenceName = "sq_idcep", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CepCorporativoIdSequence")
    @Column(name = "id_cep")
    private Long id;

    /**
     * pesquisa compares this column with the input stripped to digits, so a value stored with
     * punctuation is never found.
     */
    @Column(name = "nr_cep", nullable = false, length = 8)
    private String cep;

    @Column(name = "ds_tipologradouro", length = 30)
    private String tipoLogradouro;

    @Column(name = "nm_logradouro", length = 150)
    private String nomeLogradouro;

    @Column(name = "nm_bairro", length = 100)
    private String bairro;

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

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getTipoLogradouro() {
        return tipoLogradouro;
    }

    public void setTipoLogradouro(String tipoLogradouro) {
        this.tipoLogradouro = tipoLogradouro;
    }

    public String getNomeLogradouro() {
        return nomeLogradouro;
    }

    public void setNomeLogradouro(String nomeLogradouro) {
        this.nomeLogradouro = nomeLogradouro;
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
}
