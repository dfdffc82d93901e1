/*
 * Provides CRUD persistence for the per-activity rows of an own value, plus two helpers that work
 * on those rows. criaComBaseEm builds a new row by copying another row field by field.
 * ajustaAtividadeSemDuplicacao acts only on Simples Nacional values: when a row's activity is
 * already used by a row in the same parent set, it replaces that activity with one that no row
 * uses yet. getInstance resolves the service bean through CDI, so code that is not injected can
 * still reach it.
 */
package br.com.mivalin.admfis.client.qdc;

import br.com.mivalin.corporativo.atividade.AtividadeCorporativoEntity;
import br.com.mivalin.corporativo.atividade.AtividadeCorporativoRepository;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoEntity;
import br.com.mivalin.corporativo.atividade.ServicoCorporativoRepository;
import br.com.jarch.core.annotation.JArchService;
import br.com.jarch.core.crud.service.CrudService;

import java.util.List;

import javax.enterprise.inject.spi.CDI;

@JArchService
public class ValorProprioAtividadeService extends CrudService<ValorProprioAtividadeEntity, ValorProprioAtividadeRepository> {

    /**
     * Looks the container-managed bean up on every call, so it works only where a CDI container is
     * running.
     */
    public static ValorProprioAtividadeService getInstance() {
        return CDI.current().select(ValorProprioAtividadeService.class).get();
    }

    /**
     * The copy carries the source id and its parent valorProprio, so it keeps the source's
     * identity. The historical-value recalculation flag is switched off before any amount is
     * copied in.
     */
    public ValorProprioAtividadeEntity criaComBaseEm(ValorProprioAtividadeEntity origem) {
    	ValorProprioAtividadeEntity destino = new ValorProprioAtividadeEntity();
        destino.setRecalculaValorHistorico(false);
        destino.setAliquota(origem.getAliquota());
        destino.setAtividade(origem.getAtividade());
        destino.setId(origem.getId());
        destino.setTotalDevido(origem.getTotalDevido());
        destino.setTotalNota(origem.getTotalNota());
        destino.setValorDeducao(origem.getValorDeducao());
        destino.setValorHistorico(origem.getValorHistorico());
        destino.setValorRetido(origem.getValorRetido());
        destino.setValorServico(origem.getValorServico());
        destino.setValorProprio(origem.getValorProprio());
        destino.setValorServicoNaoTributavel(origem.getValorServicoNaoTributavel());
        return destino;
    }
    
    public void ajustaAtividadeSemDuplicacao(ValorProprioAtividadeEntity valorProprioAtividade, ServicoCorporativoEntity servico) {
    	// A value that is not Simples Nacional keeps whatever activity it has.
    	if (!valorProprioAtividade.getValor().isSimplesNacional()) {
    		return;
    	}
    	
    	// Nothing changes when no row in the parent's set holds the same activity. Rows with no
    	// activity are filtered out first, so the comparisons never touch null.
    	if (valorProprioAtividade.getValorProprio().getListaValorProprioAtividade().stream()
    			.filter(vpa -> vpa.getAtividade() != null)
    			.noneMatch(vpa -> vpa.getAtividade().equals(valorProprioAtividade.getAtividade()))) {
    		return;
    	}
    	
    	// Candidate activity ids come from the given service, as of the first day of the value's
    	// competence month.
    	List<Long> idsAtividades = ServicoCorporativoRepository.getInstance()
    		.buscaIdsAtividades(servico, valorProprioAtividade.getValor().getCompetencia().atDay(1));
    	
    	// Takes the first candidate id that no row in the parent's set uses yet, loads that
    	// activity and stops. If every candidate is already taken, the row keeps its current
    	// activity.
    	for (Long idAtividade : idsAtividades) {
    		if (valorProprioAtividade.getValorProprio().getListaValorProprioAtividade().stream()
    				.filter(vpa -> vpa.getAtividade() != null)
        			.noneMatch(vpa -> vpa.getAtividade().getId().equals(idAtividade))) {
    			valorProprioAtividade.setAtividade(AtividadeCorporativoRepository.getInstance().find(idAtividade));
    			break;
    		}
    	}
    }
}
