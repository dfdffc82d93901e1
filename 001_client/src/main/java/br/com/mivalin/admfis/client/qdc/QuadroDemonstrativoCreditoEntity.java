/*
 * Maps one credit statement row in admfis.tb_quadro. Each row is tied to exactly one service order
 * and to one of that order's tax entries, and it owns four sets of value rows, one set per kind of
 * tax. Most read methods below pass straight through to the order, its taxpayer or the tax entry,
 * so they need both links set and their nested objects reachable. The boolean kind checks decide
 * which value sets the observer validates and which productivity event it fires. The class
 * implements ICamposMesclagemPapelTrabalho so it can supply merge fields.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.admfis.client.ordemservico.OrdemServicoEntity;
import br.com.mivalin.admfis.client.ordemservico.OrdemServicoTributoEntity;
import br.com.mivalin.admfis.client.tributofiscal.TributoFiscalType;
import br.com.mivalin.core.aspose.papeltrabalho.CampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICampoMesclagem;
import br.com.mivalin.core.aspose.papeltrabalho.ICamposMesclagemPapelTrabalho;
import br.com.mivalin.core.entity.UsuarioMultiTenantEntity;
import br.com.mivalin.corporativo.pessoa.PessoaEnderecoCorporativoEntity;
import br.com.jarch.core.annotation.JArchNoCloneId;
import br.com.jarch.core.annotation.JArchValidExclusives;
import br.com.jarch.core.annotation.JArchValidRequired;

import java.util.Optional;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;

/**
 * Envers auditing records a revision for each change made to this row.
 */
@Audited
@Table(schema = "admfis", name = "tb_quadro")
@Entity
@JArchValidExclusives(fields = {"ordemServico", "ordemServicoTributo"})
public class QuadroDemonstrativoCreditoEntity extends UsuarioMultiTenantEntity implements ICamposMesclagemPapelTrabalho {

    // Ids come from sequence sq_idquadro with allocationSize 1, so each new row takes the next
    // sequence value with no preallocated block.
    @Id
    @SequenceGenerator(name = "QuadroDemonstrativoCreditoIdSequence", sequenceName = "sq_idquadro", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "QuadroDemonstrativoCreditoIdSequence")
    @Column(name = "id_quadro")
    private Long id;

    // Both links are required twice: by framework validation through JArchValidRequired and by the
    // non-optional mapping. The derived getters below dereference them without a null check.
    @JArchValidRequired("label.ordemServico")
    @OneToOne(optional = false)
    @JoinColumn(name = "id_ordemservico")
    @Filter(name = "tenant")
    private OrdemServicoEntity ordemServico;

    @JArchValidRequired("label.tributoFiscal")
    @OneToOne(optional = false)
    @JoinColumn(name = "id_ordemservicotributo")
    @Filter(name = "tenant")
    private OrdemServicoTributoEntity ordemServicoTributo;

    // All four value sets are owned by this row. Cascade ALL persists and deletes them together
    // with it, and orphanRemoval deletes any element taken out of a set. The link is stored from
    // the child side through quadroDemonstrativoCredito, so that field must be set on every new
    // element.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "quadroDemonstrativoCredito", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    private Set<ValorProprioEntity> listaValorProprio;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "quadroDemonstrativoCredito", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    private Set<ValorRetidoEntity> listaValorRetido;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "quadroDemonstrativoCredito", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    private Set<ValorEstimativaEntity> listaValorEstimativa;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "quadroDemonstrativoCredito", orphanRemoval = true)
    @JArchNoCloneId
    @Filter(name = "tenant")
    private Set<ValorSociedadeProfissionalEntity> listaValorSociedadeProfissional;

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

    public OrdemServicoTributoEntity getOrdemServicoTributo() {
        return ordemServicoTributo;
    }

    public void setOrdemServicoTributo(OrdemServicoTributoEntity ordemServicoTributo) {
        this.ordemServicoTributo = ordemServicoTributo;
    }

    public Set<ValorProprioEntity> getListaValorProprio() {
        return listaValorProprio;
    }

    public void setListaValorProprio(Set<ValorProprioEntity> listaValorProprio) {
        this.listaValorProprio = listaValorProprio;
    }

    public Set<ValorRetidoEntity> getListaValorRetido() {
        return listaValorRetido;
    }

    public void setListaValorRetido(Set<ValorRetidoEntity> listaValorRetido) {
        this.listaValorRetido = listaValorRetido;
    }

    public Set<ValorEstimativaEntity> getListaValorEstimativa() {
        return listaValorEstimativa;
    }

    public void setListaValorEstimativa(Set<ValorEstimativaEntity> listaValorEstimativa) {
        this.listaValorEstimativa = listaValorEstimativa;
    }

    public Set<ValorSociedadeProfissionalEntity> getListaValorSociedadeProfissional() {
        return listaValorSociedadeProfissional;
    }

    public void setListaValorSociedadeProfissional(Set<ValorSociedadeProfissionalEntity> listaSociedadeProfissional) {
        this.listaValorSociedadeProfissional = listaSociedadeProfissional;
    }

    public String getCodigoOrdemServico() {
        return ordemServico.getCodigo();
    }

    public String getRazaoSocialSujeitoPassivo() {
        return ordemServico.getRazaoSocialSujeitoPassivo();
    }

    public String getCodigoTributo() {
        return ordemServicoTributo.getCodigo();
    }

    public String getDescricaoTributo() {
        return ordemServicoTributo.getDescricao();
    }

    // The next three getters read the order's taxpayer, so getSujeitoPassivo must not return null.
    public String getRazaoSocial() {
        return ordemServico.getSujeitoPassivo().getNomeRazaoSocial();
    }

    public String getInscricaoMunicipal() {
        return ordemServico.getSujeitoPassivo().getInscricaoMunicipal();
    }

    public String getCpfCnpj() {
        return ordemServico.getSujeitoPassivo().getCpfCnpj();
    }

    // Takes the street name of the first address the collection's stream yields. It returns an
    // empty string when there is no address, or when that address's street name is null, because
    // Optional.map turns a null result into an empty Optional.
    public String getLogradouro() {
        Optional<String> optLogradouro = ordemServico.getSujeitoPassivo().getPessoa().getListaEndereco().stream().findFirst()
                .map(PessoaEnderecoCorporativoEntity::getNomeLogradouro);
        if (optLogradouro.isPresent()) {
            return optLogradouro.get();
        }
        return "";
    }

    // The kind flags delegate to the tax entry. The observer validates proprio and retido
    // independently, but for the emission event it uses only the first true flag, checked in the
    // order these four methods appear.
    public boolean isProprio() {
        return ordemServicoTributo.isProprio();
    }

    public boolean isRetido() {
        return ordemServicoTributo.isRetido();
    }

    public boolean isEstimativa() {
        return ordemServicoTributo.isEstimativa();
    }

    public boolean isSociedadeProfissional() {
        return ordemServicoTributo.isSociedadeProfissional();
    }

    // Builds a new CampoMesclagem on every call, so nothing is cached between calls.
    @Override
    public ICampoMesclagem getCamposMesclagem() {
        return new CampoMesclagem();
    }

    // Follows the tax entry to its tributo, so both must be non-null.
    public TributoFiscalType getTipo() {
        return getOrdemServicoTributo().getTributo().getTipo();
    }
}
