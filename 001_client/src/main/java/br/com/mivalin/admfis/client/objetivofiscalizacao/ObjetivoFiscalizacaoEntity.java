/*
 * Maps one fiscal inspection objective row of admfis.tb_objetivofiscaliz as an audited,
 * multi-tenant JPA entity with a code, a description and two child sets: tributo links and nivel
 * rows. Each child owns its link through its own objetivoFiscalizacao field, and every JPA
 * operation on the objective cascades to both sets. Two transient fields carry extra values for
 * callers and are never stored. The class annotations set the JPQL entity name objetivoFiscal,
 * order lists by descricao, declare a where condition with active set to false, and define an
 * entity graph that loads the nivel set.
 */
package br.com.mivalin.admfis.client.objetivofiscalizacao;

import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchEntityGraphSearchList;
import br.com.jarch.core.annotation.JArchLookup;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchOrderBy;
import br.com.jarch.core.annotation.JArchOrderByField;
import br.com.jarch.core.annotation.JArchSearchWhereJpa;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_objetivofiscaliz")
@Entity(name = "objetivoFiscal")
@JArchLookup(codeAttribute = "codigo", descriptionAttribute = "descricao")
@JArchOrderBy(fields = {@JArchOrderByField(value = "descricao")})
@JArchSearchWhereJpa(active = false, id = ObjetivoFiscalizacaoEntity.FILTRO_SOMENTE_COM_NIVEL, conditionWhereJpa =
		"EXISTS(FROM objetivoFiscal.listaObjetivoNivel)")
@JArchEntityGraphSearchList(name = "graphListObjetivoFiscalizacao")
@NamedEntityGraph(name = "graphListObjetivoFiscalizacao",
		attributeNodes = {
				@NamedAttributeNode(value = "listaObjetivoNivel")
		})
public class ObjetivoFiscalizacaoEntity extends UsuarioMultiTenantEntity {

	// Id of the where condition declared above, for code that refers to that condition by name.
	public static final String FILTRO_SOMENTE_COM_NIVEL = "FILTRO_SOMENTE_COM_NIVEL";

	private static final long serialVersionUID = 250303829057256938L;

	// With allocationSize 1, each insert takes one fresh value from sq_idobjetivoFiscaliz instead
	// of drawing from a block held in memory.
	@SequenceGenerator(name = "ObjetivoFiscalizacaoIdSequence", sequenceName = "sq_idobjetivoFiscaliz", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ObjetivoFiscalizacaoIdSequence")
	@Column(name = "id_objetivofiscaliz")
	private Long id;

	// Validation matches the 20-character column, so a 21-character code fails @Size with
	// message.maxSizeExceeded before it reaches the database.
	@Column(name = "cd_objetivo", nullable = false, length = 20)
	@JArchValidRequired(value = "label.codigoObjetivo")
	@Size(max = 20, message = "{message.maxSizeExceeded}")
	@JArchValidExclusive
	private String codigo;

	@Column(name = "ds_objetivo", nullable = false, length = 500)
	@JArchValidRequired(value = "label.descricaoObjetivo")
	@Size(max = 500, message = "{message.maxSizeExceeded}")
	private String descricao;

	// Because of mappedBy, the foreign key is written from each child's objetivoFiscalizacao
	// field, so a child added here must also have that field set.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "objetivoFiscalizacao")
	@JArchNoCloneId
	@Filter(name = "tenant")
	private Set<ObjetivoFiscalizacaoTributoEntity> listaObjetivoTributo;

	// Same ownership as the tributo set, but the child's column is not nullable, so a nivel row
	// without its parent fails on insert.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "objetivoFiscalizacao")
	@JArchNoCloneId
	@Filter(name = "tenant")
	private Set<ObjetivoFiscalizacaoNivelEntity> listaObjetivoNivel;

	// The Java transient modifier keeps JPA from mapping or storing this value, so it is lost
	// whenever the entity is reloaded.
	private transient String complemento;

	private transient ObjetivoFiscalizacaoNivelEntity objetivoFiscalizacaoNivel;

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

	public Set<ObjetivoFiscalizacaoTributoEntity> getListaObjetivoTributo() {
		return listaObjetivoTributo;
	}

	// Copies the elements into a new HashSet, so later changes to the caller's set do not reach
	// this entity. The argument must not be null, because addAll throws NullPointerException on
	// null.
	public void setListaObjetivoTributo(Set<ObjetivoFiscalizacaoTributoEntity> listaObjetivoTributo) {
		this.listaObjetivoTributo = new HashSet<>();
		this.listaObjetivoTributo.addAll(listaObjetivoTributo);
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public Set<ObjetivoFiscalizacaoNivelEntity> getListaObjetivoNivel() {
		return listaObjetivoNivel;
	}

	// Copies the elements the same way as setListaObjetivoTributo and has the same non-null
	// requirement.
	public void setListaObjetivoNivel(Set<ObjetivoFiscalizacaoNivelEntity> listaObjetivoNivel) {
		this.listaObjetivoNivel = new HashSet<>();
		this.listaObjetivoNivel.addAll(listaObjetivoNivel);
	}

	public ObjetivoFiscalizacaoNivelEntity getObjetivoFiscalizacaoNivel() {
		return objetivoFiscalizacaoNivel;
	}

	public void setObjetivoFiscalizacaoNivel(ObjetivoFiscalizacaoNivelEntity objetivoFiscalizacaoNivel) {
		this.objetivoFiscalizacaoNivel = objetivoFiscalizacaoNivel;
	}
}
