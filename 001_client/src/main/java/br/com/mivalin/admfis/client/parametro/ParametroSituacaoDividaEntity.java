/*
 * Maps a record with a required code, a required description and an optional link to a
 * ParametroEntity onto table admfis.tb_paramsituacaodivida. Hibernate Envers audits the entity, so
 * each change is kept in revision history. The class-level JArch annotations list descricao as the
 * ordering field and name codigo, descricao and parametro as exclusive fields.
 */
package br.com.mivalin.admfis.client.parametro;

import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Representação da entidade {@link ParametroSituacaoDividaEntity}.
 */
@Table(schema = "admfis", name = "tb_paramsituacaodivida")
@Entity
@Audited
@JArchOrderBy(fields = {@JArchOrderByField(value = "descricao")})
@JArchValidExclusives(fields = {"codigo", "descricao", "parametro"})
public class ParametroSituacaoDividaEntity extends CrudMultiTenantEntity {

    // Ids come from sequence sq_idparamsitudivida; with allocationSize 1, each insert draws one
    // value from the database and no block of ids is reserved ahead.
    @SequenceGenerator(name = "ParamSituacaoDividaIdSequence", sequenceName = "sq_idparamsitudivida", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ParamSituacaoDividaIdSequence")
    @Column(name = "id_paramsituacaodivida")
    private Long id;

    // The @Size limit matches the column length of 20, so oversized input fails bean validation
    // with message.maxSizeExceeded before it reaches the database.
    @Column(name = "cd_situacaodivida", length = 20, nullable = false)
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    @JArchValidRequired(value = "label.codigo")
    private String codigo;

    // Validated like codigo but with a limit of 500 characters; it is also the field that listings
    // are ordered by.
    @Column(name = "ds_situacaodivida", nullable = false, length = 500)
    @Size(max = 500, message = "{message.maxSizeExceeded}")
    @JArchValidRequired(value = "label.descricao")
    private String descricao;

    // Joined through id_parametro, which allows null by the JPA default; the Hibernate filter
    // named tenant is attached to this association.
    @ManyToOne
    @JoinColumn(name = "id_parametro")
    @Filter(name = "tenant")
    private ParametroEntity parametro;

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

    public ParametroEntity getParametro() {
        return parametro;
    }

    public void setParametro(ParametroEntity parametro) {
        this.parametro = parametro;
    }
}
