/*
 * View-scoped form controller for creating and editing non-registered entries, built on the
 * framework's CRUD data controller. On construction it loads every state once and, in insert mode,
 * presets the registration type. The municipality list is queried again from the currently
 * selected state each time it is read. The address can be filled from the entity's CEP in two
 * ways: through an external CEP service, matched by state abbreviation and upper-cased city name,
 * or through the corporate CEP table, which clears the address fields when it finds no entry.
 */
package br.com.mivalin.admfis.web.naoinscrito;

import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoEntity;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoRepository;
import br.com.mivalin.admfis.client.naoinscrito.NaoInscritoService;
import br.com.mivalin.admfis.client.type.CadastroType;
import br.com.mivalin.corporativo.cep.CepCorporativoEntity;
import br.com.mivalin.corporativo.cep.CepCorporativoRepository;
import br.com.mivalin.corporativo.cep.CepCorporativoService;
import br.com.mivalin.corporativo.estado.EstadoCorporativoEntity;
import br.com.mivalin.corporativo.estado.EstadoCorporativoRepository;
import br.com.mivalin.corporativo.estado.EstadoCorporativoService;
import br.com.mivalin.corporativo.municipio.MunicipioCorporativoEntity;
import br.com.mivalin.corporativo.municipio.MunicipioCorporativoRepository;
import br.com.mivalin.corporativo.municipio.MunicipioCorporativoService;
import br.com.jarch.core.annotation.JArchViewScoped;
import br.com.jarch.core.jpa.param.ParamFieldValueBuilder;
import br.com.jarch.core.jpa.type.FieldOrder;
import br.com.jarch.faces.controller.CrudDataController;
import br.com.jarch.util.br.CepBean;
import br.com.jarch.util.br.CepService;

import java.util.Collection;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

@JArchViewScoped
public class DadosNaoInscritoAction extends CrudDataController<NaoInscritoEntity, NaoInscritoService, NaoInscritoRepository> {

    @Inject
    private CepService cepService;

    @Inject
    private transient CepCorporativoService cepCorporativoService;

    @Inject
    private transient MunicipioCorporativoService municipioService;

    @Inject
    private transient EstadoCorporativoService estadoFachada;

    /**
     * Loaded once in init and kept for the whole lifetime of the view, so states changed elsewhere
     * only appear in a new view.
     */
    private Collection<EstadoCorporativoEntity> ufs;

    @PostConstruct
    private void init() {
        ufs = EstadoCorporativoRepository.getInstance().searchAll();

        // Only new entries get the type preset; an existing entity keeps the type it was saved
        // with.
        if (isStateInsert()) {
            getEntity().setTipoCadastro(CadastroType.NAO_INSCRITO);
        }
    }

    @Override
    public String getPageList() {
        return "listaNaoInscrito.jsf";
    }

    public Collection<EstadoCorporativoEntity> getUfs() {
        return ufs;
    }

    /**
     * Runs a query on every call and depends on the entity's current state, so selecting another
     * state changes this list. Results are sorted by nomeCompleto in ascending order.
     */
    public Collection<MunicipioCorporativoEntity> getMunicipios() {
        return MunicipioCorporativoRepository.getInstance().searchAllBy("estado", getEntity().getEstado(), FieldOrder.asc("nomeCompleto"));
    }

    public void carregaDadosCepServico() {
        CepBean cep = cepService.buscaCep(getEntity().getCep());
        getEntity().setLogradouro(cep.getLogradouro());
        getEntity().setBairro(cep.getBairro());
        // If no state matches the returned abbreviation, estado becomes null, and that null is
        // then passed as the state filter in the municipality query below.
        EstadoCorporativoEntity estado = EstadoCorporativoRepository.getInstance().searchAllBy("sigla", cep.getEstado()).stream().findAny().orElse(null);
        getEntity().setEstado(estado);
        // The city is upper-cased for an equality match on nomeCompleto, so a returned "Recife" is
        // searched as "RECIFE". When nothing matches, the municipality is set to null, which
        // overwrites any earlier choice.
        MunicipioCorporativoEntity municipio = MunicipioCorporativoRepository.getInstance().searchAllBy(
                ParamFieldValueBuilder.newInstance(MunicipioCorporativoEntity.class)
                        .addFieldValueEqual("nomeCompleto", cep.getCidade().toUpperCase())
                        .addFieldValueEqual("estado", getEntity().getEstado())
                        .build()).stream().findAny().orElse(null);
        getEntity().setMunicipio(municipio);
    }

    /**
     * Fills the same address fields as carregaDadosCepServico, but reads them from the corporate
     * CEP table instead of the external service.
     */
    public void carregaDadosCep() {
        Optional<CepCorporativoEntity> cepCorporativoOptional = CepCorporativoRepository.getInstance().pesquisa(getEntity().getCep());

        // An unknown CEP clears all four address fields, so values from an earlier lookup do not
        // stay on the form.
        if (cepCorporativoOptional.isEmpty()) {
            getEntity().setLogradouro(null);
            getEntity().setBairro(null);
            getEntity().setEstado(null);
            getEntity().setMunicipio(null);
            return;
        }

        // The street type is put in front of the name when it is present: type "Rua" with name
        // "Das Flores" gives "Rua Das Flores", and a null type leaves only the name.
        getEntity().setLogradouro(cepCorporativoOptional.get().getTipoLogradouro() != null ?
                cepCorporativoOptional.get().getTipoLogradouro() + " " + cepCorporativoOptional.get().getNomeLogradouro() :
                cepCorporativoOptional.get().getNomeLogradouro());
        getEntity().setBairro(cepCorporativoOptional.get().getBairro());
        // The state is taken from the CEP's municipality rather than looked up separately, which
        // keeps state and municipality consistent for getMunicipios.
        getEntity().setEstado(cepCorporativoOptional.get().getMunicipio().getEstado());
        getEntity().setMunicipio(cepCorporativoOptional.get().getMunicipio());
    }
}
