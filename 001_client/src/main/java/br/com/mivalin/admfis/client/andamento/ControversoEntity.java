/*
 * Persists one dated entry per AndamentoEntity, with Hibernate Envers auditing. The entry holds
 * three JSON texts (original, controverso, incontroverso) and a launch code and status for each of
 * desdobramento, controverso and incontroverso. The getTotal* methods parse the controverso or
 * incontroverso text into ControversoDto items and sum one field across them, so these figures
 * come from the stored JSON rather than from their own columns. Required fields are enforced
 * twice: by JArchValidRequired at validation time and by NOT NULL columns in the table.
 */
package br.com.mivalin.admfis.client.andamento;

import br.com.mivalin.admfis.client.type.StatusLancamentoTributarioType;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.entity.CrudMultiTenantEntity;
import br.com.jarch.core.jpa.converter.LocalDateJpaConverter;
import br.com.jarch.util.JsonUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collection;
import java.util.function.Function;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Envers keeps a revision history of this table. The two indexes serve lookups by id_andamento and
 * by dt_controverso, and allocationSize 1 draws each new id from sq_idcontroverso one value at a
 * time, with no preallocated block.
 */
@Audited
@Table( name = "tb_controverso", indexes = {@Index(columnList = "id_andamento", name = "dx_controversoidand" ),
                                            @Index( columnList = "dt_controverso", name = "dx_controversodtcon" )} )
@Entity(name = "controverso")
@SequenceGenerator(name = "ControversoIdSequence", sequenceName = "sq_idcontroverso", allocationSize = 1 )
public class ControversoEntity extends CrudMultiTenantEntity {

