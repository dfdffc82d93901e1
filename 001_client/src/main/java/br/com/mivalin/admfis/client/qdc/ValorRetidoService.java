/*
 * CRUD service for ValorRetidoEntity that adds duplicate checks. Both checks ask the repository
 * whether another record exists with the same credit statement service order, service order tax
 * and competence.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;
import br.com.jarch.core.jpa.param.ParamFieldValueBuilder;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ValorRetidoService extends CrudService<ValorRetidoEntity, ValorRetidoRepository>  {

	public static ValorRetidoService getInstance() {
		return CDI.current().select(ValorRetidoService.class).get();
	}
	
	/**
	 * quadroDemonstrativoCredito must be non-null because its fields are read directly. The method
	 * returns true when a matching record already exists.
	 */
	public boolean verificaCompetenciaAtividadeJaCadastrada(ValorRetidoEntity valorRetidoEntity){		
		ParamFieldValueBuilder paramBuilder = ParamFieldValueBuilder.newInstance(getClassEntity())
				.addFieldValueEqual("quadroDemonstrativoCredito.ordemServico", valorRetidoEntity.getQuadroDemonstrativoCredito().getOrdemServico())
				.addFieldValueEqual("quadroDemonstrativoCredito.ordemServicoTributo", valorRetidoEntity.getQuadroDemonstrativoCredito().getOrdemServicoTributo())
				.addFieldValueEqual("competencia", valorRetidoEntity.getCompetencia());
		// When an existing record is edited, its own id is excluded so it does not count as its
		// own duplicate. A new record has no id, so no row is excluded.
		if (valorRetidoEntity.getId() != null){
			paramBuilder.addFieldValueDifferent("id", valorRetidoEntity.getId());
		}
		return getRepository().existsBy(paramBuilder.build());		
	}	

	/**
	 * Builds exactly the same filter as verificaCompetenciaAtividadeJaCadastrada, so both methods
	 * give the same answer for the same entity.
	 */
	public boolean verificaCompetenciaServicoJaCadastrado(ValorRetidoEntity valorRetidoEntity){		
		ParamFieldValueBuilder paramBuilder = ParamFieldValueBuilder.newInstance(getClassEntity())
				.addFieldValueEqual("quadroDemonstrativoCredito.ordemServico", valorRetidoEntity.getQuadroDemonstrativoCredito().getOrdemServico())
				.addFieldValueEqual("quadroDemonstrativoCredito.ordemServicoTributo", valorRetidoEntity.getQuadroDemonstrativoCredito().getOrdemServicoTributo())
				.addFieldValueEqual("competencia", valorRetidoEntity.getCompetencia());
		if (valorRetidoEntity.getId() != null){
			paramBuilder.addFieldValueDifferent("id", valorRetidoEntity.getId());
		}		
		return getRepository().existsBy(paramBuilder.build());
	}	
}
