/*
 * Persists one recorded change to a service order, optionally paired with the acknowledgement of
 * that change, and supplies the merge fields a document template uses to render it. The change
 * text and owning order are set first; the acknowledgement is attached later and is saved along
 * with this entity through the cascade on the one-to-one link. getCamposMesclagem reloads the
 * owning order, copies every merge field the order produces, and then adds this change's own
 * values. The entity is audited, and its associations carry the tenant filter.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.type.PapelTrabalhoType;
import br.com.mivalin.core.aspose.papeltrabalho.CampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICamposMesclagemPapelTrabalho;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.jarch.core.jpa.converter.br.BooleanSNJpaConverter;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIdentityReference;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.time.format.DateTimeFormatter;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

@Audited
@Table(schema = "admfis", name = "tb_ordemservico_alteracao")
@Entity(name = "ordemServicoAlteracao")
public class OrdemServicoAlteracaoEntity extends UsuarioMultiTenantEntity implements ICamposMesclagemPapelTrabalho{

    private static final long serialVersionUID = -6326419700867870292L;

    /**
     * An allocationSize of 1 means each insert draws exactly one value from the sequence, so ids
     * follow the database sequence with no client-side block of reserved numbers.
     */
    @SequenceGenerator(name = "OrdemServicoAlteracaoIdSequence", sequenceName = "SQ_TOSALTID", allocationSize = 1)
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "OrdemServicoAlteracaoIdSequence")
    @Column(name = "id_ordemservicoalteracao")
    private Long id;
    
    /**
     * In JSON the owning order is written only as its id, which keeps serialization from walking
     * back through the order's own list of changes.
     */
    @ManyToOne
    @JoinColumn(name = "id_ordemServico")
    @Filter(name = "tenant")
    @JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id")
    @JsonIdentityReference(alwaysAsId = true)
    private OrdemServicoEntity ordemServico;
    
    @Column(name = "mm_alteracao")
    private String alteracao;
    
    /**
     * The acknowledgement entity owns the foreign key through its ordemServicoAlteracao field, so
     * both sides must be set before saving; with CascadeType.ALL, persisting, merging or removing
     * this change applies to the acknowledgement as well.
     */
    @OneToOne(mappedBy = "ordemServicoAlteracao", cascade = CascadeType.ALL)
    @Filter(name = "tenant")
    @JsonIdentityInfo(generator = ObjectIdGenerators.PropertyGenerator.class, property = "id")
    @JsonIdentityReference(alwaysAsId = true)
    private OrdemServicoAlteracaoCienciaEntity alteracaoCiencia;
    
    /**
     * Stored through the S/N converter and defaults to false for new instances.
     */
    @Column(name = "sn_viafluxobpm")
    @Convert(converter = BooleanSNJpaConverter.class)
    private Boolean viaFluxoBpm = false;

    public String getAlteracao() {
	return alteracao;
    }

    public void setAlteracao(String alteracao) {
	this.alteracao = alteracao;
    }

    @Override
    public Long getId() {
	return id;
    }

    public void setId(Long id) {
	this.id = id;
    }

    public OrdemServicoEntity getOrdemServico() {
	return ordemServico;
    }

    public void setOrdemServico(OrdemServicoEntity ordemServico) {
	this.ordemServico = ordemServico;
    }
    
    /**
     * Requires ordemServico to be set with a non-null id, because the order is reloaded by that id
     * and the call fails otherwise.
     */
    @Override
    public ICampoMesclagem getCamposMesclagem() {
	ICampoMesclagem campoMesclagem = new CampoMesclagem();
	campoMesclagem.adicionaHtml("ALTOS", alteracao);
	
	// Uses the freshly loaded order rather than the associated instance, so the copied fields
	// reflect what is currently stored for that order.
	OrdemServicoEntity ordemServicoAtual = (OrdemServicoEntity) CDI.current().select(OrdemServicoService.class).get().loadCrud(ordemServico.getId());
	ordemServicoAtual.getCamposMesclagem().listaCampos().forEach(campo -> {
	    Object conteudo = ordemServicoAtual.getCamposMesclagem().getConteudo(campo);
	    campoMesclagem.adiciona(campo, conteudo);
	});
	campoMesclagem.adicionaHtml("OBSOS", ordemServicoAtual.getObservacao());
	campoMesclagem.adiciona("CODDOC", ordemServicoAtual.getCodigo());
	campoMesclagem.adiciona("DESTIPAND", PapelTrabalhoType.ORDEM_SERVICO_COMPLEMENTAR_ALTERACAO.getDescricao());
	
	// When an acknowledgement exists, its tipoCiencia and dataHoraCiencia must both be set, since
	// they are dereferenced without a check; only a missing qualification falls back to an empty
	// string.
	if (alteracaoCiencia != null) {
	    campoMesclagem.adiciona("TIPQUA", alteracaoCiencia.getTipoQualificacao() == null
		? "" : alteracaoCiencia.getTipoQualificacao().getDescricao());
	    campoMesclagem.adiciona("NOMCIE", alteracaoCiencia.getNome());
	    campoMesclagem.adiciona("DESTIPCIE", alteracaoCiencia.getTipoCiencia().getDescricao());
	    campoMesclagem.adiciona("CPFCIE", alteracaoCiencia.getCpf());
	    campoMesclagem.adiciona("RGCIE", alteracaoCiencia.getRg());
	    campoMesclagem.adiciona("ORGRGCIE", alteracaoCiencia.getOrgaoEmissor());
	    // The date is rendered as two-digit day, two-digit month and four-digit year separated by
	    // slashes, and the time part is dropped.
	    campoMesclagem.adiciona("DATCIE", alteracaoCiencia.getDataHoraCiencia()
		    .format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
	    campoMesclagem.adiciona("ARCIE", alteracaoCiencia.getNumeroAr());	    
	}
	return campoMesclagem;
    }

    public OrdemServicoAlteracaoCienciaEntity getAlteracaoCiencia() {
        return alteracaoCiencia;
    }

    public void setAlteracaoCiencia(OrdemServicoAlteracaoCienciaEntity alteracaoCiencia) {
        this.alteracaoCiencia = alteracaoCiencia;
    }
    
    /**
     * Null-safe form of the flag: a null stored value reads as false, whereas getViaFluxoBpm
     * returns the raw value, null included.
     */
    public Boolean isViaFluxoBpm() {
        return viaFluxoBpm != null && viaFluxoBpm;
    }

    public Boolean getViaFluxoBpm() {
        return viaFluxoBpm;
    }

    public void setViaFluxoBpm(Boolean viaFluxoBpm) {
        this.viaFluxoBpm = viaFluxoBpm;
    }
    
    /**
     * True exactly when an acknowledgement object is attached, whether or not it has been saved
     * yet.
     */
    public boolean isContemCiencia() {
	return alteracaoCiencia != null;
    }
}
