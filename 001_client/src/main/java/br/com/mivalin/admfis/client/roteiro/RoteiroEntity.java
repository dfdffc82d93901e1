/*
 * JPA entity, audited by Envers, for admfis.tb_roteiro: a roteiro with a title, a type, a text and
 * two child sets linking it to tributos and documentos. Both sets are the inverse side, mapped by
 * the children's roteiro field, and they cascade every operation. Saving or removing a roteiro
 * therefore does the same to its children. Each child must still point back through setRoteiro for
 * its foreign key to be written.
 */
package br.com.mivalin.admfis.client.roteiro;

import br.com.mivalin.admfis.client.type.RoteiroType;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.util.Collection;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_roteiro")
@Entity
@JArchValidExclusives(fields = {"titulo", "tipo"})
public class RoteiroEntity extends UsuarioMultiTenantEntity {

	@SequenceGenerator(name = "RoteiroIdSequence", sequenceName = "sq_idroteiro", allocationSize = 1)
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RoteiroIdSequence")
	@Column(name = "id_roteiro")
	private Long id;

	// The 500-character Size limit matches the column length, so validation catches a longer title
	// before insert.
	@Column(name = "nm_titulo", nullable = false, length = 500)
	@JArchValidRequired("label.titulo")
	@Size(max = 500)
	private String titulo;

	@Column(name = "tp_roteiro", nullable = false, length = 3)
	@JArchValidRequired("label.tipo")
	private RoteiroType tipo;

	// Limited to 4000 characters, matching the column length.
	@Column(name = "mm_texto", nullable = false, length = 4000)
	@JArchValidRequired("label.texto")
	@Size(max = 4000, message = "{message.maxSizeExceeded}")
	private String texto;

	// Has no initializer, so on a new entity it is null until set. As a OneToMany it is lazy by
	// default, which is what RoteiroObserver initializes on CRUD load.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "roteiro")
	@JArchValidRequired("label.roteiroTributo")
	@JArchNoCloneId
	@Filter(name = "tenant")
	private Set<RoteiroTributoEntity> listaRoteiroTributo;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "roteiro")
	@JArchValidRequired("label.roteiroDocumento")
	@JArchNoCloneId
	@Filter(name = "tenant")
	private Set<RoteiroDocumentoEntity> listaRoteiroDocumento;

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public RoteiroType getTipo() {
		return tipo;
	}

	public void setTipo(RoteiroType tipo) {
		this.tipo = tipo;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public Set<RoteiroTributoEntity> getListaRoteiroTributo() {
		return listaRoteiroTributo;
	}

	public void setListaRoteiroTributo(Set<RoteiroTributoEntity> listaRoteiroTributo) {
		this.listaRoteiroTributo = listaRoteiroTributo;
	}

	public Set<RoteiroDocumentoEntity> getListaRoteiroDocumento() {
		return listaRoteiroDocumento;
	}

	public void setListaRoteiroDocumento(Set<RoteiroDocumentoEntity> listaRoteiroDocumento) {
		this.listaRoteiroDocumento = listaRoteiroDocumento;
	}

	// Throws NullPointerException when tipo is not set.
	public String getDescricaoTipo() {
		return tipo.getDescricao();
	}

	// Ignores this instance's state and returns the full RoteiroType listing.
	public Collection<RoteiroType> getRoteiros() {
		return RoteiroType.lista();
	}

}
