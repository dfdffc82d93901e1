/*
 * Persists a fiscal tax definition in admfis.tb_tributofiscal, audited by Envers, with code,
 * description, tax type, competence kind and fiscal action type. It also holds two eagerly fetched
 * child sets of link rows, and every operation cascades to them. Besides plain accessors, it
 * offers option lists, labels and is-checks for screens. It keeps the links to
 * ObrigacaoAcessoriaEntity in step with a plain selection list through
 * getListaObrigacaoAcessoriaSelecionado and its setter. The getter
 * getListaTributoFiscalObrigacaoAcessoria reloads that set through the CDI repository when it is
 * not initialized.
 */
package br.com.mivalin.admfis.client.tributofiscal;

import br.com.mivalin.admfis.client.obrigacaoacessoria.ObrigacaoAcessoriaEntity;
import br.com.mivalin.core.admfis.AcaoFiscalType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.util.JpaUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Lookups show codigo with descricao, and default ordering is by tipo, then codigo.
 */
@Audited
@Table(name = "tb_tributofiscal", schema="admfis")
@Entity
@JArchLookup(codeAttribute = "codigo", descriptionAttribute = "descricao")
@JArchOrderBy(fields = {@JArchOrderByField("tipo"), @JArchOrderByField("codigo")})
public class TributoFiscalEntity extends UsuarioMultiTenantEntity {

