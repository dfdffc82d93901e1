/*
 * Maps a client municipality of admfis.tb_municipiocliente, kept separate from
 * MunicipioCorporativoEntity with no link to it: a sequence id, a required numeric code, a
 * required name of up to 100 characters and an optional URL of up to 250. It declares no equals,
 * hashCode or toString, so those come from the base class.
 */
package br.com.mivalin.corporativo.municipiocliente;

import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity(name = "municipioClienteCorporativo")
@Table(schema = "admfis", name = "tb_municipiocliente")
public class MunicipioClienteCorporativoEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    @SequenceGenerator(name = "MunicipioClienteCorporativoIdSequence", sequenceName = "sq_idmunicipiocliente", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "MunicipioClienteCorporativoIdSequence")
    @Column(name = "id_municipiocliente")
    private Long id;

    /**
     * Required, but nothing here makes the code unique, so two rows may share one.
     */
    @Column(name = "cd_municipio", nullable = false)
    private Long codigo;

    @Column(name = "nm_municipio", nullable = false, length = 100)
    private String nome;

    /**
     * Kept as plain text; no format check is made on it here.
     */
    @Column(name = "ds_url", length = 250)
    private String url;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
