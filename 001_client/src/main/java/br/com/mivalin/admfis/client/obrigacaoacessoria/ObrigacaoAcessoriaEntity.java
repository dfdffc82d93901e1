/*
 * Maps each accessory obligation, a code and a description, to admfis.tb_obrigacaoacessoria,
 * audited by Envers; lookups show the code with the description, and lists sort by description.
 */
package br.com.mivalin.admfis.client.obrigacaoacessoria;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidRequired;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_obrigacaoacessoria")
@Entity
@JArchLookup(codeAttribute = "codigo", descriptionAttribute = "descricao")
@JArchOrderBy(fields = @JArchOrderByField("descricao"))
public class ObrigacaoAcessoriaEntity extends UsuarioMultiTenantEntity {

    /**
     * One sequence value is fetched per insert, so none are reserved ahead and lost on restart.
     */
    @SequenceGenerator(name = "ObrigacaoAcessoriaIdSequence", sequenceName = "sq_idobrigacaoacessoria", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ObrigacaoAcessoriaIdSequence")
    @Column(name = "id_obrigacaoacessoria")
    private Long id;

    @Column(name = "cd_obrigacaoacessoria", nullable = false, length = 20)
    @JArchValidRequired("label.codigo")
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @JArchValidExclusive
    private String codigo;

    /**
     * Required, up to 500 characters, and marked exclusive like the code; as label and sort key
     * its text decides the order of lookup lists.
     */
    @Column(name = "ds_obrigacaoacessoria", nullable = false, length = 500)
    @JArchValidRequired("label.descricao")
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    @JArchValidExclusive
    private String descricao;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