	// With allocationSize 1, each insert takes the next value of sq_idtributoFiscal, with no block
	// of ids reserved in memory.
	@SequenceGenerator(name = "TributoFiscalIdSequence", sequenceName = "sq_idtributoFiscal", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TributoFiscalIdSequence")
	@Column(name = "id_tributoFiscal")
	private Long id;

	// Required, and limited to 5 characters by both the validator and the column length.
	@JArchValidExclusive
	@Column(name = "cd_tributo", nullable = false, length = 5)
	@JArchValidRequired(value = "label.codigo")
	@Size(max = 5, message = "{message.maxSizeExceeded}")
	private String codigo;

	@Column(name = "ds_tributo", nullable = false, length = 500)
	@JArchValidRequired(value = "label.descricao")
	@Size(max = 500, message = "{message.maxSizeExceeded}")
	private String descricao;

	// Written as the TributoFiscalType sigla by the auto-applied TributoFiscalJpaConverter.
	@Column(name = "tp_tributo", nullable = false, length = 3)
	@JArchValidRequired(value = "label.tipo")
	private TributoFiscalType tipo;

	// Written as ANO, DAT or M/A by CompetenciaTributoFiscalJpaConverter, which fits the column
	// length of 3.
	@Column(name = "tp_competencia", nullable = false, length = 3)
	@JArchValidRequired(value = "label.competencia")
	private CompetenciaTributoFiscalType competencia;

	// mappedBy makes the child's tributoFiscal field own the join column, so each child must point
	// back to this entity for the link to be saved. CascadeType.ALL carries persist, merge and
	// remove to the children.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "tributoFiscal", fetch = FetchType.EAGER)
	@JArchValidRequired(value = "label.tributo")
	@JArchNoCloneId
	@Filter(name = "tenant")
	private Set<TributoFiscalTributoEntity> listaTributoFiscalTributo;

	// Same ownership rule as the set above. setListaObrigacaoAcessoriaSelecionado sets the
	// back-reference on every row it creates.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "tributoFiscal", fetch = FetchType.EAGER)
	@JArchValidRequired(value = "label.obrigacaoAcessoria")
	@JArchNoCloneId
	@Filter(name = "tenant")
	private Set<TributoFiscalObrigacaoAcessoriaEntity> listaTributoFiscalObrigacaoAcessoria;

	@Column(name = "tp_acaofiscal", nullable = false, length = 3)
	@JArchValidRequired(value = "label.tipoAcaoFiscal")
	private AcaoFiscalType tipoAcaoFiscal;

	public TributoFiscalEntity() {
		super();
	}
	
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

	public TributoFiscalType getTipo() {
		return tipo;
	}

	public void setTipo(TributoFiscalType tipo) {
		this.tipo = tipo;
	}

	public CompetenciaTributoFiscalType getCompetencia() {
		return competencia;
	}

	public void setCompetencia(CompetenciaTributoFiscalType competencia) {
		this.competencia = competencia;
	}

	public Set<TributoFiscalTributoEntity> getListaTributoFiscalTributo() {
		return listaTributoFiscalTributo;
	}

	public void setListaTributoFiscalTributo(Set<TributoFiscalTributoEntity> listaTributoFiscalTributo) {
		this.listaTributoFiscalTributo = listaTributoFiscalTributo;
	}

	public Set<TributoFiscalObrigacaoAcessoriaEntity> getListaTributoFiscalObrigacaoAcessoria() {
		// If the set is an uninitialized lazy collection, it is replaced by a new set of the rows
		// whose tributoFiscal is this entity. Those rows come from the repository that CDI looks
		// up, so this path needs an active CDI container.
		if(!JpaUtils.isCollectionInitialized(listaTributoFiscalObrigacaoAcessoria)) {
			listaTributoFiscalObrigacaoAcessoria = (Set<TributoFiscalObrigacaoAcessoriaEntity>) TributoFiscalObrigacaoAcessoriaRepository.getInstance()
					.searchAllBy("tributoFiscal", this).stream()
					.collect(Collectors.toSet());
		}
		return listaTributoFiscalObrigacaoAcessoria;
	}

	public void setListaTributoFiscalObrigacaoAcessoria(Set<TributoFiscalObrigacaoAcessoriaEntity> listaTributoFiscalObrigacaoAcessoria) {
		this.listaTributoFiscalObrigacaoAcessoria = listaTributoFiscalObrigacaoAcessoria;
	}

	// Option lists for selection widgets. They depend only on the enum, not on this instance.
	public Collection<TributoFiscalType> getTipos() {
		return TributoFiscalType.getCollection();
	}

	public String getTipoDescricao() {
		// Returns an empty string for an unset tipo, so a label renders blank instead of failing.
		if (tipo == null) {
			return "";
		}
		return tipo.getDescricao();
	}

	public Collection<CompetenciaTributoFiscalType> getCompetencias() {
		return CompetenciaTributoFiscalType.getCollection();
	}

	public String getCompetenciaDescricao() {
		// Assumes competencia is set, because there is no null guard here as there is for tipo.
		return competencia.getDescricao();
	}

	public boolean isProprio() {
		// Each is-check puts the constant first, so a null field gives false rather than an
		// exception.
		return TributoFiscalType.ISS_PROPRIO.equals(tipo);
	}

	public boolean isRetido() {
		return TributoFiscalType.ISS_RETIDO.equals(tipo);
	}

	public boolean isEstimativa() {
		return TributoFiscalType.ISS_ESTIMATIVA.equals(tipo);
	}

	public boolean isSociedadeProfissional() {
		return TributoFiscalType.ISS_SOCIEDADE_PROFISSIONAL.equals(tipo);
	}

	public boolean isPeriodoData() {
		return CompetenciaTributoFiscalType.DATA.equals(competencia);
	}

	public boolean isPeriodoAno() {
		return CompetenciaTributoFiscalType.ANO.equals(competencia);
	}

	public boolean isPeriodoMesAno() {
		return CompetenciaTributoFiscalType.MES_ANO.equals(competencia);
	}

	// Reads the field directly, so it does not trigger the repository reload. Each link row is
	// unwrapped to its ObrigacaoAcessoriaEntity in the set's iteration order, and a null set gives
	// a new empty list.
	public List<ObrigacaoAcessoriaEntity> getListaObrigacaoAcessoriaSelecionado() {
		if(listaTributoFiscalObrigacaoAcessoria == null) {
			return new ArrayList<>();
		}
		return listaTributoFiscalObrigacaoAcessoria.stream().map(TributoFiscalObrigacaoAcessoriaEntity::getObrigacaoAcessoria).collect(Collectors.toList());
	}

	public void setListaObrigacaoAcessoriaSelecionado(List<ObrigacaoAcessoriaEntity> listaObrigacaoAcessoriaSelecionado) {
		// Creates the set on first use so the merge below has a target. The selection argument
		// itself must not be null.
		if(listaTributoFiscalObrigacaoAcessoria == null) {
			listaTributoFiscalObrigacaoAcessoria = new HashSet<>();
		}
		List<TributoFiscalObrigacaoAcessoriaEntity> listaNova = new ArrayList<>();
		// For each selected item, an existing row whose obrigacaoAcessoria equals it is reused,
		// which keeps its id. Otherwise a new row is built that points back to this entity.
		listaObrigacaoAcessoriaSelecionado.stream().forEach(obrace -> {
			var tributoFiscalObrigacaoAcessoria = listaTributoFiscalObrigacaoAcessoria.stream()
					.filter(a -> obrace.equals(a.getObrigacaoAcessoria()))
					.findAny().orElse(null);
			if(tributoFiscalObrigacaoAcessoria == null) {
				tributoFiscalObrigacaoAcessoria = new TributoFiscalObrigacaoAcessoriaEntity();
				tributoFiscalObrigacaoAcessoria.setTributoFiscal(this);
				tributoFiscalObrigacaoAcessoria.setObrigacaoAcessoria(obrace);
			}
			listaNova.add(tributoFiscalObrigacaoAcessoria);
		});
		// Clearing and refilling the same set instance leaves exactly the selection. Example: the
		// set holds rows for A and B and the selection is [B, C]; listaNova becomes [the existing
		// B row, a new C row], and the set ends with those two rows.
		listaTributoFiscalObrigacaoAcessoria.clear();
		listaTributoFiscalObrigacaoAcessoria.addAll(listaNova);
	}

	// Gives the same view as getListaObrigacaoAcessoriaSelecionado, for read-only use.
	public List<ObrigacaoAcessoriaEntity> getListaObrigacaoAcessoriaConsulta() {
		if(listaTributoFiscalObrigacaoAcessoria == null) {
			return new ArrayList<>();
		}
		return listaTributoFiscalObrigacaoAcessoria.stream().map(TributoFiscalObrigacaoAcessoriaEntity::getObrigacaoAcessoria).collect(Collectors.toList());
	}

	public void setListaObrigacaoAcessoriaConsulta(List<ObrigacaoAcessoriaEntity> listaObrigacaoAcessoriaSelecionado) {
		//Somente consulta: o valor recebido é ignorado
	}

	public boolean isAuditoria() {
		return AcaoFiscalType.AUDITORIA_FISCAL.equals(tipoAcaoFiscal);
	}

	public boolean isPedagocica() {
		return AcaoFiscalType.PEDAGOGICA.equals(tipoAcaoFiscal);
	}

	public boolean isAdministrativa() {
		return AcaoFiscalType.ADMINISTRATIVA.equals(tipoAcaoFiscal);
	}

	public AcaoFiscalType getTipoAcaoFiscal() {
		return tipoAcaoFiscal;
	}

	public void setTipoAcaoFiscal(AcaoFiscalType tipoAcaoFiscal) {
		this.tipoAcaoFiscal = tipoAcaoFiscal;
	}

	public Collection<AcaoFiscalType> getTiposAcaoFiscal() {
		return AcaoFiscalType.getCollection();
	}

	public String getDescricaoTipoAcaoFiscal(){
		// Returns null, not an empty string, when no action type is set.
		return tipoAcaoFiscal == null ? null : tipoAcaoFiscal.getDescricao();
	}

	public List<TributoFiscalObrigacaoAcessoriaEntity> getListaTributoFiscalObrigacaoAcessoriaOrdenado() {
		// Sorts by each row's description, which comes from its obrigacaoAcessoria. The result is
		// unmodifiable. This method needs the set to be non-null and every row to have an
		// obrigacaoAcessoria, because it has neither the null guard nor the reload used by the
		// other accessors.
		return listaTributoFiscalObrigacaoAcessoria.stream().sorted(Comparator.comparing(TributoFiscalObrigacaoAcessoriaEntity::getDescriptionCollection)).collect(Collectors.toUnmodifiableList());
	}
}
