/*
 * Audited JPA entity for one inspection team in admfis.tb_equipefiscaliz, holding a code, a
 * description, a manager auditor, the set of member rows and a map of dynamic column values.
 * Member rows are saved through this entity: cascade ALL with orphan removal inserts each added
 * element and deletes each one removed from the set on flush. The named graph
 * graphEquipeFiscalizacao, registered for search lists, fetches the member set together with the
 * team. Dynamic values are read from the view vw_equipefiscaliz_dyn keyed by column name.
 */
package br.com.mivalin.admfis.client.equipefiscalizacao;

import br.com.mivalin.admfis.client.auditor.AuditorEntity;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchEntityGraphSearchList;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchValidExclusive;
import br.com.jarch.core.annotation.JArchValidRequired;
import br.com.jarch.core.crud.dynamic.IDynamicColumn;

import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.NamedEntityGraphs;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Referente a tabela EQUIPE_FISCALIZACAO
 * 
 */
@Audited
@Entity
@Table(schema = "admfis", name = "tb_equipefiscaliz")
@JArchEntityGraphSearchList(name = "graphEquipeFiscalizacao")
@NamedEntityGraphs(value = @NamedEntityGraph(name = "graphEquipeFiscalizacao", attributeNodes = @NamedAttributeNode(value = "listaEquipeFiscalizacaoAuditor")))
public class EquipeFiscalizacaoEntity extends UsuarioMultiTenantEntity implements IDynamicColumn {

	@Id
	@SequenceGenerator(name = "EquipeFiscalizacaoIdSequence", sequenceName = "sq_idequipefiscaliz", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "EquipeFiscalizacaoIdSequence")
	@Column(name = "id_equipefiscaliz")
	private Long id;

	// Limited to 20 characters both by the column and by bean validation, which reports
	// message.maxSizeExceeded for a longer value; also required and exclusive.
	@Column(name = "cd_equipe", nullable = false, length = 20)
	@JArchValidRequired("label.codigo")
	@Size(max = 20, message = "{message.maxSizeExceeded}")
	@JArchValidExclusive
	private String codigo; // Código da Equipe

	// Same rules as the code with a 500-character limit, for example a 501-character text fails
	// validation.
	@Column(name = "ds_equipe", nullable = false, length = 500)
	@JArchValidRequired("label.descricao")
	@Size(max = 500, message = "{message.maxSizeExceeded}")
	@JArchValidExclusive
	private String descricao; // Descrição da Equipe

	// Left out of Envers history by @NotAudited, so team revisions do not record manager changes;
	// joined through id_auditor on the auditor table.
	@NotAudited
	@JArchValidRequired("label.gestor")
	@OneToOne
	@JoinColumn(name = "id_auditor", referencedColumnName = "id_auditor")
	@Filter(name = "tenant")
	private AuditorEntity gestor; // Gestor da Equipe

	// Inverse side of the link: each element's equipeFiscalizacao field writes the foreign key, so
	// it must point back to this team. Loaded eagerly, and removing an element deletes its row.
	@OneToMany(mappedBy = "equipeFiscalizacao", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
	@JArchValidRequired("label.equipeFiscalizacaoAuditor")
	@Filter(name = "tenant")
	@JArchNoCloneId
	private Set<EquipeFiscalizacaoAuditorEntity> listaEquipeFiscalizacaoAuditor; // Auditores Fiscais da Equipe

	// Eagerly loaded map from nm_column to gn_value, joined on id_entity equal to this team's
	// id_equipefiscaliz, and exposed through IDynamicColumn.
	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(schema = "admfis", name = "vw_equipefiscaliz_dyn", joinColumns = @JoinColumn(name = "id_entity", referencedColumnName = "id_equipefiscaliz"))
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

	public AuditorEntity getGestor() {
		return gestor;
	}

	public void setGestor(AuditorEntity gestor) {
		this.gestor = gestor;
	}

	public Set<EquipeFiscalizacaoAuditorEntity> getListaEquipeFiscalizacaoAuditor() {
		return listaEquipeFiscalizacaoAuditor;
	}

	public void setListaEquipeFiscalizacaoAuditor(Set<EquipeFiscalizacaoAuditorEntity> listaEquipeFiscalizacaoAuditor) {
		this.listaEquipeFiscalizacaoAuditor = listaEquipeFiscalizacaoAuditor;
	}

	public Map<String, String> getDynamicColumn() {
		return dynamicColumn;
	}

	public void setDynamicColumn(Map<String, String> dynamicColumn) {
		this.dynamicColumn = dynamicColumn;
	}

	// Dereferences the manager directly, so it throws NullPointerException when none is set; the
	// nomeGestor grid column reads it.
	public String getNomeGestor() {
		return gestor.getNome();
	}

}
