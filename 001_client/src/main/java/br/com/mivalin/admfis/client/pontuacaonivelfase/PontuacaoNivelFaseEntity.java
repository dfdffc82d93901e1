/*
 * Maps one score level in the admfis schema. A level has a description, a weight, a point value
 * and a phase, plus optional minimum and maximum competence counts. The weight and phase are
 * stored as their siglas through the auto-applied converters. The entity name pontuacaoNivelFase
 * is also the alias used inside the declared JPQL filter. That filter, with id
 * FILTRO_NAO_EXIBE_FASES, excludes the phases passed under the parameter name
 * FILTRO_PARAMETRO_FASES. The getters for option lists and descriptions feed selection widgets and
 * the table columns declared in this package.
 */
package br.com.mivalin.admfis.client.pontuacaonivelfase;

import br.com.jarch.core.annotation.JArchConfiguration;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;

import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.envers.Audited;

/**
 * The filter is declared inactive. Its :fases parameter must be supplied under the name in
 * FILTRO_PARAMETRO_FASES, and its alias must match the entity name.
 */
@Audited
@Table(schema = "admfis", name = "tb_pontuacaonivel")
@Entity(name = "pontuacaoNivelFase")
@SequenceGenerator(name = "PontuacaoNivelFaseIdSequence", sequenceName = "sq_idpontuacaonivel", allocationSize = 1)
@JArchSearchWhereJpa(id = PontuacaoNivelFaseEntity.FILTRO_NAO_EXIBE_FASES, active = false,
    conditionWhereJpa = "pontuacaoNivelFase.fase NOT IN (:fases)")
@JArchValidExclusives(fields = {"peso", "fase"}, caseSensitive = false)
@JArchLookup(codeAttribute = "id", descriptionAttribute = "descricao")
@JArchConfiguration(generateFilterSelection = false)
public class PontuacaoNivelFaseEntity extends CrudMultiTenantEntity {

    private static final long serialVersionUID = 1L;

    // Must equal the id in @JArchSearchWhereJpa above.
    public static final String FILTRO_NAO_EXIBE_FASES = "filtroNaoExibeFases";

    // Must equal the named parameter :fases in that filter's condition.
    public static final String FILTRO_PARAMETRO_FASES = "fases";

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "PontuacaoNivelFaseIdSequence")
    @Column(name = "id_pontuacaonivel")
    private Long id;

    @Column(name = "ds_nivel", nullable = false, length = 20)
    @JArchValidRequired("label.descricao")
    @Size(max = 20, message = "{message.maxSizeExceeded}")
    private String descricao;

    @Column(name = "tp_peso", nullable = false, length = 10)
    @JArchValidRequired("label.peso")
    private PesoType peso;

    // Precision 12 and scale 2 allow up to ten integer digits and two decimals, for example
    // 9999999999.99.
    @Column(name = "vl_pontos", nullable = false, scale = 2, precision = 12)
    @JArchValidRequired("label.pontos")
    private BigDecimal pontos;

    @Column(name = "tp_fase", nullable = false, length = 3)
    @JArchValidRequired("label.fase")
    private FaseType fase;

    // Nullable and without required validation, so a level may leave either competence bound
    // empty.
    @Column(name = "qt_competenciaminima", nullable = true)
    private Integer quantidadeCompetenciaMinima;

    @Column(name = "qt_competenciamaxima", nullable = true)
    private Integer quantidadeCompetenciaMaxima;

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public PesoType getPeso() {
        return peso;
    }

    public void setPeso(final PesoType nivel) {
        this.peso = nivel;
    }

    public BigDecimal getPontos() {
        return pontos;
    }

    public void setPontos(final BigDecimal pontos) {
        this.pontos = pontos;
    }

    public FaseType getFase() {
        return fase;
    }

    public void setFase(final FaseType fase) {
        this.fase = fase;
    }

    public Collection<PesoType> getPesos() {
        // A new list of all weights, sorted 1 to 5, is built on each call.
        return PesoType.getCollection();
    }

    public Collection<FaseType> getFases() {
        return FaseType.getCollection();
    }

    public String getDescricaoPeso() {
        // Returns an empty string instead of null when no weight is set. The descricaoPeso table
        // column reads this getter.
        return (this.peso == null) ? "" : this.peso.getDescricao();
    }

    public String getDescricaoFase() {
        // Same empty-string rule for the phase. The descricaoFase column reads this getter.
        return (this.fase == null) ? "" : this.fase.getDescricao();
    }

    public Integer getQuantidadeCompetenciaMinima() {
        return this.quantidadeCompetenciaMinima;
    }

    public void setQuantidadeCompetenciaMinima(final Integer quantidadeCompetenciaMinima) {
        this.quantidadeCompetenciaMinima = quantidadeCompetenciaMinima;
    }

    public Integer getQuantidadeCompetenciaMaxima() {
        return this.quantidadeCompetenciaMaxima;
    }

    public void setQuantidadeCompetenciaMaxima(final Integer quantidadeCompetenciaMaxima) {
        this.quantidadeCompetenciaMaxima = quantidadeCompetenciaMaxima;
    }
}
