/*
 * Query contract for service orders, extending jarch's CRUD repository. It adds searches that
 * preload chosen associations, counts and lookups of the next number. The implementing class
 * provides the bodies, and getInstance fetches the CDI bean for code that is not injected.
 */
package br.com.mivalin.admfis.client.ordemservico;

import br.com.mivalin.admfis.client.relatorio.FiltroRelatorioAcaoFiscal;
import br.com.mivalin.admfis.client.sujeitopassivo.SujeitoPassivoEntity;
import br.com.mivalin.admfis.client.task.OrdemServicoTask;
import br.com.mivalin.corporativo.usuario.UsuarioCorporativoEntity;
import br.com.jarch.core.crud.repository.CrudRepository;

import java.time.LocalDateTime;
import java.util.Collection;

import javax.enterprise.inject.spi.CDI;

public interface OrdemServicoRepository extends CrudRepository<OrdemServicoEntity> {

	static OrdemServicoRepository getInstance() {
		return CDI.current().select(OrdemServicoRepository.class).get();
	}

	/**
	 * Takes a start and an end date-time for the period being searched.
	 */
	Collection<OrdemServicoEntity> buscaTodosComSujeitoPassivoEListaSuspensaoPreenchidoPor(LocalDateTime dataInicial,
			LocalDateTime dataFinal);

	Collection<OrdemServicoEntity> buscaTodosComTributosPor(SujeitoPassivoEntity sujeitoPassivo);

	Collection<OrdemServicoEntity> buscaTodosEmAndamentoComListasPreenchidas();

	Collection<OrdemServicoEntity> buscaTodosPor(FiltroRelatorioAcaoFiscal filtro);

	Collection<OrdemServicoEntity> buscaTodosProtocoloNaoIniciaCom(String protocoloNaoIniciaCom);

	/**
	 * Several finders differ only in which associations are filled in on the result, so pick the
	 * one that loads what the caller reads to avoid lazy-loading outside a session.
	 */
	OrdemServicoEntity buscaUmComAuditoresEAndamentosPreenchidoPor(Long idOrdemServico);

	OrdemServicoEntity buscaUmComAuditoresPreenchidoPor(Long idOrdemServico);

	OrdemServicoEntity buscaUmComTributosPreenchidoPor(OrdemServicoEntity ordemServico);

	boolean existeAbertaPor(SujeitoPassivoEntity sujeitoPassivo);

	/**
	 * Returns a Long that the caller uses as the next complementary order number.
	 */
	Long proximoNumeroOrdemServicoComplementar();

	long contaAndamento();

        long contaDistribuida();

        long contaEncerradaOuCancelada();
        
	OrdemServicoTask buscaOrdemServicoTask(Long id);

	Collection<OrdemServicoEntity> buscaTudoSemProcessoEletronico();
	
	UsuarioCorporativoEntity buscaUsuarioAbertura(OrdemServicoEntity ordemServico);

}