    // Primary key from the ControversoIdSequence generator declared on the class; it stays null
    // until persisted unless set by hand.
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "ControversoIdSequence" )
    @Column(name = "id_controverso" )
    private Long id;

    // Owning AndamentoEntity, stored in the indexed id_andamento column and required both by
    // validation and by the NOT NULL join column; the Hibernate filter named tenant is attached to
    // it.
    @JArchValidRequired("label.andamento")
    @ManyToOne
    @JoinColumn(name = "id_andamento", nullable = false )
    @Filter( name = "tenant" )
    private AndamentoEntity aiNldTcd;

    // Stored through LocalDateJpaConverter in dt_controverso, which is indexed.
    @Column(name = "dt_controverso", nullable = false )
    @Convert( converter = LocalDateJpaConverter.class )
    @JArchValidRequired( "label.data" )
    private LocalDate data;

    // JSON text of the original figures; unlike controverso and incontroverso, no getter in this
    // class parses or sums it.
    @Column(name = "mm_original", nullable = false )
    @JArchValidRequired("label.original")
    private String original;

    // Size(max = 20) rejects longer codes during bean validation, matching the 20-character
    // column.
    @Column(name = "cd_lancamentodesdobramento", length = 20 )
    @Size(max = 20, message = "{message.maxSizeExceeded}" )
    private String codigoLancamentoDesdobramento;

    // Stored in a column of at most 3 characters; unlike the other two statuses, it has no
    // description or list helper here.
    @Column(name = "st_lancamentodesdobramento", length = 3 )
    private StatusLancamentoTributarioType statusLancamentoDesdobramento;

    // JSON list of ControversoDto items for the disputed part; every getTotal*Controverso call
    // parses and sums it again.
    @Column(name = "mm_controverso", nullable = false )
    @JArchValidRequired("label.controverso")
    private String controverso;

    @Column(name = "cd_lancamentocontroverso", length = 20 )
    @Size(max = 20, message = "{message.maxSizeExceeded}" )
    private String codigoLancamentoControverso;

    @Column(name = "st_lancamentocontroverso", length = 3 )
    private StatusLancamentoTributarioType statusLancamentoControverso;

    // JSON list of ControversoDto items for the undisputed part, summed by the
    // getTotal*Incontroverso getters.
    @Column(name = "mm_incontroverso", nullable = false )
    @JArchValidRequired("label.incontroverso")
    private String incontroverso;

    @Column(name = "cd_lancamentoincontroverso", length = 20 )
    @Size(max = 20, message = "{message.maxSizeExceeded}" )
    private String codigoLancamentoIncontroverso;

    @Column(name = "st_lancamentoincontroverso", length = 3 )
    private StatusLancamentoTributarioType statusLancamentoIncontroverso;

    // No-argument constructor that JPA needs in order to instantiate rows.
    public ControversoEntity() {
    }

    // Sets only id, owner and date, so original, controverso and incontroverso stay null and must
    // be filled before saving, since their columns are NOT NULL and validated as required.
    public ControversoEntity(Long id, AndamentoEntity aiNldTcd, LocalDate data ) {
        this.id = id;
        this.aiNldTcd = aiNldTcd;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AndamentoEntity getAiNldTcd() {
        return aiNldTcd;
    }

    public void setAiNldTcd(AndamentoEntity aiNldTcd) {
        this.aiNldTcd = aiNldTcd;
    }

    public LocalDate getData() {
        return data;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getCodigoLancamentoDesdobramento() {
        return codigoLancamentoDesdobramento;
    }

    public void setCodigoLancamentoDesdobramento( String codigoLancamentoDesdobramento ) {
        this.codigoLancamentoDesdobramento = codigoLancamentoDesdobramento;
    }

    public StatusLancamentoTributarioType getStatusLancamentoDesdobramento() {
        return statusLancamentoDesdobramento;
    }

    public void setStatusLancamentoDesdobramento(StatusLancamentoTributarioType statusLancamentoDesdobramento) {
        this.statusLancamentoDesdobramento = statusLancamentoDesdobramento;
    }

    public String getControverso() {
        return controverso;
    }

    public void setControverso(String controverso) {
        this.controverso = controverso;
    }

    public String getCodigoLancamentoControverso() {
        return codigoLancamentoControverso;
    }

    public void setCodigoLancamentoControverso(String codigoLancamentoControverso ) {
        this.codigoLancamentoControverso = codigoLancamentoControverso;
    }

    public StatusLancamentoTributarioType getStatusLancamentoControverso() {
        return statusLancamentoControverso;
    }

    public void setStatusLancamentoControverso(StatusLancamentoTributarioType statusLancamentoControverso) {
        this.statusLancamentoControverso = statusLancamentoControverso;
    }

    public String getIncontroverso() {
        return incontroverso;
    }

    public void setIncontroverso(String incontroverso ) {
        this.incontroverso = incontroverso;
    }

    public String getCodigoLancamentoIncontroverso() {
        return codigoLancamentoIncontroverso;
    }

    public void setCodigoLancamentoIncontroverso(String codigoLancamentoIncontroverso) {
        this.codigoLancamentoIncontroverso = codigoLancamentoIncontroverso;
    }

    public StatusLancamentoTributarioType getStatusLancamentoIncontroverso() {
        return statusLancamentoIncontroverso;
    }

    public void setStatusLancamentoIncontroverso( StatusLancamentoTributarioType statusLancamentoIncontroverso ) {
        this.statusLancamentoIncontroverso = statusLancamentoIncontroverso;
    }

    // Returns StatusLancamentoTributarioType.getCollection() whatever this instance holds, so the
    // same collection backs both the controverso and incontroverso choices.
    public Collection<StatusLancamentoTributarioType> getStatusLancamentoControversos() {
        return StatusLancamentoTributarioType.getCollection();
    }

    // Null-safe label: an unset status yields an empty string instead of calling getDescricao.
    public String getStatusLancamentoControversoDescription() {
        return statusLancamentoControverso == null ? "" : statusLancamentoControverso.getDescricao();
    }

    public Collection<StatusLancamentoTributarioType> getStatusLancamentoIncontroversos() {
        return StatusLancamentoTributarioType.getCollection();
    }

    public String getStatusLancamentoIncontroversoDescription() {
        return statusLancamentoIncontroverso == null ? "" : statusLancamentoIncontroverso.getDescricao();
    }

    // Sums valorIssDevido over the controverso items; items of 100.00 and 50.50 give 150.50.
    public BigDecimal getTotalDevidoControverso() {
        return getValueJson( controverso, ControversoDto::getValorIssDevido );
    }

    public BigDecimal getTotalDevidoIncontroverso() {
        return getValueJson( incontroverso, ControversoDto::getValorIssDevido );
    }

    // Returns the same ISS devido sum as getTotalDevidoControverso; no separate updated amount is
    // computed here.
    public BigDecimal getTotalAtualizadoControverso() {
        return getTotalDevidoControverso();
    }

    public BigDecimal getTotalAtualizadoIncontroverso() {
        return getTotalDevidoIncontroverso();
    }

    public BigDecimal getTotalJurosControverso() {
        return getValueJson( controverso, ControversoDto::getValorJuros );
    }

    public BigDecimal getTotalJurosIncontroverso() {
        return getValueJson( incontroverso, ControversoDto::getValorJuros );
    }

    // The infração totals are sums of valorMultaPunitiva.
    public BigDecimal getTotalInfracaoControverso() {
        return getValueJson( controverso, ControversoDto::getValorMultaPunitiva );
    }

    public BigDecimal getTotalInfracaoIncontroverso() {
        return getValueJson( incontroverso, ControversoDto::getValorMultaPunitiva );
    }

    // Sums each item's stored valorTotal rather than adding the devido, juros and infração totals
    // itself.
    public BigDecimal getTotalControverso() {
        return getValueJson( controverso, ControversoDto::getValorTotal );
    }

    public BigDecimal getTotalIncontroverso() {
        return getValueJson( incontroverso, ControversoDto::getValorTotal );
    }

    // Parses json into ControversoDto objects with JsonUtils.toCollection, maps each through
    // functionField and folds the results with BigDecimal.add starting from ZERO, so an empty list
    // gives 0. Nothing is cached, so each getter parses the text again. Example: items with
    // valorJuros 10 and 2.5 give 0 + 10 + 2.5 = 12.5.
    private static BigDecimal getValueJson( String json, Function<ControversoDto, BigDecimal> functionField ) {
        return JsonUtils.toCollection( ControversoDto.class, json )
            .stream()
            .map( functionField )
            .reduce( BigDecimal.ZERO, BigDecimal::add );
    }

}
